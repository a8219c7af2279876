/*
 * The instructions are wrapped to the panel and scroll with UP and DOWN, arrows showing where
 * more lies; a soft key returns to the menu with Resume as it was.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class InstructionsTest
{
	@Test
	public void helpIsWrappedAndScrollsBetweenItsEnds()
	{
		Adubu adubu = Phone.startToMenu(null);
		MainMenuCanvas menu = (MainMenuCanvas) Phone.current();
		DuckHuntCanvas canvas = (DuckHuntCanvas) Phone.get(adubu, "duckCanvas");
		// From the first entry, UP wraps to entry 4 and a second UP goes to entry 3, and FIRE
		// opens the instructions there.
		Phone.action(Canvas.UP);
		Phone.action(Canvas.UP);
		Phone.action(Canvas.FIRE);
		assertTrue(canvas.isTextPage());

		FontRenderer font = (FontRenderer) Phone.get(canvas, "outlineFont");
		Image panel = (Image) Phone.get(canvas, "panelImage");
		Vector<?> lines = (Vector<?>) Phone.get(canvas, "displayText");
		assertTrue(lines.size() > 20);
		for (Object line : lines)
		{
			// Each wrapped line has to fit within the panel width minus 60.
			assertTrue((String) line, font.stringWidth((String) line) <= panel.getWidth() - 60);
		}

		int panelColour = Phone.pixel(panel, 0, 0);
		Image screen = Phone.screen(canvas);
		// At the top, the pixel at y 201 shows the panel and the one at y 205 does not; at the
		// bottom these two are reversed, which shows which arrow is drawn.
		assertEquals(panelColour, Phone.pixel(screen, 87, 201));
		assertTrue(panelColour != Phone.pixel(screen, 87, 205));
		// The canvas is painted after each DOWN, so the flag is read after a paint.
		while (!(Boolean) Phone.get(canvas, "scrollAtBottom"))
		{
			Phone.action(Canvas.DOWN);
			Phone.screen(canvas);
		}
		int bottom = Phone.getInt(canvas, "scrollOffset");
		Phone.action(Canvas.DOWN);
		// A DOWN at the bottom leaves the offset where it is.
		assertEquals(bottom, Phone.getInt(canvas, "scrollOffset"));
		screen = Phone.screen(canvas);
		assertTrue(panelColour != Phone.pixel(screen, 87, 201));
		assertEquals(panelColour, Phone.pixel(screen, 87, 205));

		// This makes bottom + 1 presses, so the offset must come back to 0 and then stay there for
		// the extra press.
		for (int i = 0; i <= bottom; i++)
		{
			Phone.action(Canvas.UP);
		}
		assertEquals(0, Phone.getInt(canvas, "scrollOffset"));
		// No game was left, so going back to the menu leaves Resume off.
		Phone.key(Phone.LEFT_SOFT);
		assertSame(menu, Phone.current());
		assertFalse(menu.isResume());
	}
}
