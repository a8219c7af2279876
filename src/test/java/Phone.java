/*
 * Starts the real MIDlet in MicroEmulator's Headless, with in-memory RMS and the system class
 * loader so the tests share its classes, and drives it as a player does: keys and commands go
 * through the emulator's DisplayAccess.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

public class Phone
{
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;

	/**
	 * Starts Adubu on its splash. The record stores of an earlier start are kept when given, and
	 * extra arguments (such as --propertiesjad) follow the class name.
	 */
	public static Adubu start(RecordStoreManager rms, String... extra)
	{
		List<String> args = new ArrayList<String>(Arrays.asList("--appclassloader", "system", "Adubu"));
		args.addAll(Arrays.asList(extra));
		Headless.main(args.toArray(new String[0]));
		if (rms != null)
		{
			((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(rms);
		}
		return (Adubu) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts Adubu and skips the splash with a key, as a player may; returns once the menu shows. */
	public static Adubu startToMenu(RecordStoreManager rms, String... extra)
	{
		Adubu adubu = start(rms, extra);
		waitFor(() -> current() instanceof AnimatedImageCanvas);
		display().keyReleased(Canvas.KEY_NUM5);
		waitFor(() -> current() instanceof MainMenuCanvas);
		return adubu;
	}

	public static RecordStoreManager rms()
	{
		return MIDletBridge.getRecordStoreManager();
	}

	public static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current()
	{
		return display().getCurrent();
	}

	/** Presses and releases a key, then waits until the emulator has handed both on. */
	public static void key(int keyCode)
	{
		DisplayAccess display = display();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		settle(display);
	}

	/**
	 * Waits until the emulator's event queue has run what stood in it and what that put in it,
	 * such as a new current screen.
	 */
	private static void settle(DisplayAccess display)
	{
		for (int round = 0; round < 2; round++)
		{
			CountDownLatch done = new CountDownLatch(1);
			display.getDisplay().callSerially(done::countDown);
			waitFor(() -> done.getCount() == 0);
		}
	}

	/** Presses the key that the current canvas maps to a game action. */
	public static void action(int gameAction)
	{
		key(((Canvas) current()).getKeyCode(gameAction));
	}

	/** Chooses Exit on the menu canvas, UP from its first entry, and waits until the MIDlet is gone. */
	public static void exit(Adubu adubu)
	{
		action(Canvas.UP);
		display().keyPressed(((Canvas) current()).getKeyCode(Canvas.FIRE));
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != adubu);
	}

	/** Chooses the entry of the current List with this text. */
	public static void choose(String text)
	{
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
		int i = 0;
		while (!list.getString(i).equals(text))
		{
			i++;
		}
		list.setSelectedIndex(i, true);
		command(javax.microedition.lcdui.List.SELECT_COMMAND, list);
	}

	public static void command(Command command, Displayable d)
	{
		display().commandAction(command, d);
		settle(display());
	}

	/** Chooses New game on the menu canvas and returns the game canvas once it shows. */
	public static DuckHuntCanvas newGame(Adubu adubu)
	{
		action(Canvas.FIRE);
		DuckHuntCanvas canvas = (DuckHuntCanvas) get(adubu, "duckCanvas");
		waitFor(() -> current() == canvas);
		return canvas;
	}

	/** Puts the flying alien under the sight and fires; returns once the shot has scored. */
	public static void hit(DuckHuntCanvas canvas)
	{
		int score = canvas.getScore();
		waitFor(() -> getInt(canvas, "duckFlyShotCounter") == 0);
		placeUnderSight(canvas, "Fly");
		action(Canvas.FIRE);
		waitFor(() -> canvas.getScore() > score);
	}

	/**
	 * Puts one alien of the game canvas ("Fly", "Wave", "Walk" or "King") under the sight's centre
	 * and keeps it on that height, between two frames.
	 */
	public static void placeUnderSight(DuckHuntCanvas canvas, String kind)
	{
		synchronized (canvas)
		{
			int sx = getInt(canvas, "sightX") + getInt(canvas, "sightXOffset") + getInt(canvas, "sightWidth") / 2;
			int sy = getInt(canvas, "sightY") + getInt(canvas, "sightYOffset") + getInt(canvas, "sightWidth") / 2;
			String size = kind.toUpperCase();
			set(canvas, "duck" + kind + "X", sx - getInt(canvas, "DUCK_" + size + "_WIDTH") / 2);
			set(canvas, "duck" + kind + "Y", sy - getInt(canvas, "DUCK_" + size + "_HEIGHT") / 2);
			set(canvas, "orbit" + kind, 1);
		}
	}

	/** The game canvas painted once into an image. */
	public static Image screen(DuckHuntCanvas canvas)
	{
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		return image;
	}

	public static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	public interface Check
	{
		boolean ok() throws Exception;
	}

	public static void waitFor(Check check)
	{
		long end = System.currentTimeMillis() + 10000;
		try
		{
			while (!check.ok())
			{
				if (System.currentTimeMillis() > end)
				{
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(10);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public static Object get(Object o, String name)
	{
		try
		{
			return field(o.getClass(), name).get(o);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public static int getInt(Object o, String name)
	{
		return ((Number) get(o, name)).intValue();
	}

	public static void set(Object o, String name, Object value)
	{
		try
		{
			field(o.getClass(), name).set(o, value);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException
	{
		while (true)
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
				if (c.getSuperclass() == null)
				{
					throw e;
				}
				c = c.getSuperclass();
			}
		}
	}
}
