/*
 * Lays out at most three pages side by side, each one view wide, and shows the current page by
 * scrolling the group horizontally to its offset. `fill` rebuilds the children from the adapter
 * whenever the adapter, the selection or the data changes. `mPositions` records which adapter
 * position each child holds, and layout and `getSelectedView` read it. Touch handling scrolls with
 * the finger and on release calls `setSelection`. That call moves the page, snaps the scroll and
 * notifies the listener.
 */
package com.solvotix.app.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 横向翻页：每页一个适配器视图，占满宽度；滑动超过四分之一宽度时停在上一页或下一页。
 * 只保留当前页和左右相邻的两页。
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter mAdapter;
	private int mCurrent = 0;
	/**
	 * Holds the adapter position of each child, in child order. For example, `[4, 5, 6]` with
	 * current page 5. It is rebuilt by every `fill`.
	 */
	private ArrayList<Integer> mPositions = new ArrayList<Integer>();
	private float mDownX;
	/**
	 * True while a finger is down, so a layout pass during a drag does not snap the scroll back to
	 * the page offset.
	 */
	private boolean mDragging = false;
	private ViewSwitchListener mViewSwitchListener;

	/**
	 * Any change to the adapter's data rebuilds the pages around the current position, which
	 * `fill` clamps if the item count shrank.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Unregisters from the old adapter so its later changes no longer rebuild this view. The
	 * initial position is clamped by `fill`, so an out-of-range value lands on the first or last
	 * page.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrent = initialPosition;
		fill();
	}

	@Override
	public View getSelectedView() {
		// Returns `null` when the current page has no child. That happens with no adapter, an
		// empty adapter, or a `getView` that returned `null`.
		int index = mPositions.indexOf(mCurrent);
		return index == -1 ? null : getChildAt(index);
	}

	/**
	 * 翻到 position；换了页就通知 ViewSwitchListener。
	 */
	@Override
	public void setSelection(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// A position that is unchanged or outside `0..count-1` rebuilds nothing and only snaps the
		// scroll. For example, `setSelection(-1)` on page 0 returns to page 0 without notifying
		// the listener.
		boolean switched = position != mCurrent && position >= 0 && position < count;
		if (switched) {
			mCurrent = position;
			fill();
		}
		// Runs even when the page did not change, which moves the view back after a drag that fell
		// short of the threshold.
		scrollTo(mCurrent * getWidth(), 0);
		// Called after `fill`, so `getSelectedView` already returns the new page's child.
		if (switched && mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(getSelectedView(), mCurrent);
		}
	}

	private void fill() {
		removeAllViewsInLayout();
		mPositions.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Keeps the current position inside the data. With 10 items a position of 12 becomes 9.
		// With 0 items, `min(..., -1)` gives -1 and `max` lifts it to 0, and the loop adds
		// nothing.
		mCurrent = Math.max(0, Math.min(mCurrent, count - 1));
		for (int i = mCurrent - 1; i <= mCurrent + 1; i++) {
			if (i >= 0 && i < count) {
				// No view is offered for reuse, so every `fill` asks the adapter for fresh views.
				View child = mAdapter.getView(i, null, this);
				if (child != null) {
					// Adding in layout skips a layout request per child. The single
					// `requestLayout` after the loop covers all of them.
					addViewInLayout(child, -1, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT), true);
					mPositions.add(i);
				}
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's own size, so each page fills it.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Places a child at its adapter position times the width. With width 480 and pages 4,
			// 5 and 6, the lefts are 1920, 2400 and 2880. A scroll of 2400 then shows page 5.
			int left = mPositions.get(i) * width;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
		if (!mDragging) {
			scrollTo(mCurrent * width, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no adapter or no width there are no pages to move between and no threshold to
		// compute, so the event is declined.
		if (mAdapter == null || getWidth() == 0) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture once a horizontal drag is
				// under way.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Follows the finger from the page offset. On page 2 with width 480, moving 100 px
			// left of the down point scrolls to 1060.
			scrollTo(mCurrent * getWidth() + (int) (mDownX - ev.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			float dx = mDownX - ev.getX();
			// The threshold is a quarter of the width in integer division, 120 for width 480. A
			// drag from 0.8 to 0.2 of the width gives `dx` 288, which moves to the next page. A
			// larger `dx` past either end is refused by `setSelection`, which only snaps back.
			if (dx > getWidth() / 4) {
				setSelection(mCurrent + 1);
			} else if (dx < -getWidth() / 4) {
				setSelection(mCurrent - 1);
			} else {
				setSelection(mCurrent);
			}
			break;
		}
		// Returning `true` claims the gesture, so the move and up events that follow keep arriving
		// here.
		return true;
	}
}
