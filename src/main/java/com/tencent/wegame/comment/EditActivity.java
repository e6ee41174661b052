/*
 * Full-screen editor that posts either a new comment (type 0) or a reply (type 1) and reports the
 * outcome to the caller over EventBus, not through an activity result. Callers launch it with
 * startComment or startReply, which pack the request object and settings into intent extras.
 * dispatchCreate then binds the views, reads those extras and attaches the emoji panel, in that
 * order. A send runs sendComment, then an optional image upload, then submitWithImage, then
 * postComment or postReply, and ends in notifyResult, which posts a CommentTagInfo and closes the
 * screen. The shared sendState field blocks a second send while a request is in flight and locks
 * the input through updateInputState.
 */
package com.tencent.wegame.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.core.util.ImageUtil;
import com.tencent.wegame.core.util.ListUtils;
import com.tencent.wegame.core.view.WGRefreshWidget;
import com.tencent.wegame.dimens.EmojiHelper;
import com.tencent.wegame.face.keyboard.EmotionKeyboard;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.photopicker.PhotoChooseActivity;
import com.tencent.wegame.service.business.CommentTypes;
import com.tencent.wegame.service.business.MomentServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.service.business.upload.UploadCallback;
import com.tencent.wegame.service.business.upload.UploadPathInfo;
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol;
import cache.http.CacheHttp;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;
import app.log2.Logger;
import app.service2.ServiceLocator;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EditActivity extends BaseActivity {

    /**
     * 标识评论类型
     */
    private int type;
    /**
     * Local paths of the chosen image; handlePhotoResult keeps at most one entry, and sendComment
     * reads only index 0 for the size and the uploaded URL.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Filled from the request extra only when type is 0, otherwise null; submitWithImage writes
     * the final text and picture into it, and notifyResult reads its topicid.
     */
    private PostCommentRequest commentRequest;
    /**
     * Filled from the request extra only when type is 1; reportEvent, submitWithImage and
     * postReply read it.
     */
    private PostReplyCommentRequest replyRequest;

    protected Logger.TaggedLogger logger2 = new Logger.TaggedLogger(TAG, TAG);


    public static final String TAG = "EditActivity";
    /**
     * Extra keys written by the static start methods and read back in applyStatusBarInset;
     * KEY_GAME_ID is written only by startReplyWithGame.
     */
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_COMMENT_HINT = "hintComment";
    public static final String KEY_COMMENT_TYPE = "type";
    public static final String KEY_COMMENT_REQUEST = "request";
    public static final String KEY_COMMENT_APPID = "appid";
    public static final String KEY_GAME_ID = "game_id";

    /**
     * Replaced from the intent in applyStatusBarInset; its value goes into the "type" property of
     * every tracked event.
     */
    private CommentTypes.CommentSourceType contentType = CommentTypes.CommentSourceType.UNKNOW;

    /**
     * Sending and finished states are split by comment or reply; updateSendState picks one by
     * type, and only the two SENDING values lock the input and block another send.
     */
    private enum SendState {
        UNKNOW,
        COMMENT_SENDING,
        COMMENT_SEND_FINISH,
        REPLY_SENDING,
        REPLY_SEND_FINISH
    }

    private SendState sendState = SendState.UNKNOW;


    private LinearLayout commentLayout;
    private EditText commentEdit;
    private TextView sendButton;
    private ImageView commentImage;
    private CheckBox emotionButton;
    private ImageView imageChooseButton;
    private ImageView imageDeleteButton;
    private TextView titleView2;
    private View templateView;
    private WGRefreshWidget refreshWidget;
    private LinearLayout inputContainer;
    private EmotionKeyboard emotionKeyboard;
    /**
     * -1 means no app id was supplied; postComment and postReply send 103 whenever this is zero or
     * negative.
     */
    private int appId = -1;


    /**
     * Handles touches on the template view behind the input box. While a send is in flight, every
     * touch is swallowed so the screen cannot close. Otherwise an ACTION_DOWN first reports the
     * unsent draft through finishWithResult(false). The panels are then hidden, and finish runs
     * 200 ms later.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isSending()){
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                //发送中不允许关闭
                if (isSending()){
                    return true;
                } else {
                    finishWithResult(false);
                }
            }
            // Collapses both the soft keyboard and the emoji panel before the delayed close.
            emotionKeyboard.hideAll();

            commentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
            return true;
        }
    };

    /**
     * Only the two SENDING values count as busy; UNKNOW and both FINISH values let a new send
     * start.
     */
    private boolean isSending() {
        return sendState == SendState.COMMENT_SENDING
                || sendState == SendState.REPLY_SENDING;
    }

    /**
     * Runs at the end of every notifyResult. The "unkown" spelling must match updateSendState,
     * which maps it back to UNKNOW and re-enables the input; the spinner is then stopped and the
     * screen closed.
     */
    private void resetSending(){
        updateSendState("unkown");
        refreshWidget.stop();
        this.finish();
    }



    /**
     * Must run after initViews, because it binds commentEdit and emotionButton. The emoji panel
     * starts hidden, and EmotionKeyboard swaps it with the soft keyboard when the trigger checkbox
     * changes. A tracking event is reported each time the panel hides.
     */
    private void initEmotionKeyboard() {
        ViewGroup container = (ViewGroup) findViewById(ViewIds.emotion_container);
        View panelView = EmojiHelper.INSTANCE.createPanelView(getSupportFragmentManager(), container, commentEdit);
        panelView.setVisibility(View.GONE);

        emotionKeyboard = EmotionKeyboard.attach(this)
                .setPanelView(panelView)
                .setContentView(findViewById(ViewIds.view_template))
                .bindEditText(commentEdit)
                .setTriggerView(emotionButton)
                .setHideSoftInput(Boolean.valueOf(false))
                .setOnHideListener(new EmotionKeyboard.OnHideListener() {
                    @Override
                    public void onHidden() {
                        reportEvent("13001005");
                    }
                })
                .applySoftInputMode();
    }


    /**
     * Looks up every view and attaches the shared listeners; applyStatusBarInset and
     * initEmotionKeyboard rely on the fields set here.
     */
    private void initViews() {
        titleView2 = (TextView) findViewById(ViewIds.comment_title);
        templateView = findViewById(ViewIds.view_template);
        commentLayout = (LinearLayout) findViewById(ViewIds.comment_layout);
        inputContainer = (LinearLayout) findViewById(ViewIds.input_container);
        commentEdit = (EditText) findViewById(ViewIds.comment_edit);

        sendButton = (TextView) findViewById(ViewIds.comment_send);
        commentImage = (ImageView) findViewById(ViewIds.comment_image);
        emotionButton = findViewById(ViewIds.emotion_button);
        imageChooseButton = (ImageView) findViewById(ViewIds.image_choose);
        imageDeleteButton = (ImageView) findViewById(ViewIds.comment_image_del);
        refreshWidget = (WGRefreshWidget) findViewById(ViewIds.refreshWidget);

        inputContainer.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        imageChooseButton.setOnClickListener(clickListener);
        imageDeleteButton.setOnClickListener(clickListener);
        commentEdit.addTextChangedListener(textWatcher);
        commentEdit.setOnEditorActionListener(editorActionListener);
        templateView.setOnTouchListener(touchListener);

        // The MMKV flag defaults to true and is written false on the first open, so titleView2 is
        // shown only once per install.
        boolean first = MMKV.defaultMMKV().decodeBool("first_edit", true);
        if (first) {
            titleView2.setVisibility(View.VISIBLE);
            MMKV.defaultMMKV().encode("first_edit", false);
        }
    }


    /**
     * Keeps the send button's selected look in step with the trimmed text, so input of only
     * spaces, like "   ", leaves it unselected.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(getInputText())) {
                sendButton.setSelected(true);
            } else {
                sendButton.setSelected(false);
            }
        }
    };


    /**
     * The IME send key goes through the same sendComment path as the button. Returning true for
     * every action id stops the editor from running its own default action.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
            }
            return true;
        }
    };


    /**
     * One listener for all clickable views, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == ViewIds.comment_send) {
                /** 点击发送按钮 */
                sendComment();


            } else if (viewId == ViewIds.image_choose) {
                /** 点击选择图片 */
                chooseImage();
            } else if (viewId == ViewIds.comment_image_del) {
                /** 点击删除选择的图片 */
                imageList.clear();
                // Emptying the list and re-enabling the chooser returns to the no-image state, so
                // the next send skips the upload step.
                imageChooseButton.setEnabled(true);
                commentImage.setVisibility(View.GONE);
                imageDeleteButton.setVisibility(View.GONE);
            } else if (viewId == ViewIds.input_container) {
                // Tapping the input area toggles between the emoji panel and the soft keyboard.
                emotionKeyboard.togglePanel(true);
            }
        }
    };

    /**
     * Checks run in a fixed order: network first, then empty text, then the in-flight guard. The
     * state is set to sending and the spinner started only after all three pass. With an image,
     * the first image's size is measured and the file uploaded, and submitWithImage runs from the
     * upload callback. Without one, submitWithImage runs at once with an empty ImageInfo.
     */
    private void sendComment() {
        // When offline, the typed text is posted to the caller as a PostCommentResponse with
        // needToast false, whatever the type, and the screen stays open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, ResourceUtils.getString(CommentResources.send_request_fail_checknet), Toast.LENGTH_SHORT);

            //网络异常直接返回内容到主界面
            PostCommentResponse commentResponse = new PostCommentResponse();
            commentResponse.content = getInputText();
            org.greenrobot.eventbus.EventBus.getDefault().post(new CommentTagInfo(false, this.type, commentResponse));
            return;
        }

        final String content = getInputText();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, ResourceUtils.getString(CommentResources.edit_activity), Toast.LENGTH_SHORT);
            return;
        }

        // Stops a second submit, for example a button tap followed by the IME send key, while the
        // first is still running.
        if (sendState == SendState.COMMENT_SENDING || sendState == SendState.REPLY_SENDING) {
            return;
        }
        updateSendState("sending");
        refreshWidget.start();
        // Left without a URL when no image is chosen, so submitWithImage leaves pic_info
        // unchanged.
        final ImageInfo imageInfo = new ImageInfo();
        if (!ListUtils.isEmpty(imageList)) {
            ImageUtil.ImageSize size = ImageUtil.getImageSize(imageList.get(0));
            imageInfo.width = size.width;
            imageInfo.height = size.height;

            // The upload runs asynchronously, so the post starts only from onSuccess.
            ServiceLocator.getService(FileUploaderServiceProtocol.class).uploadPic(this, "", imageList, "104", new UploadCallback<UploadPathInfo>() {
                @Override
                public void onSuccess(List<UploadPathInfo> list) {
                    logger2.error(" onSuccess > upload size = " + list.size() + ", url = " + list.get(0).getUrlPath());
                    // Only the first upload result's URL is used, which matches the one-image
                    // limit set in handlePhotoResult.
                    imageInfo.url = list.get(0).getUrlPath();
                    submitWithImage(content, imageInfo);
                }

                @Override
                public void onFailure(List<UploadPathInfo> list, String s) {
                    // Setting the state to finish unlocks the input, and the screen stays open so
                    // the user can send again.
                    updateSendState("finish");
                    ToastUtil.showToast(EditActivity.this, ResourceUtils.getString(CommentResources.edit_activity_1), Toast.LENGTH_SHORT);
                    logger2.error(" onFail > " + s);
                }

                @Override
                public void onProgress(int i) {
                    logger2.debug(" onProgress > " + i);
                }
            });
        } else {
            submitWithImage(content, imageInfo);
        }
    }


    /**
     * Request code 457 is the value onActivityResult matches to route the picked image to
     * handlePhotoResult.
     */
    private void chooseImage() {
        reportEvent("13001004");
        PhotoChooseActivity.startChoose(this, 457, false);
        emotionKeyboard.hideAll();
    }

    /**
     * Reads the launch extras and must run after initViews, because it writes into commentEdit.
     * The type decides which class the request extra is cast to: 0 expects a PostCommentRequest
     * and 1 a PostReplyCommentRequest. Any other type leaves both requests null. Draft text
     * already in the request is pre-filled into the editor.
     */
    private void applyStatusBarInset() {
        Intent intent = getIntent();
        contentType = (CommentTypes.CommentSourceType) intent.getSerializableExtra(KEY_CONTENT_TYPE);
        type = intent.getIntExtra(KEY_COMMENT_TYPE, 0);
        String hint = intent.getStringExtra(KEY_COMMENT_HINT);
        commentEdit.setHint(hint);
        if (type == 0) {
            commentRequest = (PostCommentRequest) intent.getSerializableExtra(KEY_COMMENT_REQUEST);
            if (!TextUtils.isEmpty(commentRequest.content)) {
                commentEdit.setText(commentRequest.content);
            }
        } else if (type == 1) {
            replyRequest = (PostReplyCommentRequest) intent.getSerializableExtra(KEY_COMMENT_REQUEST);
            if (!TextUtils.isEmpty(replyRequest.content_)) {
                commentEdit.setText(replyRequest.content_);
            }
        }
        appId = intent.getIntExtra(KEY_COMMENT_APPID, -1);

    }


    /**
     * Every emptiness check and every sent body uses this trimmed text; for example, "  hi \n"
     * becomes "hi".
     */
    private String getInputText() {
        return commentEdit.getText().toString().trim();
    }


    /**
     * The layout is hidden before closing and the transition is set to (0, 0), so the editor
     * disappears at once with no window animation.
     */
    @Override
    public void finish() {
        commentLayout.setVisibility(View.INVISIBLE);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Codes 457 and 10001 both go to handlePhotoResult; the superclass still sees every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 457 || requestCode == 10001) {
            /** 选择图片回调 */
            handlePhotoResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The superclass closes the screen first, and the draft is then still handed back through
     * finishWithResult(false).
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithResult(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order matters: the layout must exist before initViews, and both applyStatusBarInset and
     * initEmotionKeyboard use views found by initViews.
     */
    @Override
    protected void dispatchCreate() {
        setContentView(LayoutIds.activity_edit);
        initViews();
        applyStatusBarInset();
        initEmotionKeyboard();
    }

    /**
     * For a comment, the trimmed draft is returned as a PostCommentResponse so the caller can keep
     * it; for any other type, null is sent with needToast false. Both paths close the screen
     * through notifyResult.
     */
    private void finishWithResult(boolean needToast) {
        if (type == 0) {
            PostCommentResponse commentResponse = new PostCommentResponse();
            commentResponse.content = getInputText();
            notifyResult(needToast, commentResponse);
        } else {
            notifyResult(false, null);
        }
    }

    /**
     * An event is sent only when the active request has a non-empty topicid, which becomes
     * content_id. For types other than 0 and 1 nothing is reported.
     */
    private void reportEvent(String eventId) {
        Properties ext = new Properties();
        ext.setProperty("type", "" + contentType.getValue());
        if (type == 0) {
            if (!TextUtils.isEmpty(commentRequest.topicid)) {
                ext.setProperty("content_id", commentRequest.topicid);
                ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(this, eventId, ext);
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(replyRequest.topicid)) {
                ext.setProperty("content_id", replyRequest.topicid);
                ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(this, eventId, ext);
            }
        }
    }

    /**
     * Turns a state word into the matching enum value using type; "sending" or "finish" with a
     * type other than 0 or 1, or any unknown word, leaves sendState as it was. updateInputState is
     * called every time either way.
     */
    private void updateSendState(String state) {
        if (TextUtils.equals(state, "unkown")) {
            sendState = SendState.UNKNOW;
        } else if (TextUtils.equals(state, "sending")) {
            if (type == 0) {
                sendState = SendState.COMMENT_SENDING;
            } else if (type == 1) {
                sendState = SendState.REPLY_SENDING;
            }
        } else if (TextUtils.equals(state, "finish")) {
            if (type == 0) {
                sendState = SendState.COMMENT_SEND_FINISH;
            } else if (type == 1) {
                sendState = SendState.REPLY_SEND_FINISH;
            }
        }
        updateInputState(sendState);
    }

    /**
     * When the status bar is immersive, it is made transparent with dark icons.
     */
    @Override
    protected void initLifecycle(Bundle savedInstanceState) {
        initDispatcher(getDispatcher());
        if (isImmersiveStatusBar()) {
            StatusBarUtil.makeStatusBarTransparent(this);
            StatusBarUtil.setStatusBarDark(this, true);
        }
    }


    /**
     * Acts only on RESULT_OK with a non-null chosen-image extra. The list is replaced by that
     * single path, and the thumbnail and delete button are shown. The chooser is disabled, so at
     * most one image can be attached. Any exception is logged rather than thrown.
     */
    private void handlePhotoResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }

                final String result = data.getStringExtra(PhotoChooseActivity.chosenImageExtra);
                if (result == null) {
                    return;
                }

                // The singleton list cannot be changed, so its entry is copied into the editable
                // field list.
                final List<String> imageList = Collections.singletonList(result);
                logger2.info("onSelectPhotoResult  > imageList = " + imageList);
                this.imageList.clear();
                this.imageList.addAll(imageList);

                if (!ListUtils.isEmpty(imageList)) {
                    commentImage.setVisibility(View.VISIBLE);
                    imageDeleteButton.setVisibility(View.VISIBLE);
                    // The thumbnail is loaded with centerCrop to fill the fixed image view.
                    RequestManager.with(this).load(this.imageList.get(0)).centerCrop().into(commentImage);
                    imageChooseButton.setEnabled(false);
                }
            }
        } catch (Exception e) {
            logger2.error("onSelectPhotoResult " + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps a server result code to a user message and logs every code. Several codes share a
     * message; for example, 1013 to 1016 all give edit_activity_21. Codes not listed, such as 42,
     * fall through to edit_activity_23.
     */
    private String getErrorMessage(int result) {
        logger2.error("error resultCode =" + result);
        switch (result) {
            case -1:
                return ResourceUtils.getString(CommentResources.edit_activity_8);
            case 1019:
                return ResourceUtils.getString(CommentResources.edit_activity_22);
            case -106:
            case -105:
            case -104:
            case -103:
            case -101:
                return ResourceUtils.getString(CommentResources.parameter_error);
            case -102:
                return ResourceUtils.getString(CommentResources.edit_activity_10);
            case -100:
                return ResourceUtils.getString(CommentResources.edit_activity_9);
            case 1001:
                return ResourceUtils.getString(CommentResources.parameter_error);
            case 1002:
                return ResourceUtils.getString(CommentResources.edit_activity_11);
            case 1003:
                return ResourceUtils.getString(CommentResources.edit_activity_12);
            case 1004:
                return ResourceUtils.getString(CommentResources.edit_activity_13);
            case 1005:
                return ResourceUtils.getString(CommentResources.edit_activity_14);
            case 1006:
            case 1007:
                return ResourceUtils.getString(CommentResources.edit_activity_15);
            case 1008:
                return ResourceUtils.getString(CommentResources.edit_activity_16);
            case 1009:
                return ResourceUtils.getString(CommentResources.edit_activity_17);
            case 1010:
                return ResourceUtils.getString(CommentResources.edit_activity_18);
            case 1011:
                return ResourceUtils.getString(CommentResources.edit_activity_19);
            case 1012:
                return ResourceUtils.getString(CommentResources.edit_activity_20);
            case 1013:
            case 1014:
            case 1015:
            case 1016:
                return ResourceUtils.getString(CommentResources.edit_activity_21);
            default:
                break;
        }
        return ResourceUtils.getString(CommentResources.edit_activity_23);
    }


    /**
     * The type must match the request's class: 1 for this PostReplyCommentRequest, since
     * applyStatusBarInset casts by type. The activity is started without a request code, so the
     * outcome arrives over EventBus.
     */
    public static void startReplyWithGame(Context context, CommentTypes.CommentSourceType contentType, int type, String hint, PostReplyCommentRequest request, int appId, int gameId) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EditActivity.KEY_CONTENT_TYPE, contentType);
        intent.putExtra(EditActivity.KEY_COMMENT_TYPE, type);
        intent.putExtra(EditActivity.KEY_COMMENT_HINT, hint);
        intent.putExtra(EditActivity.KEY_COMMENT_REQUEST, request);
        intent.putExtra(EditActivity.KEY_COMMENT_APPID, appId);
        intent.putExtra(EditActivity.KEY_GAME_ID, gameId);
        context.startActivity(intent);
    }

    public static void startReply(Context context, CommentTypes.CommentSourceType contentType, int type, String hint, PostReplyCommentRequest request, int appId) {
        // A game id of -1 is stored when none is given.
        startReplyWithGame(context, contentType, type, hint, request, appId, -1);
    }

    /**
     * Same extras as startReplyWithGame, minus the game id; pass type 0 to match the
     * PostCommentRequest.
     */
    public static void startComment(Context context, CommentTypes.CommentSourceType contentType, int type, String hint, PostCommentRequest request, int appId) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EditActivity.KEY_CONTENT_TYPE, contentType);
        intent.putExtra(EditActivity.KEY_COMMENT_TYPE, type);
        intent.putExtra(EditActivity.KEY_COMMENT_HINT, hint);
        intent.putExtra(EditActivity.KEY_COMMENT_REQUEST, request);
        intent.putExtra(EditActivity.KEY_COMMENT_APPID, appId);
        context.startActivity(intent);
    }


    /**
     * Writes the final text into the request chosen by type. pic_info is set only when an upload
     * produced a URL. For replies, an empty topic_owner is sent as "0". The matching post method
     * is then called.
     */
    private void submitWithImage(String inputContent, ImageInfo imageInfo) {
        if (this.type == 0) {
            commentRequest.content = inputContent;
            if (!TextUtils.isEmpty(imageInfo.url)) {
                commentRequest.pic_info = CommentImageHelper.toObjectArray(imageInfo);
            }
            postComment(commentRequest);
        } else if (this.type == 1) {
            replyRequest.content_ = inputContent;
            if (!TextUtils.isEmpty(imageInfo.url)) {
                replyRequest.pic_info = CommentImageHelper.toObjectArray(imageInfo);
            }
            if (TextUtils.isEmpty(replyRequest.topic_owner)) {
                replyRequest.topic_owner = "0";
            }

            postReply(replyRequest);
        }
    }

    /**
     * The service comes from the GAME_HELPER route. An appid of zero or less is sent as 103, so -1
     * becomes 103 and 5 stays 5. NetworkOnly means the reply is never served from cache.
     */
    public void postReply(final PostReplyCommentRequest request) {
        final CommentService commentService = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CommentService.class);

        request.appid = appId <= 0 ? 103 : appId;

        Call<PostReplyCommentResponseNew> apiCall = commentService.postReply(request);
        logger2.info("postReplyData >> cmt_id = " + request.cmt_id + ", reply_to" + request.reply_to + ", topic_owner = " + request.topic_owner + ", topicid = " + request.topicid + ", reply_id = " + request.reply_id + ", game_id = " + request.real_gameid + ", appId = " + appId);
        CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<PostReplyCommentResponseNew>() {
            @Override
            public void onSuccess(Call<PostReplyCommentResponseNew> call, PostReplyCommentResponseNew response) {
                updateSendState("finish");
                // Success needs a non-null body with result 0 and non-null data. The response is
                // then filled with the sent text, the first image as JSON, reply_to and the topic
                // id before it goes to the caller.
                if (response != null && response.result == 0 && response.data != null) {
                    PostReplyCommentResponse replyResponse = response.data;
                    replyResponse.content = request.content_;

                    if (request.pic_info != null && request.pic_info.length > 0) {
                        replyResponse.imageUrl = CommentImageHelper.toJson((ImageInfo) request.pic_info[0]);
                    }


                    replyResponse.reply_to = request.reply_to;
                    replyResponse.iid = request.topicid;
                    notifyResult(true, replyResponse);
                    ToastUtil.showToast(EditActivity.this, ResourceUtils.getString(CommentResources.edit_activity_3), Toast.LENGTH_SHORT);

                    reportEvent("13001014");

                    Properties properties = new Properties();
                    properties.setProperty("content_id", request.topicid);
                    properties.setProperty("type", "" + contentType);
                    EventTracer.trace(UserEventIds.infopage_detail.comment_reply, properties);
                    QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", true);
                } else {
                    // A non-null rejection shows the mapped error message. Only a null body is
                    // recorded as a failed HTTP request on this path.
                    if (response != null) {
                        ToastUtil.showToast(EditActivity.this, getErrorMessage(response.result));
                    } else {
                        ToastUtil.showToast(EditActivity.this,
                                ResourceUtils.getString(CommentResources.reply_err_3, (response != null ? response.result : "")));
                    }
                    if (response == null) {
                        QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", false);
                    }
                    logger2.info(" PublishedCommentService postReplyData fail !");
                    reportEvent("13001012");
                    // Every failure ends here, sending null to the caller and closing the screen.
                    notifyResult(false, null);
                }
            }

            // Transport failures also unlock the input, report the failure event and close the
            // screen with a null result.
            @Override
            public void onFailure(Call<PostReplyCommentResponseNew> call, int errorCode, String errorInfo, Throwable throwable) {
                updateSendState("finish");
                logger2.error("PublishedCommentService failure ! t = " + throwable);
                ToastUtil.showToast(EditActivity.this, ResourceUtils.getString(CommentResources.edit_activity_4));
                reportEvent("13001012");
                notifyResult(false, null);
                QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", false);
            }

        });
    }

    /**
     * Uses the same route, appid default and NetworkOnly policy as postReply. On a server
     * rejection it calls finishWithResult(false), which returns the typed text instead of null. It
     * also records every rejection as a failed request.
     */
    public void postComment(final PostCommentRequest request) {
        final CommentService commentService = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CommentService.class);
        request.appid = appId <= 0 ? 103 : appId;
        Call<PostCommentResponseNew> apiCall = commentService.postComment(request);
        logger2.info("postReplyData >> topic_owner = " + request.topic_owner + ", topicid = " + request.topicid + ", game_id = " + request.real_gameid + ", appId = " + appId);
        CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<PostCommentResponseNew>() {
            @Override
            public void onSuccess(Call<PostCommentResponseNew> call, PostCommentResponseNew commentResponseNew) {
                updateSendState("finish");
                if (commentResponseNew != null && commentResponseNew.result == 0 && commentResponseNew.data != null) {
                    PostCommentResponse commentResponse = commentResponseNew.data;
                    commentResponse.content = request.content;

                    if (request.pic_info != null && request.pic_info.length > 0) {
                        commentResponse.imageUrl = CommentImageHelper.toJson((ImageInfo) request.pic_info[0]);
                    }
                    commentResponse.topicid = request.topicid;
                    logger2.info("postCommentData success >> commentResponse = " + commentResponse.toString());
                    ToastUtil.showToast(EditActivity.this, ResourceUtils.getString(CommentResources.edit_activity_6), Toast.LENGTH_SHORT);

                    // reportEvent and the traces below still run, because finish inside
                    // notifyResult only schedules the close.
                    notifyResult(true, commentResponse);
                    reportEvent("13001013");

                    Properties properties = new Properties();
                    properties.setProperty("content_id", request.topicid);
                    properties.setProperty("type", "" + contentType);
                    EventTracer.trace(UserEventIds.infopage_detail.comment, properties);
                    QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", true);
                } else {
                    if (commentResponseNew != null) {
                        ToastUtil.showToast(EditActivity.this, getErrorMessage(commentResponseNew.result));
                    } else {
                        ToastUtil.showToast(EditActivity.this,
                                ResourceUtils.getString(CommentResources.review_err_3, (commentResponseNew != null ? commentResponseNew.result : "")));
                    }
                    QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", false);
                    reportEvent("13001012");
                    logger2.error("PublishedCommentService postCommentData fail !");
                    finishWithResult(false);
                }
            }

            @Override
            public void onFailure(Call<PostCommentResponseNew> call, int errorCode, String errorInfo, Throwable throwable) {
                updateSendState("finish");
                logger2.error("PublishedCommentService failure ! t = " + throwable + ", s = " + errorInfo);
                ToastUtil.showToast(EditActivity.this, ResourceUtils.getString(CommentResources.edit_activity_7));
                reportEvent("13001012");
                notifyResult(false, null);
                QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", false);
            }
        });
    }

    /**
     * Posts the outcome on the default EventBus with needToast, the current type and the response
     * body. On success, when a comment request with a topicid exists, a moment event with optype
     * "1" and that id is sent too; in reply mode commentRequest is null, so it is skipped. Every
     * call ends by closing the screen through resetSending.
     */
    private void notifyResult(boolean needToast, Object responseBody) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CommentTagInfo(needToast, this.type, responseBody));
        if (needToast) {
            //通知中台评论成功
            if(commentRequest!= null && commentRequest.topicid != null) {
                Map<String,String> map = new HashMap<>();
                map.put("optype","1");
                map.put("iid",commentRequest.topicid);
                ServiceLocator.getService(MomentServiceProtocol.class).postCommentEvent(map);
            }
        }
        resetSending();
    }

    /**
     * While sending, the send button and the editor's focus are locked so the text cannot change
     * mid-request. Any other state unlocks them and focuses the editor again.
     */
    private void updateInputState(SendState state) {
        if (state == SendState.COMMENT_SENDING || state == SendState.REPLY_SENDING) {
            sendButton.setEnabled(false);
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
        } else {
            sendButton.setEnabled(true);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
        }
    }
}
