/*
 * Save stores a changed difficulty, which takes effect and clears Resume, and always the sound
 * choice; Back stores and applies nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SettingsTest
{
	/**
	 * FIRE opens the form of the highlighted entry; its first group sets the difficulty and its
	 * second the sound.
	 */
	private Form settings(int difficulty, int sound)
	{
		Phone.action(Canvas.FIRE);
		Form form = (Form) Phone.current();
		((ChoiceGroup) form.get(0)).setSelectedIndex(difficulty, true);
		((ChoiceGroup) form.get(1)).setSelectedIndex(sound, true);
		return form;
	}

	@Test
	public void saveStoresAndAppliesWhatChangedAndBackNothing() throws Exception
	{
		Adubu adubu = Phone.startToMenu(null);
		MainMenuCanvas menu = (MainMenuCanvas) Phone.current();
		DuckHuntCanvas canvas = (DuckHuntCanvas) Phone.get(adubu, "duckCanvas");
		Command save = (Command) Phone.get(adubu, "saveCommand");
		// Starting a game and leaving it with the left soft key turns Resume on; the two DOWNs
		// then bring the highlight to the entry that settings() fires.
		Phone.action(Canvas.FIRE);
		Phone.key(Phone.LEFT_SOFT);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN);

		// Back with difficulty 2 stores neither record, and the defaults stay: 30 rounds and sound
		// 1.
		Phone.command((Command) Phone.get(adubu, "backCommand"), settings(2, 0));
		assertSame(menu, Phone.current());
		assertFalse(RecordManager.exists("game_difficulty") || RecordManager.exists("game_sound"));
		assertEquals(30, Phone.getInt(canvas, "ammoMax"));
		assertEquals(1, Adubu.gameSound);

		// Difficulty 0 is unchanged, so only the sound is stored, and Resume stays on.
		Phone.command(save, settings(0, 1));
		assertFalse(RecordManager.exists("game_difficulty"));
		assertEquals(1, RecordManager.byteArrayToInt(RecordManager.load("game_sound")));
		assertTrue(menu.isResume());

		// Changing the difficulty to 2 stores it and applies it at once (14 rounds, reload speed
		// 14, step 5), and it clears Resume.
		Phone.command(save, settings(2, 0));
		assertSame(menu, Phone.current());
		assertEquals(2, RecordManager.byteArrayToInt(RecordManager.load("game_difficulty")));
		assertEquals(0, RecordManager.byteArrayToInt(RecordManager.load("game_sound")));
		assertEquals(14, Phone.getInt(canvas, "ammoMax"));
		assertEquals(14, Phone.getInt(canvas, "reloadSpeed"));
		assertEquals(5, Phone.getInt(canvas, "alienMovementStep"));
		assertFalse(menu.isResume());
	}
}
