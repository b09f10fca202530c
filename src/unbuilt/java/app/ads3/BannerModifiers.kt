/*
 * Passes the mutable modifiers map straight to the vh1 base class.
 */
package app.ads3

import ads_mobile_sdk.vh1

class BannerModifiers(modifiers: MutableMap<String, Any>) : vh1(
  modifiers,
)
