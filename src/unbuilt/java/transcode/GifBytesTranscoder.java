package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b4.Options;

import d4.Resource;

import java.nio.ByteBuffer;

import o4.GifDrawable;

/**
 * Turns a GifDrawable's backing buffer into a byte array resource.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
	@Nullable
	@Override
	public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
		GifDrawable gifData = toTranscode.get();
		ByteBuffer gifBuffer = gifData.c();
		return new l4.b_2(w4.a_2.e(gifBuffer));
	}
}
