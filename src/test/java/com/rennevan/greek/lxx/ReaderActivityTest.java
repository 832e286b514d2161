/*
 * Robolectric tests of the reader. They drive it with intents, touch events, span clicks and menu
 * items, then read back its title, text views and shared preferences. Before each test AsyncTasks
 * are set to run inline, so a chapter has loaded once open returns. One test swaps in a real
 * background executor to check how a load failure reaches the main thread. The controller field
 * lets later steps pause, resume or recreate the activity opened last.
 */
package com.rennevan.greek.lxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

	/**
	 * Set by every open call, so a second open in the same test replaces the first activity.
	 */
	ActivityController<ReaderActivity> controller;

	@Before
	public void runAsyncTasksInline() {
		// With the inline executor, task work runs at once on the calling thread, so the idle in
		// open sees its results.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	ReaderActivity open(int book, int chapter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
				.putExtra("book", book).putExtra("chapter", chapter);
		controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		// Idling runs work posted to the main looper, such as task completion callbacks, before
		// the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	static String text(ReaderActivity reader) {
		return reader.tvText.getText().toString();
	}

	/**
	 * Sends a horizontal drag at y 200 from fromX to toX over 30 ms, with moves one third and two
	 * thirds of the way. For example, 300 to 100 passes about 233 and 167. In these tests a
	 * right-to-left drag pages forward and a left-to-right drag pages back.
	 */
	static void fling(ReaderActivity reader, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, 200, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, 200, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapWord(ReaderActivity reader, String word) {
		Spanned shown = (Spanned) reader.tvText.getText();
		// Searches every WordSpan for one whose covered text equals word, attached punctuation
		// included, as in "ἀκατασκεύαστος,"; the first match is clicked.
		for (ReaderActivity.WordSpan span : shown.getSpans(0, shown.length(), ReaderActivity.WordSpan.class))
			if (shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString().equals(word)) {
				span.onClick(reader.tvText);
				// Advances the looper clock by a second so that work the click schedules up to
				// then has run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return;
			}
		// Reached only when no span covers exactly that text.
		throw new AssertionError(word + " is not shown");
	}

	@Test
	public void opensChapterWithVerseNumbersAndTitle() {
		ReaderActivity reader = open(0, 1);
		assertEquals("Gen 1", reader.getTitle().toString());
		assertTrue(text(reader).startsWith("1Ἐν ἀρχῇ ἐποίησεν ὁ θεὸς"));
		// Each verse number sits directly before its first word, and every verse after the first
		// is preceded by a space.
		assertTrue(text(reader).contains(" 2ἡ δὲ γῆ ἦν") && text(reader).contains(" 5καὶ ἐκάλεσεν"));
		// Chapter 0 is titled with the word Prologue.
		assertEquals("Sir Prologue", open(30, 0).getTitle().toString());
		assertTrue(text(controller.get()).startsWith("1Πολλῶν καὶ μεγάλων"));
	}

	@Test
	public void tappedWordShowsLemmaGlossAndParsingInSheet() {
		ReaderActivity reader = open(0, 1);
		tapWord(reader, "ἐποίησεν");
		assertEquals("ποιέω", reader.tvLex.getText().toString());
		assertEquals("to make, do\nVb. Aor. Act. Ind. 3S", reader.tvDef.getText().toString());
		View sheet = reader.findViewById(R.id.bottomSheet);
		assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());

		tapWord(reader, "ἀκατασκεύαστος,");
		// A word without a gloss shows a placeholder line above its parsing.
		assertEquals("[definition not yet available]\nAdj-NSF", reader.tvDef.getText().toString());
	}

	@Test
	public void flingsPageThroughChaptersAndAcrossBooks() {
		ReaderActivity reader = open(0, 1);
		fling(reader, 300, 100);
		assertEquals("Gen 2", reader.getTitle().toString());
		assertTrue(text(reader).startsWith("1Καὶ συνετελέσθησαν"));
		fling(reader, 100, 300);
		assertEquals("Gen 1", reader.getTitle().toString());

		// Paging forward from the last chapter of a book goes to the next book's prologue, and
		// paging back returns to that last chapter.
		reader = open(23, 151);
		fling(reader, 300, 100);
		assertEquals("Odes Prologue", reader.getTitle().toString());
		assertTrue(text(reader).startsWith("1ᾨδὴ Μωυσέως"));
		fling(reader, 100, 300);
		assertEquals("Psa 151", reader.getTitle().toString());

		// Paging back from chapter 1 of book 1 reaches chapter 50 of book 0.
		reader = open(1, 1);
		fling(reader, 100, 300);
		assertEquals("Gen 50", reader.getTitle().toString());
		assertTrue(text(reader).startsWith("26καὶ ἐτελεύτησεν Ιωσηφ"));
		fling(reader, 300, 100);
		assertEquals("Exod 1", reader.getTitle().toString());
		assertTrue(text(reader).startsWith("1Ταῦτα τὰ ὀνόματα"));
	}

	@Test
	public void missingBookFileIsToldOnTheUiThreadAndEndsTheSpinner() throws Exception {
		// A single-thread executor makes the loads really run off the main thread.
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		String gen = AppConstants.fNames[0];
		// Pointing book 0 at a file name with no asset makes loading fail. The finally block
		// restores the shared static array so other tests see the real name.
		AppConstants.fNames[0] = "missing";
		try {
			ReaderActivity reader = open(0, 1);
			// Submitting an empty task and waiting on it blocks until the work queued before it is
			// done. The idle then runs what that work posted to the main thread, once per stage.
			for (int i = 0; i < 2; i++) { // the file reader, then the parser
				background.submit(() -> {}).get();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The toast shows the file name with .txt appended.
			assertEquals("missing.txt", ShadowToast.getTextOfLatestToast());
			assertFalse(reader.progressDialog.isShowing());
			assertEquals("", text(reader));
		} finally {
			AppConstants.fNames[0] = gen;
			background.shutdown();
		}
	}

	@Test
	public void readingMovesItToTheFrontOfTheRecentList() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		SharedPreferences.Editor editor = prefs.edit();
		// Slots 1 to 4 hold books 1 to 4, all at chapter 1.
		for (int i = 1; i <= 4; i++)
			editor.putInt("recentBook" + i, i).putInt("recentChapter" + i, 1);
		editor.commit();
		open(3, 1);
		// Book 3 moves from slot 3 to the front, books 1 and 2 shift down one, and book 4 stays in
		// slot 4.
		assertRecent(prefs, 3, 1, 2, 4);
		// Book 0 is not in the list, so it goes in front and the last entry, book 4, drops out.
		open(0, 1);
		assertRecent(prefs, 0, 3, 1, 2);
	}

	/**
	 * Expects four book indices in slot order, each at chapter 1.
	 */
	static void assertRecent(SharedPreferences prefs, int... books) {
		for (int i = 1; i <= 4; i++) {
			assertEquals(books[i - 1], prefs.getInt("recentBook" + i, -1));
			assertEquals(1, prefs.getInt("recentChapter" + i, -1));
		}
	}

	@Test
	public void recreateKeepsTheChapterText() {
		String before = text(open(0, 2));
		// recreate destroys the activity and builds a new one, which controller.get() then
		// returns.
		controller.recreate();
		assertEquals("Gen 2", controller.get().getTitle().toString());
		assertEquals(before, text(controller.get()));
	}

	@Test
	public void homeFinishesAndPrefsItemOpensPreferences() {
		ReaderActivity reader = open(0, 1);
		shadowOf(reader).clickMenuItem(R.id.menu_prefs);
		assertEquals(AppPrefsActivity.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		shadowOf(reader).clickMenuItem(android.R.id.home);
		assertTrue(reader.isFinishing());
	}

	@Test
	public void settingsMadeOnThePrefsScreenShowWhenTheReaderResumes() {
		ReaderActivity reader = open(0, 1);
		AppPrefsActivity settings = Robolectric.buildActivity(AppPrefsActivity.class).setup().get();
		// Item 0 opens the font size dialog; item 1 is expected to switch verses onto new lines,
		// as the final assertions check.
		settings.getListView().performItemClick(null, 0, 0);
		SeekBarPreference fontSize = (SeekBarPreference) settings.findPreference("fontSizeSeek");
		// The seekBar field is set only once the dialog view has been created, which the item
		// click above causes.
		fontSize.seekBar.setProgress(20);
		((AlertDialog) fontSize.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settings.getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		controller.pause().resume();
		// Seek bar progress 20 plus 10 gives the asserted size of 30.
		assertEquals(30f, reader.tvText.getTextSize(), 0.01f);
		// New lines are checked on the chapter reached by paging forward, where each verse after
		// the first follows a space and a line break.
		fling(reader, 300, 100);
		assertTrue(text(reader).startsWith("1Καὶ συνετελέσθησαν"));
		assertTrue(text(reader).contains("αὐτῶν. \n2καὶ συνετέλεσεν") && text(reader).contains("ἐποίησεν. \n3καὶ"));
	}
}
