/*
 * Abstract API that each SSO provider wrapper implements, plus a static registry handing out one
 * manager per AuthType. get looks up the type's code and, on a miss, builds the manager by
 * reflection from a class name derived from the type, then caches it. Callers use createAuthorizer
 * to start a login and refreshAuth to renew the license.
 */
package com.tencent.wglogin.sso;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.datastruct.SsoLicense;

import java.lang.reflect.InvocationTargetException;

/**
 * Abstract class for all sso sdk wrapper.
 */
public abstract class SsoAuthManager {

    /**
     *
     * @param callback
     * @return authorizer for calling authorizer.start(context)
     */
    public abstract Authorizer createAuthorizer(AuthRequest callback);

    /**
     * Get the license of current auth
     * @return	the license
     */
    public abstract SsoLicense getLicense();

    /**
     * Get current user id
     * @return the user id
     */
    public abstract String getUserId();

    /**
     * Request user profile, include nickname, avatar etc.
     */
    public abstract void requestUserProfile(UserProfileCallback callback);

    /**
     * Get user profile from cached data.
     * @return the cached user profile
     */
    public abstract UserProfile getUserProfile();

    /**
     * Clear current auth for special source.
     */
    public abstract void clearAuth();

    /**
     * Indicates whether the app for this type of auth is installed
     * @return	true if installed
     */
    public abstract boolean isAppInstalled();

    public abstract boolean isAuthorized();

    public abstract AuthType getType();

    /**
     * Keyed by AuthType.getValue(); holds at most one manager per type until clear() is called.
     */
    private static SparseArray<SsoAuthManager> managers = new SparseArray<SsoAuthManager>();

    /**
     * Only the Context of the call that creates a manager reaches its constructor; later calls for
     * the same type get the cached one and their Context is ignored. A null authType throws
     * NullPointerException.
     */
    public static SsoAuthManager get(AuthType authType, Context context) {
        SsoAuthManager manager = managers.get(authType.getValue());
        if (manager == null) {
            manager = create(authType, context);

            managers.put(authType.getValue(), manager);
        }
        return manager;
    }

    /**
     * Drops every cached manager, so the next get for any type builds a new instance.
     */
    public static void clear() {
        managers.clear();
    }

    private static SsoAuthManager create(AuthType authType, Context context) {
        String authClsName = null;
        // Types without a case, namely GOOGLE, FACEBOOK, QQGAME and TELEPHONE, leave the name null
        // and throw UnsupportedOperationException below.
        switch (authType) {
            case WX:
                authClsName = "wx.Wx";
                break;
            case WT:
                authClsName = "wt.Wt";
                break;
            case OPEN_QQ:
                authClsName = "openqq.Openqq";
                break;
            case TWITTER:
                authClsName = "twitter.Twitter";
                break;
            case FACEBOOK_MOBILE:
                authClsName = "facebook.Facebook";
                break;
            case WEIBO:
                authClsName = "weibo.Weibo";
                break;
            case TOURIST:
                authClsName = "tourist.Tourist";
                break;
        }
        if (authClsName == null) {
            throw new UnsupportedOperationException("This AuthType not support yet: " + authType.name());
        }
        String packageName = SsoAuthManager.class.getPackage().getName();
        // For example, WX resolves to com.tencent.wglogin.sso.wx.WxAuthManager.
        authClsName = authClsName + "AuthManager";
        try {
            Class<?> cls = Class.forName(packageName + "." + authClsName);
            // The class needs a public constructor taking one Context; its absence, access errors
            // or a throwing constructor surface as IllegalStateException.
            SsoAuthManager manager = (SsoAuthManager) cls.getConstructor(Context.class).newInstance(context);
            return manager;
        } catch (ClassNotFoundException e) {
            // A class missing from the build, or stripped by shrinking, is reported as
            // UnsatisfiedLinkError.
            throw new UnsatisfiedLinkError("Can't find the implement class(" + authClsName + "): maybe haven't add the AAR or proguard rule is wrong.");
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Can't create class(" + authClsName + "): contact the SDK developer");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't create class(" + authClsName + "): contact the SDK developer");
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Can't create class(" + authClsName + "): contact the SDK developer");
        } catch (InstantiationException e) {
            throw new IllegalStateException("Can't create class(" + authClsName + "): contact the SDK developer");
        }
    }

    /**
     * Refresh the passport's info for web.
     * @param callback
     */
    public abstract void refreshAuth(@Nullable AuthRequest callback);

	/**
	 * Protected so subclasses can set it; getCurrentAuthorizer returns null until one does.
	 */
	protected Authorizer currentAuthorizer;

	public Authorizer getCurrentAuthorizer(){
		return currentAuthorizer;
	}
}
