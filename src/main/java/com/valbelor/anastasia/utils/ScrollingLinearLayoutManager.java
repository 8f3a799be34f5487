/*
 * Makes every smooth scroll last about the same configured time, however far the target is.
 * smoothScrollToPosition estimates the pixel distance to the target from the first visible child,
 * then hands it to an inner scroller. That scroller times each step as its share of that distance
 * multiplied by the duration, so long and short jumps finish together.
 */
package com.valbelor.anastasia.utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple LinearLayoutManager which will scroll to any position at the
 * same duration.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Total time budget for one smooth scroll, in the units returned by calculateTimeForScrolling.
     */
    private final int duration;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
        this.duration = duration;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // Needs at least one attached child; the first one's height stands in for every item's
        // height.
        View topItem = recyclerView.getChildAt(0);
        int topItemHeight = topItem.getHeight();
        // Example: top child at position 3, target 10, height 200 px, so 7 positions give 1400 px.
        int itemCountDifference = Math.abs(recyclerView.getChildLayoutPosition(topItem) - position);
        int distanceInPixels = Math.abs(itemCountDifference * topItemHeight);
        // When the target is the top child itself, the distance is how far that child sits from
        // the top edge, e.g. y of -50 gives 50 px.
        if(distanceInPixels == 0) {
            distanceInPixels = Math.abs((int) topItem.getY());
        }
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext(), distanceInPixels,
                duration);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SmoothScroller extends LinearSmoothScroller {
        private final float distanceInPixels;
        private final float duration;

        public SmoothScroller(Context context, int distanceInPixels, int duration) {
            super(context);
            this.distanceInPixels = distanceInPixels;
            this.duration = duration;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction vector, so the scroller knows which way to move
            // toward a target that is not laid out yet.
            return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Example: dx 700 of 1400 px with duration 1000 gives 500.
            float proportion = (float)dx / distanceInPixels;
            return (int)(duration * proportion);
        }
    }
}
