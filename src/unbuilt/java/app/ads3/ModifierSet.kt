/*
 * Forwards its A_2 of string-to-string entries unchanged to the vh1 constructor.
 */
package app.ads3

import ads_mobile_sdk.vh1
import com.google.common.collect.A_2

class ModifierSet(modifiers: A_2<MutableMap.MutableEntry<String, String>>) : vh1(modifiers)
