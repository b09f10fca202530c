/*
 * Holds A/B test settings: a mutable integer and a fixed false flag.
 */
package com.raltavo.entertainment.freeringtone.data.model

class AbTestModel {

    var abTestMessageGoVip: Int = 0

    val abCollapsibleHomePage: Boolean = false
}
