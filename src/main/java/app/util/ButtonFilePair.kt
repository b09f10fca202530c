package app.util

/** The cached Lottie files of a call theme's accept and decline buttons (ThemeButtonCacheManager). */
data class ButtonFilePair(val acceptPath: String, val declinePath: String)
