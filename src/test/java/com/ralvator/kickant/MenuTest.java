/*
 * Launches MainActivity from the package's launcher intent and checks the menu. Each of the three
 * buttons starts its own screen. The click sound plays only when the effectState preference is
 * true at the moment of the click. Screens are built from the intents that Robolectric records,
 * not started by the system.
 */
package com.ralvator.kickant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void setUp() {
		Host.addSounds();
		Host.targetCurrentPlatform();
	}

	private MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralvator.kickant");
		// Confirms that the manifest's launcher entry points at MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void eachMenuButtonOpensItsScreen() {
		MainActivity main = launch();
		int[] buttons = {R.id.startButton, R.id.optionButton, R.id.helpButton};
		Class<?>[] screens = {GameActivity.class, OptionActivity.class, HelpActivity.class};
		Activity screen = null;
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Taking the next started intent removes it from the record, so each pass sees only
			// the intent from its own click.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Each screen is built from the recorded intent, and screen keeps the last one built,
			// the help screen.
			screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
		}
		// The last screen opened is the help screen, which shows the help text.
		TextView text = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(screen.getString(R.string.helpdoc), text.getText().toString());
	}

	@Test
	public void clickSoundFollowsTheEffectFlag() {
		MainActivity main = launch();
		MediaPlayer click = Host.player(main, "effectPlayer");
		// commit writes the flag synchronously before the click, so this test shows the flag is
		// read at click time and not cached at launch.
		main.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("effectState", false).commit();
		main.findViewById(R.id.helpButton).performClick();
		assertFalse(click.isPlaying());
		main.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("effectState", true).commit();
		main.findViewById(R.id.helpButton).performClick();
		// With the flag true, the same button now starts the click sound.
		assertTrue(click.isPlaying());
	}
}
