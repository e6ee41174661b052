package kotlinx.android.synthetic.main.fragment_prefetch

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.tencent.wegame.moment.R

/** The views of fragment_prefetch that PrefetchFragment names, looked up in the fragment's view. */
val Fragment.recycler_view: RecyclerView get() = view!!.findViewById(R.id.recycler_view)
