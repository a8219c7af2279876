/*
 * Plays audio through MMAPI players on a background thread, one sound at a time. Each playSound
 * overload first calls killPlayer to end the previous sound, sets the fields run reads, and starts
 * a new thread on this object. run builds a player from a resource path or from a stream kept by
 * cacheSounds, starts it, then polls the interrupted flag every 50 ms until killPlayer sets it.
 * Loop count and MIME type from the setters apply to every later play.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager implements Runnable
{

	private String cachedSoundRes = "";
	private String soundRes = "";
	private String soundMimeType = "audio/x-wav";
	// A phone's player refuses a loop count of 0, so a play plays once until setLoopCount
	private int loop = 1;
	private Player player = null;
	private volatile Thread playerThread = null;
	private InputStream cachedSoundStreams[];
	private volatile boolean interrupted = false;
	private boolean cachedPlayMode = false;
	private int cacheIndex = 0;

	// Plays the current sound and waits until it is interrupted
	public void run()
	{
		try
		{
			if (cachedPlayMode)
			{
				// reset rewinds to the mark set in cacheSounds so a cached sound replays from its
				// start; cached plays never call setLoopCount, so the loop setting does not reach
				// them.
				cachedSoundStreams[cacheIndex].reset();
				player = Manager.createPlayer(cachedSoundStreams[cacheIndex],
						soundMimeType);
				player.realize();
				player.start();
				// The thread stays alive only to watch the flag; playback itself runs in the
				// player.
				while (!interrupted)
				{
					try
					{
						Thread.sleep(50);
					}
					catch (Exception ex)
					{
					}
				}
			}
			else
			{
				createPlayer();
				player.realize();
				player.start();
				while (!interrupted)
				{
					try
					{
						Thread.sleep(50);
					}
					catch (Exception ex)
					{
					}
				}
			}

		}
		catch (Exception e)
		{
			// Any failure closes the player and ends the thread without reporting it.
			if (player != null)
			{
				player.close();
				player = null;
			}
		}
	}

	// Create a player for the sound resource
	private void createPlayer()
	{
		try
		{
			// Get an input stream from the clip resource, and
			// create the sound player
			InputStream stream = getClass().getResourceAsStream(soundRes);
			player = Manager.createPlayer(stream, soundMimeType);

			// A loop count of -1 loops forever
			player.setLoopCount(loop);
		}
		catch (Exception e)
		{
			if (player != null)
			{
				player.close();
				player = null;
			}
		}
	}

	// Kill off the player
	private void killPlayer()
	{

		try
		{
			// Setting the flag and waiting for the running thread to leave its loop keeps it from
			// touching the player once it is stopped and closed, or the next sound's player.
			interrupted = true;
			if (playerThread != null) playerThread.join();
			playerThread = null;
			if (player != null)
			{
				player.stop();
				player.close();
				player = null;
			}
		}
		catch (Exception ex)
		{
		}
	}

	public void stopSound()
	{
		killPlayer();
	}

	public void cacheSounds(String res[]) throws IOException
	{
		cachedSoundStreams = new InputStream[res.length];
		for (int i = 0; i < res.length; i++)
		{
			cachedSoundStreams[i] = getClass().getResourceAsStream(res[i]);
			if (cachedSoundStreams[i] == null)
			{
				throw new IOException("Unable to cache sound " + res[i]);
			}

			// Mark the current position
			cachedSoundStreams[i].mark(999999);
		}
	}

	// Play the clip on a new thread
	public void playSound(String resource)
	{

		// Kill the last sound if playing
		killPlayer();
		soundRes = resource;
		interrupted = false;
		cachedPlayMode = false;
		playerThread = new Thread(this);
		playerThread.start();
	}

	// Play the clip on a new thread, overriding loop count and mime type
	public void playSound(String resource, int loopCount, String mimeType)
	{
		killPlayer();
		soundRes = resource;
		interrupted = false;
		cachedPlayMode = false;
		setLoopCount(loopCount);
		setSoundMimeType(mimeType);
		playerThread = new Thread(this);
		playerThread.start();
	}

	// Play one of the cached sounds on a new thread
	public void playSound(int index) throws ArrayIndexOutOfBoundsException
	{
		killPlayer();
		interrupted = false;
		cachedPlayMode = true;
		cacheIndex = index;
		if (index < cachedSoundStreams.length && index >= 0)
		{
			playerThread = new Thread(this);
			playerThread.start();
		}
		else
		{
			// The previous sound is already stopped and cachedPlayMode and cacheIndex already
			// changed when this is thrown.
			throw new ArrayIndexOutOfBoundsException("Illegal cached sound index "
					+ index + ">=" + cachedSoundStreams.length);
		}
	}

	public void setSoundMimeType(String type)
	{
		soundMimeType = type;
	}

	public String getSoundMimeType(String type)
	{
		return soundMimeType;
	}

	public void setLoopCount(int loopCount)
	{
		loop = loopCount;
	}
}
