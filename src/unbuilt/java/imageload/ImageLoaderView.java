/*
 * An image view that carries the loader and cache key it was made for, so load can request its
 * bitmap.
 */
package imageload;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import request.CacheKey;

public final class ImageLoaderView extends AppCompatImageView {
	public final ImageLoader manager;
	public final CacheKey key;
	
	
	public ImageLoaderView(Context context, ImageLoader manager, CacheKey key) {
		super(context);
		this.manager = manager;
		this.key = key;
	}
}
