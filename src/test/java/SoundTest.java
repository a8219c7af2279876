/*
 * With sound On the menu loops the music and a shot plays its sound through SoundManager and
 * the phone's player; Off stops the music and keeps the game silent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Plays one session on the emulated phone: turn sound On in settings, hear the menu music, shoot
 * once in the game, then go back to settings for Off and shoot twice in silence. After each step
 * it reads the SoundManager's player and resource fields to see what was played.
 */
public class SoundTest
{
	@Test
	public void onLoopsTheMusicAndPlaysShotsOffIsSilent()
	{
		Adubu adubu = Phone.startToMenu(null);
		SoundManager sound = (SoundManager) Phone.get(adubu, "soundManager");
		Command save = (Command) Phone.get(adubu, "saveCommand");
		Phone.action(Canvas.DOWN);
		// DOWN then FIRE on the menu opens the settings form, whose item 1 is the sound choice
		// with index 0 meaning On.
		Phone.action(Canvas.FIRE);
		Form form = (Form) Phone.current();
		((ChoiceGroup) form.get(1)).setSelectedIndex(0, true);
		Phone.command(save, form);
		Phone.waitFor(() -> Phone.get(sound, "player") != null
				&& ((Player) Phone.get(sound, "player")).getState() == Player.STARTED);
		assertEquals("sounds/ui_bgm.wav", Phone.get(sound, "soundRes"));
		// A loop count of -1 makes the player repeat without end.
		assertEquals(-1, Phone.getInt(Phone.get(sound, "player"), "loopCount"));
		assertEquals("audio/x-wav", ((Player) Phone.get(sound, "player")).getContentType());

		Phone.action(Canvas.UP);
		Phone.action(Canvas.FIRE);
		// Starting the game stops the menu music and drops its player.
		assertNull(Phone.get(sound, "player"));
		Phone.action(Canvas.FIRE);
		Phone.waitFor(() -> "/sounds/shotgun.wav".equals(Phone.get(sound, "soundRes")));

		Phone.key(Phone.LEFT_SOFT);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.FIRE);
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		Phone.command(save, form);
		assertNull(Phone.get(sound, "player"));
		Phone.action(Canvas.UP);
		Phone.action(Canvas.FIRE);
		Phone.action(Canvas.FIRE);
		Phone.waitFor(() -> Phone.getInt(Phone.get(adubu, "duckCanvas"), "shotsFired") == 2);
		// Two shots were fired, yet the last resource is still the menu music, so no shot sound
		// was loaded.
		assertEquals("sounds/ui_bgm.wav", Phone.get(sound, "soundRes"));
		assertNull(Phone.get(sound, "player"));
	}
}
