/*
 * Turns touch events on a view into horizontal swipe callbacks. onTouch forwards every event to a
 * GestureDetector whose listener returns true from onDown, so the detector keeps tracking the
 * gesture and reaches onFling. onFling sorts a fling into a left or right swipe and calls
 * onSwipeLeft or onSwipeRight, which are empty here for subclasses to override.
 */
package com.gh.goodman.moaman.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Reset to false at the start of each fling and returned by swipeLeftStatus.
     */
    boolean swipeStatus;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener (Context ctx){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The result tells the view whether the event was consumed, which is true for down events
        // and accepted swipes.
        return gestureDetector.onTouchEvent(event);
    }

    public boolean swipeLeftStatus(){
        return swipeStatus;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum travel in pixels along the dominant axis for a swipe.
         */
        private static final int SWIPE_THRESHOLD = 100;
        /**
         * Minimum fling speed on the x axis, in pixels per second.
         */
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture; without it the detector would not deliver
            // onFling.
            return true;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            swipeStatus = false;
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with more travel decides, and horizontal wins only when |dx| strictly
                // exceeds |dy|. Example: dx -150, dy 40, velocityX -800 passes both thresholds, dx
                // is negative, so onSwipeLeft runs and result is true.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // Positive dx means the finger moved right.
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }
                else if (Math.abs(diffY) > SWIPE_THRESHOLD) {
                    // vertical swipes are ignored
                    Math.abs(velocityY);
                }
            } catch (Exception exception) {
                // An exception from a swipe callback or a null start event lands here, and result
                // stays false because it is set only after the callback returns.
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {

    }
}
