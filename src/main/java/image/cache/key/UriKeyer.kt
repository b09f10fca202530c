/*
 * Turns a URI into an image cache key. Most URIs are keyed on their string form alone, while
 * android.resource URIs get a dash and a key built from the context's configuration appended.
 */
package image.cache.key

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options as RequestOptions
import image.util.configurationKey

public class UriKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: RequestOptions): String {
        // Android resource keys also depend on the current configuration.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${options.context.resources.configuration.configurationKey()}"
        } else {
            data.toString()
        }
    }
}
