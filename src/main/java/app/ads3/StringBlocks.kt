package app.ads3

/**
 * Executes the given [block] if this string is not blank.
 *
 * This is a concise way to perform an action on a string only when it is not blank.
 *
 * For example:
 * ```
 * "Hello World".ifNotBlank { println(it) } // Prints "Hello World"
 *
 * "   ".ifNotBlank { println(it) } // Does nothing
 * ```
 *
 * @param block The lambda to execute with this non-blank string.
 * @return The result of [block], or `null` if this string is blank.
 */
fun <T> String.ifNotBlank(block: (String) -> T): T? {
  // isBlank treats empty and whitespace-only strings alike, so "" and "  " both skip the block.
  if (!isBlank()) return block(this)
  // Null is also what a block returning null yields, so the two cases look the same to the caller.
  return null
}
