/*
 * Builds one list from up to four recent readings, read from the default shared preferences,
 * followed by every book abbreviation. A tap maps back to the reader or the chapter picker. The
 * two parallel arrays and numRecent, filled in onResume, are how onListItemClick tells the two
 * kinds of entry apart.
 */
package com.rennevan.greek.lxx;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Start screen: the recent readings that ReaderActivity records, newest first, then the books.
 */
public class MainActivity extends ListActivity {

	/**
	 * Slot k holds the book and chapter of the k-th recent entry shown; only the first numRecent
	 * slots are valid.
	 */
	int[] recentBooks = new int[4], recentChapters = new int[4];
	int numRecent;

	@Override
	protected void onResume() {
		super.onResume();
		// The reader updates the recent readings, so the list is rebuilt whenever it shows.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ArrayList<String> items = new ArrayList<String>();
		// Reset before each rebuild so entries from an earlier resume are not counted twice.
		numRecent = 0;
		for (int i = 1; i <= 4; i++) {
			int book = prefs.getInt("recentBook" + i, -1), chapter = prefs.getInt("recentChapter" + i, -1);
			// A missing key reads as -1, so a slot is kept only if both values were stored.
			// Skipped slots leave no gap: if only keys 1 and 3 are set, they fill list positions 0
			// and 1.
			if (book > -1 && chapter > -1) {
				recentBooks[numRecent] = book;
				recentChapters[numRecent++] = chapter;
				// Chapter 0 is labelled Prologue instead of a number.
				items.add(AppConstants.abbrvs[book] + " " + ((chapter > 0) ? chapter + "" : "Prologue"));
			}
		}
		items.addAll(Arrays.asList(AppConstants.abbrvs));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent;
		if (position < numRecent) {
			intent = new Intent(this, ReaderActivity.class);
			intent.putExtra("book", recentBooks[position]);
			intent.putExtra("chapter", recentChapters[position]);
		} else {
			// Books follow the recent entries, so with two recents position 2 is book 0.
			int book = position - numRecent;
			intent = new Intent(this, ChapterPickerActivity.class);
			intent.putExtra("book", book);
			intent.putExtra("title", AppConstants.abbrvs[book]);
		}
		startActivity(intent);
	}
}
