/*
 * Passes the set to wg3 and also declares the Set<Any?> interface.
 */
package app.ads3

import ads_mobile_sdk.wg3

class SetWrapper(
    delegate: Set<Any?>
) : wg3(delegate), Set<Any?>
