/*
 * Shows the start menu: a full-screen layout with start, option and help buttons and an ad banner
 * laid over the bottom. One listener class serves all three buttons. Each click first plays a
 * short sound if the saved effect switch is on, then opens the game, option or help screen chosen
 * by the button id. The sound player is made once in onCreate and released in onDestroy.
 */
package com.ralvator.kickant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.adwo.adsdk.AdwoAdView;

/**
 * MainActivity
 */
public class MainActivity extends Activity {
	private Button startButton;
	private Button optionButton;
	private Button helpButton;
	private MIDPlayer effectPlayer;

	final String Adwo_PID = "YOUR_ADWO_PID";
	private AdwoAdView adview = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//全屏显示
        setContentView(R.layout.main);

        startButton = findViewById(R.id.startButton);
        optionButton = findViewById(R.id.optionButton);
        helpButton = findViewById(R.id.helpButton);

        // Each button gets its own listener instance, but all of them share the activity's single
        // effect player.
        startButton.setOnClickListener(new ButtonListener());
        optionButton.setOnClickListener(new ButtonListener());
        helpButton.setOnClickListener(new ButtonListener());

        effectPlayer = new MIDPlayer(this, R.raw.slipmusic);

        adview = new AdwoAdView(this.getApplicationContext(), Adwo_PID, 0x400080,0xff0000,false,30);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin=0;//bottomMargin is the space between view and the bottom edge
        layoutParams.gravity=Gravity.BOTTOM;
        addContentView(adview, layoutParams);//Add AdwoAdView at the bottom of the view
    }


    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(effectPlayer != null){
			effectPlayer.freeMusic();
		}
    }


	/**
	 * 响应开始、选项和帮助按钮的监听事件
	 *
	 */
	class ButtonListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			//读取自动存储数据
	        SharedPreferences p = getSharedPreferences("data", Context.MODE_PRIVATE);
	        // The switch is read on every click rather than once, so a change made in the option
	        // screen applies here on return without recreating this activity.
	        boolean effectState = p.getBoolean("effectState", true);
	        if(effectState && effectPlayer != null){
	        	//播放按键音效
	        	effectPlayer.playMusic(false);
	        }

			// An id other than the three buttons falls through and opens nothing.
			switch (v.getId()) {
				//游戏开始界面
				case R.id.startButton:
					Intent startIntent = new Intent(MainActivity.this, GameActivity.class);
			    	// The menu is not finished, so leaving the game returns to it.
			    	startActivity(startIntent);//开始动作
					break;
				//游戏属性配置界面
				case R.id.optionButton:
					Intent optionIntent = new Intent(MainActivity.this, OptionActivity.class);
			    	startActivity(optionIntent);//开始动作
					break;
				case R.id.helpButton:
					Intent helpIntent = new Intent(MainActivity.this, HelpActivity.class);
			    	startActivity(helpIntent);//开始动作
					break;
			}
		}

	}
}
