package app.ads3

import ads_mobile_sdk.vh1

/**
 * Modifiers backed by the given map and handed on to [vh1].
 */
class MediaModifiers(
  modifiers: MutableMap<String, Any>,
) : vh1(modifiers)
