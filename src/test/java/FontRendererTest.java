/*
 * FontRenderer reads a sheet and its .dat, settings and comments included, measures and
 * draws text, and wraps it to a width.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class FontRendererTest
{
	/**
	 * Loaded once in phone() after the emulator starts, and shared by every test in this class.
	 */
	private static FontRenderer font;

	@BeforeClass
	public static void phone()
	{
		Phone.start(null);
		font = new FontRenderer("rules_font");
	}

	@Test
	public void datWithSettingsAndCommentsGivesTheWidths()
	{
		assertEquals(12, font.getHeight());
		// The expected width of "AB" is written as 8 + 2 + 7 + 2, so each glyph counts as its
		// width plus a 2-pixel step, giving 19.
		assertEquals(8 + 2 + 7 + 2, font.stringWidth("AB"));
		assertEquals(4 + 6 + 2, font.stringWidth(" c"));
		assertEquals(7 + 2, font.charWidth('0'));
		// The empty field between the two commas is kept, so four parts come back rather than
		// three.
		assertEquals("[7, 8, , 9]", FontRenderer.splitString(",", "7,8,,9").toString());
	}

	/**
	 * True as soon as any pixel in the rectangle differs from the blue background; the mask drops
	 * alpha from the comparison.
	 */
	private static boolean drawn(Image image, int x, int y, int width, int height)
	{
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, x, y, width, height);
		for (int colour : rgb)
		{
			if ((colour & 0xFFFFFF) != 0x0000FF)
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void drawStringDrawsTheGlyphsLineByLine()
	{
		Image image = Image.createImage(40, 24);
		Graphics g = image.getGraphics();
		// The blue fill is the background that drawn() looks for.
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 40, 24);
		// drawString returns the number of lines; the newline puts 'b' one font height lower, at y
		// 12.
		assertEquals(2, font.drawString(g, "A\nb", 0, 0));
		assertTrue(drawn(image, 0, 0, 8, 12));
		assertTrue(drawn(image, 0, 12, 7, 12));
		// Everything right of the 8-pixel 'A' must stay blue on both lines, since 'b' is only 7
		// wide.
		assertFalse(drawn(image, 8, 0, 32, 24));
		// "ab cd" fits within 40 pixels, so it is drawn as one line.
		assertEquals(1, font.drawString(g, "ab cd", 0, 0, -1, 40));
	}

	@Test
	public void wrapKeepsNewlinesAndSplitsTooLongWords()
	{
		Vector<?> lines = font.wrapStringToVector("ab cd\nABCDEFGHIJ", 40);
		assertEquals("ab cd", lines.elementAt(0));
		StringBuffer word = new StringBuffer();
		// Every line after "ab cd" is a piece of the ten-letter word, which is wider than 40
		// pixels.
		for (int i = 1; i < lines.size(); i++)
		{
			String piece = (String) lines.elementAt(i);
			assertTrue(piece, font.stringWidth(piece) <= 40);
			word.append(piece);
		}
		// The joined pieces must show letters, then a hyphen, then more letters and hyphens;
		// dropping the hyphens must give the word back, so no letter is lost or repeated.
		assertTrue(word.toString(), word.toString().matches("[A-J]+-[A-J-]+"));
		assertEquals("ABCDEFGHIJ", word.toString().replace("-", ""));
		// Each leading newline gives an empty line, so three empty lines come before "ab".
		assertEquals("[, , , ab]", font.wrapStringToVector("\n\n\nab", 40).toString());
	}
}
