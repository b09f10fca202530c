/*
 * Mutable single-flag holder; isShow can be changed after construction.
 */
package app.state

class AdVisibilityEvent(
    var isShow: Boolean
)
