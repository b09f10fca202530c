/*
 * Holds one process-wide, mutable quality setting that starts as "medium".
 */
package app.config

object PreferredQuality{
    var quality: String = "medium"
}
