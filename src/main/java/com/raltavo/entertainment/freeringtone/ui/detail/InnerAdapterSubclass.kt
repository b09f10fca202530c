/*
 * Subclass of AdEventListener with no overrides, constructible only inside this module.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import ads.AdEventListener

class DetailAdEventListener internal constructor() : AdEventListener()
