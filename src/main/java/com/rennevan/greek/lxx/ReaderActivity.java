/*
 * Shows one chapter of a Greek text from a bundled asset as tappable words, with a bottom sheet
 * giving the tapped word's lexical form, gloss and parsing. Opening a book runs two background
 * tasks in turn: AsyncFileReader loads the whole asset into the shared morphText field, then
 * AsyncParser runs parseMorphText. parseMorphText keeps only the current chapter's lines, rebuilds
 * the parallel words and wordSpans lists and a spannable string, and posts it to tvText through
 * ShowTextRunnable. Moving within a book reparses the cached morphText without reading the file
 * again. A tap is mapped to a character offset by WordTapMovementMethod and then to the WordSpan
 * there; handleWordClick moves the bold marking and lookupDef fetches the gloss from SQLite.
 */
package com.rennevan.greek.lxx;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.greek.lxx.UI.SwipeActivity;
import com.rennevan.greek.lxx.objects.DataBaseHelper;
import com.rennevan.greek.lxx.objects.Word;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Keeps the loaded book text, the parsed words of the shown chapter and the selection in fields
 * shared by the lifecycle methods, the background tasks and the inner span classes.
 */
public class ReaderActivity extends SwipeActivity
{
	Toolbar toolbar;
	TextView tvLex, tvDef, tvText;
	NestedScrollView scrollerMain;
	CoordinatorLayout container;
	private BottomSheetBehavior mBottomSheetBehavior;
	
	Typeface greekFont;
	ProgressDialog progressDialog;
	DataBaseHelper dbHelper;
	
	/**
	 * Words of the shown chapter in reading order; a word's index here is also its span's index in
	 * wordSpans and the index passed to handleWordClick.
	 */
	ArrayList<Word> words;
	/**
	 * Parallel to words and rebuilt with it on every parse.
	 */
	ArrayList<WordSpan> wordSpans;
	SharedPreferences prefs;
	
