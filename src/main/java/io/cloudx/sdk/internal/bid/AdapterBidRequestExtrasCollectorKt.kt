/*
 * Copies a string map into a new Bundle as string extras, skipping blank keys.
 */
package io.cloudx.sdk.internal.bid

import android.os.Bundle

internal fun Map<String, String>.toBundle(): Bundle {
    return Bundle().also { b ->
        for ((key, value) in this) {
            if (key.isBlank()) continue
            b.putString(key, value)
        }
    }
}
