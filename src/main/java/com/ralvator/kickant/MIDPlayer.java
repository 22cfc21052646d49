/*
 * Wraps one MediaPlayer built from a raw resource, with calls to play it once or looping, pause,
 * resume, stop and release; each screen owns its players and frees them in onDestroy.
 */
package com.ralvator.kickant;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * MIDIPlayer类
 */
public class MIDPlayer {
	private MediaPlayer player;

	public MIDPlayer(Context context, int id){
		player = MediaPlayer.create(context, id);
	}

	public void playMusic(boolean isManyTimes){
		player.setLooping(isManyTimes);
		try {
            player.prepare();
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        player.start();
	}
	public void freeMusic(){
		if(player != null){
			player.stop();
			player.release();
		}
	}
	public void stopMusic(){
		if(player != null){
			player.stop();
		}
	}
	public void pauseMusic(){
		if(player != null){
			player.pause();
		}
	}
	public void continueMusic(){
		// start runs only when the player is not already playing, so calling this during playback
		// does nothing.
		if(player != null && !player.isPlaying()){
			player.start();
		}
	}
}
