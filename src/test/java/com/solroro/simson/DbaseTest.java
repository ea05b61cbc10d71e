/*
 * Robolectric tests of Dbase on a database opened before and closed after each test; they check
 * that the delete and update calls return whether any row matched, and that stored rows come back
 * in their stored order.
 */
package com.solroro.simson;

import static org.junit.Assert.*;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbaseTest {
	Dbase db;

	@Before
	public void setUp() {
		db = new Dbase(RuntimeEnvironment.getApplication());
		db.open();
	}

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void usersAreStoredListedAndCleared() {
		// Deleting from an empty table returns false; inserts do not reject a repeated first
		// column, so two rows for the same user are stored.
		assertFalse(db.deleteData_anggota());
		assertTrue(db.insertdata_anggota("u1", "rahasia", "Budi", "GI-1") > 0);
		assertTrue(db.insertdata_anggota("u1", "lain", "Budi", "GI-2") > 0);
		Cursor c = db.getData_anggota();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertArrayEquals(new String[] { "u1", "rahasia", "Budi", "GI-1" },
				new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
		c.close();
		assertTrue(db.deleteData_anggota());
		assertEquals(0, db.getData_anggota().getCount());
	}

	@Test
	public void checklistStatusAndDeleteAnswerWhetherARowMatched() {
		long id = AppFlow.insertRow(db, "2026/12/17", "Kabel", "90.0", "created");
		String s = String.valueOf(id);
		// An id with no row gives false, an existing id true.
		assertFalse(db.updateData_checlist("99", "uploaded"));
		assertTrue(db.updateData_checlist(s, "uploaded"));
		assertEquals(0, db.getData_checlist_1("x").getCount());
		Cursor c = db.getData_checlist_1(s);
		c.moveToFirst();
		// Columns are read by position here, so these indexes follow the table's column order.
		assertEquals("uploaded", c.getString(43));
		assertEquals("Kabel", c.getString(33));
		c.close();
		assertTrue(db.deleteData_checklist(s));
		// The second delete of the same id finds no row and returns false.
		assertFalse(db.deleteData_checklist(s));
	}
}
