/*
 * The right soft key pauses and resumes with the clock stopped; the left soft key leaves to
 * the menu, which then offers Resume, and Resume continues the same game with the time away
 * credited.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest
{
	@Test
	public void pauseAndLeaveStopTheClockAndResumeContinuesTheGame() throws Exception
	{
		DuckHuntCanvas canvas = Phone.newGame(Phone.startToMenu(null));
		Phone.hit(canvas);

		Phone.key(Phone.RIGHT_SOFT);
		assertTrue((Boolean) Phone.get(canvas, "paused"));
		int frame = Phone.getInt(canvas, "frame");
		Thread.sleep(1200);
		assertEquals(frame, Phone.getInt(canvas, "frame"));
		Phone.key(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> Phone.getInt(canvas, "frame") > frame);
		assertEquals(0L, Phone.get(canvas, "elapsedGameTime"));

		Phone.key(Phone.LEFT_SOFT);
		MainMenuCanvas menu = (MainMenuCanvas) Phone.current();
		assertTrue(menu.isResume());
		assertTrue((Boolean) Phone.get(canvas, "paused"));
		Thread.sleep(1200);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		assertTrue(Phone.current() == canvas);
		int resumed = Phone.getInt(canvas, "frame");
		Phone.waitFor(() -> Phone.getInt(canvas, "frame") > resumed);
		assertEquals(7, canvas.getScore());
		assertEquals(0L, Phone.get(canvas, "elapsedGameTime"));
	}
}
