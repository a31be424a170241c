/*
 * A frame holding one colored handle view. Touch turns a y position into an adapter position, and
 * the list's scroll listener turns offset over range into a fraction; both place the handle
 * through setHandlePosition.
 */
package com.selravo.footlivescores.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selravo.footlivescores.R;

/**
 * A handle beside a RecyclerView: dragging it scrolls the list to the matching row, and the
 * list's scrolling moves it.
 */
public class FastScroller extends FrameLayout {
    private static final int HANDLE_HEIGHT_DP = 48;

    private final View handle;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // range is the scrollable distance. It is 0 when the content fits, and the handle then
            // stays at the top instead of dividing by zero. With range 1000 and offset 250 the
            // handle sits at 0.25.
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            setHandlePosition(range > 0 ? (float) recyclerView.computeVerticalScrollOffset() / range : 0f);
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(ContextCompat.getColor(context, R.color.scroller));
        // Converts dp to pixels: at density 2.0 the handle is 96 px high.
        int height = (int) (HANDLE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Binding the same list again keeps a single scroll listener on it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (recyclerView != null && recyclerView.getAdapter() != null
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            // Clamped to 0..1 for touches outside the view. At y = 150 in a 300 px view the
            // fraction is 0.5, and with 12 items round(0.5 * 11) scrolls to row 6.
            float proportion = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int count = recyclerView.getAdapter().getItemCount();
            recyclerView.scrollToPosition(Math.round(proportion * (count - 1)));
            setHandlePosition(proportion);
            // Consuming the down event is what keeps the following move events coming to this
            // view.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHandlePosition(float proportion) {
        // Scaling by height minus the handle's height keeps the handle's bottom inside the view at
        // fraction 1.
        handle.setY(proportion * (getHeight() - handle.getHeight()));
    }
}
