/*
 * Shows and hides a cancelable loading dialog whose content is an inflated layout with a spinning
 * image. show builds the dialog lazily from the context given at construction and keeps it in a
 * field. dismiss closes the dialog and clears that field, so the next show builds a fresh one.
 * createDialog can also be called on its own with any context, and it does not store its result.
 */
package com.tencent.wegame.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.wegame.cloudplayer.AnimIds;
import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.cloudplayer.StyleIds;

public class LoadingDialogHelper {

	private Context context;
	private Dialog dialog;

	public LoadingDialogHelper(Context context) {
		this.context = context;
	}

	public Dialog createDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(LayoutIds.tcv_loading_dialog_view, null);
		// The dialog's content is the view with id dialog_view, looked up in the inflated tree.
		LinearLayout layout = (LinearLayout) v.findViewById(CloudPlayerIds.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(CloudPlayerIds.img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, AnimIds.tcv_rotate);
		// 使用ImageView显示动画
		hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
		// The linear interpolator keeps the rotation at constant speed.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		Dialog dialog = new Dialog(context, StyleIds.TvcLoadingDialog);// 创建自定义样式dialog
		dialog.setCancelable(true); // 可以用“返回键”取消
		// A cancel by back key or outside touch closes the dialog but leaves the field set, so a
		// later show shows the same dialog again.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return dialog;

	}

	public void show() {
		// Reusing the stored dialog keeps repeated show calls from stacking new dialogs.
		if (dialog == null) {
			dialog = createDialog(context);
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes the next show inflate and animate a new dialog.
			dialog = null;
		}
	}

}
