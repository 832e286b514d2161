/*
 * Turns horizontal flings anywhere on the screen into calls to next() or previous(), which each
 * subclass implements. Every touch reaches dispatchTouchEvent first and is fed to a
 * GestureDetector built in onCreate. SwipeDetector then checks how far and how fast the finger
 * moved.
 */
package com.rennevan.greek.lxx.UI;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SwipeActivity extends ActionBarActivity {
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(new SwipeDetector());

	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The null check covers touches that arrive before onCreate has built the detector. When
        // the detector reports the event as handled, the short-circuit skips normal dispatch, so
        // views never see that event.
        return gestureDetector != null && gestureDetector.onTouchEvent(motionEvent) || super.dispatchTouchEvent(motionEvent);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	protected abstract void previous();

	protected abstract void next();

	/**
	 * Distances are in the pixel units of MotionEvent coordinates, and the velocity limit is in
	 * the pixels per second that GestureDetector reports.
	 */
	private static int SWIPE_MAX_OFF_PATH = 250;
	private static int SWIPE_MIN_DISTANCE = 120;
	private static int SWIPE_THRESHOLD_VELOCITY = 200;

	private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			boolean fling = false;

			// A fling that drifts more than 250 pixels vertically is treated as a scroll, not a
			// swipe.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// e1 is where the fling started and e2 where it ended. For example, a start x of 400,
			// an end x of 250 and a velocity of 300 give a leftward move of 150, which is over
			// 120, so next() runs.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				next();
				fling = true;
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				previous();
				fling = true;
			}

			return fling;
		}
	}
}
