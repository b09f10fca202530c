/*
 * Subsampling image view that sets, in its constructor, a 70 dpi minimum and double-tap zoom
 * density and a center-crop minimum scale.
 */
package com.raltavo.entertainment.freeringtone.zoom;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ZoomScaleImageView extends SubsamplingScaleImageView {
	public ZoomScaleImageView(Context context, AttributeSet attr) {
		super(context, attr);

		setMinimumDpi(70);
		setDoubleTapZoomDpi(70);
		setMinimumScaleType(SCALE_TYPE_CENTER_CROP);
	}
}
