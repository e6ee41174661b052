/*
 * Coordinates a post editor. On construction it focuses the body EditText, asks for the soft
 * keyboard, inflates the emoji panel into parent and attaches one EmotionKeyboard, which the later
 * bind calls hand to the video and photo presenters. bindVideoView, bindPhotoGrid, bindVoteView
 * and bindEditors wire sub-presenters to views found under parent; until they run, the getters
 * fall back to empty lists, an empty path or zero. Video results from the photo presenter are
 * forwarded to the video presenter, and bus events toggle the emoji switch, add topics and set or
 * clear the vote. unregister detaches this object and its sub-presenters from their buses.
 */
package com.tencent.wegame.publish.common.present

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.tencent.qqlive.utils.CollectionUtils
import com.tencent.wegame.dimens.EmojiHelper
import com.tencent.wegame.editor.R
import com.tencent.wegame.imagetype.UploadConstants
import com.tencent.wegame.flags.BooleanFlagCopy
import com.tencent.wegame.eventbus.Topic
import com.tencent.wegame.eventbus.TopicBus
import com.tencent.wegame.face.keyboard.EmotionKeyboard
import com.tencent.wegame.publish.topic.SelectedTopic
import com.tencent.wegame.publish.vote.VoteInfo
import com.tencent.wegame.publish.vote.VoteInfoHolder
import org.greenrobot.eventbus.Subscribe

