/*
 * Keeps an ordered list of transcoders keyed by source and target class and answers lookups
 * against it. register appends, and getTranscoder returns the first entry that matches, so earlier
 * registrations win. When the decoded class already fits the requested class, both lookups
 * short-circuit to the identity transcoder or to the requested class itself. Every method
 * synchronizes on the registry, so registrations and lookups may come from different threads.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
	private final List<Entry<?, ?>> entries = new ArrayList<>();
	
	@NonNull
	public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
			@NonNull Class<Z> decodedClass,
			@NonNull Class<R> transcodedClass) {
		// No real transcoder is needed when the decoded class already is the transcoded class.
		if (transcodedClass.isAssignableFrom(decodedClass)) {
			return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
		}
		
		ResourceTranscoder<Z, R> result = null;
		for (Entry<?, ?> entry : entries) {
			if (entry.matches(decodedClass, transcodedClass)) {
				result = (ResourceTranscoder<Z, R>) entry.transcoder;
				break;
			}
		}
		
		// An unmatched pair throws instead of returning null, so callers always get a usable
		// transcoder.
		if (result == null) {
			throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass
					+ " to " + transcodedClass);
		}
		return result;
	}
	
	@NonNull
	public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
			@NonNull Class<Z> decodedClass,
			@NonNull Class<R> resourceClass) {
		List<Class<R>> transcodeClasses = new ArrayList<>();
		if (resourceClass.isAssignableFrom(decodedClass)) {
			transcodeClasses.add(resourceClass);
		}
		else {
			for (Entry<?, ?> entry : entries) {
				// Each matching target class is listed once. For example, two transcoders that
				// both produce byte[] add byte[] a single time.
				if (entry.matches(decodedClass, resourceClass) && !transcodeClasses.contains(entry.resourceClass))
					transcodeClasses.add((Class<R>) entry.resourceClass);
			}
		}
		return transcodeClasses;
	}
	
	
	public synchronized <Z, R> void register(
			@NonNull Class<Z> decodedClass,
			@NonNull Class<R> transcodedClass,
			@NonNull ResourceTranscoder<Z, R> transcoder) {
		entries.add(new Entry<>(decodedClass, transcodedClass, transcoder));
	}
	
	
	private static final class Entry<Z, R> {
		private final Class<Z> dataClass;
		private final Class<R> resourceClass;
		private final ResourceTranscoder<Z, R> transcoder;
		
		Entry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
			this.dataClass = dataClass;
			this.resourceClass = resourceClass;
			this.transcoder = transcoder;
		}
		
		public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
			// The source must be a supertype of the decoded class and the target a subtype of the
			// requested class. For example, a Drawable-to-byte[] entry matches a request from
			// BitmapDrawable to Object.
			return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
		}
	}
}
