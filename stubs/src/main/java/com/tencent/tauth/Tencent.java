/* Stand-in for the Tencent QQ SDK (not served): a sign-in stand-in that answers as when no QQ app is present (cancel), unless a test sets the answer. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * login() answers at once through the listener with onCancel(), as when no QQ app is installed.
 * A test may set the next answer with setNextLoginResponse / setNextLoginError.
 */
public class Tencent {

    private static Object nextLoginResponse;
    private static UiError nextLoginError;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** For tests only: the next login() completes with this response (e.g. openid, access_token, expires_in). */
    public static synchronized void setNextLoginResponse(JSONObject response) {
        nextLoginResponse = response;
        nextLoginError = null;
    }

    /** For tests only: the next login() fails with this error. */
    public static synchronized void setNextLoginError(UiError error) {
        nextLoginError = error;
        nextLoginResponse = null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Object response;
        UiError error;
        synchronized (Tencent.class) {
            response = nextLoginResponse;
            error = nextLoginError;
            nextLoginResponse = null;
            nextLoginError = null;
        }
        if (listener != null) {
            if (response != null) {
                listener.onComplete(response);
            } else if (error != null) {
                listener.onError(error);
            } else {
                listener.onCancel();
            }
        }
        // Always returns 0 and starts no QQ screen; the library's login opens the QQ sign-in and
        // answers afterwards.
        return 0;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /** No QQ screen is ever started, so no result belongs to it: returns false and calls nothing. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
