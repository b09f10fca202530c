package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing

/**
 * The search screen's search box: a one-line field with a clear button. The keyboard's search
 * action reports (true, text) to onSearch; emptying the field, by typing or by the clear button,
 * reports (false, ""). What the user types goes to the textChanged live data; text set from code
 * does not.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val editText = AppCompatEditText(context)
    private val clearButton = AppCompatImageView(context)
    private var onSearch: ((Boolean, String) -> Unit)? = null
    private var onClickEvent: (() -> Unit)? = null
    private var onClear: (() -> Unit)? = null
    private var textChanged: MutableLiveData<String>? = null
    private var settingText = false

    /** The name of the hashtag last put in the field by updateTextSearch. */
    var currentHashTags: String? = null
        private set

    var text: String?
        get() = editText.text?.toString()
        set(value) {
            settingText = true
            editText.setText(value)
            settingText = false
            clearButton.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    init {
        editText.setHint(R.string.enter_search_text)
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.isSingleLine = true
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        clearButton.visibility = View.GONE
        addView(clearButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))

        editText.setOnEditorActionListener { _, actionId, _ ->
            val query = text.orEmpty().trim()
            if (actionId != EditorInfo.IME_ACTION_SEARCH || query.isEmpty()) return@setOnEditorActionListener false
            setShowKeyboard(false)
            onSearch?.invoke(true, query)
            true
        }
        editText.setOnClickListener { onClickEvent?.invoke() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (settingText) return
                textChanged?.value = s.toString()
                if (s.isNullOrEmpty()) onSearch?.invoke(false, "")
            }
        })
        clearButton.setOnClickListener {
            onClear?.invoke()
            editText.setText("")
        }
    }

    fun setOnSearch(listener: (isSearch: Boolean, text: String) -> Unit) {
        onSearch = listener
    }

    fun setOnClickEvent(listener: () -> Unit) {
        onClickEvent = listener
    }

    fun setOnClear(listener: () -> Unit) {
        onClear = listener
    }

    fun setTextChanged(liveData: MutableLiveData<String>) {
        textChanged = liveData
    }

    /**
     * Puts the item's name in the field. For a search (the caller searches it) the keyboard
     * closes; otherwise the field stays open for editing with the cursor at its end.
     */
    fun updateTextSearch(item: HashTagsRing, isSearch: Boolean = true) {
        currentHashTags = item.name
        text = item.name
        editText.setSelection(editText.length())
        setShowKeyboard(!isSearch)
    }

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
}
