/*
 * UP and DOWN move the menu canvas's highlight and wrap, skipping Resume until a game has
 * been left; FIRE runs the entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

public class MenuTest
{
	@Test
	public void highlightWrapsAndSkipsResumeUntilAGameIsLeft()
	{
		Adubu adubu = Phone.startToMenu(null);
		MainMenuCanvas menu = (MainMenuCanvas) Phone.current();
		// From entry 0, DOWN skips Resume at 1 and lands on 2, because no game has been left yet.
		Phone.action(Canvas.DOWN);
		assertEquals(2, Phone.getInt(menu, "mSelectedIndex"));
		Phone.action(Canvas.UP);
		assertEquals(0, Phone.getInt(menu, "mSelectedIndex"));
		// UP from entry 0 wraps around to the last entry, 4.
		Phone.action(Canvas.UP);
		assertEquals(4, Phone.getInt(menu, "mSelectedIndex"));
		// Two DOWNs go 4 → 0 → 2, and FIRE opens the sound form.
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		assertSame(Phone.get(adubu, "soundForm"), Phone.current());

		// Back, then UP from 2 to 0 and FIRE start a game, and the left soft key leaves it; Resume
		// now counts, so the highlight can end on entry 1.
		Phone.command((Command) Phone.get(adubu, "backCommand"), Phone.current());
		Phone.action(Canvas.UP);
		Phone.action(Canvas.FIRE);
		Phone.key(Phone.LEFT_SOFT);
		assertSame(menu, Phone.current());
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.UP);
		assertEquals(1, Phone.getInt(menu, "mSelectedIndex"));
	}
}
