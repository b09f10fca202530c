/*
 * Swipe behavior for a Snackbar layout that rejects every swipe, so dragging never dismisses the
 * bar.
 */
package com.raltavo.entertainment.freeringtone.utils

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar

class DisableSwipeBehavior : SwipeDismissBehavior<Snackbar.SnackbarLayout>() {

    override fun canSwipeDismissView(view: View): Boolean {
        return false
    }

}
