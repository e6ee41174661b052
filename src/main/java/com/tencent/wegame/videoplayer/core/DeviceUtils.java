/*
 * Static helpers that the video player uses to read the device and its display, check
 * connectivity, load asset images as drawables and set fields by reflection. Most methods are
 * stateless and read the system afresh on each call. Three pieces of static state carry over
 * between calls. initDensity fills density once per process, and getControlBarHeight reads it.
 * loadDrawable builds assetManager on its first call and keeps it, which is why assetPath must be
 * set before any drawable is loaded. The reflection helpers chain in one order: setFieldValue
 * finds a field, makes it accessible, then writes it.
 */
package com.tencent.wegame.videoplayer.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.tencent.wegame.framework.video.VideoType2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class DeviceUtils {
	private final static String TAG = "i";

    /**
     * Display density rounded to two decimals by initDensity. It stays 0 until that runs, so
     * anything that multiplies by it yields 0 before then.
     */
    public static float density;
    /**
     * Once-only guard for initDensity, kept for the whole process.
     */
    private static boolean densityReady = false;
	/**
	 * Cached by loadDrawable on its first use and reused by every later call. It reads either the
	 * folder at assetPath or the app's own assets.
	 */
	private static AssetManager assetManager;

	/**
	 * Path of an external asset source that loadDrawable opens in place of the app's assets when
	 * it exists on disk. It only takes effect if set before the first loadDrawable call, because
	 * the asset manager is cached after that.
	 */
	public static String assetPath = null;

    public enum ResourceGroup {
        COMMON,
        CONTROLLERBASE,
        RECOMMOND,
        DLNA
    }

    /**
     * Maps a group to its asset folder prefix. A null or unmatched group gives "", so the file is
     * looked up at the asset root.
     */
    public static String getFolderName(ResourceGroup resouceGroup) {
        if (resouceGroup == ResourceGroup.COMMON) {
            return "Common/";
        } else if (resouceGroup == ResourceGroup.CONTROLLERBASE) {
            return "ControllerBase/";
        } else if (resouceGroup == ResourceGroup.RECOMMOND) {
            return "Recommend/";
        } else if (resouceGroup == ResourceGroup.DLNA) {
            return "Dlna/";
        }
        return "";
    }


    /**
     * Compares the default display's current pixel size. For example, 1080x1920 gives portrait,
     * 1920x1080 gives landscape and equal sides give square.
     */
    public static int getScreenOrientation(Context context) {
        Display display = ((WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int orientation;
        // 宽度
        int srcWidth = display.getWidth();
        // 高度
        int srcHeight = display.getHeight();

        if (srcWidth == srcHeight) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else if (srcWidth < srcHeight) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    public static void setBackground(View view, Drawable d) {
        setViewBackground(view, d);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isOritationPortrait(Activity activity) {
        return getScreenOrientation(activity) == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A tablet: the smallest screen side is 600dp or more. */
    public static boolean isPad(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** True when a network is up, so a reopen can go ahead. */
    public static boolean verifyNetFork2(Context context) {
        return isNetworkAvailable(context);
    }

    /** True when the activity's screen is wider than high; false without an activity. */
    public static boolean isLandscape(Activity activity) {
        return activity != null && getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Pixel width of the current configuration, so it swaps with the height when the device turns.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A screen narrower than 720 px plays the standard definition. */
    public static boolean isLowResolution(Context context) {
        // For example, 1080x1920 gives a minimum of 1080 and returns false, while 480x854 gives
        // 480 and returns true. The test does not depend on orientation.
        return Math.min(getScreenWidth(context), getScreenHeight(context)) < 720;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Must run before getControlBarHeight, which reads density. A null context returns without
     * setting the guard, so a later call with a real context still measures.
     */
    public static void initDensity(Context context) {
        if (context == null) {
            return;
        }
        if (densityReady) {
            return;
        }
        // The flag is set before measuring, so after the first non-null call all further calls
        // return at once, even from another context.
        densityReady = true;
        WindowManager wm = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final int min = Math.min(dm.heightPixels, dm.widthPixels);
        final int max = Math.max(dm.heightPixels, dm.widthPixels);
        // Rounds to hundredths. For example, 2.625 times 100 is 262.5, which rounds to 263 and
        // gives 2.63.
        density = Math.round(dm.density * 100) / 100.f;
        final int dpi = dm.densityDpi;
        final float xdpi = dm.xdpi;
        final float ydpi = dm.ydpi;
    }


    /**
     * 判断当前网络是否为已连接的移动网络（type 0）
     */
    public static boolean isWifiConnected(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean b = false;
        if (localNetworkInfo != null) {
            boolean bool1 = localNetworkInfo.isAvailable();
            boolean bool2 = localNetworkInfo.isConnected();
            int type = localNetworkInfo.getType();
            // All three conditions must hold together. Having no active network at all leaves the
            // result false.
            if ((bool1) && (bool2) && (type == 0)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Returns true as soon as any network of any type reports connected. A null context, a missing
     * manager or a null list gives false.
     */
    public static boolean isNetworkAvailable(Context c) {
        if (c == null) //没有上下文，无法查询
            return false;
        ConnectivityManager conn = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            Log.w(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo[] info = conn.getAllNetworkInfo();
            if (info != null) {
                for (int i1 = 0; i1 < info.length; i1++) {
                    if (info[i1].isConnected()) {
                        Log.d(TAG, "network is available");
                            return true;
                    }
                }
            }
        }
        Log.d(TAG, "network is not available");
        return false;
    }

    /**
     * The system setting is 1 when rotation follows the sensor. If the setting is missing, the
     * stack trace is printed and the result is false.
     */
    public static boolean isAutoRotateOn(Activity context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for a null context, an empty filename, a missing file, an undecodable image or
     * any exception. A valid .9.png comes back as an unscaled NinePatchDrawable. Other images come
     * back as a BitmapDrawable scaled by scaleFactor.
     */
    public static Drawable loadDrawable(String filename, ResourceGroup resourceGroup, Context context, float scaleFactor) {
        if (context == null || TextUtils.isEmpty(filename)) {
            return null;
        } else {
            Bitmap bitmap = null;
            InputStream is = null;
            Drawable drawable = null;

            try {
                StringBuilder sb = new StringBuilder();

                // The external manager is built only once, by reflection, and only when assetPath
                // names something that exists.
                if (assetManager == null && !TextUtils.isEmpty(assetPath)) {
                    try {
                        File assetDir = new File(assetPath);
                        if (assetDir.exists()) {
                            //本地存在就用
                            assetManager = AssetManager.class.newInstance();
                            final Method addAssetPath = assetManager.getClass().getDeclaredMethod("addAssetPath", String.class);
                            addAssetPath.setAccessible(true);
                            addAssetPath.invoke(assetManager, assetPath);
                        }
                    } catch (Exception e) {
                        // Cleared on failure so that the fallback below supplies the app's own
                        // assets.
                        assetManager = null;
                        e.printStackTrace();
                    }
                }

                // With an empty assetPath this resets to the context's assets on each call. With a
                // non-empty assetPath whose directory was missing, the context's assets are cached
                // and the external path is never tried again.
                if ((assetManager == null || TextUtils.isEmpty(assetPath))) {
                    assetManager = context.getAssets();
                }

                is = assetManager.open(sb
                        .append(getFolderName(resourceGroup)).append(filename)
                        .toString());
                // The asset path is the folder prefix plus the filename, for example "Common/" +
                // "play.png" gives "Common/play.png". decodeStream yields null for data it cannot
                // read.
                bitmap = BitmapFactory.decodeStream(is);

                if (bitmap != null) {
                    // indexOf must be greater than 0, so a name that starts with ".9.png" is not
                    // treated as nine-patch. A file named .9.png without a valid chunk falls
                    // through to the plain bitmap path.
                    if ((filename.indexOf(".9.png") > 0 || filename.indexOf(".9.PNG") > 0)) {
                        byte[] npData = bitmap.getNinePatchChunk();
                        boolean result = NinePatch.isNinePatchChunk(npData);
                        if (result) {
                            NinePatchDrawable ninepatchdrawable = new NinePatchDrawable(context.getResources(), bitmap,
                                    npData, new Rect(), null);
                            return ninepatchdrawable;
                        }
                    }
                }
                // Sizes are truncated. For example, a 90x45 bitmap at 0.5 becomes 45x22, because
                // 22.5 truncates to 22.
                if (scaleFactor != 1.f && bitmap != null) {
                    int width = (int)(bitmap.getWidth() * scaleFactor);
                    int height = (int)(bitmap.getHeight() * scaleFactor);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // createScaledBitmap can hand back the same instance when the size is
                    // unchanged. Recycling only a replaced original keeps the returned bitmap
                    // usable.
                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }
                }
            } catch (Throwable e) {
                // Every Throwable, including out-of-memory errors, is swallowed here. A bitmap
                // decoded before the failure is still wrapped and returned.
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
            if (bitmap != null) {
                drawable =  new BitmapDrawable(context.getResources(), bitmap);

                return drawable;
            }

            return null;
        }
    }

    /**
     * Set the specified Field to the specified value.
     *
     * @param target The Object on which the Field is defined
     * @param name The name of the Field
     * @param value The value for the Field
     */
    public static void setFieldValue(Object target, String name, Object value) {
        // Throws IllegalArgumentException when no class in the target's hierarchy below Object
        // declares the field.
        final Field fieldToSet = findField(target, name);
        if (fieldToSet == null) {
            throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
        } else {
            makeAccessible(fieldToSet);
            try {
                // An access failure is ignored silently and leaves the field unchanged.
                fieldToSet.set(target, value);
            }  catch (IllegalAccessException ignored) {

            }
        }
    }

    /**
     * Attempt to find a {@link Field} on the supplied {@link Object} with the supplied {@code name}. Searches all superclasses
     * up to {@link Object}.
     *
     * @param target The object to search for the field
     * @param name The name of the field to look for
     * @return The corresponding Field object, or {@code null} if not found
     */
    protected static Field findField(Object target, String name) {
        // The search starts at the runtime class, so fields declared in subclasses are found as
        // well.
        return findFieldInClass(target.getClass(), name);
    }

    /**
     * Attempt to find a {@link Field field} within the specified {@code clazz} with the supplied {@code name}.
     *
     * @param clazz The class to introspect
     * @param name The name of the field
     * @return The corresponding Field object, or {@code null} if not found
     */
    protected static Field findFieldInClass(Class clazz, String name) {
        Class searchType = clazz;
        // Walks up from clazz and returns the first declaration found, so a subclass field hides a
        // same-named field in a superclass. Fields declared on Object itself are never searched.
        while (!(Object.class == searchType)) {
            try {
                return searchType.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Make the supplied {@code field} accessible by overriding Java access control checks
     *
     * @param field The field to make accessible
     */
    protected static void makeAccessible(Field field) {
        // setAccessible is called only when the field or its declaring class is not public.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    @SuppressLint("NewApi")
    public static void setViewBackground(View view, Drawable d) {
        // setBackground exists from API 16. Older devices use the earlier setBackgroundDrawable.
        if (isApiLevelAtLeast(16)) {
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)((double) dpValue * scale + 0.5);
    }

    public static boolean isLiveType(VideoType2 videoType) {
        // Both plain live streams and live streams given by URL count as live.
        return videoType == VideoType2.VIDEO_TYPE_LIVE || videoType == VideoType2.VIDEO_TYPE_URL_LIVE;
    }

    public static int getControlBarHeight(Context context, VideoBuilder builder) {
        // 42dp in portrait and 56dp otherwise, using density from initDensity. For example, at
        // density 3 in portrait the result is 126 px plus the builder's status-bar offset.
        int controlBarHeight = getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT ? (int)(42 * density) : (int)(56 * density);
        controlBarHeight += builder.getTopOffset(context);
        return controlBarHeight;
    }

    public static boolean isFullScreen(final Activity activity) {
        if (null == activity) {
            return false;
        }
        // Masks the window flags, so other flags set at the same time do not affect the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }


    public static String formatFileSize(Context context, long fileSize) {
        // Turns a byte count into a short string with a unit suffix, formatted for the context's
        // locale.
        return Formatter.formatFileSize(context, fileSize);
    }


}
