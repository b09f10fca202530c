/*
 * Mutable holder for one isShow flag, which can be changed after construction.
 */
package app.state

class ShowFlagState(var isShow: Boolean)
