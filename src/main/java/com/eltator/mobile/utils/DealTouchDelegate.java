package com.eltator.mobile.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens the touch area of small views.
 */
public class DealTouchDelegate {

    /**
     * Makes the view react to touches up to dp beyond each of its edges, through a TouchDelegate
     * on its parent. This runs after layout, when the view's bounds are known.
     */
    public static void expandViewTouchDelegateCom(final View view, final int dp) {
        // The parent must be a View. Before the view is attached it is null and nothing changes.
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                // dp converted to px and rounded. For example, 10 dp at density 2.75 gives 27.5 +
                // 0.5, which becomes 28 px.
                int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
                Rect bounds = new Rect();
                // The hit rect is in the parent's coordinates, which the TouchDelegate expects.
                view.getHitRect(bounds);
                bounds.top -= px;
                bounds.bottom += px;
                bounds.left -= px;
                bounds.right += px;
                // A parent holds only one TouchDelegate. Widening a second child of the same
                // parent replaces the first.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
