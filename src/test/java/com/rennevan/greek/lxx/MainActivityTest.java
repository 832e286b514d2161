/*
 * Robolectric tests of the start list. With no stored readings the list holds only the books. With
 * two stored readings the test checks their labels, their order above the books and what tapping
 * each kind of entry launches.
 */
package com.rennevan.greek.lxx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static Intent tap(MainActivity main, int position) {
		// Position is passed as both position and id; onListItemClick does not use the view, so
		// null is enough.
		main.getListView().performItemClick(null, position, position);
		// The intent the activity started, taken from Robolectric's shadow.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void listsBooksAndTapOpensTheirChapterPicker() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.getListView();
		// 53 entries, with nothing recent stored, means positions 0 to 52 are books 0 to 52.
		assertEquals(53, list.getCount());
		assertEquals("Gen", list.getItemAtPosition(0));
		assertEquals("Bel", list.getItemAtPosition(52));

		Intent picker = tap(main, 15);
		assertEquals(ChapterPickerActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(15, picker.getIntExtra("book", -1));
		assertEquals("2 Esd", picker.getStringExtra("title"));
	}

	@Test
	public void listsRecentReadingsNewestFirstAboveTheBooks() {
		// Slot 1 holds book 30 chapter 0 and slot 2 holds book 0 chapter 3; slots 3 and 4 read as
		// -1 and are skipped.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("recentBook1", 30).putInt("recentChapter1", 0)
				.putInt("recentBook2", 0).putInt("recentChapter2", 3).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.getListView();
		assertEquals("Sir Prologue", list.getItemAtPosition(0));
		assertEquals("Gen 3", list.getItemAtPosition(1));
		assertEquals("Gen", list.getItemAtPosition(2));

		Intent reader = tap(main, 1);
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(0, reader.getIntExtra("book", -1));
		assertEquals(3, reader.getIntExtra("chapter", -1));
		// Position 3 is past the two recents, so it opens book 3 - 2 = 1.
		assertEquals(1, tap(main, 3).getIntExtra("book", -1));
	}
}
