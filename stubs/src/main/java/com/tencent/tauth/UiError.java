/* Stand-in for the Tencent QQ SDK (not served): a sign-in stand-in that answers as when no QQ app is present (cancel), unless a test sets the answer. */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
