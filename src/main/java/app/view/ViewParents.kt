/*
 * Finds a view's parent, falling back to one stored as a view tag.
 */
package app.view

import android.view.View
import android.view.ViewParent

fun View.findViewParent(): ViewParent? {
    return this.parent ?: getTag(ViewTags.parent) as? ViewParent
}
