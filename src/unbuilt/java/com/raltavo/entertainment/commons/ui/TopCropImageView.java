/*
 * Scales the drawable through an image matrix so that it fills the view, is centered horizontally
 * and keeps its top edge, cropping the bottom. The matrix is recomputed whenever `setFrame` or
 * `onLayout` runs.
 */
package com.raltavo.entertainment.commons.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends RoundedImageView {

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }

    private void setupScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void fitTopCrop(int left, int top, int right, int bottom) {
        // There is nothing to scale without a drawable, and the current matrix is left unchanged.
        if (getDrawable() == null) {
            return;
        }

        float vwidth = right - left;
        float vheight = bottom - top;

        float widthViewFrame = (right - left);
        float heightViewFrame = (bottom - top);

        float dwidth = getDrawable().getIntrinsicWidth();
        float dheight = getDrawable().getIntrinsicHeight();

        float base = 1;

        // scale up so the drawable covers the view
        if (vwidth > dwidth || vheight > dheight) {
            base = Math.max(vwidth / dwidth, vheight / dheight);
        }

        // Top Crop
        Matrix matrix = getImageMatrix();
        matrix.setScale(base, base, 0, 0);
        // Centers horizontally and keeps the top edge. In the same example the x offset is (300 −
        // 800) / 2 = −250 and y stays 0.
        matrix.postTranslate((widthViewFrame - dwidth * base) / 2, 0);

        setImageMatrix(matrix);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitTopCrop(left, top, right, bottom);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Computed from the new bounds passed in, before `super.setFrame` applies them.
        fitTopCrop(left, top, right, bottom);
        return super.setFrame(left, top, right, bottom);
    }

}
