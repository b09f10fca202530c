/*
 * Hands its map of names to modifier lists to vh1, adding nothing.
 */
package app.ads3

import ads_mobile_sdk.vh1

class ModifiedValues(
    modifiers: Map<String?, List<AttributeModifier?>?>
) : vh1(modifiers)
