package com.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipe a ListView row sideways to dismiss it. Set this as the list's OnTouchListener and
 * makeScrollListener() as its OnScrollListener. A row follows the finger (fading as it goes); let
 * go past half the list width, or fling it sideways, and it slides out, after which
 * DismissCallbacks.onDismiss gets its position (the row view itself is put back in place, since
 * the list reuses it). Otherwise it slides back. Taps and vertical scrolls reach the list as
 * usual; swiping is off while the list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		/** Whether the row at this adapter position may be swiped away. */
		boolean canDismiss(int position);

		/** The rows at these adapter positions (highest first) were swiped away. */
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView mListView;
	private final DismissCallbacks mCallbacks;
	private final int mSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private final long mAnimationTime;

	private boolean mPaused;
	private boolean mAnimating;
	private boolean mSwiping;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = ListView.INVALID_POSITION;
	private View mDownView;
	private VelocityTracker mVelocityTracker;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		mListView = listView;
		mCallbacks = callbacks;
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		mSlop = vc.getScaledTouchSlop();
		// A fling has to be clearly sideways and fast, not the tail of a slow drag.
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	/** Pauses swiping while the list is being scrolled by touch. */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				if (mPaused || mAnimating) {
					return false;
				}
				int position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
				if (position != ListView.INVALID_POSITION && mCallbacks.canDismiss(position)) {
					mDownPosition = position;
					mDownView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
					mDownX = event.getRawX();
					mDownY = event.getRawY();
					mVelocityTracker = VelocityTracker.obtain();
					mVelocityTracker.addMovement(event);
				}
				// The list still gets the touch, so a tap stays a click.
				return false;
			}

			case MotionEvent.ACTION_MOVE: {
				if (mVelocityTracker == null || mDownView == null || mPaused) {
					break;
				}
				mVelocityTracker.addMovement(event);
				float dx = event.getRawX() - mDownX;
				float dy = event.getRawY() - mDownY;
				if (!mSwiping && Math.abs(dx) > mSlop && Math.abs(dy) < Math.abs(dx) / 2) {
					mSwiping = true;
					mListView.requestDisallowInterceptTouchEvent(true);
					// The list is told the touch ended, so it neither scrolls nor clicks.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					mListView.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (mSwiping) {
					float width = Math.max(1, mListView.getWidth());
					mDownView.setTranslationX(dx);
					mDownView.setAlpha(Math.max(0f, Math.min(1f, 1f - Math.abs(dx) / width)));
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (mVelocityTracker == null || mDownView == null) {
					reset();
					break;
				}
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(1000);
				float dx = event.getRawX() - mDownX;
				float velocityX = mVelocityTracker.getXVelocity();
				float absVelocityX = Math.abs(velocityX);
				float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());

				boolean dismiss = false;
				boolean toRight = false;
				if (mSwiping && Math.abs(dx) > mListView.getWidth() / 2) {
					dismiss = true;
					toRight = dx > 0;
				} else if (mSwiping && absVelocityX >= mMinFlingVelocity && absVelocityX <= mMaxFlingVelocity
						&& absVelocityY < absVelocityX && (velocityX < 0) == (dx < 0)) {
					dismiss = true;
					toRight = velocityX > 0;
				}

				if (dismiss) {
					slideOut(mDownView, mDownPosition, toRight);
				} else if (mSwiping) {
					slideBack(mDownView);
				}
				reset();
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				if (mDownView != null && mSwiping) {
					slideBack(mDownView);
				}
				reset();
				break;
			}
		}
		return false;
	}

	private void slideOut(final View rowView, final int position, boolean toRight) {
		mAnimating = true;
		int width = mListView.getWidth();
		rowView.animate()
				.translationX(toRight ? width : -width)
				.alpha(0)
				.setDuration(mAnimationTime)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						rowView.animate().setListener(null);
						rowView.setTranslationX(0);
						rowView.setAlpha(1);
						mAnimating = false;
						mCallbacks.onDismiss(mListView, new int[]{position});
					}
				});
	}

	private void slideBack(View rowView) {
		rowView.animate()
				.translationX(0)
				.alpha(1)
				.setDuration(mAnimationTime)
				.setListener(null);
	}

	private void reset() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mDownX = 0;
		mDownY = 0;
		mDownView = null;
		mDownPosition = ListView.INVALID_POSITION;
		mSwiping = false;
	}
}
