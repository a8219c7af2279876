/*
 * Exit on the menu stops the game thread and ends the MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest
{
	@Test
	public void exitStopsTheGameAndEndsTheMidlet() throws Exception
	{
		Adubu adubu = Phone.startToMenu(null);
		DuckHuntCanvas canvas = Phone.newGame(adubu);
		Phone.key(Phone.LEFT_SOFT);
		Thread game = (Thread) Phone.get(canvas, "thread");
		Phone.exit(adubu);
		assertNull(Phone.get(canvas, "thread"));
		game.join(2000);
		assertFalse(game.isAlive());
	}
}
