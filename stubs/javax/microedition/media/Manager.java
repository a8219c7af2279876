/*
 * Stand-in for the phone's media player (MMAPI), a device this machine does not have: the
 * emulator's own Manager needs an audio line. It stands ahead of microemu-midp on the classpath
 * of the tests and of the start command, never in the MIDlet JAR, and gives a silent player.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
	{
		if (stream == null)
		{
			throw new IllegalArgumentException("stream is null");
		}
		return new SilentPlayer(type);
	}
}
