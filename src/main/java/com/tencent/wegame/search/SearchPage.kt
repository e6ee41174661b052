/*
 * Runs the search box. Typing, the clear button and the keyboard's search action each pass the
 * keyword to the SearchHost, and a submitted non-blank keyword is also reported and added to
 * history. setHost must be called before any text change, because the listeners use the lateinit
 * host. onAttached inflates the layout and creates the popup before it registers the listeners.
 * saveSearchHistory keeps the history as a JSON list in preferences, with the newest word first.
 */
package com.tencent.wegame.search

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import app.controller.ViewController
import app.log2.Logger
import app.device2.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.wegame.WeGameResourceIds
import com.tencent.wegame.core.report.EventReporter
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.url.PreferenceUtils

class SearchPage : ViewController() {
    private lateinit var host: SearchHost
    private lateinit var listPopup: ListPopupWindow
    /**
     * A one-shot flag. setSearchText clears it so that the edit it causes skips logSearch, and the
     * next non-empty edit sets it back.
     */
    private var searchEnabled: Boolean = true

    override fun onAttached() {
        super.onAttached()
        setLayoutResource(R.layout.view_search_box)

        listPopup = ListPopupWindow(getActivity())
        registerListeners()
    }

    private fun registerListeners() {
        contentView.findViewById<TextView>(WeGameResourceIds.cancelButton).setOnClickListener {
            getActivity().finish()
        }

        // Clearing the text also fires the text watcher, whose empty branch hides the same buttons
        // and dismisses the popup.
        contentView.findViewById<Button>(WeGameResourceIds.cleanTextButton).setOnClickListener {
            setSearchText("")
            contentView.findViewById<Button>(WeGameResourceIds.voiceButton).visibility = View.GONE
            contentView.findViewById<Button>(WeGameResourceIds.cleanTextButton).visibility = View.GONE
            dismissPopup()
            host.onKeywordChanged("")
        }
        contentView.findViewById<EditText>(WeGameResourceIds.searchText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs for every edit, including programmatic ones from setSearchText, and always
            // passes the untrimmed text to the host.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    contentView.findViewById<Button>(WeGameResourceIds.voiceButton).visibility = View.GONE
                    contentView.findViewById<Button>(WeGameResourceIds.cleanTextButton).visibility = View.VISIBLE
                    // If setSearchText set empty text, the flag stays cleared, so the next
                    // non-empty edit is the one that skips logging.
                    if (searchEnabled) {
                        logSearch(s.toString())
                    } else {
                        searchEnabled = true
                    }
                } else {
                    contentView.findViewById<Button>(WeGameResourceIds.voiceButton).visibility = View.GONE
                    contentView.findViewById<Button>(WeGameResourceIds.cleanTextButton).visibility = View.GONE
                    dismissPopup()
                }
                s.toString().trim { it <= ' ' }
                host.onKeywordChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        contentView.findViewById<EditText>(WeGameResourceIds.searchText).onFocusChangeListener = EmptyFocusListener
        // Tapping the field focuses it, asks for the keyboard and logs whatever text is already
        // there.
        contentView.findViewById<EditText>(WeGameResourceIds.searchText).setOnClickListener {
            performResume()
            val keyWord = contentView.findViewById<EditText>(WeGameResourceIds.searchText).text.toString()
            logSearch(keyWord)
        }
        // Only the IME search action submits. Returning false leaves the action's default handling
        // to the EditText.
        contentView.findViewById<EditText>(WeGameResourceIds.searchText).setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = contentView.findViewById<EditText>(WeGameResourceIds.searchText).text.toString()
                doSearch(keyWord)
            }
            false
        })
    }

    private object EmptyFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {

        }
    }

    /**
     * Focus must come first, because showSoftInput acts on the focused view.
     */
    private fun performResume() {
        performCreate().requestFocus()
        val inputManager = getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(performCreate(), InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Uses the field's window token to hide the keyboard after it drops focus.
     */
    private fun performDestroy() {
        performCreate().clearFocus()
        val imm = getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(performCreate().windowToken, 0)
    }

    fun logSearch(wordKey: String) {
        Logger.debug(TAG, "wordKey=$wordKey")

        if (!StringUtils.isNotEmpty(wordKey)) {
        }
    }

    /**
     * Resizes the popup on every global layout of the view tree; dismissPopup unregisters it.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            performStart()
        }
    }

    /**
     * Example: a visible frame bottom of 1800, a lineBox top of 200 and a lineBox height of 100
     * give a popup height of 1500.
     */
    private fun performStart() {
        val location = IntArray(2)
        contentView.findViewById<View>(WeGameResourceIds.lineBox).getLocationInWindow(location)
        val rect = Rect()
        getActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        // The popup fills the space between the search box and the bottom of the visible window
        listPopup.height = rect.bottom - location[1] - contentView.findViewById<View>(WeGameResourceIds.lineBox).height

        // Calling show again on a popup that is already showing applies the new height.
        if (listPopup.isShowing) {
            listPopup.show()
        }
    }

    fun dismissPopup() {
        if (listPopup.isShowing) {
            listPopup.dismiss()
        }
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Looks up the search field in contentView on each call. The keyboard helpers and
     * setSearchText use it.
     */
    fun performCreate(): EditText {
        return contentView.findViewById(WeGameResourceIds.searchText)
    }

    /**
     * Dismisses the popup and hides the keyboard before the host is told about the new keyword.
     */
    private fun doSearch(keyWord: String) {
        dismissPopup()
        // 隐藏输入法键盘
        performDestroy()
        // Trimming drops spaces and control characters, so "  " is neither reported nor saved,
        // though the host still receives it.
        if ("" != keyWord.trim { it <= ' ' }) {
            EventReporter.reportEvent(UserEventIds.searchpage.search, "key" to keyWord, "from" to "user")
            host.addSearchHistory(keyWord)
        }
        host.onKeywordChanged(keyWord)
    }

    fun setKeyboardVisible(showKetboard: Boolean) {
        if (showKetboard) {
            performResume()
        } else {
            performDestroy()
        }
    }

    fun setSearchText(text: String) {
        searchEnabled = false
        performCreate().setText(text)
        // Puts the cursor after the last character.
        performCreate().setSelection(text.length)
    }

    fun setHost(host: SearchHost) {
        this.host = host
    }

    /**
     * Builds the list with the new word first, then the stored words minus any copy of it. For
     * example, stored ["a","b","c"] with "b" saved becomes ["b","a","c"].
     */
    fun saveSearchHistory(keyWord: String) {
        val historyList = ArrayList<String>()
        val gson = Gson()
        historyList.add(keyWord)
        // When nothing is stored, the lookup returns the default, so only the new word is saved.
        val history = PreferenceUtils.getPreference(
                context,
                SearchHistoryFragment.spFileName,
                SearchHistoryFragment.historyKey,
                ""
        ) as String
        if ("" != history) {
            val oldHistoryList: List<String> = gson.fromJson(history, object : TypeToken<List<String>>() {}.type)
            for (oldWord in oldHistoryList) {
                if (keyWord != oldWord) {
                    historyList.add(oldWord)
                }
            }
        }
        PreferenceUtils.putPreference(
                context,
                SearchHistoryFragment.spFileName,
                SearchHistoryFragment.historyKey,
                gson.toJson(historyList)
        )
    }

    companion object {
        private var TAG = "SearchActivity"
    }
}
