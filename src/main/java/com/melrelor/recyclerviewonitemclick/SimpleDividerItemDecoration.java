/*
 * Paints a divider over a RecyclerView after its items are drawn. The colour is read from a
 * resource once, at construction, and each draw pass walks only the child views currently
 * attached, spanning the list's width inside its left and right padding.
 */
package com.melrelor.recyclerviewonitemclick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrelor.R;

/**
 * Draws a one-pixel line under each item of a RecyclerView.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.dividerColor));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float bottom = child.getBottom();
            // The rectangle runs from bottom - 1 to bottom, so a child whose bottom edge is at 200
            // gets a line over pixel row 199, the child's own last row.
            c.drawRect(left, bottom - 1, right, bottom, paint);
        }
    }
}
