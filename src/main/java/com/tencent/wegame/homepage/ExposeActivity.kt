/*
 * Shows a report screen where the user picks one reason from a list, may type up to 200
 * characters, and submits from a toolbar button. Launch parameters come from intent extras, or
 * from the launching URI when those are absent. They set the target uuid, type and appid and
 * choose which reason strings the list offers. The adapter writes selectedIndex on a tap, and
 * submitExpose turns it back into a reason string. Chat-live targets go to a separate endpoint
 * through reportChatLive, everything else is posted as JSON by sendRequest, and the screen closes
 * only when the server confirms success.
 */
package com.tencent.wegame.homepage

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R
import com.google.gson.Gson
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.DataWrap
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.core.appbase.AppBaseActivity
import com.tencent.wegame.core.report.QualityDataReportUtils
import com.tencent.wegame.core.report.EventTracer as UserEvent
import com.tencent.wegame.core.report.UserEventIds
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol
import retrofit2.Call
import retrofit2.Response
import cache.http.CallExecutor
import cache.http.ResponseCallback
import adapter.merge.PlaceholderViewHolder
import ui.bar.TextWidget
import app.log2.Logger
import app.device2.DensityUtils
import com.tencent.wegame.framework.common.netstate.NetworkUtils
import app.service2.ServiceLocator
import org.json.JSONException

class ExposeActivity : AppBaseActivity() {

    private var editText: EditText? = null
    private var wordCountView: TextView? = null
    private var uid: String? = null
    private var uuid: String? = null
    private var type: String? = null
    private var appId = 103

    /**
     * Position of the chosen reason in reasons, or -1 while nothing is chosen; submitExpose
     * refuses to send at -1, and the adapter shows the tick only on this row.
     */
    private var selectedIndex = -1
    private var recyclerView: RecyclerView? = null

    /**
     * Reason strings shown in the list and sent as request.reason; filled once in readIntentParams
     * and then read by index, so its order must match the adapter's rows.
     */
    private var reasons = ArrayList<String>()
    private val logger = Logger.TaggedLogger(TAG, "ExposeActivity")

