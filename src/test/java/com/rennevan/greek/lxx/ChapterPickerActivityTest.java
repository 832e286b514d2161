/*
 * Robolectric tests of the chapter picker. Each test opens it with a book index and its
 * abbreviation as extras. It then collects the text of every TextView under cp_container in
 * on-screen order and compares that with expected headings, chapter numbers and a prologue label.
 * One test also taps buttons and checks the reader intent they start.
 */
package com.rennevan.greek.lxx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterPickerActivityTest {

	static ChapterPickerActivity open(int book) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterPickerActivity.class)
				.putExtra("book", book).putExtra("title", AppConstants.abbrvs[book]);
		// setup runs create, start and resume, so the buttons exist before the test reads them.
		return Robolectric.buildActivity(ChapterPickerActivity.class, intent).setup().get();
	}

	/** The headings and button labels in the order shown. */
	static void labels(View view, List<TextView> into) {
		// Depth-first walk in child order; any view that is not a TextView is cast to ViewGroup
		// without a check, so the container may hold only those two kinds. Buttons count as
		// TextViews because Button extends TextView.
		if (view instanceof TextView)
			into.add((TextView) view);
		else
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				labels(((ViewGroup) view).getChildAt(i), into);
	}

	static List<String> shown(ChapterPickerActivity picker) {
		List<TextView> views = new ArrayList<TextView>();
		labels(picker.findViewById(R.id.cp_container), views);
		List<String> texts = new ArrayList<String>();
		for (TextView view : views)
			texts.add(view.getText().toString());
		return texts;
	}

	/**
	 * Inclusive on both ends: chapters(1, 3) gives "1", "2", "3".
	 */
	static List<String> chapters(int from, int to) {
		List<String> texts = new ArrayList<String>();
		for (int chapter = from; chapter <= to; chapter++)
			texts.add(chapter + "");
		return texts;
	}

	@Test
	public void showsAButtonForEachChapterUnderTheBooksTitle() {
		ChapterPickerActivity picker = open(0);
		assertEquals("Gen", picker.getTitle().toString());
		assertEquals(chapters(1, 50), shown(picker));
	}

	@Test
	public void prologueButtonComesFirst() {
		List<String> expected = chapters(1, 51);
		// Book 30 lists a "Pro" label ahead of chapters 1 to 51.
		expected.add(0, "Pro");
		assertEquals(expected, shown(open(30)));
	}

	@Test
	public void secondEsdrasShowsEzraAndNehemiahWithAllChapters() {
		List<String> expected = new ArrayList<String>();
		expected.add("Ezra");
		expected.addAll(chapters(1, 10));
		// A single-space entry separates the Ezra section from the Nehemiah heading, and numbering
		// carries on at 11.
		expected.add(" ");
		expected.add("Nehemiah");
		expected.addAll(chapters(11, 23));
		assertEquals(expected, shown(open(15)));
	}

	@Test
	public void tapOnChapterOrPrologueStartsTheReader() {
		ChapterPickerActivity picker = open(30);
		List<TextView> buttons = new ArrayList<TextView>();
		labels(picker.findViewById(R.id.cp_container), buttons);

		// In book 30, index 0 is the prologue button, so index 3 is chapter 3.
		buttons.get(3).performClick();
		Intent reader = shadowOf(picker).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(30, reader.getIntExtra("book", -1));
		assertEquals(3, reader.getIntExtra("chapter", -1));

		buttons.get(0).performClick();
		reader = shadowOf(picker).getNextStartedActivity();
		assertEquals(30, reader.getIntExtra("book", -1));
		// The prologue is sent to the reader as chapter 0.
		assertEquals(0, reader.getIntExtra("chapter", -1));
	}
}
