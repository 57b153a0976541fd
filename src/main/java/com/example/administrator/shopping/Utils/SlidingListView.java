/*
 * Slides a row's content left to uncover its last child, which lies past the row's right edge, by
 * scrolling the row rather than moving it. dispatchTouchEvent follows each gesture through mRow,
 * mStartX and mSliding: the down picks the row, a mostly sideways move takes the gesture over, and
 * the up snaps the row open or shut, recording it in mOpen.
 */
package com.example.administrator.shopping.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 侧滑列表：行的最后一个子View（右侧部分）排在屏幕右边之外，横向滑动行即把它拉出来，
 * 松手时过半则停在打开处，否则收回；点一下别处收回打开的行
 */
public class SlidingListView extends ListView {
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private View mRow;
    /**
     * At most one row stays open, because a down on any other row scrolls this one back first.
     */
    private View mOpen;
    private int mStartX;
    private boolean mSliding;

    public SlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // pointToPosition gives an adapter position while getChildAt counts only visible
                // children, so the first visible position is subtracted; a touch off every row
                // leaves mRow null, which blocks sliding.
                mRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (mOpen != null && mOpen != mRow) {
                    mOpen.scrollTo(0, 0);
                    mOpen = null;
                }
                // Starting from the row's current scroll lets an open row be dragged shut from
                // where it is.
                mStartX = mRow == null ? 0 : mRow.getScrollX();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                // Sliding starts only once the sideways distance beats both the slop and the
                // vertical distance, so vertical list scrolling still works; dx is positive when
                // the finger moves left.
                if (!mSliding && mRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    //外层的ViewPager不再拦截这次滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    //已交给子View的按下作废
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding) {
                    // Clamped to 0..rightWidth: with a 120 px right part, start 0 and dx 200 give
                    // scroll 120.
                    mRow.scrollTo((int) Math.max(0, Math.min(rightWidth(), mStartX + dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    // Past half opens: with a 120 px part, a release at 70 snaps to 120 and one at
                    // 50 back to 0.
                    boolean open = mRow.getScrollX() > rightWidth() / 2;
                    mRow.scrollTo(open ? rightWidth() : 0, 0);
                    mOpen = open ? mRow : null;
                    return true;
                }
                // Any up that was not a slide reaches the list first, then closes the open row,
                // even when the tap was on that row.
                boolean handled = super.dispatchTouchEvent(ev);
                if (mOpen != null) {
                    mOpen.scrollTo(0, 0);
                    mOpen = null;
                }
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int rightWidth() {
        ViewGroup row = (ViewGroup) mRow;
        // Requires the row to be a ViewGroup whose last child is the hidden right part.
        return row.getChildAt(row.getChildCount() - 1).getWidth();
    }
}
