/* Stand-in for the Tencent QQ SDK (not served): a sign-in stand-in that answers as when no QQ app is present (cancel), unless a test sets the answer. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
