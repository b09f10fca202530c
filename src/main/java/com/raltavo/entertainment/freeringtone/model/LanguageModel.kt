/*
 * Immutable name, Int image and lang triple whose equality compares all three values.
 */
package com.raltavo.entertainment.freeringtone.model

data class LanguageModel(val name: String, val image: Int, val lang: String) {
}
