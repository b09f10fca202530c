package app.view

import com.raltavo.entertainment.freeringtone.R

/**
 * Keys of the view tags that this package reads.
 */
object ViewTags {
    /** The tag that holds a view's ViewParent while the view is not attached to it. */
    val parent: Int = R.id.view_tag_parent
}
