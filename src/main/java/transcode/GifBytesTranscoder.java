/*
 * Copies the bytes backing a GifDrawable out of its ByteBuffer into an array and wraps them in a
 * byte resource. Unlike the bitmap path, nothing is re-encoded and the source resource is not
 * recycled.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
		GifDrawable gifData = toTranscode.get();
		ByteBuffer gifBuffer = gifData.getBuffer();
		return new com.bumptech.glide.load.resource.bytes.BytesResource(com.bumptech.glide.util.ByteBufferUtil.toBytes(gifBuffer));
	}
}
