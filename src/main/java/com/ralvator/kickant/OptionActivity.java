/*
 * Lets the player turn background music and sound effects on and off. Each switch is stored as a
 * boolean in the "data" preferences, defaulting to on, and is shown by its button's background
 * image. A click re-reads both values, plays the click sound if effects are on, flips the pressed
 * button's value, updates its image and commits. The menu and game screens read these keys, so a
 * change applies the next time they read them.
 */
package com.ralvator.kickant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * 游戏属性配置界面类
 */
public class OptionActivity extends Activity {
	private boolean musicState;
	private boolean effectState;
	private Button musicButton;
	private Button effectButton;
	private MIDPlayer effectPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.optionlayout);

        initAllButton();
        effectPlayer = new MIDPlayer(this, R.raw.slipmusic);
    }
    /**
     * Images are set from the saved values before the listeners are attached, so the screen opens
     * showing the current state.
     */
    private void initAllButton(){
        //读取自动存储数据
        SharedPreferences p = getSharedPreferences("data", Context.MODE_PRIVATE);
        musicState = p.getBoolean("musicState", true);
        effectState = p.getBoolean("effectState", true);

        musicButton = findViewById(R.id.musicButton);
        effectButton = findViewById(R.id.effectcButton);
        if(musicState){
        	musicButton.setBackgroundResource(R.drawable.musicon_bg);
        }else{
        	musicButton.setBackgroundResource(R.drawable.musicoff_bg);
        }
        if(effectState){
        	effectButton.setBackgroundResource(R.drawable.effecton_bg);
        }else{
        	effectButton.setBackgroundResource(R.drawable.effectoff_bg);
        }

        musicButton.setOnClickListener(new ButtonListener());
        effectButton.setOnClickListener(new ButtonListener());
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(effectPlayer != null){
			effectPlayer.freeMusic();
		}
    }


	class ButtonListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			SharedPreferences p = getSharedPreferences("data", Context.MODE_PRIVATE);
			// The values are re-read from storage rather than taken from the fields, so the stored
			// value is the one that gets flipped.
			musicState = p.getBoolean("musicState", true);
	        effectState = p.getBoolean("effectState", true);
	        Editor e = p.edit();

	        // The sound follows the value before this click, so turning effects on is silent and
	        // turning them off still plays once.
	        if(effectState && effectPlayer != null){
	        	effectPlayer.playMusic(false);
	        }

			switch(v.getId()){
				case R.id.musicButton:
					if (musicState) {
						e.putBoolean("musicState", false);
						musicButton.setBackgroundResource(R.drawable.musicoff_bg);
					}else {
						e.putBoolean("musicState", true);
						musicButton.setBackgroundResource(R.drawable.musicon_bg);
					}
					break;
				case R.id.effectcButton:
					if(effectState){
						e.putBoolean("effectState", false);
						effectButton.setBackgroundResource(R.drawable.effectoff_bg);
					}else {
						e.putBoolean("effectState", true);
						effectButton.setBackgroundResource(R.drawable.effecton_bg);
					}
					break;
				default:
					break;
			}
			// commit writes synchronously, and it also runs for any other id, when no value has
			// changed.
			e.commit();
		}

	}
}
