/*
 * An image view that flips between an on and an off drawable on each click and reports the new
 * state through didTap. The two drawables and the starting state come from the StatusImageView
 * styleable attributes.
 */
package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.raltavo.entertainment.freeringtone.R

class StatusImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        AppCompatImageView(context, attrs, defStyleAttr) {
    var onIdRes: Int = 0
    var offIdRes: Int = 0
    var isOn: Boolean = false
        set(value) {
            // The image changes only on a real change of state, so assigning the current value
            // does nothing.
            if (field != value) {
                setImageResource(if (value) onIdRes else offIdRes)
                field = value
            }
        }
    var didTap: ((Boolean) -> Unit)? = null

    private fun handleClick(view: View) {
        isOn = !isOn
        didTap?.invoke(isOn)
    }

    override fun setImageResource(resid: Int) {
        // A resource id of 0 means unset and leaves the current image in place.
        if (resid == 0) return
        super.setImageResource(resid)
    }

    init {
        // attrs must be non-null; the !! throws when the view is built without attributes.
        val typedArray = context.obtainStyledAttributes(attrs!!, R.styleable.StatusImageView)
        val isOn = typedArray.getBoolean(2, false)
        onIdRes = typedArray.getResourceId(1, 0)
        offIdRes = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        this.isOn = isOn
        // isOn starts false, so assigning false skips the setter, and the off image has to be set
        // here instead.
        if (!isOn) {
            setImageResource(offIdRes)
        }
        setOnClickListener(::handleClick)
    }
}
