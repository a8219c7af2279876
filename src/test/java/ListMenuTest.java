/*
 * The left soft key on the menu canvas opens the list menu; its High Scores and About pages
 * return to the menu canvas on a key, Resume as it was.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ListMenuTest
{
	@Test
	public void listMenuReachesHighScoresAndAbout()
	{
		Adubu adubu = Phone.startToMenu(null);
		MainMenuCanvas menu = (MainMenuCanvas) Phone.current();
		DuckHuntCanvas canvas = (DuckHuntCanvas) Phone.get(adubu, "duckCanvas");

		Phone.key(Phone.LEFT_SOFT);
		assertSame(Phone.get(adubu, "mainMenu"), Phone.current());
		Phone.choose("High Scores");
		assertSame(canvas, Phone.current());
		assertTrue(canvas.isHighScore());
		assertSame(Phone.get(adubu, "highScores"), Phone.get(canvas, "highScoreTable"));
		Phone.action(Canvas.FIRE);
		assertSame(menu, Phone.current());
		assertFalse(menu.isResume());

		Phone.key(Phone.LEFT_SOFT);
		Phone.choose("About");
		assertTrue(canvas.isTextPage());
		assertTrue(String.valueOf(Phone.get(canvas, "displayText")).contains("About Pub"));
		Phone.key(Phone.RIGHT_SOFT);
		assertSame(menu, Phone.current());
		assertFalse(menu.isResume());
	}
}
