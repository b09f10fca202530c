/*
 * Shows a delivered bitmap in its image view; an error is received and leaves the view unchanged.
 */
package imageload;

import android.graphics.Bitmap;

import error.ErrorInfo;

public final class ViewBitmapCallback implements ImageCallback {
	public final ImageLoaderView view;
	
	public ViewBitmapCallback(ImageLoaderView view) {
		this.view = view;
	}
	
	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}
	
	@Override
	public final void onError(ErrorInfo error) {
	
	}
}
