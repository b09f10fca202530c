/*
 * Holds display settings for a native ad list: text and background colors as strings, text sizes,
 * an ad unit, a type and three "on" integers, all read-only with empty or zero defaults.
 */
package com.raltavo.entertainment.freeringtone.data.model

class NativeListModel {
  val colorTitle: String = ""

  val colorDes: String = ""

  val colorCTA: String = ""

  val backgroundNativeColor: String = ""

  val backgroundCTA: String = ""

  val sizeTitle: Int = 0

  val sizeDes: Int = 0

  val sizeCTA: Int = 0

  val adUnit: String = ""

  val typeNative: Int = 0

  val onTittle: Int = 0

  val onDes: Int = 0

  val onStar: Int = 0
}
