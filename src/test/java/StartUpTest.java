/*
 * Start-up loads the saved scores, difficulty and sound, and a key on the splash skips its wait
 * and starts loading once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

/**
 * Starts the MIDlet, writes scores, difficulty and sound to the record store while the splash
 * shows, then skips the splash with a key. It checks that the menu and game took the stored
 * values, then outlives the splash timer to see that loading does not run again.
 */
public class StartUpTest
{
	@Test
	public void keyOnSplashLoadsWhatWasSavedAndShowsTheMenu() throws Exception
	{
		Throwable[] thrown = new Throwable[1];
		// Any exception on another thread, such as the splash's timer, lands in thrown so the end
		// of the test can see it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
		Adubu adubu = Phone.start(null);
		long started = System.currentTimeMillis();
		HighScoreTable saved = new HighScoreTable();
		saved.addScore("Ace", 5000, 90);
		RecordManager.save(saved.toByteArray(), "game_scores");
		RecordManager.save(2, "game_difficulty");
		RecordManager.save(0, "game_sound");
		Phone.waitFor(() -> Phone.current() instanceof AnimatedImageCanvas);
		Phone.display().keyReleased(Canvas.KEY_NUM5);
		Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas);
		// Reaching the menu in under 3000 ms shows the key cut short the splash's three-second
		// wait.
		assertTrue(System.currentTimeMillis() - started < 3000);

		DuckHuntCanvas canvas = (DuckHuntCanvas) Phone.get(adubu, "duckCanvas");
		assertEquals(2, Phone.getInt(canvas, "difficulty"));
		assertEquals(14, Phone.getInt(canvas, "ammoMax"));
		assertTrue(canvas.getSoundSetting());
		assertEquals(2, ((ChoiceGroup) Phone.get(adubu, "difficultyChoice")).getSelectedIndex());
		// Stored sound value 0 gives a sound setting of true and selects index 0 of the sound
		// choice.
		assertEquals(0, ((ChoiceGroup) Phone.get(adubu, "soundChoice")).getSelectedIndex());
		assertEquals(5000, ((HighScoreTable) Phone.get(adubu, "highScores")).getHighestScore());

		// The splash's own three seconds run out after loading has ended
		Thread.sleep(3500 - (System.currentTimeMillis() - started));
		assertNull(thrown[0]);
		assertEquals(Phone.get(adubu, "mainMenuCanvas"), Phone.current());
	}
}
