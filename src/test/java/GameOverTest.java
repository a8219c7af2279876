/*
 * When the time runs out the result panel shows, the score and accuracy enter the high-score
 * table, which is saved and loaded at the next start, and a key returns to the menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.RecordStoreManager;

public class GameOverTest
{
	@Test
	public void scoreEntersTheSavedTableWhenTimeRunsOut() throws Exception
	{
		Adubu adubu = Phone.startToMenu(null);
		DuckHuntCanvas canvas = Phone.newGame(adubu);
		// One hit first, so the accuracy has a shot to count.
		Phone.hit(canvas);
		synchronized (canvas)
		{
			Phone.set(canvas, "duckFlyX", -201);
			Phone.set(canvas, "duckWaveX", -201);
			// Moving every alien to x -201 makes the next FIRE a miss, so 1 hit in 2 shots gives
			// an accuracy of 50.
			Phone.set(canvas, "duckWalkX", -201);
		}
		Phone.action(Canvas.FIRE);
		synchronized (canvas)
		{
			Phone.set(canvas, "score", 700);
			// Pushing the start time back by 120 s makes the 120 s limit run out on the next
			// frame.
			Phone.set(canvas, "startTime", (Long) Phone.get(canvas, "startTime") - 120000);
		}
		Phone.waitFor(() -> canvas.isGameOver() && RecordManager.exists("game_scores"));

		HighScoreTable table = (HighScoreTable) Phone.get(adubu, "highScores");
		// A score of 700 lands at index 2, and 400 remains the lowest entry.
		assertEquals(700, table.getScore(2));
		assertEquals(50, table.getAccuracy(2));
		assertEquals(400, table.getLowestScore());
		// The saved record must hold exactly the table's byte form.
		assertArrayEquals(table.toByteArray(), RecordManager.load("game_scores"));

		Phone.waitFor(() -> Phone.get(canvas, "panelImage") != null);
		Image screen = Phone.screen(canvas);
		Image panel = (Image) Phone.get(canvas, "panelImage");
		int panelColour = Phone.pixel(panel, 0, 0);
		// The game-over image is drawn with its corner at (88, 20).
		assertEquals(Phone.pixel((Image) Phone.get(canvas, "gameOverImage"), 0, 0), Phone.pixel(screen, 88, 20));
		boolean rating = false;
		// Some pixel on the row at y 112 has to differ from the panel colour, which shows the
		// rating was drawn there.
		for (int x = 8; x < 168; x++)
		{
			rating |= Phone.pixel(screen, x, 112) != panelColour;
		}
		assertTrue("the rating is drawn", rating);

		Phone.action(Canvas.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof MainMenuCanvas);
		// The record stores are kept and handed to the next start, so the saved table is loaded
		// there.
		RecordStoreManager rms = Phone.rms();
		Phone.exit(adubu);
		Adubu next = Phone.startToMenu(rms);
		assertEquals(700, ((HighScoreTable) Phone.get(next, "highScores")).getScore(2));
	}
}
