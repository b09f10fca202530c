package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing

/**
 * The G2 search screen's search box (the type its binding, FragmentSearchRingtoneBinding, casts
 * the view to): a one-line text field whose keyboard search action searches its text, whose typing
 * reports the text (to the screen and to the text LiveData it is given), and that reports a tap and
 * the text being cleared.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val editText = EditText(context).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    private var onSearch: ((Boolean, String) -> Unit)? = null
    private var onClickEvent: (() -> Unit)? = null
    private var onClear: (() -> Unit)? = null
    private var textChanged: MutableLiveData<String>? = null

    /** Set while the text is written by code, so no typing is reported for it. */
    private var isUpdating = false

    /** The hashtag of the suggestion or trend last put in the box. */
    var currentHashTags: String? = null
        private set

    /** The text in the box. */
    var text: String?
        get() = editText.text?.toString()
        set(value) {
            // With the flag set, afterTextChanged returns early, so code-set text reaches neither
            // the LiveData, onSearch nor onClear.
            isUpdating = true
            editText.setText(value)
            // Puts the caret after the new text.
            editText.setSelection(editText.length())
            isUpdating = false
        }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed; blank text is still consumed but neither searches nor hides the
                // keyboard.
                val query = editText.text.toString().trim()
                if (query.isNotEmpty()) {
                    setShowKeyboard(false)
                    onSearch?.invoke(true, query)
                }
                // True consumes the search action so the keyboard's default handling does not also
                // run.
                true
            } else false
        }
        editText.setOnClickListener { onClickEvent?.invoke() }
        editText.addTextChangedListener(object : TextWatcher {
            private var hadText = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Recorded before each change so afterTextChanged can tell text being cleared from
                // text that was already empty.
                hadText = !s.isNullOrEmpty()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isUpdating) return
                // Every user edit reports typing with isSearch false, including the empty string
                // after a clear.
                val value = s?.toString() ?: ""
                textChanged?.value = value
                // onClear runs before the empty typing report.
                if (hadText && value.isEmpty()) onClear?.invoke()
                onSearch?.invoke(false, value)
            }
        })
    }

    /** Keyboard search ([isSearch] true, with the text) and typing ([isSearch] false). */
    fun setOnSearch(listener: (isSearch: Boolean, text: String) -> Unit) {
        onSearch = listener
    }

    /** A tap on the box. */
    fun setOnClickEvent(listener: () -> Unit) {
        onClickEvent = listener
    }

    /** The user cleared the text. */
    fun setOnClear(listener: () -> Unit) {
        onClear = listener
    }

    /** Typed text is also posted to [liveData]. */
    fun setTextChanged(liveData: MutableLiveData<String>) {
        textChanged = liveData
    }

    /** Shows the keyboard on the box, or hides it and lets the box lose focus. */
    fun setShowKeyboard(isShow: Boolean) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isShow) {
            editText.requestFocus()
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }
    }

    /**
     * Puts [item]'s name in the box (reported as no typing) and keeps its hashtag; [isDone] hides
     * the keyboard, false leaves the box open for editing the text.
     */
    fun updateTextSearch(item: HashTagsRing, isDone: Boolean = true) {
        // Kept until the next call; typing leaves it unchanged.
        currentHashTags = item.hashtag
        text = item.name
        if (isDone) setShowKeyboard(false)
    }
}
