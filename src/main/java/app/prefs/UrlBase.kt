package app.prefs

/** A URL assembled from the current settings when it is read; toString() gives the URL. */
abstract class UrlBase {
    abstract fun buildUrl(): String

    /**
     * Same as toString(); both rebuild the URL on every call, so a changed setting shows up at the
     * next read.
     */
    fun build(): String = buildUrl()

    override fun toString(): String = buildUrl()
}
