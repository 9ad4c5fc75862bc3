/*
 * Receives Alipay results on the looper thread it was created on and passes them to
 * PayUtils.aliPayCallBack.
 */
package com.belmero.gwxzy_app.Utils.WeChatAliPayUtils

import android.os.Handler
import android.os.Message
import android.text.TextUtils

class PayUtilsHandler : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) { // 阿里支付回调消息
            val result: Map<String, String> = msg.obj as Map<String, String>
            val aliPayResult = AliPayResult(result)
            val resultInfo = aliPayResult.result// 同步返回需要验证的信息
            val resultStatus = aliPayResult.resultStatus
            val memo = aliPayResult.memo

            // Only a resultStatus of "9000" counts as success; any other status goes to
            // onAliPayError with the result text and memo.
            if (TextUtils.equals(resultStatus, "9000")) {
                PayUtils.aliPayCallBack?.onAliPaySuccess()
            } else {
                PayUtils.aliPayCallBack?.onAliPayError(resultInfo, resultStatus, memo)
            }
        }
    }
}
