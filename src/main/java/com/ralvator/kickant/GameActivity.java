/*
 * Runs one game session. It goes full screen, builds a GameView, and reads the saved music and
 * effect switches from the "data" preferences, where both default to on. It creates a player only
 * for each switch that is on, so a switched-off player stays null. It hands both players to the
 * view before initAll starts the background music. An ad banner is then laid over the bottom of
 * the view, and both players are released when the activity is destroyed.
 */
package com.ralvator.kickant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.adwo.adsdk.AdwoAdView;

/**
 * GameActivity
 */
public class GameActivity extends Activity {
	private static final String TAG = "GAMEACTIVITY";
	private GameView gameView;
	private MIDPlayer musicPlayer;
	private MIDPlayer effectPlayer;
	private boolean musicState;
	private boolean effectState;

	final String Adwo_PID = "YOUR_ADWO_PID";
	private AdwoAdView adview = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, since the platform accepts
        // requestWindowFeature only before content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        gameView = new GameView(this);
        setContentView(gameView);

        //读取自动存储数据
        SharedPreferences p = getSharedPreferences("data", Context.MODE_PRIVATE);
        musicState = p.getBoolean("musicState", true);
        effectState = p.getBoolean("effectState", true);

        if(musicState){
        	musicPlayer = new MIDPlayer(this, R.raw.backsound);
        }
        if(effectState){
        	effectPlayer = new MIDPlayer(this, R.raw.gameover);
        }
        // The players must be set before initAll, because initAll starts looping the background
        // music only if musicPlayer is already set.
        gameView.setMIDMusic(musicPlayer);
        gameView.setMIDEffect(effectPlayer);
        gameView.initAll();

        // addContentView puts the banner over the game view at the bottom edge instead of
        // replacing it.
        adview = new AdwoAdView(this.getApplicationContext(), Adwo_PID, 0x400080,0xff0000,false,30);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin=0;        //bottomMargin is the space between view and the bottom edge
        layoutParams.gravity=Gravity.BOTTOM;
        addContentView(adview, layoutParams);//Add AdwoAdView at the bottom of the view

        Toast.makeText(this, R.string.thanks, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The null checks cover the players that onCreate skipped because their switch was off.
    	if (musicPlayer != null) {
			musicPlayer.freeMusic();
		}
    	if(effectPlayer != null){
			effectPlayer.freeMusic();
		}
    }


	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(TAG, "onRestart");
	}
}
