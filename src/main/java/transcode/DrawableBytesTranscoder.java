/*
 * Turns a Drawable resource into bytes by picking a delegate from the drawable's runtime type. A
 * BitmapDrawable's bitmap is rewrapped as a pool-backed bitmap resource and passed to the bitmap
 * transcoder. A GifDrawable resource is passed, recast, to the GIF transcoder. Any other drawable
 * yields null.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
	private final BitmapPool bitmapPool;
	private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
	private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;
	
	public DrawableBytesTranscoder(
				@NonNull BitmapPool bitmapPool,
				@NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
				@NonNull ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
		this.bitmapPool = bitmapPool;
		this.bitmapTranscoder = bitmapBytesTranscoder;
		this.gifTranscoder = gifDrawableBytesTranscoder;
	}
	
	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
		final Drawable drawable = toTranscode.get();
		if (drawable instanceof BitmapDrawable) {
			final Bitmap cache = ((BitmapDrawable) drawable).getBitmap();
			// A new bitmap resource is built because the bitmap delegate only accepts
			// Resource<Bitmap>, not the drawable resource.
			final Resource<Bitmap> toTranscodeBitmap = com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(cache, bitmapPool);
			return bitmapTranscoder.transcode(
					toTranscodeBitmap,
					options);
		}
		else if (drawable instanceof GifDrawable) {
			return gifTranscoder.transcode(
					castGifResource(toTranscode),
					options);
		}
		else {
			// Other drawable kinds, such as a ColorDrawable, have no byte form here, so the result
			// is null, which the interface permits.
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	@NonNull
	private static Resource<GifDrawable> castGifResource(@NonNull Resource<Drawable> toTranscode) {
		// The cast goes through Resource<?> because Java forbids casting Resource<Drawable>
		// straight to Resource<GifDrawable>. It holds only because transcode checked the drawable
		// is a GifDrawable first.
		return (Resource<GifDrawable>) ((Resource<?>) toTranscode);
	}
}
