/*
 * Every tenth hit brings the alien boss; hitting it scores it and every alien on screen, adds
 * 15 s to the limit and shows the elemental split for a moment.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest
{
	@Test
	public void tenthHitBringsTheBossWhoseFallClearsTheScreen() throws Exception
	{
		DuckHuntCanvas canvas = Phone.newGame(Phone.startToMenu(null));

		for (int hit = 1; hit <= 10; hit++)
		{
			assertFalse((Boolean) Phone.get(canvas, "alienAppear"));
			Phone.hit(canvas);
			assertEquals(7 * hit, canvas.getScore());
		}
		assertTrue((Boolean) Phone.get(canvas, "alienAppear"));

		Phone.waitFor(() -> Phone.getInt(canvas, "duckFlyShotCounter") == 0);
		synchronized (canvas)
		{
			Phone.placeUnderSight(canvas, "King");
			Phone.set(canvas, "duckFlyX", 0);
			Phone.set(canvas, "duckWaveX", -201);
			Phone.set(canvas, "duckWalkX", -201);
		}
		Phone.action(Canvas.FIRE);
		Phone.waitFor(() -> canvas.getScore() == 70 + 7 + 7);
		assertEquals(135L, Phone.get(canvas, "timeLimit"));
		assertFalse((Boolean) Phone.get(canvas, "alienAppear"));
		Phone.waitFor(() -> (Boolean) Phone.get(canvas, "drawElementalSplit"));
	}
}
