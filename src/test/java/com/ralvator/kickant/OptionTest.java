/*
 * Checks OptionActivity's two toggles. Each click flips a boolean in the "data" preferences and
 * swaps the button background between its on and off drawables. The click sound follows the effect
 * flag as it stood before the click: it plays when effects are switched off, but not when they are
 * switched back on. A second test turns both flags off and shows that GameActivity then keeps null
 * music and effect players, yet its game thread still spawns ants.
 */
package com.ralvator.kickant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	private OptionActivity options;
	private SharedPreferences data;
	private View music;
	private View effect;

	@Before
	public void setUp() {
		Host.addSounds();
		Host.targetCurrentPlatform();
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		data = options.getSharedPreferences("data", Context.MODE_PRIVATE);
		music = options.findViewById(R.id.musicButton);
		effect = options.findViewById(R.id.effectcButton);
	}

	/**
	 * getBoolean defaults to true, so a flag that was never written counts as on.
	 */
	private void assertShows(View button, int background, String flag, boolean on) {
		assertEquals(background, shadowOf(button.getBackground()).getCreatedFromResId());
		assertEquals(on, data.getBoolean(flag, true));
	}

	@Test
	public void eachToggleFlipsItsFlagAndBackground() {
		MediaPlayer click = Host.player(options, "effectPlayer");
		// With fresh preferences both toggles start on and show their on backgrounds.
		assertShows(music, R.drawable.musicon_bg, "musicState", true);
		assertShows(effect, R.drawable.effecton_bg, "effectState", true);

		effect.performClick();
		assertShows(effect, R.drawable.effectoff_bg, "effectState", false);
		assertTrue(click.isPlaying());
		// Advances the main looper clock by 200 ms, twice the registered 100 ms sound length, so
		// the click finishes playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.SOUND_MILLIS * 2));
		assertFalse(click.isPlaying());

		effect.performClick();
		assertShows(effect, R.drawable.effecton_bg, "effectState", true);
		// Effects were off just before this click, so no sound plays even though the flag is now
		// on again.
		assertFalse(click.isPlaying());

		music.performClick();
		assertShows(music, R.drawable.musicoff_bg, "musicState", false);
		// Effects are on, so the music toggle plays the click.
		assertTrue(click.isPlaying());
		music.performClick();
		assertShows(music, R.drawable.musicon_bg, "musicState", true);
	}

	@Test
	public void aGameAfterBothAreOffHasNoPlayersAndRuns() throws Exception {
		music.performClick();
		effect.performClick();
		// Built after both flags are saved as false, so the activity reads them off when it is
		// created.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertNull(getField(game, "musicPlayer"));
		assertNull(getField(game, "effectPlayer"));

		GameView view = Host.gameView(game);
		List<?> ants = getField(view, "antList");
		view.surfaceCreated(view.getHolder());
		// Ants appearing shows the game loop runs without any players.
		Host.await(() -> !ants.isEmpty(), 10);
		// Destroying the surface ends the round, so the game thread does not outlive the test.
		view.surfaceDestroyed(view.getHolder());
	}
}
