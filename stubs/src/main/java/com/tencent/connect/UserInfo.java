/* Stand-in for the Tencent QQ SDK (not served): a sign-in stand-in that answers as when no QQ app is present (cancel), unless a test sets the answer. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/** getUserInfo answers onCancel() unless a test set the next profile (nickname, figureurl_qq_2, gender). */
public class UserInfo {

    private static JSONObject nextUserInfo;

    /**
     * Context and token are ignored here; the library's UserInfo uses the token to fetch the
     * profile.
     */
    public UserInfo(Context context, QQToken token) {
    }

    /** For tests only: the next getUserInfo() completes with this profile. */
    public static synchronized void setNextUserInfo(JSONObject userInfo) {
        nextUserInfo = userInfo;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject userInfo;
        synchronized (UserInfo.class) {
            userInfo = nextUserInfo;
            nextUserInfo = null;
        }
        if (userInfo != null) {
            listener.onComplete(userInfo);
        } else {
            listener.onCancel();
        }
    }
}
