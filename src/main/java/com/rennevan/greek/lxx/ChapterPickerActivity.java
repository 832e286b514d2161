/*
 * Builds a grid of square chapter buttons for one book, chosen by the "book" extra, and opens
 * ReaderActivity at the tapped chapter. onCreate sizes the columns from the screen width, then
 * fills horizontal rows until every chapter has a button. Books flagged in
 * AppConstants.hasPrologue get an extra "Pro" button that opens chapter 0. For 2 Esdras, the grid
 * is split under "Ezra" and "Nehemiah" headings.
 */
package com.rennevan.greek.lxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChapterPickerActivity extends Activity {

	/**
	 * book indexes AppConstants.chapters and hasPrologue and is read again by the click listeners;
	 * a missing "book" extra gives 0.
	 */
	int book, numChapters = 1;
	private static final int Esdras_2 = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter_picker);
		book = getIntent().getIntExtra("book", 0);
		setTitle(getIntent().getStringExtra("title"));
		numChapters = AppConstants.chapters[book];
		LinearLayout mainContainer = (LinearLayout) findViewById(R.id.cp_container);
		Display display = getWindowManager().getDefaultDisplay();
		int reqWidth = 200;
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		width -= 40;
		// Example: a 1080-pixel-wide screen leaves 1040, so 1040 / 200 gives 5 columns, and the
		// 40-pixel remainder split five ways widens each button to 208.
		int numCols = width / reqWidth;
		if (numCols < 4)
			numCols = 4;
		reqWidth += (width % reqWidth) / numCols;
		int currentChapter = 1;

		// The prologue button is placed in the first row, just before chapter 1.
		boolean prologueAddedYet = !AppConstants.hasPrologue[book];

		// 2 Esdras holds Ezra (chapters 1-10) followed by Nehemiah
		if (book == Esdras_2) {
			mainContainer.addView(new SubtitleView(this, "Ezra"));
		}

		// Rows are added until every chapter has a button, so a partial last row still gets made
		// and 2 Esdras gets the row that its short Ezra row takes.
		while (currentChapter <= numChapters) {
			ButtonRow buttonRow = new ButtonRow(this);
			mainContainer.addView(buttonRow);
			for (int j = 0; j < numCols; j++) {
				if (!prologueAddedYet) {
					ChapterButton button = new ChapterButton(this, reqWidth);
					button.setText("Pro");
					buttonRow.addView(button);
					button.setOnClickListener(new PrologueClickListener());
					prologueAddedYet = true;
				}
				ChapterButton button = new ChapterButton(this, reqWidth);
				button.setText(currentChapter + "");
				buttonRow.addView(button);
				// The post-increment hands the listener the current chapter and advances the
				// counter for the next button.
				button.setOnClickListener(new ChapterClickListener(
						currentChapter++));
				if (currentChapter > numChapters)
					break;
				else if (book == Esdras_2 && currentChapter == 11) {
					mainContainer.addView(new SubtitleView(this, " "));
					mainContainer
							.addView(new SubtitleView(this, "Nehemiah"));
					break;
				}
			}
		}
	}

	class ChapterClickListener implements View.OnClickListener {
		private final int chapter;

		/**
		 * The chapter is fixed when the listener is made, while book is read from the activity at
		 * click time.
		 */
		ChapterClickListener(int chapter) {
			this.chapter = chapter;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ChapterPickerActivity.this,
					ReaderActivity.class);
			intent.putExtra("book", book);
			intent.putExtra("chapter", chapter);
			startActivity(intent);
		}
	}

	class PrologueClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ChapterPickerActivity.this,
					ReaderActivity.class);
			intent.putExtra("book", book);
			// Chapter 0 is how the reader is asked for the prologue.
			intent.putExtra("chapter", 0);
			startActivity(intent);
		}
	}

	class ButtonRow extends LinearLayout {

		public ButtonRow(Context context) {
			super(context);
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setOrientation(HORIZONTAL);
		}
	}

	class ChapterButton extends Button {

		@SuppressWarnings("deprecation")
		public ChapterButton(Context context, int width) {
			super(context);
			// The same value for width and height keeps every button square.
			setLayoutParams(new LinearLayout.LayoutParams(width, width));
			setBackground(getResources().getDrawable(R.drawable.chapter_button));
			setTextColor(Color.WHITE);
		}
	}

	class SubtitleView extends TextView {

		public SubtitleView(Context context, String text) {
			super(context);
			setTextSize(20);
			setTextColor(Color.BLACK);
			setText(text);
		}
	}
}
