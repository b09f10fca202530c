package image.util

import android.content.res.Configuration

/**
 * The part of a [Configuration] that selects other Android resources for the same uri: the night
 * mode.
 */
fun Configuration.configurationKey(): Int = uiMode and Configuration.UI_MODE_NIGHT_MASK