class PublishPresent(private val context: FragmentActivity,
                     private val parent: ViewGroup,
                     editContentView: View,
                     private val editText: EditText) {
    /**
     * True when any one of body text, a video path, a photo or a vote exists; for example, an
     * empty body with one selected photo still counts as content.
     */
    val hasContent: Boolean
        get() = (!TextUtils.isEmpty(editText.text.toString())
                || !TextUtils.isEmpty(videoFilePath)
                || !CollectionUtils.isEmpty(selectedPhotos)
                || vote != null)

    /**
     * Falls back to a new empty list while no topic store is set.
     */
    val selectedTopics: List<String>
        get() = topicPresent?.getItems() ?: ArrayList()

    val selectedPhotos: List<String>
        get() = selectedPhotoPresent?.selectedPhotos ?: ArrayList()

    /**
     * Empty string when no video presenter is bound or no video is selected.
     */
    val videoFilePath: String
        get() = selectedVideoPresent?.selectedVideo?.filePath ?: ""

    /**
     * Zero when there is no video presenter or no selected video.
     */
    val videoOrientation: Int
        get() = selectedVideoPresent?.selectedVideo?.screenOrientation ?: 0

    val mediaSource: String
        get() = selectedVideoPresent?.mediaSource ?: ""

    /**
     * False if no emotion keyboard exists.
     */
    val isEmotionKeyboardShown: Boolean
        get() = emotionKeyboard?.isShowing() ?: false


    private var topicPresent: SelectedPhotoStore? = null
    private var votePresent: VoteSectionView? = null

    private var selectedPhotoPresent: PhotoSelectPresenter? = null
    /**
     * Created by bindVideoView; it can be read from outside but only this class assigns it.
     */
    var selectedVideoPresent: SelectedVideoPresent? = null
        private set
    /**
     * Title editor kept by bindPhotoGrid so that a selected video can move focus to it.
     */
    private var editTitleText: EditText? = null
    private var remainingCounter: InputLengthCounter? = null

    /**
     * Trigger for the emoji panel; it is disabled while a video is selected and whenever the title
     * editor is touched.
     */
    var faceKeyboardSwitch: View? = null
        private set
    var emotionKeyboard: EmotionKeyboard? = null
        private set

    init {
        this.editText.isFocusable = true
        this.editText.isFocusableInTouchMode = true
        // The body editor is made focusable and focused first, because showSoftInput targets the
        // focused view.
        this.editText.requestFocus()

        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.showSoftInput(this.editText, 0)

        // attachToRoot is true, so the emoji container joins parent and the findViewById calls
        // below can resolve it.
        LayoutInflater.from(context).inflate(R.layout.input_face_main, parent, true)

        val supportFragmentManager = context.supportFragmentManager
        val viewGroup = parent.findViewById<ViewGroup>(R.id.input_face_main)

        val mainView = EmojiHelper.createPanelView(supportFragmentManager, viewGroup, this.editText)
        // Starts hidden, so the editor opens with the soft keyboard rather than the emoji panel.
        mainView.visibility = View.GONE
        faceKeyboardSwitch = parent.findViewById(R.id.face_keyboard_switch)

        // editContentView is passed here as the content view; the same keyboard instance is later
        // shared with both media presenters.
        emotionKeyboard = EmotionKeyboard.attach(context)
                .setPanelView(mainView)
                .setContentView(editContentView)
                .bindEditText(this.editText)
                .setTriggerView(faceKeyboardSwitch)
                .setHideSoftInput(false)
                .applySoftInputMode()

        // Registration makes the annotated handlers below eligible for bus events; unregister
        // reverses it.
        TopicBus.getInstance().register(this)
    }

    fun unregister() {
        TopicBus.getInstance().unregister(this)

        selectedVideoPresent?.unregister()

        selectedPhotoPresent?.unregister()
    }

    fun bindVideoView(videoItem: View, editTitleView: EditText, editDividerLineView: View) {

        val takeOrSelectVideoBtn = parent.findViewById<View>(R.id.take_or_select_video)

        // The take-or-select button is looked up under parent and passed straight to the new
        // presenter.
        selectedVideoPresent = SelectedVideoPresent(context, videoItem, takeOrSelectVideoBtn, editTitleView, editDividerLineView)
        selectedVideoPresent?.setEmotionKeyboard(emotionKeyboard)
    }

    fun bindPhotoGrid(photoGridRecyclerview: RecyclerView, editTitleText: EditText, strings: List<String>?) {
        val takeOrSelectPhotoBtn = parent.findViewById<View>(R.id.take_or_select_photo)

        selectedPhotoPresent = PhotoSelectPresenter(context, photoGridRecyclerview, takeOrSelectPhotoBtn, strings)
        selectedPhotoPresent?.emotionKeyboard = emotionKeyboard

        // Videos picked in the photo presenter are routed to the video presenter; if bindVideoView
        // has not run, the safe call drops them.
        selectedPhotoPresent?.resultListener = object : PhotoSelectPresenter.OnVideoResultListener {
            override fun onVideoResult(data: Intent) {
                selectedVideoPresent?.handleAlbumResult(data)
            }
        }

        this.editTitleText = editTitleText
    }

    fun bindVoteView(selectVoteView: View, selectedVoteLayoutView: View) {
        votePresent = VoteSectionView(context, selectVoteView, selectedVoteLayoutView)
    }

    fun bindEditors(editTitleText: EditText, editBodyText: EditText) {
        val remainingTip = parent.findViewById<TextView>(R.id.remaining)
        // The counter is created before watchText runs, so the text listeners always find it set.
        remainingCounter = InputLengthCounter(editTitleText, editBodyText, remainingTip)
        watchText(editTitleText)
        // A touch on the title goes to the emotion keyboard and disables the emoji switch;
        // returning false lets the EditText still handle the touch.
        editTitleText.setOnTouchListener { v, event ->
            emotionKeyboard?.handleTouchEvent(event)
            faceKeyboardSwitch?.isEnabled = false
            false
        }
        watchText(editBodyText)
    }

    public fun getRemainingCounter(): InputLengthCounter? {
        return remainingCounter
    }

    fun hideKeyboard() {
        emotionKeyboard?.hideAll()
    }

    @Subscribe
    fun onSelectedVideoEvent(selectedVideoEvent: BooleanFlagCopy) {
        // A true flag disables the emoji switch and moves focus to the title editor; a false flag
        // only re-enables the switch.
        faceKeyboardSwitch?.isEnabled = !selectedVideoEvent.value
        if (selectedVideoEvent.value) {
            editTitleText?.requestFocus()
        }
    }

    @Subscribe
    fun onSelectedTopic(selectedTopic: SelectedTopic) {
        topicPresent?.addItem(selectedTopic.topic)
    }

    @Topic(topic = "DeleteVoteInfoEvent")
    fun onDeleteVoteInfoEvent() {
        // Clearing the vote makes the vote getter null, so hasContent no longer counts it.
        votePresent?.voteInfo = null
    }

    @Subscribe
    fun onCreateVoteInfoEvent(createVoteInfoEvent: VoteInfoHolder) {
        votePresent?.voteInfo = createVoteInfoEvent.voteInfo
    }

    val vote: VoteInfo?
        get() = votePresent?.voteInfo

    private fun watchText(text: EditText) {
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Every edit posts a sticky UploadConstants event and recomputes the remaining-length
            // tip.
            override fun afterTextChanged(s: Editable) {
                TopicBus.getInstance().postSticky(UploadConstants())
                remainingCounter?.updateRemaining()
            }
        })
        // Focus changes also refresh the tip; this replaces any focus listener already set on the
        // editor.
        text.setOnFocusChangeListener { _, _ ->
            remainingCounter?.updateRemaining()
        }
    }

}
