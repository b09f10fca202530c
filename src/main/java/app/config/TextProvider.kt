/*
 * Declares one operation that returns text from whatever implements it.
 */
package app.config

interface TextProvider {
    fun getText(): String
}
