/*
 * Declares a contract for types exposing a read-only integer number.
 */
package app.numbers

interface NumberHolder {
    val number: Int
}
