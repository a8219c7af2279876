/*
 * A new game runs one frame every delay ms; a shot on an alien scores and spends a round, an
 * empty magazine does not shoot, the shells left show, and 1 reloads it after reloadSpeed frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayingTest
{
	@Test
	public void shotsScoreAndSpendRoundsUntilReloaded() throws Exception
	{
		DuckHuntCanvas canvas = Phone.newGame(Phone.startToMenu(null));

		int frame = Phone.getInt(canvas, "frame");
		Thread.sleep(1000);
		int frames = Phone.getInt(canvas, "frame") - frame;
		assertTrue(frames + " frames in a second", frames > 0 && frames <= 2 * 1000 / Phone.getInt(canvas, "delay"));

		Phone.placeUnderSight(canvas, "Fly");
		Phone.waitFor(() -> (Boolean) Phone.get(canvas, "onTarget"));
		Phone.action(Canvas.FIRE);
		Phone.waitFor(() -> canvas.getScore() == 7);
		assertEquals(29, Phone.getInt(canvas, "ammo"));
		Image shell = (Image) Phone.get(canvas, "shellImage");
		Image screen = Phone.screen(canvas);
		assertEquals(Phone.pixel(shell, 0, 0), Phone.pixel(screen, 6, 20 + 28 * 5 + 1));
		assertTrue(Phone.pixel(shell, 0, 0) != Phone.pixel(screen, 6, 20 + 29 * 5 + 1));

		while (Phone.getInt(canvas, "ammo") > 0)
		{
			Phone.action(Canvas.FIRE);
		}
		Phone.action(Canvas.FIRE);
		assertEquals(30, Phone.getInt(canvas, "shotsFired"));

		Phone.key(Canvas.KEY_NUM1);
		frame = Phone.getInt(canvas, "frame");
		Phone.waitFor(() -> Phone.getInt(canvas, "ammo") == 30);
		assertTrue(Phone.getInt(canvas, "frame") - frame >= Phone.getInt(canvas, "reloadSpeed") - 1);
	}
}
