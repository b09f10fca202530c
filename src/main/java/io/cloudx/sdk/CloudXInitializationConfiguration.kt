package io.cloudx.sdk

/** What CloudX.initialize needs: the app key, and the version of a wrapping plugin, if any. */
class CloudXInitializationConfiguration private constructor(
    val appKey: String,
    val pluginVersion: String?,
) {
    /**
     * The constructor is internal, so a Builder exists only through builder(appKey), which always
     * sets the key.
     */
    class Builder internal constructor(private val appKey: String) {
        private var pluginVersion: String? = null

        /**
         * Passing null clears a version set earlier.
         */
        fun pluginVersion(pluginVersion: String?) = apply { this.pluginVersion = pluginVersion }

        fun build() = CloudXInitializationConfiguration(appKey, pluginVersion)
    }

    companion object {
        @JvmStatic
        fun builder(appKey: String) = Builder(appKey)
    }
}
