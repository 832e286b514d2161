/*
 * Robolectric test of the lexicon database copy. glosses opens the helper and counts the rows in
 * its words table. emptyDatabaseAt deletes every row in the on-device file and stores a chosen
 * dbVersion in the app's private preferences. Comparing counts shows whether the helper copied the
 * bundled database again.
 */
package com.rennevan.greek.lxx.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	final Context app = RuntimeEnvironment.getApplication();

	int glosses() throws Exception {
		DataBaseHelper helper = new DataBaseHelper(app);
		helper.opendatabase();
		// Reads the helper's database field directly, so opendatabase must run first.
		Cursor c = helper.database.rawQuery("SELECT count(*) FROM words", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		helper.close();
		return count;
	}

	void emptyDatabaseAt(int dbVersion) {
		// Flag 0 opens the file read-write; it must already exist, so glosses has to have run
		// before.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("lex.sqlite").getPath(), null, 0);
		db.execSQL("DELETE FROM words");
		db.close();
		app.getSharedPreferences("com.rennevan.greek.lxx.prefs", Context.MODE_PRIVATE).edit()
				.putInt("dbVersion", dbVersion).commit();
	}

	@Test
	public void copiesTheAssetOnFirstUseAndAgainWhenTheStoredVersionIsOlder() throws Exception {
		assertFalse(app.getDatabasePath("lex.sqlite").exists());
		// 211 rows means a fresh copy of the packaged database.
		assertEquals(211, glosses());

		// With a stored version of 2 the emptied file is kept, so the count is 0.
		emptyDatabaseAt(2);
		assertEquals(0, glosses());

		// With a stored version of 1 the file is replaced, and the 211 rows return.
		emptyDatabaseAt(1);
		assertEquals(211, glosses());
	}
}
