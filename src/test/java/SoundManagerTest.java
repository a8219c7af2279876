/*
 * SoundManager plays one sound at a time on its own thread, from a resource or from its
 * cache by index, even when the last one is still starting, and refuses an index outside the cache.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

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
		// a phone's player refuses a loop count of 0
		assertEquals(1, Phone.getInt(first, "loopCount"));
		sound.playSound("/sounds/shotgun.wav", 1, "audio/x-wav");
		assertEquals(Player.CLOSED, first.getState());
		playing(sound);
		sound.stopSound();
		assertNull(Phone.get(sound, "player"));
	}

	@Test
	public void aSoundSlowToStartEndsBeforeTheNextOnePlays() throws Exception
	{
		SoundManager sound = new SoundManager();
		InputStream slow = new ByteArrayInputStream(new byte[8])
		{
			public synchronized void reset()
			{
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
				}
				super.reset();
			}
		};
		Phone.set(sound, "cachedSoundStreams", new InputStream[] { slow });
		sound.playSound(0);
		sound.playSound("/sounds/click.wav");
		Player next = playing(sound);
		Thread.sleep(500);
		assertSame(next, Phone.get(sound, "player"));
		sound.stopSound();
		assertEquals(Player.CLOSED, next.getState());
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
