/*
 * RecordManager keeps one value of each type a store in the phone's RMS, and closes the store
 * when a save fails; its conversions treat null and short arrays by their own rules.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;

import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class RecordManagerTest
{
	@BeforeClass
	public static void phone()
	{
		// Every store operation goes through the emulator started here.
		Phone.start(null);
	}

	@Test
	public void eachTypeRoundTripsAndASaveReplacesTheRecord() throws Exception
	{
		RecordManager.save(new byte[] { 1, 2 }, "bytes");
		assertArrayEquals(new byte[] { 1, 2 }, RecordManager.load("bytes"));
		// The second save replaces the first record, so loading gives -9.
		RecordManager.save(7, "int");
		RecordManager.save(-9, "int");
		assertEquals(-9, RecordManager.byteArrayToInt(RecordManager.load("int")));
		// 1L << 40 needs more than four bytes, so this checks that the whole long survives.
		RecordManager.save(1L << 40, "long");
		assertEquals(1L << 40, RecordManager.byteArrayToLong(RecordManager.load("long")));
		RecordManager.save("Zed", "string");
		// The string comes back from its byte form unchanged.
		assertEquals("Zed", RecordManager.byteArrayToString(RecordManager.load("string")));
		RecordManager.save(true, "boolean");
		assertTrue(RecordManager.byteArrayToBoolean(RecordManager.load("boolean")));
	}

	@Test
	public void storeExistsUntilDeletedAndAnEmptyOneLoadsNull() throws Exception
	{
		assertFalse(RecordManager.exists("gone"));
		RecordManager.save(1, "gone");
		assertTrue(RecordManager.exists("gone"));
		RecordManager.delete("gone");
		assertFalse(RecordManager.exists("gone"));
		// Loading a store that was never saved gives null.
		assertNull(RecordManager.load("empty"));
	}

	@Test
	public void aSaveThatFindsTheStoreFullLeavesItClosed() throws Exception
	{
		Common phone = (Common) MIDletBridge.getMicroEmulator();
		RecordStoreManager room = phone.getRecordStoreManager();
		// This manager reports 8 bytes free for any store: the int save succeeds and the 16-byte
		// save must fail.
		phone.setRecordStoreManager(new MemoryRecordStoreManager()
		{
			public int getSizeAvailable(RecordStoreImpl store)
			{
				return 8;
			}
		});
		try
		{
			RecordManager.save(1, "full");
			try
			{
				RecordManager.save(new byte[16], "full");
				fail();
			}
			catch (RecordStoreException e)
			{
			}
			// Deleting works after the failed save, which shows the store was left closed.
			RecordManager.delete("full");
			assertFalse(RecordManager.exists("full"));
		}
		finally
		{
			// The original manager goes back in place even if an assertion fails, so the other
			// tests get the normal stores.
			phone.setRecordStoreManager(room);
		}
	}

	@Test
	public void conversionsOfNullAndShortArrays() throws Exception
	{
		// A 3-byte array gives 0 for an int, and null gives 0 or "", but a 4-byte array read as a
		// long throws EOFException.
		assertEquals(0, RecordManager.byteArrayToInt(null));
		assertEquals(0, RecordManager.byteArrayToInt(new byte[3]));
		assertEquals("", RecordManager.byteArrayToString(null));
		try
		{
			RecordManager.byteArrayToLong(new byte[4]);
			fail();
		}
		catch (EOFException e)
		{
		}
	}
}
