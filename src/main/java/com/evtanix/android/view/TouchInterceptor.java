/*
 * A ListView that reorders rows by dragging. A press on a row's R.id.icon grabber starts the drag:
 * onInterceptTouchEvent records the row and dims it. onTouchEvent then tracks the row under the
 * finger and reports each change to the drag listener. On release it either removes the row or
 * reports the drop from the first position to the last one. firstDragPos, dragPos and dragView are
 * the drag state the two handlers share, and every path out of a drag resets all three.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.plat.android.R;

/**
 * A list whose rows are sorted by dragging: a drag starts on a row's grabber (its R.id.icon),
 * moves with the finger, and drops the row where it is let go; let go at the right quarter of
 * the list, it removes the row. Positions are list positions, headers counted.
 */
public class TouchInterceptor extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DragListener dragListener;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private int itemHeightNormal;
    private int firstDragPos = INVALID_POSITION;
    private int dragPos = INVALID_POSITION;
    private View dragView;
    private final Rect rect = new Rect();

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setItemHeightNormal(int height) {
        itemHeightNormal = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag can only start when a drag or drop listener is set, so a remove listener alone
        // never starts one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && (dragListener != null || dropListener != null)) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int pos = pointToPosition(x, y);
            if (isRow(pos)) {
                // Children are indexed from the first visible row; for example, position 12 with
                // row 10 first visible is child 2.
                View item = getChildAt(pos - getFirstVisiblePosition());
                View grabber = item.findViewById(R.id.icon);
                if (grabber != null) {
                    // The grabber's rect is moved into list coordinates. Only x is checked,
                    // because the press is already known to be inside this row.
                    grabber.getDrawingRect(rect);
                    offsetDescendantRectToMyCoords(grabber, rect);
                    if (x >= rect.left && x < rect.right) {
                        firstDragPos = dragPos = pos;
                        dragView = item;
                        dragView.setAlpha(0.5f);
                        // Returning true takes the gesture away from the children, so the rest of
                        // it goes to onTouchEvent.
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isRow(int pos) {
        return pos != AdapterView.INVALID_POSITION && pos >= getHeaderViewsCount()
                && pos < getCount() - getFooterViewsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No drag in progress, so the list scrolls and clicks as usual.
        if (firstDragPos == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // x is 0 so the row is found by height alone, wherever the finger is sideways.
                int pos = pointToPosition(0, y);
                // Below the last row, the position becomes the last row before the footers. Above
                // the list it stays INVALID_POSITION (-1), and the max below lifts it to the first
                // row after the headers.
                if (pos == INVALID_POSITION && y > 0) {
                    pos = getCount() - getFooterViewsCount() - 1;
                }
                pos = Math.max(pos, getHeaderViewsCount());
                // The listener hears only real moves between rows. dragPos is still updated
                // without a listener so that the drop gets the right target.
                if (isRow(pos) && pos != dragPos) {
                    if (dragListener != null) {
                        dragListener.drag(dragPos, pos);
                    }
                    dragPos = pos;
                }
                // Within one row height of the top or bottom edge, each move scrolls one row over
                // 100 ms.
                if (itemHeightNormal > 0 && (y < itemHeightNormal || y > getHeight() - itemHeightNormal)) {
                    smoothScrollBy(y < itemHeightNormal ? -itemHeightNormal : itemHeightNormal, 100);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView.setAlpha(1f);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // Integer math: with a width of 800, a release at x over 600 removes the row.
                    // Removal wins over the drop, and the drop fires even when the row has not
                    // moved.
                    if (removeListener != null && ev.getX() > getWidth() * 3 / 4) {
                        removeListener.remove(firstDragPos);
                    } else if (dropListener != null && isRow(dragPos)) {
                        dropListener.drop(firstDragPos, dragPos);
                    }
                }
                // Cancel only restores the alpha and resets the state; neither listener is called.
                firstDragPos = dragPos = INVALID_POSITION;
                dragView = null;
                break;
            default:
                break;
        }
        // Every event is consumed while a drag is in progress.
        return true;
    }
}
