/*
 * J17: SoundManager plays one sound at a time on its own thread, from a resource or from its
 * cache by index, and refuses an index outside the cache.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundManagerTest
{
	private static Player playing(SoundManager sound)
	{
		Phone.waitFor(() -> Phone.get(sound, "player") != null
				&& ((Player) Phone.get(sound, "player")).getState() == Player.STARTED);
		return (Player) Phone.get(sound, "player");
	}

	@Test
	public void aNewSoundEndsThePreviousOne()
	{
		SoundManager sound = new SoundManager();
		sound.playSound("/sounds/click.wav");
		Player first = playing(sound);
		sound.playSound("/sounds/shotgun.wav", 1, "audio/x-wav");
		assertEquals(Player.CLOSED, first.getState());
		playing(sound);
		sound.stopSound();
		assertNull(Phone.get(sound, "player"));
	}

	@Test
	public void cachedSoundsPlayByIndexWithinTheCache() throws Exception
	{
		SoundManager sound = new SoundManager();
		sound.cacheSounds(new String[] { "/sounds/click.wav" });
		sound.playSound(0);
		playing(sound);
		try
		{
			sound.playSound(1);
			fail();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
		try
		{
			sound.cacheSounds(new String[] { "/sounds/none.wav" });
			fail();
		}
		catch (IOException e)
		{
		}
	}
}
