/*
 * Maps a revenue precision label to a code: exact is 3, publisher_defined is 2, estimated is 1,
 * and null or anything else is 0.
 */
package adapter.applovin

internal fun precisionCode(value: String?): Int = parsePrecision(value)

private fun parsePrecision(value: String?): Int =
    when (value) {
        "exact" -> 3
        "publisher_defined" -> 2
        "estimated" -> 1
        else -> 0
    }
