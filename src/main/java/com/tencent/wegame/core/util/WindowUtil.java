/*
 * Window and status-bar helpers: dp conversion, screen size, light and dark status-bar modes, a
 * translucent status bar and display-cutout layout. In light mode, setLightStatusBar and
 * setStatusBarMode make the bar transparent and call setTranslucentStatusBar, which always
 * requests dark icons through setStatusBarDarkIcons. Platform-specific steps go through
 * reflection, each in its own try block, so a failure does not stop the later steps. Posted
 * visibility changes take effect after the call returns.
 */
package com.tencent.wegame.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.log2.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WindowUtil {

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
		// 28.
		return (int) ((double) dp * scale + 0.5);
	}

	public static float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void setLightStatusBar(Window window, boolean bIsLight) {
		if (window == null) {
			return;
		}

		// vivo X21: the system UI visibility is applied through the main thread executor
		final Window mwdow = window;
		final boolean mbIsLight = bIsLight;
		// One device model, matched as a substring of Build.MODEL, posts its visibility change and
		// returns without calling setTranslucentStatusBar.
		if (Build.MODEL.indexOf("vivo X21") > -1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
			}
			AppExecutors.getInstance().mainThread().execute(new Runnable() {
				@Override
				public void run() {
					if (mbIsLight) {
						mwdow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					} else {
						mwdow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					}
				}
			});
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		}
		if (bIsLight) {
			// The exact combined value is compared, so any extra flag counts as a mismatch and
			// triggers the update.
			if (window.getDecorView().getSystemUiVisibility() != (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				final Window mwindow = window;
				// When called on the main thread, this posted value replaces the one
				// setStatusBarDarkIcons sets synchronously below, so LAYOUT_STABLE with
				// LIGHT_STATUS_BAR is what remains.
				AppExecutors.getInstance().mainThread().execute(new Runnable() {
					@Override
					public void run() {
						mwindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					}
				});

			}
			setTranslucentStatusBar(window);
		} else {
			// Unlike the light branch, this change is applied synchronously and
			// setTranslucentStatusBar is not called.
			if (window.getDecorView().getSystemUiVisibility() != (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	public static void enableDisplayCutout(Activity activity) {

		// The cutout constant and field are read by reflection; where they are absent the
		// exception is printed and the method carries on.
		try {
			Window window = activity.getWindow();

			if (window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				Field layoutInDisplayCutoutMode = WindowManager.LayoutParams.class
						.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

				int value = layoutInDisplayCutoutMode.getInt(WindowManager.LayoutParams.class);

				Field displayMode =
						WindowManager.LayoutParams.class.getField("layoutInDisplayCutoutMode");
				displayMode.setInt(layoutParams, value);

				window.setAttributes(layoutParams);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		addNotchFlag(activity.getWindow());

		try {

			// addExtraFlags is looked up on Window by reflection; where it is absent only an info
			// line is logged.
			Method method = Window.class.getMethod("addExtraFlags", Integer.TYPE);
			method.invoke(activity.getWindow(), 1792);

		} catch (Exception e) {

			Logger.info("setFullScreenDisplayCutout", "addExtraFlags not found.");

		}
	}

	public static void addNotchFlag(Window window) {
		if (window == null) {
			return;
		}

		WindowManager.LayoutParams params = window.getAttributes();

		try {
			// A vendor layout-params class is used through reflection; where it is missing an
			// error is logged and nothing else happens.
			Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
			Object layoutParamsExObj = con.newInstance(params);
			Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
			method.invoke(layoutParamsExObj, 65536);
		} catch (ClassNotFoundException e) {
			Logger.error("test", "hw add notch screen flag api error");
		} catch (NoSuchMethodException e) {
			Logger.error("test", "hw add notch screen flag api error");
		} catch (IllegalAccessException e) {
			Logger.error("test", "hw add notch screen flag api error");
		} catch (InstantiationException e) {
			Logger.error("test", "hw add notch screen flag api error");
		} catch (InvocationTargetException e) {
			Logger.error("test", "hw add notch screen flag api error");
		} catch (Exception e) {
			Logger.error("test", "other Exception");
		}
	}

	public static void setTranslucentStatusBar(Window window) {
		if (window == null) {
			return;
		}

		final int version = Build.VERSION.SDK_INT;
		if (version >= 19) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else if (version >= 21) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		}

		// Always asks for dark icons, whatever mode the caller wanted.
		setStatusBarDarkIcons(true, window);
	}

	/**
	 * Like setLightStatusBar, but with no device-model branch and no LIGHT_STATUS_BAR flag: light
	 * mode posts LAYOUT_STABLE alone, and dark mode sets LAYOUT_STABLE with FULLSCREEN
	 * synchronously.
	 */
	public static void setStatusBarMode(Window window, boolean bIsLight) {
		if (window == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		}
		if (bIsLight) {
			if (window.getDecorView().getSystemUiVisibility() != (View.SYSTEM_UI_FLAG_LAYOUT_STABLE))
			{
				AppExecutors.getInstance().mainThread().execute(new Runnable() {
					@Override
					public void run() {
						// When called on the main thread this runs after setTranslucentStatusBar
						// below, replacing its dark-icon visibility with LAYOUT_STABLE alone.
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					}
				});
			}
			setTranslucentStatusBar(window);
		} else {
			if (window.getDecorView().getSystemUiVisibility() != (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN)) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * 设置状态栏图标为深色
	 *
	 * @param dark 是否把状态栏文字及图标颜色设置为深色
	 */
	public static void setStatusBarDarkIcons(boolean dark, Window window) {

		// MIUI
		try {
			// Vendor window flag set through setExtraFlags(value, mask): passing the flag as both
			// sets it, and 0 with the flag as mask clears it.
			Class<?> clazz = window.getClass();
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			if (dark) {
				extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
			} else {
				extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Flyme
		try {
			// Toggles one bit in a hidden LayoutParams field: value |= bit sets it, value &= ~bit
			// clears only that bit, then setAttributes applies the params.
			WindowManager.LayoutParams lp = window.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class
					.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class
					.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			if (dark) {
				value |= bit;
			} else {
				value &= ~bit;
			}
			meizuFlags.setInt(lp, value);
			window.setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On API 23 and up, LIGHT_STATUS_BAR gives dark icons; this call replaces the whole
		// visibility value, dropping flags set earlier such as LAYOUT_STABLE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (dark) {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}
}
