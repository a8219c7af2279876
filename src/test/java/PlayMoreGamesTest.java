/*
 * The JAD's Sprite-GMG-* attributes add the Play More Games entry to the list menu; choosing
 * it asks the platform for its URL, shows the connection alert when that fails and ends the
 * MIDlet when the platform asks to exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class PlayMoreGamesTest
{
	/**
	 * The URLs passed to platformRequest, in the order they were asked for.
	 */
	private final List<String> requests = new ArrayList<String>();
	/**
	 * An Exception is thrown from platformRequest; any other value is returned as its result.
	 */
	private Object answer;

	private Adubu start(String jad) throws Exception
	{
		// The JAD text goes into a temporary file, which is removed when the JVM exits and is
		// given to the emulator with --propertiesjad.
		File file = File.createTempFile("adubu", ".jad");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(jad);
		out.close();
		Adubu adubu = Phone.startToMenu(null, "--propertiesjad", file.getPath());
		MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// Every call on the emulator is passed on unchanged, except platformRequest, which records
		// its URL and then throws or returns the answer.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, (proxy, method, args) -> {
					if (!method.getName().equals("platformRequest"))
					{
						return method.invoke(emulator, args);
					}
					requests.add((String) args[0]);
					if (answer instanceof Exception)
					{
						throw (Exception) answer;
					}
					return answer;
				}));
		// The left soft key opens the list menu, so start returns with that List current.
		Phone.key(Phone.LEFT_SOFT);
		return adubu;
	}

	@Test
	public void linkFromTheJadIsOfferedAndRequested() throws Exception
	{
		Adubu adubu = start("Sprite-GMG-URL: http://localhost/more\nSprite-GMG-Label: More Fun\n"
				+ "Sprite-GMG-IgnoreExitRequest: yes\n");
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) Phone.current();
		// The label from Sprite-GMG-Label sits at index 4, just before About.
		assertEquals("More Fun", list.getString(4));
		assertEquals("About", list.getString(5));

		// A ConnectionNotFoundException makes the request fail, so the connection alert should
		// show.
		answer = new ConnectionNotFoundException();
		Phone.choose("More Fun");
		assertEquals("http://localhost/more", requests.get(0));
		assertTrue(Phone.current() instanceof Alert);

		Phone.command(Alert.DISMISS_COMMAND, Phone.current());
		// A true answer means the platform asks to exit, and the MIDlet must then end.
		answer = Boolean.TRUE;
		Phone.choose("More Fun");
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != adubu);

		// With the URL "disable", no entry labelled Play More Games may be in the list.
		start("Sprite-GMG-URL: disable\n");
		list = (javax.microedition.lcdui.List) Phone.current();
		for (int i = 0; i < list.size(); i++)
		{
			assertFalse(list.getString(i).equals("Play More Games"));
		}
	}
}
