/*
 * Runs GameActivity under Robolectric and checks a GameView round from the outside. Ants spawn on
 * the game thread once the surface is created, and a touch on a live ant kills it and raises
 * killedNum. When the round is over, viaedNum is at least 100, touches are ignored, and a
 * recreated surface leaves the round over. Leaving the surface pauses the music and the ants, and
 * creating it again resumes both. The tests read GameView's private counters and ant list by
 * reflection and wait in real time through Host.await, so they depend on the game thread's pace.
 */
package com.ralvator.kickant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.media.MediaPlayer;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private GameActivity game;
	private GameView view;

	@Before
	public void setUp() {
		Host.addSounds();
		Host.targetCurrentPlatform();
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		view = Host.gameView(game);
	}

	/**
	 * Reads a private int field of the view by reflection; the cast fails if that field is not an
	 * int.
	 */
	private int count(String name) {
		return (Integer) getField(view, name);
	}

	private List<Ant> ants() {
		// A copy taken while the game thread runs may hold a stale slot as null.
		List<Ant> copy = new ArrayList<>(getField(view, "antList"));
		copy.removeIf(Objects::isNull);
		return copy;
	}

	/** A live ant that is on the screen and well above criticalY, or null. */
	private Ant liveTarget() {
		for (Ant ant : ants()) {
			// The 100 px margin above criticalY keeps the chosen ant from reaching the critical
			// line before the touch lands, and y >= 0 keeps it on screen.
			if (ant.getIsAlive() && ant.getY() >= 0 && ant.getY() < count("criticalY") - 100) {
				return ant;
			}
		}
		return null;
	}

	@Test
	public void aRoundRunsToGameOver() throws Exception {
		MediaPlayer music = Host.player(game, "musicPlayer");
		MediaPlayer over = Host.player(game, "effectPlayer");
		assertTrue(music.isPlaying() && music.isLooping());
		assertEquals(game.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());

		view.surfaceCreated(view.getHolder());
		Host.await(() -> liveTarget() != null, 10);
		Ant target = liveTarget();
		int y = target.getY();
		// Waits until the target moves, so the game thread is known to be ticking before the
		// touch.
		Host.await(() -> target.getY() > y, 2);
		// Touches the centre of the ant; the assertion needs the view to report the event as
		// handled.
		assertTrue(Host.touch(view, target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2));
		assertEquals(1, count("killedNum"));
		// The killed ant is still in the list, so a kill marks an ant dead rather than removing it
		// at once.
		assertEquals(1, ants().stream().filter(ant -> !ant.getIsAlive()).count());

		Host.await(() -> getField(view, "isOver"), 150);
		assertTrue(count("viaedNum") >= 100);
		// Runs any tasks queued on the main looper before the players are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(music.isPlaying());
		assertTrue(over.isPlaying() && !over.isLooping());

		int killed = count("killedNum");
		for (Ant ant : ants()) {
			Host.touch(view, ant.getX() + ant.getWidth() / 2, ant.getY() + ant.getHeight() / 2);
		}
		// After game over, no touch adds a kill, even on ants that are still alive.
		assertEquals(killed, count("killedNum"));

		// A finished round stays over when its screen comes back.
		view.surfaceDestroyed(view.getHolder());
		view.surfaceCreated(view.getHolder());
		assertTrue(getField(view, "isOver"));
		assertFalse(music.isPlaying());
	}

	@Test
	public void leavingPausesTheRoundAndComingBackResumesIt() throws Exception {
		MediaPlayer music = Host.player(game, "musicPlayer");
		view.surfaceCreated(view.getHolder());
		Host.await(() -> !ants().isEmpty(), 10);
		view.surfaceDestroyed(view.getHolder());
		assertFalse(music.isPlaying());
		// Leaves the surface gone for a while before it comes back.
		Thread.sleep(200);

		view.surfaceCreated(view.getHolder());
		assertTrue(music.isPlaying());
		Ant ant = ants().get(0);
		int y = ant.getY();
		// The first ant moving again shows the ticks resumed after the surface returned.
		Host.await(() -> ant.getY() > y, 2);
		view.surfaceDestroyed(view.getHolder());
	}

	@Test
	public void touchAndTickRules() {
		List<Ant> list = getField(view, "antList");
		int criticalY = count("criticalY");
		Ant ant = new Ant(game);
		ant.setX(100);
		ant.setY(100);
		Ant low = new Ant(game);
		low.setX(200);
		low.setY(criticalY - 4);
		list.add(ant);
		list.add(low);

		Host.touch(view, 50, 50);
		// Lands 20 px right of and 4 px below the corner of low, which sits 4 px above criticalY,
		// yet low stays alive.
		Host.touch(view, 220, criticalY);
		assertEquals(0, count("killedNum"));
		assertTrue(low.getIsAlive());

		int w = ant.getWidth(), h = ant.getHeight();
		// containsXY excludes the left and top edges but includes x+w-1 and y+h-1, so (101,101) is
		// inside while (100,120) and (120,100) are not.
		assertTrue(ant.containsXY(101, 101) && ant.containsXY(100 + w - 1, 100 + h - 1));
		assertFalse(ant.containsXY(100, 120) || ant.containsXY(100 + w, 120) || ant.containsXY(120, 100) || ant.containsXY(120, 100 + h));

		Host.touch(view, 120, 120);
		assertEquals(1, count("killedNum"));
		// Removes low so that the dead ant is the only one that moveAnts handles.
		list.remove(low);
		// A dead ant stays in the list and does not move for ten ticks, and the eleventh tick
		// removes it.
		for (int tick = 1; tick <= 10; tick++) {
			callInstanceMethod(view, "moveAnts");
			assertTrue(list.contains(ant));
			assertEquals(100, ant.getY());
		}
		callInstanceMethod(view, "moveAnts");
		assertFalse(list.contains(ant));
	}
}
