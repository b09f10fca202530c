/*
 * One shared instance serves every type parameter. The unchecked cast in get is sound because
 * transcode never inspects or changes the resource, so no per-type instance is needed.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transcoder that simply returns the given resource.
 *
 */

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
	private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

	@SuppressWarnings("unchecked")
	public static <Z> ResourceTranscoder<Z, Z> get() {
		return (ResourceTranscoder<Z, Z>) INSTANCE;
	}

	@Nullable
	@Override
	public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
		return toTranscode;
	}
}