	/**
	 * Whole text of the current book's asset, or empty until it is read; saved with the instance
	 * state so a chapter can be reparsed without reading the asset.
	 */
	String morphText = "";
	/**
	 * Index into wordSpans of the bold word, or -1 for none; reset on every new chapter or book
	 * because the span list is rebuilt.
	 */
	int selectedWordId = -1; // current tapped/selected word
	/**
	 * book indexes the AppConstants arrays; chapter 0 is the prologue, as the title shows.
	 */
	int book = -1, chapter = -1;
	boolean versesOnNewLines = false; // preference
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
        	WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.reader);
		
		// Toolbar @ top
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Main elements
		container = (CoordinatorLayout) findViewById(R.id.mainContainer);
		tvLex = (TextView) findViewById(R.id.tvLex);
		tvDef = (TextView) findViewById(R.id.tvDef);
		tvText = (TextView) findViewById(R.id.tvText);
		// A transparent highlight keeps a tapped span from drawing the default highlight box.
		tvText.setHighlightColor(Color.TRANSPARENT);
		scrollerMain = (NestedScrollView) findViewById(R.id.scroller);
		
		// Def bottom sheet
        mBottomSheetBehavior = BottomSheetBehavior.from((NestedScrollView) findViewById(R.id.bottomSheet));
		// In pixels: the collapsed sheet shows 600 px of the definition.
		mBottomSheetBehavior.setPeekHeight(600);
		mBottomSheetBehavior.setHideable(true);
		// Starts hidden; a word tap collapses it into view and each new chapter or book hides it
		// again.
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		
		// Fonts
		greekFont = Typeface.createFromAsset(getAssets(), "fonts/sblgreek.ttf");
		tvText.setTypeface(greekFont);
		tvLex.setTypeface(greekFont);
		
		// Initialize a loading dialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Preparing...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Set up content to work with
		if (savedInstanceState == null)
		{ // new activity
			// Get reference to passed selection
			book = getIntent().getIntExtra("book", 0);
			chapter = getIntent().getIntExtra("chapter", 0);
			doNewBook();
		
		} else { // Configuration change
			// Restore saved state 
			morphText = savedInstanceState.getString("morphText");
			book = savedInstanceState.getInt("book", 0);
			chapter = savedInstanceState.getInt("chapter", 0);
			
			// The restored morphText is shown as doNewChapter shows it, without reading the file again.
			doNewChapter();
			// Comes after the parse: called on the UI thread, runOnUiThread runs ShowTextRunnable
			// at once, so its scroll to the top happens first and this restores the saved
			// position.
			scrollerMain.setScrollY(savedInstanceState.getInt("scroll", 0));
		}
				
	}

	@Override
	public void onResume()
	{
  		super.onResume();

  		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

  		// Font size
  		int fontSize = 10 + preferences.getInt("fontSizeSeek", 12);
  		tvText.setTextSize(fontSize);
  		
  		// line spacing
  		tvText.setLineSpacing((int) (.625 * fontSize - 3.75) , 1);
  		
  		tvLex.setTextSize(fontSize);
  		// Integer division: 22 gives 66 / 4 = 16.
  		tvDef.setTextSize((3 * fontSize) / 4);
  		
  		// New lines setting
  		versesOnNewLines = preferences.getBoolean("showVersesNewLines", false);
  		
	}
		
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putInt("book", book);
		savedInstanceState.putInt("chapter", chapter);
		savedInstanceState.putInt("scroll", scrollerMain.getScrollY());
		savedInstanceState.putInt("selectedWordId", selectedWordId);
		savedInstanceState.putString("morphText", morphText);
		super.onSaveInstanceState(savedInstanceState);

	}
	
	/***** Menu *****/
	@SuppressLint("NewApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
        getMenuInflater().inflate(R.menu.menu_reader, menu);
        return true;
    }

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        // The up arrow closes the reader.
	        case android.R.id.home:
	        	finish();
	        	return true;
	        	
	        case R.id.menu_prefs:
	        	Intent prefs_intent = new Intent(this, AppPrefsActivity.class);
            	startActivity(prefs_intent);

	        	return true;
	    }

	    return super.onOptionsItemSelected(item);
	}
	
	protected void previous()
	{	// Move to the previous chapter or book if needed
		// && binds tighter than ||: stay in this book when chapter is above 1, or when it is 1 and
		// the book has a prologue at chapter 0.
		if (chapter > 1 || chapter > 0 && AppConstants.hasPrologue[book])
		{
			chapter--;
			doNewChapter();
			
		} else if (book > 0) {
			// Predecrements book, then opens its last chapter; a different book needs its file
			// read, so doNewBook is used.
			chapter = AppConstants.chapters[--book];
			doNewBook();
		}
	}
	
	protected void next()
	{	// Move to the next chapter or book if needed
		// AppConstants.chapters[book] is taken as the book's highest chapter number.
		if (chapter < AppConstants.chapters[book]) {
			chapter++;
			doNewChapter();
			
		} else if (book < AppConstants.chapters.length - 1) {
			// A new book opens at its prologue, chapter 0, where it has one, else at chapter 1.
			chapter = (AppConstants.hasPrologue[++book]) ? 0 : 1;
			doNewBook();
		}
	}
	
	/**
	 * Sets the title, clears the selection and sheet, then reads and parses the book's file in the
	 * background behind the progress dialog.
	 */
	public void doNewBook()
	{
		setTitle(AppConstants.abbrvs[book] + " " + ((chapter > 0) ? chapter + "" : "Prologue"));
		
		selectedWordId = -1; // reset highlighted word
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		// An AsyncTask can execute only once, so each load makes a new one.
		new AsyncFileReader().execute();	
	}
	
	/**
	 * Like doNewBook but with no file read; relies on morphText already holding the current book.
	 */
	public void doNewChapter()
	{
		setTitle(AppConstants.abbrvs[book] + " " + ((chapter > 0) ? chapter + "" : "Prologue"));
		
		selectedWordId = -1; // reset highlighted word
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
				
		// Parses on the calling thread.
		parseMorphText();
		
	}
	
	/**
	 * Reads the asset named AppConstants.fNames[book] plus ".txt"; an empty asset or any error
	 * gives "", and an error is also toasted.
	 */
	private String readFromFile()
	{
		String text = "";
		try
		{
		    InputStream is = getAssets().open(AppConstants.fNames[book] + ".txt");
			// "\\A" matches only the start of input, so one next() returns the whole stream.
			Scanner scan = new Scanner(is).useDelimiter("\\A");
		    text = (scan.hasNext()) ? scan.next() : "";
		    scan.close();

		} catch (Exception e){
			msg(e.getMessage());
			text = "";
		}
		return text;
	}

	/**
	 * Also moves the current book and chapter to the head of the recent list before parsing.
	 */
	private boolean parseMorphText()
	{
		updateRecentReadingPrefList();    	
    	boolean success = true;
    	String[] lines = morphText.split("\n");
    	words = new ArrayList<Word>();
    	wordSpans = new ArrayList<WordSpan>();
    	// Length of ssb so far, kept by hand beside each append so every span starts at the right
    	// character.
    	int displayOffset = 0; // for last verse printed
		// Counts verse numbers shown; a line starts a new verse only when its verse number exceeds
		// this count, otherwise its words continue the current verse.
		int versesPrinted = 0; // sequential verse number
    	SpannableStringBuilder ssb = new SpannableStringBuilder();
    	for (int i = 0; i < lines.length; i++)
    	{
    		// Each line is "chapter:verse~w1 w2 ...", and each word is a set of fields joined by
    		// "_". A line without "~" or ":" throws here. An unread file leaves one empty line, and
    		// that gives an empty page.
    		if (lines[i].isEmpty())
    			continue;
    		String[] fields = lines[i].split("~");
    		String[] verseNumber = fields[0].split(":"); // split into chapter number and verse number
      		// Lines run in chapter order: earlier chapters are skipped and the first later one
      		// ends the loop, so chapter 3 skips every "1:" and "2:" line and stops at the first
      		// "4:".
      		int cNo = Integer.parseInt(verseNumber[0]);
      		if (cNo < chapter)
      			continue;
      		else if (cNo > chapter)
      			break; // stop parsing when chapter is finished
      			
      		int vNo = Integer.parseInt(verseNumber[1]);

      		//create word objects
    		if (vNo > versesPrinted) // if a new verse starts
    		{
    			// With the preference set, a newline precedes every verse but the first and counts
    			// as one character of offset.
    			if (versesOnNewLines && versesPrinted > 0) { // not the first
    				ssb.append("\n");
    				displayOffset += 1;
    			}
    			
    			ssb.append(verseNumber[1]);
    			// Superscript and 65% size cover only the digits, so "12" appended at offset 40
    			// spans 40 to 42.
    			ssb.setSpan(new SuperscriptSpan(), displayOffset, displayOffset + verseNumber[1].length(), Spannable.SPAN_COMPOSING);
    			ssb.setSpan(new RelativeSizeSpan(0.65f), displayOffset, displayOffset + verseNumber[1].length(), Spannable.SPAN_COMPOSING);
    			displayOffset += verseNumber[1].length();
    			versesPrinted++;
    		}

    		// Words are split on single spaces; the empty strings left by double spaces are
    		// skipped below.
    		String[] words_s = fields[1].split(" ");
    		for (int j = 0; j < words_s.length; j++)
    		{	
    			if (!words_s[j].trim().isEmpty()) // blank string due to double space
    			{  				
    				String[] word_fields = words_s[j].split("_");
    				// Tokens with fewer than three "_" fields are dropped and add no text.
    				if (word_fields.length >= 3) // valid word
    				{
	    				// Field 2 goes before field 1 in the constructor.
	    				Word w = new Word(words.size(), word_fields[0], word_fields[2], word_fields[1]);
	               		int thisWordIndex = words.size();
	            		words.add(w); // add word w to Words arrayList
	
	            		// create a span for the word; update displayOffset
	            		ssb.append(w + " ");
	            		
	    				// Both arguments are the same words index, so id and index agree.
	    				WordSpan cs = new WordClickSpan(thisWordIndex, thisWordIndex);
	    				ssb.setSpan(cs, displayOffset, displayOffset + w.toString().length(), Spannable.SPAN_COMPOSING);
	    				// The span leaves out the trailing space: a five-character word at offset
	    				// 10 spans 10 to 15 and the next starts at 16.
	    				displayOffset += w.toString().length() + 1; // space
	    				wordSpans.add(cs);
    				}
    			}
    		}
    		
    	} // end of i loop
    	
    	// AsyncParser calls this from a background thread, so the view is only touched on the UI
    	// thread.
    	this.runOnUiThread(new ShowTextRunnable(ssb));
    	
		return success;
	}
	
	/**
	 * Replaces the text, installs a fresh tap-aware movement method and scrolls to the top.
	 */
	class ShowTextRunnable implements Runnable
	{
		private final SpannableStringBuilder sb;
		
		ShowTextRunnable(SpannableStringBuilder ssb) {
			sb = ssb;
		}
		
		public void run()
		{
			tvText.setText(sb);
			// Without a movement method the clickable spans get no touches.
			tvText.setMovementMethod(createMovementMethod(ReaderActivity.this));
			scrollerMain.scrollTo(0,0);

		}		
	}
	
	/*****************************************************************************************/
	/******* "clickable words" stuff *************************************************************/
	/*****************************************************************************************/
	class WordSpan extends ClickableSpan
	{
		int id; // the word's index in the words[] ArrayList
		/**
		 * When true the span draws in bold greekFont; only the selected word is marked.
		 */
		private boolean marking = false;
		
		public WordSpan(int i) {
			id = i;
		}
		
		public void updateDrawState(TextPaint ds) {
	        // Black with no underline, so words look like plain text rather than links.
	        ds.setColor(Color.BLACK);
	        ds.setUnderlineText(false);
	        if (marking)
	        	ds.setTypeface(Typeface.create(greekFont, Typeface.BOLD));
		}
		
		public void setMarking(boolean marked) { marking = marked; }

		public void onClick(View widget) {} // implement in sub-class
	}
	
	class WordClickSpan extends WordSpan
	{
		/**
		 * Same value as id, as parseMorphText builds the span.
		 */
		private final int index; // position of the word being tapped

	    WordClickSpan(int i, int j) {
	    	super(i);
	        index = j;
	    }

	    public void onClick(View widget)
	    {
    		// handleWordClick clears the old marking before this span is marked; both invalidates
    		// redraw the change.
    		handleWordClick(index, this); // offload to other method
	    	setMarking(true);
	        widget.invalidate(); // redraw view 
	        tvText.invalidate();
		}
	}
	
	/**
	 * Reads the lemma and parsing of the tapped Word, moves the bold marking to it, shows its
	 * gloss and brings the sheet up.
	 */
	public void handleWordClick(int index, WordSpan clickedSpan)
	{				
		String lem = words.get(index).getLex(); // base word form
		String part = words.get(index).getParsing(); //morphological parsing
		
		// turn off marking of previous word
		if (selectedWordId > -1)
			wordSpans.get(selectedWordId).setMarking(false);

		selectedWordId = index; // add the currently selected word to the appropriate state var
				
		lookupDef(lem, part); // looks up and shows the definition
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}
	
	// Looks up the gloss for this word and shows after completion
	public void lookupDef(String lex, String parsing)
	{
		String def = "[definition not yet available]";
		if (!lex.isEmpty())
		{
			try { dbHelper = new DataBaseHelper(this); }
			catch (Exception e) { msg("Database error: " + e.getMessage()); }
			dbHelper.opendatabase();
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			try
			{
				// A bound argument holds the lemma; only the first matching row's gloss is used.
				Cursor c = db.rawQuery("SELECT gloss FROM words WHERE lemma=?", new String[] { lex });			
				if (c.moveToFirst()) // at least one row is returned
					def = c.getString(0);
				c.close();

			} catch (Exception e) { msg(e.getMessage()); }
			dbHelper.close();

			showDef(lex, def, parsing); // display the def in the textview
		} 
	}

	// Displays the lexical form, the gloss and the parsing if any
	public void showDef (String lex, String def, String parsing)
	{
		tvLex.setText(lex);
		// The parsing goes on a second line only when it is not empty.
		tvDef.setText((!parsing.isEmpty()) ? def + "\n" + parsing : def);
	}
	
	// Records the recently read book/chapter
	public void updateRecentReadingPrefList()
	{
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = prefs.edit();
    	int  recentBook1 = prefs.getInt("recentBook1", -1),
		recentBook2 = prefs.getInt("recentBook2", -1),
		recentBook3 = prefs.getInt("recentBook3", -1),
		recentBook4 = prefs.getInt("recentBook4", -1);
    	int recentChapter1 = prefs.getInt("recentChapter1", -1),
		recentChapter2 = prefs.getInt("recentChapter2", -1),
		recentChapter3 = prefs.getInt("recentChapter3", -1),
		recentChapter4 = prefs.getInt("recentChapter4", -1);
    
    	// Nothing changes when the pair is already in slot 1, so reparsing the same chapter keeps
    	// the order.
    	if (book != recentBook1 || chapter != recentChapter1)
    	{
    		// Found in slot 2: swap slots 1 and 2.
    		if (book == recentBook2 && chapter == recentChapter2) {
    			editor.putInt("recentBook2", recentBook1); // make #2 what's currently #1
        		editor.putInt("recentChapter2", recentChapter1);
        		editor.putInt("recentBook1", book); // and vice versa
        		editor.putInt("recentChapter1", chapter);
        		editor.commit();
    			
    		} else if (book == recentBook3 && chapter == recentChapter3) {
    			editor.putInt("recentBook3", recentBook2); // shift 1 & 2 down one
        		editor.putInt("recentChapter3", recentChapter2);
        		editor.putInt("recentBook2", recentBook1);
        		editor.putInt("recentChapter2", recentChapter1);
        		editor.putInt("recentBook1", book); // and #1
        		editor.putInt("recentChapter1", chapter);
        		editor.commit();
    		}
    		else if (book == recentBook4 && chapter == recentChapter4)
    		{
    			editor.putInt("recentBook4", recentBook3); // shift 1, 2 & 3 down one
        		editor.putInt("recentChapter4", recentChapter3);
    			editor.putInt("recentBook3", recentBook2);
        		editor.putInt("recentChapter3", recentChapter2);
        		editor.putInt("recentBook2", recentBook1);
        		editor.putInt("recentChapter2", recentChapter1);
        		editor.putInt("recentBook1", book); // and #1
        		editor.putInt("recentChapter1", chapter);
        		editor.commit();
    		
    		} else {
    			// shift #3 --> #4
    			if (recentBook3 > -1 && recentChapter3 > -1){
    				// A pair in no slot is new: filled slots move down one and slot 4's old pair
    				// is overwritten, so (A,B,C,D) becomes (E,A,B,C) after reading E; empty slots
    				// aren't copied.
    				editor.putInt("recentBook4", recentBook3);
    				editor.putInt("recentChapter4", recentChapter3);
    				editor.commit();
    			}
    			
    			// shift #2 --> #3
    			if (recentBook2 > -1 && recentChapter2 > -1){
    				editor.putInt("recentBook3", recentBook2);
    				editor.putInt("recentChapter3", recentChapter2);
    				editor.commit();
    			}
    			
    			// shift #1 --> #2
    			if (recentBook1 > -1 && recentChapter1 > -1){
    				editor.putInt("recentBook2", recentBook1);
    				editor.putInt("recentChapter2", recentChapter1);
    				editor.commit();
    			}
    			
    			editor.putInt("recentBook1", book); // and #1
    			editor.putInt("recentChapter1", chapter);
    			editor.commit();
    		}
    	}
    }

	/*****************************************************************************************/
	/**** Shared gestures code **********************************************************/
	/*****************************************************************************************/	
	class TapConsumingListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Returning true here makes GestureDetector.onTouchEvent return true on a tap's up event,
		 * which WordTapMovementMethod treats as a word click; other motion falls through to
		 * scrolling.
		 */
		@Override
	    public boolean onSingleTapUp(MotionEvent e)
	    {
	        return true; // returning true means the event has been consumed.
	    }

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return true;
		}
	}
	
	/**
	 * Scrolls like ScrollingMovementMethod but turns a detected tap into onClick of the WordSpan
	 * under the finger.
	 */
	class WordTapMovementMethod extends ScrollingMovementMethod
	{
		private final GestureDetector detector;

	    WordTapMovementMethod(GestureDetector gestureDetector) {
	        this.detector = gestureDetector;
	    }

	    @Override
	    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
	        if (detector.onTouchEvent(event)) {
	            // Interpret touch and respond as a word click.

	            // Extract tap position relative to TextView.
	            int x = (int) event.getX();
	            int y = (int) event.getY();
	            // Converts to layout coordinates by removing padding and adding scroll: x 50 with
	            // left padding 16 and no scroll gives 34.
	            x -= widget.getTotalPaddingLeft();
	            y -= widget.getTotalPaddingTop();
	            x += widget.getScrollX();
	            y += widget.getScrollY();

	            // Map touch position to character.
	            Layout layout = widget.getLayout();
	            // The line is found from y, then the nearest character on that line from x.
	            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

	            // [Respond as with a regular span.]
	            WordSpan[] spans = buffer.getSpans(off, off, WordSpan.class);
	            // The first span at that offset gets the click; a tap on a verse number or gap
	            // finds none and goes on to scrolling.
	            if (spans.length != 0) {
	                spans[0].onClick(widget);
	                return true;
	            }
	        }
	        // If the detector didn't handle it,              
	        return super.onTouchEvent(widget, buffer, event);
	    }
	}
	
	/**
	 * Builds a new gesture detector, bound to this activity, for each text set.
	 */
	private MovementMethod createMovementMethod(Context context) {
	    TapConsumingListener tapConsumingListener = new TapConsumingListener();
	    GestureDetector gestureDetector = new GestureDetector(context, tapConsumingListener);
	    return new WordTapMovementMethod(gestureDetector);
	}
	
	// The file reader calls this from its background thread, so the toast is shown on the UI thread.
	public void msg(final String s)
	{
		runOnUiThread(new Runnable() {
			public void run() { Toast.makeText(ReaderActivity.this, s, Toast.LENGTH_SHORT).show(); }
		});
	}
	
	/**
	 * Shows the dialog, reads the asset into morphText off the UI thread, then starts AsyncParser
	 * from onPostExecute so the parse always sees the finished text.
	 */
	private class AsyncFileReader extends AsyncTask<String, Integer, String>
	{		
		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... text)
		{
			try {
				morphText = readFromFile();
			} catch (Exception e) {
				msg(e.getMessage());
			}
			// The result is not used.
			return "";
	   }
		
		@Override
		protected void onPostExecute(String result)
		{
			new AsyncParser().execute();
	    }
	}
	

	/**
	 * Second step of a book load; dismisses the dialog once parsing returns.
	 */
	private class AsyncParser extends AsyncTask<String, Integer, String>
	{		
		boolean success = false;
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... b)
		{
			success = parseMorphText();            	
			return "";
	   }
		
		@Override
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();
			if (!success) {
				msg("Error: Unable to parse file");
			}
	    }
	}
}
