/*
 * AnimatedImageCanvas cuts N frames over R rows from a sheet, each drawn on a cleared cell,
 * wraps its frame count, hands pointer presses to its listener and draws nothing once purged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnimatedImageCanvasTest
{
	@BeforeClass
	public static void phone()
	{
		Phone.start(null);
	}

	private static int centre(AnimatedImageCanvas canvas)
	{
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(screen.getGraphics());
		return Phone.pixel(screen, canvas.getWidth() / 2, canvas.getHeight() / 2);
	}

	@Test
	public void framesComeFromTheirRowAndWrap()
	{
		// frames.png: 8 frames of 10x10, four a row, frame k filled with 0x101010 * (k + 1)
		AnimatedImageCanvas canvas = new AnimatedImageCanvas("/frames.png", 10, 8, 0, 2);
		Phone.set(canvas, "frame", 5);
		assertEquals(0x606060, centre(canvas));

		Phone.set(canvas, "frame", 7);
		canvas.setDelay(5000);
		canvas.animate();
		Phone.waitFor(() -> Phone.getInt(canvas, "frame") == 0);
		canvas.stop();

		// a sheet of an opaque frame and a transparent one: the second shows the background
		int[] argb = new int[20 * 10];
		for (int i = 0; i < argb.length; i++)
		{
			argb[i] = i % 20 < 10 ? 0xFF123456 : 0;
		}
		canvas.setImage(Image.createRGBImage(argb, 20, 10, true), 10, 2);
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		Phone.set(canvas, "frame", 0);
		canvas.paint(screen.getGraphics());
		Phone.set(canvas, "frame", 1);
		canvas.paint(screen.getGraphics());
		assertEquals(0, Phone.pixel(screen, canvas.getWidth() / 2, canvas.getHeight() / 2));
	}

	@Test
	public void pointerReachesTheListenerAndPurgeDropsTheImage()
	{
		AnimatedImageCanvas canvas = new AnimatedImageCanvas("/frames.png");
		Canvas[] seen = new Canvas[1];
		canvas.setEventListener(c -> seen[0] = c);
		canvas.pointerPressed(1, 1);
		assertSame(canvas, seen[0]);

		assertTrue(centre(canvas) != 0xFFFFFF);
		canvas.purge();
		assertEquals(0xFFFFFF, centre(canvas));
	}
}
