/*
 * Compresses a decoded Bitmap into an in-memory stream using the configured format and quality,
 * and returns the bytes as a new resource. The source resource is recycled once compression
 * finishes, so callers must not use it after transcode returns.
 */
package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
	private final Bitmap.CompressFormat compressFormat;
	private final int quality;
	
	public BitmapBytesTranscoder() {
		this(Bitmap.CompressFormat.JPEG, 100);
	}
	
	public BitmapBytesTranscoder(
				@NonNull Bitmap.CompressFormat compressFormat,
				int quality) {
		this.compressFormat = compressFormat;
		this.quality = quality;
	}
	
	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		//noinspection ConstantConditions
		toTranscode.get().compress(compressFormat, quality, os);
		// Recycling comes after compress, when the bytes are already in the stream, so the
		// returned array does not depend on the bitmap.
		toTranscode.recycle();
		return new com.bumptech.glide.load.resource.bytes.BytesResource(os.toByteArray());
	}
}
