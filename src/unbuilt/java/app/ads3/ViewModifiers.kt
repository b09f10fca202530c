/*
 * Passes the given map unchanged to vh1's constructor and adds nothing else.
 */
package app.ads3

import ads_mobile_sdk.vh1

internal class ViewModifiers(modifiers: Map<*, *>) : vh1(modifiers)
