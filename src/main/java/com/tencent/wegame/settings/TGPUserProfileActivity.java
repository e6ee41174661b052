/*
 * Lets the signed-in user edit their avatar, nickname, introduction and gender, then submit the
 * changes. On start it loads the current profile over the network and fills the fields. Text
 * watchers, dialog choices and picked images then write into the temp fields, and
 * refreshSendButton compares those with the loaded profile to enable the title-bar send item.
 * Submitting checks the nickname, then either uploads a new avatar first and passes its URL into
 * modifyProfile, or calls modifyProfile directly; success finishes with RESULT_OK after one
 * second. Every modification check returns false until profile is set.
 */
package com.tencent.wegame.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ThreadExecutor;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ads.AlertDialogBuilder;
import com.tencent.wegame.core.ads.BaseProgressDialog;
import com.tencent.wegame.core.ads.LoadingDialog;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.appbase.TitleBar;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.core.util.ListUtils;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.common.image.glide.ImageTransform;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.autoplay2.NetworkUtils;
import com.tencent.wegame.individual.IntValueBean;
import com.tencent.wegame.service.business.upload.UploadCallback;
import com.tencent.wegame.service.business.upload.UploadPathInfo;
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import app.log2.Logger;
import app.error.BaseError;
import app.userprofile.ProfileLoader;
import app.userprofile.ProfileModifier;
import app.userprofile.UserProfile;
import ui.bar.TextWidget;
import app.device2.DensityUtils;
import lib.common.app.util.ActivityLauncher;
import app.service2.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TGPUserProfileActivity extends AppBaseActivity {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("UserProfile", "TGPUserProfileActivity");
    public static final int MAX_NICK_LENGTH = 20;
    public static final int GENDER_INVALID = -1;
    /**
     * Request codes handed to the image chooser; onActivityResult ignores results carrying any
     * other code.
     */
    static final int REQ_CODE_CAMERA = 1;
    static final int REQ_CODE_GALLERY = 2;
    /**
     * Inside the brackets, \s+ is two class members (whitespace and a literal '+'), not a
     * quantifier, so the class allows ASCII letters, digits, underscore, the CJK ideograph range,
     * whitespace and '+'. For example "Tom_2" matches and "Tom!" does not.
     */
    private static final Pattern nickPattern = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5\\s+]+$");

    private ImageView headView;
    private EditText nickEdit;
    private EditText introduceEdit;
    private TextView genderView;
    private TextWidget sendMenuItem;

    /**
     * Server profile; stays null until loading succeeds or fails, and while null every is*Modified
     * check returns false.
     */
    private UserProfile profile;
    private MenuDialog photoDialog;
    private MenuDialog genderDialog;
    private BaseProgressDialog loadingDialog;
    private View takePhotoView;

    /**
     * Absolute path of an image returned by the chooser; any non-empty value marks the avatar as
     * modified, and submitProfile then uploads it before sending the profile.
     */
    private String localHeadPicPath;
    /**
     * Seeded with the loaded head URL and replaced by the uploaded URL before modifyProfile sends
     * it.
     */
    private String tempHeadUrl;
    private String tempIntroduce;
    private String tempNick;
    /**
     * -1 means no gender is known yet; setGender overwrites it from the loaded profile or the
     * gender dialog.
     */
    private int tempGender = GENDER_INVALID;

    public static void start(Context ctx) {
        ActivityLauncher.start(ctx, TGPUserProfileActivity.class);
    }

    @Override
    protected void initContent() {
        super.initContent();

        //使EditText触发一次获取焦点事件时，Activity不自动弹出键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setActionBarTitle(ResourceUtils.getString(R.string.t_g_p_setting_activity));
        StatusBarUtil.setStatusBarColor2(getWindow(), getResources().getColor(R.color.C3));
        StatusBarUtil.setStatusBarDark(this, true);

        // The layout must be set before initViews, whose findViewById lookups depend on it.
        setContentView(R.layout.activity_userprofile);

        initViews();

        // Title-bar back asks for confirmation only when some field differs from the loaded
        // profile.
        getTitleBar().setBackButtonClick(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (isModified()) {
                    showExitDialog();
                } else {
                    onBackPressed();
                }
            }
        });

        initSendMenu();
        // Loading is asynchronous, so the fields stay empty and the send item stays disabled until
        // onProfile fills them in.
        loadProfile();
    }

    private void initSendMenu() {
        sendMenuItem = new TextWidget() {
            @Override
            protected void applyAttributes(TextView v) {
                super.applyAttributes(v);
                // Adds 10 dp of horizontal padding on each side of the title-bar text.
                final int pdV = DensityUtils.dpToPx(10);
                v.setPadding(pdV, 0, pdV, 0);
                //初始化时不可用
                v.setEnabled(false);
            }
        };
        sendMenuItem.setText4(ResourceUtils.getString(R.string.t_g_p_crop_image_u_i_3));

        // 设置字体颜色
        sendMenuItem.setTextColor2(0xFF888888);

        sendMenuItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSendView();
            }
        });

        getTitleBar().addRightWidget(sendMenuItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so the exit dialog decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK && isModified()) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 只检查修改过的昵称：为空、过长、不符合正则表达式
     */
    private boolean checkBeforeSend() {
        // An unchanged nickname skips every check, so a stored nickname that would fail these
        // rules can still be resent along with other edits.
        if (!isNickModified()) {
            return true;
        }

        if (TextUtils.isEmpty(tempNick)) {
            Logger.error("TGPUserProfileActivity", String.format("[checkBeforeSend] nick INVALID: empty. nick = %s", tempNick));
            ToastUtil.showWarning(getActivity2(), ResourceUtils.getString(R.string.register_activity_1));
            return false;
        }
        // Length counts UTF-16 chars: 20 passes, 21 fails with the warning.
        if (tempNick.length() > MAX_NICK_LENGTH) {
            Logger.error("TGPUserProfileActivity", String.format("[checkBeforeSend] nick INVALID: too long(>%s). nick = %s", MAX_NICK_LENGTH, tempNick));
            ToastUtil.showWarning(getActivity2(), String.format(ResourceUtils.getString(R.string.t_g_p_user_profile_activity_3), MAX_NICK_LENGTH));
            // Reopens the keyboard on the nick field so the user can shorten the text straight
            // away.
            InputMethodManager mImm = (InputMethodManager) nickEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mImm.showSoftInput(nickEdit, 0);
            return false;
        }

        Matcher m = nickPattern.matcher(tempNick);
        // The ^ and $ anchors make find() require the whole nickname to match, not just a part.
        if (!m.find()) {
            Logger.error("TGPUserProfileActivity", String.format("[checkBeforeSend] nick INVALID: pattern mismatch. nick = %s", tempNick));
            ToastUtil.showWarning(getActivity2(), ResourceUtils.getString(R.string.register_activity_3));
            return false;
        }

        return true;
    }

    private void onClickSendView() {
        // With nothing loaded or nothing changed, the send item just leaves the page.
        if (profile == null || !isModified()) {
            onBackPressed();
            return;
        }

        Logger.debug("TGPUserProfileActivity", String.format("[onClickSendView] isNickModified = %s. tempNick = %s",
                isNickModified(), tempNick));
        Logger.debug("TGPUserProfileActivity", String.format("[onClickSendView] isGenderModified = %s. tempGender = %s",
                isGenderModified(), tempGender));
        Logger.debug("TGPUserProfileActivity", String.format("[onClickSendView] isHeadModified = %s. localHeadPicFilePath = %s, tempHeadUrl = %s",
                isHeadModified(), localHeadPicPath, tempHeadUrl));

        // Each failed check has already shown its own warning, so this only stops the submission.
        if (!checkBeforeSend()) {
            // 提交前检测失败 直接返回
            return;
        }

        submitProfile();
    }

    private boolean isModified() {
        return isNickModified() || isGenderModified() || isHeadModified() || isIntroduceModified();
    }

    /**
     * The menu dialog is built once and reused on later taps of the head or camera view.
     */
    void showHeadDialog() {
        if (photoDialog == null) {
            photoDialog = new MenuDialog(getActivity2());
            photoDialog.setTitle(ResourceUtils.getString(R.string.t_g_p_user_profile_activity_4));
            photoDialog.setAdapter(new ArrayAdapter<String>(getActivity2(),
                    R.layout.item_dialog_menu, R.id.dialog_item_text,
                    new String[]{
                            ResourceUtils.getString(R.string.select_photo),
                            ResourceUtils.getString(R.string.take_photo)
                    }
            ));
            photoDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    photoDialog.dismiss();
                    // Positions follow the adapter array: 0 is select photo (gallery), 1 is take
                    // photo (camera).
                    if (position == 0) {
                        TGPImageChooseActivity.startGalleryForResult(getActivity2(), REQ_CODE_GALLERY);
                    } else {
                        TGPImageChooseActivity.startCameraForResult(getActivity2(), REQ_CODE_CAMERA);
                    }
                }
            });
        }
        photoDialog.show();
    }

    /**
     * 按下时判断触摸坐标是否在获得焦点的EditText外部，如果是且键盘正在显示，则隐藏键盘并消费该事件。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, so moves and releases are dispatched as usual.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A press outside the focused EditText while the keyboard is up only hides the
            // keyboard; returning true keeps that press from reaching any other view.
            if (isTouchOutsideEditText(v, event) && isKeyboardShown()) {
                hideKeyboard();
                Logger.debug("TGPUserProfileActivity", "dispatchTouchEvent: hide keyboard");
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQ_CODE_CAMERA && requestCode != REQ_CODE_GALLERY) {
            return;
        }

        // A cancelled pick or a result without data leaves the earlier avatar choice as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            localHeadPicPath = data.getStringExtra(TGPImageChooseActivity.EXTRA_CHOOSED_IMAGE);

            Logger.debug("TGPUserProfileActivity", String.format("[onActivityResult] localHeadPicFilePath=%s, requestCode=%s(%s:take-photo, %s:album)",
                    localHeadPicPath, requestCode,
                    REQ_CODE_CAMERA, REQ_CODE_GALLERY));

            refreshSendButton();
            final String path = localHeadPicPath == null ? null : "file://" + localHeadPicPath;
            loadHead(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a loading dialog that a pending submission may still be showing when the activity
        // goes away.
        dismissLoading();
    }

    /**
     * 刷新 发送 按钮 可用状态
     */
    private void refreshSendButton() {
        boolean modified = isModified();
        // Does nothing if the widget has no view yet.
        if (sendMenuItem.getView() == null) return;
        sendMenuItem.getView().setEnabled(modified);
        // Black for enabled, the same grey as the initial colour for disabled.
        final int textColor = modified ? 0xFF000000 : 0xFF888888;
        sendMenuItem.getView().setTextColor(textColor);
    }

    private void submitProfile() {
        // A destroyed activity neither shows the dialog nor starts a request.
        if (alreadyDestroyed()) {
            return;
        }

        showLoading();

        // A new avatar needs an uploaded URL first; uploadHead continues into modifyProfile once
        // the upload succeeds.
        if (isHeadModified()) {
            uploadHead();
        } else {
            modifyProfile();
        }
    }

    private void uploadHead() {
        SessionServiceProtocol sp = ServiceLocator.get(SessionServiceProtocol.class);
        // Without a logged-in session the upload is not attempted: the spinner closes and a
        // warning is shown.
        if (!sp.isUserLoggedIn()) {
            dismissLoading();
            ToastUtil.showWarning(getActivity2(), ResourceUtils.getString(R.string.register_activity_9));
            return;
        }

        List<String> paths = new ArrayList<>();
        paths.add(localHeadPicPath);

        FileUploaderServiceProtocol uploader = ServiceLocator.get(FileUploaderServiceProtocol.class);
        // The uploader reports back through onSuccess or onFailure; progress updates are ignored.
        uploader.uploadPic(this, "avatar", paths, "4", new UploadCallback<UploadPathInfo>() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(List<UploadPathInfo> list) {
                dismissLoading();

                // An empty result list or a null first entry is treated as a failure, and the
                // profile is not sent.
                if (ListUtils.isEmpty(list) || list.get(0) == null) {
                    final String reason = ResourceUtils.getString(R.string.register_activity_11);
                    ToastUtil.showToast(reason);
                    return;
                }

                // Only the first returned entry is used, matching the single path sent.
                tempHeadUrl = list.get(0).getUrlPath();
                modifyProfile();
            }

            @Override
            public void onFailure(List<UploadPathInfo> list, String reason) {
                dismissLoading();

                // Falls back to a local message when the uploader gives no reason.
                if (TextUtils.isEmpty(reason)) {
                    reason = ResourceUtils.getString(R.string.register_activity_12);
                }
                ToastUtil.showToast(reason);
            }
        });
    }

    private void loadHead(String url) {
        if (alreadyDestroyed()) {
            return;
        }
        RequestManager
                .with(getActivity2())
                .load(url)
                .transform(new ImageTransform(getActivity2()))
                .placeholder(R.drawable.default_head_icon)
                .into(headView);
    }

    private void modifyProfile() {
        // Sends every field, not only the changed ones: empty or null values become "", and
        // unchanged values come from the temp copies that loadProfile seeded.
        ProfileModifier modifier = CoreContext.getNetworkManager().createModifier();

        modifier.setNickName(TextUtils.isEmpty(tempNick) ? "" : tempNick);
        modifier.setIntroduce(TextUtils.isEmpty(tempIntroduce) ? "" : tempIntroduce);
        // Gender travels as a boolean that is true only when tempGender is 0 (the first gender
        // option); 1, 2 and -1 all send false.
        modifier.setGender(tempGender == 0);
        modifier.setHeadUrl(TextUtils.isEmpty(tempHeadUrl) ? "" : tempHeadUrl);
        modifier.setListener(new ProfileModifier.ModifyCallback() {
            @Override
            public void onSuccess(UserProfile profile) {
                logger.info("modifier success: profile=" + profile + ", head=" + profile.getHeadUrl());
                dismissLoading();
                ToastUtil.showToast(getActivity2(), ResourceUtils.getString(R.string.t_g_p_user_profile_activity));
                // Posts an IntValueBean event so EventBus subscribers can react to the saved
                // profile.
                EventBus.getDefault().post(new IntValueBean(4));
                // The one-second delay keeps the success toast visible before the activity
                // finishes with RESULT_OK.
                ThreadExecutor.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, 1000);
            }
        });
        modifier.setErrorCallback(new ProfileModifier.ModifyErrorCallback() {
            @Override
            public void onError(BaseError error, String reason) {
                logger.error("modifier error: " + error + ", tip=" + reason);
                dismissLoading();
                // Three specific server codes get their own nickname tips; any other error shows a
                // connectivity message when offline, otherwise the introduction tip.
                if (error.getCode() == 1000001) {
                    ToastUtil.showWarning(getActivity2(), getResources().getString(R.string.register_nick_tips));
                } else if (error.getCode() == 1000007) {
                    ToastUtil.showWarning(getActivity2(), getResources().getString(R.string.register_nick_repeat_tips));
                } else if (error.getCode() == 1000008) {
                    ToastUtil.showWarning(getActivity2(), getResources().getString(R.string.register_nick_forbid_tips));
                } else if (!NetworkUtils.isNetworkConnected(TGPUserProfileActivity.this)) {
                    ToastUtil.showWarning(getActivity2(), ResourceUtils.getString(R.string.t_g_p_user_profile_activity_1));
                }else {
                    ToastUtil.showWarning(getActivity2(), getResources().getString(R.string.introduce_forbid_tips));
                }
            }
        });

        modifier.submit();
    }

    private boolean isNickModified() {
        if (profile == null) {
            return false;
        }
        if (tempNick == null) {
            return false;
        }
        // Compared with the server value, so typing the original nickname back makes it unmodified
        // again.
        return !tempNick.equals(profile.getNickName());
    }

    private boolean isHeadModified() {
        if (profile == null) {
            return false;
        }
        // Any picked image counts as a change, even one identical to the current avatar.
        return !TextUtils.isEmpty(localHeadPicPath);
    }

    private boolean isGenderModified() {
        if (profile == null) {
            return false;
        }
        // Only values 0 to 2 count, so -1 is never a change; for example, a loaded gender of 1
        // with 0 picked is a change.
        return tempGender >= 0 && tempGender <= 2 && tempGender != profile.getGender();
    }

    private boolean isIntroduceModified() {
        if (profile == null) {
            return false;
        }
        if (tempIntroduce == null) {
            return false;
        }
        return !tempIntroduce.equals(profile.getIntroduce());
    }

    private boolean isKeyboardShown() {
        boolean isKeyboardShow;
        // Decor height minus the bottom of the visible frame approximates the keyboard height: a
        // 2000 px decor with a visible bottom of 1200 gives 800 px, above the 100 dp threshold, so
        // the keyboard counts as shown.
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int heightDifference = screenHeight - r.bottom;

        isKeyboardShow = heightDifference > DensityUtils.dpToPx(100);

        return isKeyboardShow;
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // No focus, or focus on anything but an EditText, never counts as outside, so such touches
        // pass through.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The view's bounds in window coordinates, built from its window location plus its
            // width and height, tested against the event's x and y.
            Rect rect = new Rect(l[0], l[1], l[0] + v.getWidth(),
                    l[1] + v.getHeight());
            return !rect.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    private void loadProfile() {
        // Success goes through the callback given to setModifier and failure through the one given
        // to setCache; load(true) starts the request after both are set.
        ProfileLoader queryer = CoreContext.getNetworkManager().newLoader();
        queryer.setModifier(new ProfileLoader.LoadCallback() {
            @Override
            public void onProfile(UserProfile master) {
                // The response can arrive after the activity is gone; then neither fields nor
                // views are touched.
                if (alreadyDestroyed()) {
                    return;
                }
                profile = master;
                // tempNick is set before setText so the watcher it fires writes back the same
                // value, and the send item stays disabled since nothing differs.
                tempNick = profile.getNickName();
                nickEdit.setText(profile.getNickName());

                tempHeadUrl = profile.getHeadUrl();
                tempIntroduce = profile.getIntroduce();
                introduceEdit.setText(profile.getIntroduce());

                loadHead(tempHeadUrl);
                // setGender seeds tempGender from the profile, so the gender starts out
                // unmodified.
                setGender(profile.getGender());
            }
        });
        queryer.setCache(new ProfileLoader.LoadErrorCallback() {
            @Override
            public void onError(BaseError error) {
                // On failure a bare profile built from the session user id replaces the null, so
                // edits can still be detected and sent; an exception here is only printed.
                try {
                    SessionServiceProtocol sp = ServiceLocator.get(SessionServiceProtocol.class);
                    profile = new UserProfile(sp.userId());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                logger.error("query master error: " + error);
            }
        });
        queryer.load(true);
    }

    private void initViews() {
        headView = (ImageView) findViewById(R.id.head_view);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadDialog();
            }
        });
        takePhotoView = findViewById(R.id.take_photo_view);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadDialog();
            }
        });
        nickEdit = (EditText) findViewById(R.id.nick_edit_view);
        introduceEdit = (EditText) findViewById(R.id.et_introduce);
        // Fields start blank until onProfile fills them.
        nickEdit.setText("");
        nickEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNickKeyboard();
            }
        });
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit updates tempNick and recomputes whether sending is allowed.
                tempNick = s.toString();
                refreshSendButton();
            }
        });

        introduceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tempIntroduce = s.toString();
                refreshSendButton();
            }
        });

        nickEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed while a field has focus resyncs its temp value; returning false
                // lets the key continue to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    tempNick = nickEdit.getText().toString();
                    refreshSendButton();
                }
                return false;
            }
        });

        introduceEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    tempIntroduce = introduceEdit.getText().toString();
                    refreshSendButton();
                }
                return false;
            }
        });

        genderView = (TextView) findViewById(R.id.gender_view);
        genderView.setText("");
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });
    }

    private void setGender(int gender) {
        tempGender = gender;

        // 0 shows male, 1 female, and any other value shows not set.
        String strGender = null;
        if (gender == 0) {
            strGender = ResourceUtils.getString(R.string.register_male);
        } else if (gender == 1) {
            strGender = ResourceUtils.getString(R.string.register_female);
        } else {
            strGender = ResourceUtils.getString(R.string.not_set);
        }

        genderView.setText(strGender);
    }

    private void hideKeyboard() {
        if (nickEdit == null) {
            return;
        }
        // The keyboard is hidden through nickEdit's window token, which both edit fields share
        // since they sit in the same window.
        showKeyboard(nickEdit, false);
    }

    private void showKeyboard(View v, boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is shown only if the view takes focus; otherwise the else branch hides it.
        if (show && v.requestFocus()) {
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void showNickKeyboard() {
        if (nickEdit == null) {
            return;
        }
        showKeyboard(nickEdit, true);
    }

    private void showLoading() {
        // The loading dialog is created lazily once and reused for later submissions.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity2());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so callers may call
        // it more than once.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showExitDialog() {
        AlertDialogBuilder builder = AlertDialogBuilder.create(getActivity2());
        builder.setMessage(ResourceUtils.getString(R.string.t_g_p_user_profile_activity_2));
        builder.setPositiveButton(ResourceUtils.getString(R.string.register_activity_7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming discards the edits and leaves through onBackPressed; the negative
                // button only closes the dialog.
                onBackPressed();
            }
        });
        builder.setNegativeButton(ResourceUtils.getString(R.string.register_activity_8), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new MenuDialog(getActivity2());
            genderDialog.setTitle(ResourceUtils.getString(R.string.t_g_p_user_profile_activity_5));
            genderDialog.setAdapter(new ArrayAdapter<String>(getActivity2(),
                    R.layout.item_dialog_menu, R.id.dialog_item_text,
                    new String[]{
                            ResourceUtils.getString(R.string.register_male),
                            ResourceUtils.getString(R.string.register_female)
                    }
            ));
            genderDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    genderDialog.dismiss();

                    // The adapter position doubles as the gender code, 0 male and 1 female,
                    // matching setGender.
                    setGender(position);
                    // The send item is refreshed only when the choice differs from the loaded
                    // gender.
                    if (isGenderModified()) {
                        refreshSendButton();
                    }
                }
            });
        }
        genderDialog.show();
    }

    @Override
    public String getPageName() {
        // Page name used for event reporting.
        return EventTracer.eventName(UserEventIds.PageId.user_profile_setting_page);
    }
}
