/*
 * Linear layout that draws its own content scaled by one factor on both axes around its centre.
 */
package com.raltavo.entertainment.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    private float scale;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int cx = getWidth();
        int cy = getHeight();
        // Pivot uses integer halves, so a 201 px width pivots at 100.
        canvas.scale(scale, scale, cx/ 2, cy / 2);
        super.onDraw(canvas);
    }

    public void setScaleBoth(float scale) {
        this.scale = scale;
        // Forces onDraw to run again with the new factor.
        invalidate();
    }
}
