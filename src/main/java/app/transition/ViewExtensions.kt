/*
 * Maps false to GONE, so a hidden view also gives up its layout space.
 */
package app.transition

import android.view.View

fun View.setVisible(visibility: Boolean) {
    this.visibility = if (visibility) View.VISIBLE else View.GONE
}
