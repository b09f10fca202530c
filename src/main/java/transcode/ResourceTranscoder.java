package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transcoding one kind of data type into another.
 *
 * @param <Z> The type of data to transcode from.
 * @param <R> The type of data to transcode to.
 */
public interface ResourceTranscoder<Z, R>
		extends com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Z, R> {
	/**
	 * Transcodes the given resource and returns a new resource of transcoded
	 * data or null if transcoding was not successful.
	 *
	 * @param toTranscode The resource we'd like to transcode.
	 * @param options     The {@link b4.Options} to apply to the operation.
	 */
	@Nullable
	Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