    private val maxLength = 200

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        // Trims anything past maxLength, e.g. pasting 250 characters cuts back to 200. Deleting
        // from the Editable fires this callback again; that pass finds the length within the
        // limit, and the counter ends up showing the trimmed length.
        override fun afterTextChanged(editable: Editable) {
            if (editable.length > maxLength) {
                editable.delete(maxLength, editable.length)
            }
            wordCountView!!.text = editable.length.toString()
        }
    }

    protected val itemLayoutId: Int
        get() = R.layout.item_expose_view

    override val pageName: String get() {
        return UserEvent.eventName(UserEventIds.PageId.expose_page)
    }


    /**
     * The layout must be set before initViews looks up views by id, and readIntentParams must run
     * before initViews so reasons is filled before the adapter is built from it.
     */
    override fun initContent() {
        super.initContent()
        setContentView(R.layout.activity_expose)
        readIntentParams()
        initToolbar()
        initViews()
    }

    /**
     * Reason codes are read only from the URI, so a launch with a uuid extra always gets the
     * default reasons; a missing or non-numeric appid falls back to 103.
     */
    private fun readIntentParams() {
        val intent = intent
        uid = ServiceLocator.get(SessionServiceProtocol::class.java).userId()

        if (intent != null) {
            uuid = intent.getStringExtra("uuid") ?: ""
            type = intent.getStringExtra("type") ?: ""
            appId = intent.getIntExtra("appid", 103)
        }

        var inputReason = ""

        // Without extras the parameters come from the launching URI
        if (uuid.isNullOrEmpty()) {
            // When the intent itself is null, uuid is still null here, so this branch runs and
            // every value becomes empty or the default.
            uuid = intent?.data?.getQueryParameter("uuid") ?: ""
            type = intent?.data?.getQueryParameter("type") ?: ""
            inputReason = intent?.data?.getQueryParameter("reason") ?: ""
            appId = intent?.data?.getQueryParameter("appid")?.toIntOrNull() ?: 103
        }
        // Reason codes are separated by '-'
        if (!TextUtils.isEmpty(inputReason)) {
            // For example reason=2-5-9 yields the strings for codes 2 and 5; 9 has no entry in
            // typeNames and is dropped, while 2-2 would add the same string twice.
            val list = inputReason.split("-")
            for (str in list) {
                if (typeNames.containsKey(str)) {
                    typeNames[str]?.let { reasons.add(it) }
                }
            }
        }
        // With no matching code this assigns the shared companion list itself rather than a copy.
        if (reasons.size == 0) {
            reasons = defaultReasons
        }
    }

    /**
     * Adds a text button on the right of the title bar that submits the report; title and button
     * sizes are read as pixel sizes from dimens.
     */
    private fun initToolbar() {
        setActionBarTitle(ResourceUtils.getString(R.string.report_txt))
        setTitleTextColor(R.color.C7)
        getTitleBar().setTitleTextSizeWithUnit(0, resources.getDimensionPixelSize(R.dimen.T3))

        val toolbar = TextWidget()
        toolbar.setClickListener(View.OnClickListener { submitExpose() })
        getTitleBar().addRightWidget(toolbar)
        toolbar.setText4(ResourceUtils.getString(R.string.expose_activity_4))
        toolbar.setTextColor2(resources.getColor(R.color.C8))
        toolbar.setTextSizeWithUnit(0, resources.getDimensionPixelSize(R.dimen.T4).toFloat())
        toolbar.setPadding3(0, 0, DensityUtils.dp2px(this, 13f), 0)
    }

    /**
     * Builds the request from the current selection and typed text, then routes it by type once
     * the network check passes. chat_live goes to reportChatLive and stops, news_article and
     * news_video are sent with type rewritten to "1", and other types are sent unchanged.
     */
    private fun submitExpose() {

        // -1 means no row has been tapped yet, so a prompt toast is shown and nothing is sent.
        if (selectedIndex == -1) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.expose_activity_5))
            return
        }

        val request = ExposeRequest().apply {
            uid = this@ExposeActivity.uid
            type = this@ExposeActivity.type
            uuid = this@ExposeActivity.uuid
            reason = reasons[selectedIndex]
            desc = ""
            content = editText!!.text.toString()
            appid = appId
        }

        try {
            if (NetworkUtils.isNetworkConnected(this@ExposeActivity)) {
                if ("chat_live" == type) {
                    reportChatLive(request)
                    ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(this@ExposeActivity, "03010010")
                    return
                } else if ("news_article" == type || "news_video" == type) {
                    // Only the request is rewritten; the activity's type field keeps its original
                    // value.
                    request.type = "1"
                }

                sendRequest(request)

                ServiceLocator.get(ReportServiceProtocol::class.java).traceEvent(this@ExposeActivity, "01004009")
            } else {
                // An offline submission stops here with a warning, leaving the selection and text
                // in place for another try.
                ToastUtil.showWarning(this@ExposeActivity, ResourceUtils.getString(R.string.no_network))
            }
        } catch (e: JSONException) {
            logger.error("JSONException = " + e.message)
        }
    }

    /**
     * Wires the counter to the text watcher and builds the reason list. The selection callback
     * stores the tapped position and redraws every row, so the tick moves from the old row to the
     * new one.
     */
    private fun initViews() {
        editText = findViewById<View>(R.id.export_edittext) as EditText
        editText!!.addTextChangedListener(textWatcher)
        wordCountView = findViewById<View>(R.id.export_words) as TextView
        wordCountView!!.text = "0"

        recyclerView = findViewById<View>(R.id.expose_recycleview) as RecyclerView

        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager

        val divider = ListDivider(this, DividerItemDecoration.VERTICAL)
        divider.setShowLastDivider(true)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider))
        recyclerView!!.addItemDecoration(divider)

        // One row per entry in reasons, in the same order, so a row's position is directly an
        // index into reasons.
        val adapter = ReasonAdapter(buildItems(reasons.size))
        adapter.setOnItemListener(object : OnItemSelectListener {
            override fun onItemSelected(position: Int) {
                selectedIndex = position
                adapter.notifyDataSetChanged()
            }
        })

        recyclerView!!.adapter = adapter
    }


    /**
     * Serializes the request with Gson, posts it to ExposeApi on the PROFILE2 route, and handles
     * the reply asynchronously through CallExecutor.
     */
    @Throws(JSONException::class)
    fun sendRequest(request: ExposeRequest) {
        val service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE2).create(ExposeApi::class.java)
        val json = Gson().toJson(request)
        val call = service.informExpose(json)

        CallExecutor.execute(call, object: ResponseCallback<DataWrap<ExposeResponse>> {
            override fun onSuccess(call: Call<DataWrap<ExposeResponse>>, response: Response<DataWrap<ExposeResponse>>) {
                val dataWrap = response.body()

                // Success needs both the wrapper result 1 and the inner result 0. A null body,
                // null data or any other pair, e.g. wrapper 1 with inner 5, shows the failure
                // toast and keeps the screen open.
                if (dataWrap?.data != null && dataWrap.result == 1 && dataWrap.data.result == 0) {
                    ToastUtil.showToast(this@ExposeActivity, ResourceUtils.getString(R.string.expose_activity_6))
                    QualityDataReportUtils.instance.reportHttpRequest("ExposeService", true)
                    finish()
                } else {
                    ToastUtil.showToast(this@ExposeActivity, ResourceUtils.getString(R.string.expose_activity_8))
                    QualityDataReportUtils.instance.reportHttpRequest("ExposeService", false)
                }
            }

            // A transport failure shows a different message from a server-side rejection; both are
            // reported as failed requests.
            override fun onFailure(call: Call<DataWrap<ExposeResponse>>, t: Throwable) {
                ToastUtil.showToast(this@ExposeActivity, ResourceUtils.getString(R.string.expose_activity_7))
                QualityDataReportUtils.instance.reportHttpRequest("ExposeService", false)
            }
        })
    }

    /**
     * Wraps the first count entries of reasons; a count above reasons.size makes the index read
     * throw.
     */
    fun buildItems(count: Int): List<ReasonItem> {
        val items = ArrayList<ReasonItem>()
        for (index in 0 until count) {
            val item = ReasonItem()
            item.text = reasons[index]
            items.add(item)
        }
        return items
    }

    /**
     * Sends only desc and the uuid to the LIVE_FORUM route's ReportProtocol, so the selected
     * reason and typed text are not part of this report.
     */
    @Throws(JSONException::class)
    fun reportChatLive(request: ExposeRequest) {
        // Any exception here, such as a NumberFormatException from an empty or non-numeric uuid,
        // is logged and shown as the failure toast.
        try {
            val service = CoreContext.resolveRoute(ApiConfig.Endpoint.LIVE_FORUM).create<ReportProtocol>(ReportProtocol::class.java)
            request.let {
                val param = ReportParam(it.desc!!, it.uuid!!.toInt(), "3")
                val json = Gson().toJson(param)
                val call = service.report(json)

                CallExecutor.execute(call,object: ResponseCallback<ReportResult>{
                    override fun onSuccess(call: Call<ReportResult>, response: Response<ReportResult>) {
                        val result = response.body()
                        // Here success is a top-level result of 1. On any other reply the server's
                        // msg is shown when it is non-empty, otherwise the generic failure text.
                        if (result != null && result.result == 1) {
                            ToastUtil.showToast(this@ExposeActivity, ResourceUtils.getString(R.string.expose_activity_6))
                            finish()
                        } else {
                            ToastUtil.showToast(this@ExposeActivity, if (TextUtils.isEmpty(result?.msg)) ResourceUtils.getString(R.string.expose_activity_8) else result?.msg)
                        }
                    }

                    override fun onFailure(call: Call<ReportResult>, t: Throwable) {
                        ToastUtil.showToast(this@ExposeActivity, ResourceUtils.getString(R.string.expose_activity_9))
                    }
                })
            }
        } catch (e: Exception) {
            Logger.error(TAG, Log.getStackTraceString(e))
            ToastUtil.showToast(this@ExposeActivity, ResourceUtils.getString(R.string.expose_activity_9))
        }
    }

    /**
     * Holds the reason text and the tick icon that marks the selected row.
     */
    class ItemViewHolder(itemView: View) : PlaceholderViewHolder(itemView){
        val descriptionView: TextView = itemView.findViewById<View>(R.id.expose_describle) as TextView
        val selectedIcon: ImageView = itemView.findViewById<View>(R.id.expose_selected) as ImageView
    }

    interface OnItemSelectListener {
        fun onItemSelected(position: Int)
    }

    class ReasonItem {
        var text: String? = null
    }

    /**
     * Inner, so rows can read the activity's selectedIndex and itemLayoutId; it copies the given
     * items into its own list.
     */
    inner class ReasonAdapter(items: List<ReasonItem>) : RecyclerView.Adapter<ItemViewHolder>() {
        private val items = ArrayList<ReasonItem>()
        private var onItemListener: OnItemSelectListener? = null

        fun getItem(position: Int): ReasonItem {
            return items[position]
        }

        init {
            this.items.clear()
            this.items.addAll(items)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun setOnItemListener(onItemListener: OnItemSelectListener) {
            this.onItemListener = onItemListener
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(LayoutInflater.from(this@ExposeActivity).inflate(itemLayoutId, viewGroup, false))
        }

        /**
         * INVISIBLE rather than GONE keeps the icon's space on every row.
         */
        override fun onBindViewHolder(itemViewHolder: ItemViewHolder, position: Int) {
            itemViewHolder.descriptionView.text = getItem(position).text
            itemViewHolder.selectedIcon.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE

            if (onItemListener != null) {
                // setOnClickListener makes a view clickable, so each recycled view gets its
                // listener only on its first bind; later binds just refresh the position tag
                // below.
                if (!itemViewHolder.itemView.isClickable) {
                    itemViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val tag = v.getTag(R.id.tag_position)
                            // The tag is written in the same bind right after the listener, so the
                            // 0 fallback applies only if it was never set.
                            val index = if (tag != null) tag as Int else 0

                            // Without a listener the item stops reacting to clicks
                            onItemListener?.let {
                                it.onItemSelected(index)
                            } ?: run {
                                v.isClickable = false
                                v.setOnClickListener(null)
                            }
                        }
                    })
                }
            }

            // The position tag lets the one listener report the row the view currently shows, e.g.
            // a view rebound from row 0 to row 3 reports 3.
            if (itemViewHolder.itemView.isClickable) {
                itemViewHolder.itemView.setTag(R.id.tag_position, position)
            }
        }
    }

    companion object {
        private val TAG = "ExposeActivity"

        /**
         * Maps reason codes "1" to "8" from the URI to display strings; filled once, when the
         * companion is first used.
         */
        private val typeNames = HashMap<String, String>().apply {
            put("1", ResourceUtils.getString(R.string.expose_type_1))
            put("2", ResourceUtils.getString(R.string.expose_type_2))
            put("3", ResourceUtils.getString(R.string.expose_type_3))
            put("4", ResourceUtils.getString(R.string.expose_type_4))
            put("5", ResourceUtils.getString(R.string.expose_type_5))
            put("6", ResourceUtils.getString(R.string.expose_type_6))
            put("7", ResourceUtils.getString(R.string.expose_type_7))
            put("8", ResourceUtils.getString(R.string.expose_type_8))
        }

        /**
         * Shown whenever the URI supplies no usable reason code.
         */
        private val defaultReasons = ArrayList<String>().apply {
            add(ResourceUtils.getString(R.string.expose_activity))
            add(ResourceUtils.getString(R.string.expose_activity_1))
            add(ResourceUtils.getString(R.string.expose_activity_2))
            add(ResourceUtils.getString(R.string.expose_activity_3))
        }
    }
}
