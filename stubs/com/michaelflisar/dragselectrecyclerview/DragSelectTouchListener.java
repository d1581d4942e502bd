// Stand-in for the drag-select-recyclerview library: once a drag selection is started at an
// item, follows the finger over a RecyclerView and reports the covered range to the processor.
package com.michaelflisar.dragselectrecyclerview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    private static final String TAG = "DragSelectTouchListener";

    private DragSelectionProcessor processor;
    private boolean debug;

    private boolean active;
    private int start = RecyclerView.NO_POSITION;
    private int end = RecyclerView.NO_POSITION;
    /** The range reported so far, start..end in ascending order. */
    private int lastLow = RecyclerView.NO_POSITION;
    private int lastHigh = RecyclerView.NO_POSITION;

    public DragSelectTouchListener withSelectListener(DragSelectionProcessor processor) {
        this.processor = processor;
        return this;
    }

    public DragSelectTouchListener withDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Starts a drag selection anchored at position, usually from a long press; the following
     * finger moves extend it until the finger lifts.
     */
    public void startDragSelection(int position) {
        active = true;
        start = position;
        end = position;
        lastLow = position;
        lastHigh = position;
        if (processor != null) {
            processor.onSelectionStarted(position);
        }
        log("start at " + position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) {
            return false;
        }
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            finish();
            return false;
        }
        // Take over the gesture so the list does not scroll while selecting.
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && position != end) {
                        end = position;
                        reportRange();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Compares the range start..end with the one reported before and passes on only the items
     * that entered or left it. Both ranges contain start, so they always overlap.
     */
    private void reportRange() {
        int low = Math.min(start, end);
        int high = Math.max(start, end);
        log("range " + low + ".." + high);
        if (processor != null) {
            if (low < lastLow) {
                processor.onSelectChange(low, lastLow - 1, true);
            } else if (low > lastLow) {
                processor.onSelectChange(lastLow, low - 1, false);
            }
            if (high > lastHigh) {
                processor.onSelectChange(lastHigh + 1, high, true);
            } else if (high < lastHigh) {
                processor.onSelectChange(high + 1, lastHigh, false);
            }
        }
        lastLow = low;
        lastHigh = high;
    }

    private void finish() {
        if (active && processor != null) {
            processor.onSelectionFinished(end);
        }
        log("finish at " + end);
        active = false;
        start = RecyclerView.NO_POSITION;
        end = RecyclerView.NO_POSITION;
        lastLow = RecyclerView.NO_POSITION;
        lastHigh = RecyclerView.NO_POSITION;
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
