/*
 * Fragment that shows one string, passed in its arguments under the key "text", in the text view
 * of a fixed layout. It reads the string in onCreate and fills the view in onCreateView.
 */
package com.tencent.wegame.homepage

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.tencent.wegame.WeGameResourceIds

class DefaultFragment : Fragment() {
    private var text: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, text stays null and the text view is left empty.
        if (arguments != null) {
            text = arguments!!.getString("text")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tab_default, container, false)
        val textView = view.findViewById<TextView>(WeGameResourceIds.textView)
        // This relies on onCreate having run first, so text is already read.
        textView.text = text
        return view
    }
}
