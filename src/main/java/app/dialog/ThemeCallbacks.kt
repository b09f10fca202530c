/*
 * Declares an empty interface with no members to implement.
 */
package app.dialog

interface ThemeCallbacks
