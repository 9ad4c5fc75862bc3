/*
 * Runs an Alipay payment off the UI thread: payV2 blocks until the payment ends, then its result
 * map goes to the shared PayUtils handler.
 */
package com.belmero.gwxzy_app.Utils.WeChatAliPayUtils

import android.os.Message
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.belmero.gwxzy_app.Base.BaseActivity

class AliPayRunnable(private val ac: BaseActivity, private val aliPayData:String) : Runnable{
    override fun run() {
        val alipay = PayTask(ac)        // 构造PayTask 对象
        val result = alipay.payV2(aliPayData, true)        // 调用支付接口，获取支付结果
        Log.e("alipayresult:","alipayresult:$result")
        val msg = Message()
        // PayUtilsHandler acts only on messages whose what is 1.
        msg.what = 1
        msg.obj = result
        PayUtils.mHandler.sendMessage(msg)
    }
}
