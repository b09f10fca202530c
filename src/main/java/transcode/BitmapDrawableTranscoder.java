/*
 * Wraps a decoded Bitmap resource as a BitmapDrawable resource, using the Resources given at
 * construction and Glide's LazyBitmapDrawableResource.obtain.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
	private final Resources resources;
	
	public BitmapDrawableTranscoder(@NonNull Resources resources) {
		// A null Resources fails here at construction, not later during transcode.
		this.resources = Preconditions.checkNotNull(resources);
	}
	
	@Override
	@Nullable
	public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
		return LazyBitmapDrawableResource.obtain(resources, toTranscode);
	}
}
