package image.cache.key

import coil.request.Options as RequestOptions

/**
 * Builds cache keys for `data` inputs.
 */
public interface Keyer<T : Any> {

    /**
     * The method to invoke to convert `data` to a cache key.
     *
     * @param data Data to convert to a cache key.
     * @param options The options for this request.
     * @return A cache key to use or null if no key can be determined.
     */
    public fun key(data: T, options: RequestOptions): String?
}
