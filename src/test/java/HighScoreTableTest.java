/*
 * The table keeps five scores, highest first, and survives its byte form.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighScoreTableTest
{
	@Test
	public void newTopScoreGoesFirstAndTheLowestDrops()
	{
		// A new table starts with five default entries; Ace's 5000 goes first and pushes the old
		// top score, 1000, down to index 1.
		HighScoreTable table = new HighScoreTable();
		table.addScore("Ace", 5000, 90);
		assertEquals("Ace", table.getName(0));
		assertEquals(5000, table.getHighestScore());
		assertEquals(1000, table.getScore(1));
		assertEquals(400, table.getLowestScore());
	}

	@Test
	public void scoreNotAboveTheLowestStaysOut()
	{
		HighScoreTable table = new HighScoreTable();
		table.addScore("Low", 200, 99);
		assertEquals(200, table.getLowestScore());
		assertEquals(12, table.getAccuracy(4));
	}

	@Test
	public void byteFormRoundTrips()
	{
		HighScoreTable table = new HighScoreTable();
		table.addScore("Mid", 700, 55);
		HighScoreTable copy = new HighScoreTable();
		// A fresh table filled from the bytes must match the first one entry by entry, across all
		// five.
		copy.fromByteArray(table.toByteArray());
		for (int i = 0; i < 5; i++)
		{
			assertEquals(table.getName(i), copy.getName(i));
			assertEquals(table.getScore(i), copy.getScore(i));
			assertEquals(table.getAccuracy(i), copy.getAccuracy(i));
		}
	}
}
