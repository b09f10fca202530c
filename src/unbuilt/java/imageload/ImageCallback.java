/*
 * Receives a bitmap request's outcome: a decoded bitmap or an error.
 */
package imageload;

import android.graphics.Bitmap;

import error.ErrorInfo;

public interface ImageCallback {
	void onError(ErrorInfo error);
	void onBitmapReady(Bitmap bitmap);
}
