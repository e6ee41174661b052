/*
 * All wiring happens in init. The root must already hold searchText, while cleanTextButton and
 * cancelButton are optional. confirm is the only path to onSearch; the keyboard's search action
 * and setKeyword share it, and it also hides the keyboard.
 */
package com.tencent.wegame.search

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.tencent.wegame.service.business.search.SearchListener

/**
 * Drives the search bar in root: each text change goes to the listener (empty text as a cancel),
 * the keyboard's search action and setKeyword confirm the trimmed text, the clean button empties
 * the field and the cancel button closes the screen.
 */
class SearchBarPresenter(private val activity: Activity, root: ViewGroup, private val listener: SearchListener) {

    /**
     * Declared non-null, so building the presenter fails at once when root has no R.id.searchText.
     */
    private val searchText: EditText = root.findViewById(R.id.searchText)
    private val cleanButton: View? = root.findViewById(R.id.cleanTextButton)

    init {
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Example: "  " trims to empty, which hides the clean button and calls onCancel.
                val text = s?.toString()?.trim() ?: ""
                cleanButton?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                if (text.isEmpty()) listener.onCancel() else listener.onTextChanged(text)
            }
        })
        searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                confirm()
                true
            } else {
                false
            }
        }
        // Hidden until afterTextChanged sees text that is not blank.
        cleanButton?.visibility = View.GONE
        // Clearing the field triggers afterTextChanged, which hides the button and calls onCancel.
        cleanButton?.setOnClickListener { searchText.setText("") }
        root.findViewById<View>(R.id.cancelButton)?.setOnClickListener {
            listener.onCancel()
            activity.finish()
        }
    }

    /** Puts key in the field and searches for it at once. */
    fun setKeyword(key: String) {
        // setText already runs afterTextChanged, so the listener hears onTextChanged, or onCancel
        // for a blank key, before onSearch.
        searchText.setText(key)
        // Moves the caret to the end of the new text.
        searchText.setSelection(searchText.text.length)
        confirm()
    }

    private fun confirm() {
        val text = searchText.text.toString().trim()
        // Blank text never reaches onSearch and leaves the keyboard open.
        if (text.isEmpty()) {
            return
        }
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchText.windowToken, 0)
        listener.onSearch(text)
    }
}
