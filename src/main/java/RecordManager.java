/*
 * Stores single values in MIDP record stores, one value per store, always as record 1. Each typed
 * save overload encodes its value with DataOutputStream and passes the bytes to save(byte[],
 * String), which overwrites record 1 or adds it when missing. load returns those raw bytes, and
 * each byteArrayTo method decodes them with the matching DataInputStream read, so a value must be
 * read back with the type it was saved as. exists and delete act on whole stores by name.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordManager {

	/**
	 * Saves a byte array as the first record of a record store, adding the
	 * record if it does not exist yet.
	 * 
	 * @param arr The bytes to be saved
	 * @param name The name of the record store
	 */
	public static void save(byte[] arr, String name)
			throws RecordStoreException
	{
		RecordStore recordStore = null;
		try
		{
			recordStore = RecordStore.openRecordStore(name, true);
			// On a store without record 1, setRecord throws InvalidRecordIDException, which moves
			// control to the add path below; the store is closed whether or not it throws.
			try
			{
				recordStore.setRecord(1, arr, 0, arr.length);
			}
			finally
			{
				recordStore.closeRecordStore();
			}
		}
		catch (InvalidRecordIDException idex)
		{
			try
			{
				// Reopens the store and appends the bytes; in a store with no earlier records the
				// first added record gets ID 1, which load and the next save then use.
				recordStore = RecordStore.openRecordStore(name, true);
				recordStore.addRecord(arr, 0, arr.length);
			}
			catch (RecordStoreFullException rsfe)
			{
				// Each failure is rethrown as a plain RecordStoreException naming the store and
				// the step, save for the add path and update for the set path, with the original
				// exception text appended.
				throw new RecordStoreException("RecordStore full trying to save "
						+ name + "\n\n" + rsfe.toString());
			}
			catch (RecordStoreNotFoundException rsnfe)
			{
				throw new RecordStoreException("RecordStore not found trying to save "
						+ name + "\n\n" + rsnfe.toString());
			}
			catch (RecordStoreNotOpenException rsnoe)
			{
				throw new RecordStoreException("RecordStore not open trying to save "
						+ name + "\n\n" + rsnoe.toString());
			}
			finally
			{
				try
				{
					recordStore.closeRecordStore();
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
			}
		}
		catch (RecordStoreFullException rsfe)
		{
			throw new RecordStoreException("RecordStore full trying to update "
					+ name + "\n\n" + rsfe.toString());
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			throw new RecordStoreException("RecordStore not found trying to update "
					+ name + "\n\n" + rsnfe.toString());
		}
		catch (RecordStoreNotOpenException rsnoe)
		{
			throw new RecordStoreException("RecordStore not open trying to update "
					+ name + "\n\n" + rsnoe.toString());
		}
	}

	/**
	 * Saves a single integer to persistent storage
	 * 
	 * @param intval The integer to be saved
	 * @param name The name of the record store where the integer will be saved
	 */
	public static void save(int intval, String name) throws IOException,
			RecordStoreException
	{
		// Example: 7 becomes the four big-endian bytes 00 00 00 07, which byteArrayToInt reads
		// back as 7.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream finalDataOut = new DataOutputStream(baos);
		try
		{
			finalDataOut.writeInt(intval);
			RecordManager.save(baos.toByteArray(), name);
		}
		catch (RecordStoreException rse)
		{
			throw rse;
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * Saves a single long to persistent storage
	 * 
	 * @param longval The long to be saved
	 * @param name The name of the record store
	 */
	public static void save(long longval, String name) throws IOException,
			RecordStoreException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream finalDataOut = new DataOutputStream(baos);
		try
		{
			// Always eight bytes, the length readLong in byteArrayToLong needs.
			finalDataOut.writeLong(longval);
			RecordManager.save(baos.toByteArray(), name);
		}
		catch (RecordStoreException rse)
		{
			throw rse;
		}
		catch (IOException ioe)
		{
			throw ioe;
		}

	}

	/**
	 * Saves a single String to persistent storage
	 * 
	 * @param strval The string to be saved
	 * @param name The name of the record store
	 */
	public static void save(String strval, String name) throws IOException,
			RecordStoreException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream finalDataOut = new DataOutputStream(baos);
		try
		{
			// writeUTF puts a two-byte length before the encoded text so readUTF can find its end;
			// text whose encoded form exceeds 65535 bytes throws UTFDataFormatException, an
			// IOException.
			finalDataOut.writeUTF(strval);
			save(baos.toByteArray(), name);
		}
		catch (RecordStoreException rse)
		{
			throw rse;
		}
		catch (IOException e)
		{
			throw e;
		}
	}

	/**
	 * Saves a single boolean value to persistent storage
	 * 
	 * @param boolval The boolean to be saved
	 * @param name The name of the record store
	 */
	public static void save(boolean boolval, String name) throws IOException,
			RecordStoreException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream finalDataOut = new DataOutputStream(baos);
		try
		{
			// Written as one byte, 1 for true and 0 for false.
			finalDataOut.writeBoolean(boolval);
			save(baos.toByteArray(), name);
		}
		catch (RecordStoreException rse)
		{
			throw rse;
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 * Loads a byte array from the persistent storage.
	 * 
	 * @param name Name of the recordstore to load this from.
	 * @return A byte array with the bytes saved in the record store.
	 */
	public static byte[] load(String name) throws RecordStoreException
	{
		byte[] data = null;
		RecordStore recordStore = null;
		try
		{
			// Opening with create set to true means an unknown name yields an empty new store, so
			// load returns null for it rather than throwing.
			recordStore = RecordStore.openRecordStore(name, true);
			if (recordStore.getNumRecords() > 0)
			{
				data = recordStore.getRecord(1);
			}

			recordStore.closeRecordStore();
			return data;
		}
		catch (RecordStoreException e)
		{
			// The store is closed only if it was opened; a failure while closing is thrown in
			// place of the original exception.
			try
			{
				if (recordStore != null)
				{
					recordStore.closeRecordStore();
				}
			}
			catch (RecordStoreException ee)
			{
				throw ee;
			}
			throw e;
		}
	}

	/**
	 * Deletes a named record store.
	 * 
	 * @param name The name of the record store to be deleted.
	 */
	public static void delete(String name) throws RecordStoreException
	{
		try
		{
			// Throws RecordStoreNotFoundException when no store has this name, and
			// RecordStoreException when the store is still open.
			RecordStore.deleteRecordStore(name);
		}
		catch (RecordStoreException e)
		{
			throw e;
		}

	}

	/**
	 * Checks to see if a record store already exists.
	 * 
	 * @param name Name of the recordstore to check for
	 * @return true if it exists, false otherwise.
	 */
	public static boolean exists(String name)
	{
		int i;
		// listRecordStores returns null when this suite owns no stores, hence the check before the
		// loop.
		String[] recStores = RecordStore.listRecordStores();

		if (recStores == null)
		{
			return false;
		}
		for (i = 0; i < recStores.length; i++)
		{
			if (recStores[i].equals(name))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A nice conversion method to put our array of bytes into an int.
	 * 
	 * @param arr The byte array to convert into a int.
	 * @return A integer that is equivalent to the byte array.
	 */
	public static int byteArrayToInt(byte[] arr) throws IOException
	{
		// Null or fewer than four bytes gives 0, so a store that load found empty reads as 0;
		// bytes after the first four are ignored.
		if (arr == null)
		{
			return 0;
		}
		if (arr.length < 4)
		{
			return 0;
		}
		int val = 0;
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(arr));
		try
		{
			val = dataIn.readInt();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		return val;
	}

	/**
	 * A nice conversion method to put our array of bytes into a long.
	 * 
	 * @param arr The byte array to convert into a long.
	 * @return A long that is equivalent to the byte array.
	 */
	public static long byteArrayToLong(byte[] arr) throws IOException
	{
		// Only null is checked; fewer than eight bytes makes readLong throw EOFException, which is
		// passed on.
		if (arr == null)
		{
			return 0;
		}
		long val = 0;
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(arr));
		try
		{
			val = dataIn.readLong();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		return val;
	}

	/**
	 * A nice conversion method to put our array of bytes into a String.
	 * 
	 * @param arr The byte array to convert into a String.
	 * @return A String that is equivalent to the byte array.
	 */
	public static String byteArrayToString(byte[] arr) throws IOException
	{
		// Null gives an empty string, matching what load returns for a store with no records.
		if (arr == null)
		{
			return "";
		}
		String val = "";
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(arr));
		try
		{
			val = dataIn.readUTF();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		return val;
	}

	/**
	 * A nice conversion method to put our array of bytes into a boolean.
	 * 
	 * @param arr The byte array to convert into a boolean.
	 * @return A boolean that is equivalent to the byte array.
	 */
	public static boolean byteArrayToBoolean(byte[] arr) throws IOException
	{
		// Null gives false; any nonzero first byte reads as true, and an empty array throws
		// EOFException.
		if (arr == null)
		{
			return false;
		}
		boolean val = false;
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(arr));
		try
		{
			val = dataIn.readBoolean();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		return val;
	}
}
