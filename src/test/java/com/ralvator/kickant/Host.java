package com.ralvator.kickant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Does the host's part for the tests: the sounds that the platform would play, touches, and a look at the players. */
final class Host {
	static final int SOUND_MILLIS = 100;

	static void addSounds() {
		for (int id : new int[] {R.raw.backsound, R.raw.gameover, R.raw.slipmusic}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralvator.kickant/" + id),
					new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
		}
	}

	/** Runs the app as one built for Android 7 or later, which refuses preferences that other apps may read or write. */
	static void targetCurrentPlatform() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
	}

	/** The MediaPlayer inside the MIDPlayer that owner keeps in the named field. */
	static MediaPlayer player(Object owner, String field) {
		MIDPlayer player = getField(owner, field);
		return getField(player, "player");
	}

	static GameView gameView(Activity game) {
		return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Waits in real time, as the game thread runs, until condition holds. */
	static void await(BooleanSupplier condition, long seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static boolean touch(View view, float x, float y) {
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
