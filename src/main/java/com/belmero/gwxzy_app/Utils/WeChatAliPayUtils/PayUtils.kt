/*
 * Starts Alipay and WeChat payments for a BaseActivity. Alipay runs on a new thread through
 * AliPayRunnable, and its result comes back through mHandler to PayUtilsHandler, which reads
 * aliPayCallBack. WeChat builds a PayReq from a JSON string and hands it to the WeChat API; no
 * WeChat result path is handled here.
 */
package com.belmero.gwxzy_app.Utils.WeChatAliPayUtils

import android.annotation.SuppressLint

import com.belmero.gwxzy_app.Base.BaseActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONException
import org.json.JSONObject

/**
 * 微信--支付宝-支付工具类
 */
object PayUtils {
    /**
     * Shared by every Alipay call. Each aliPay call replaces it, so a result goes to whichever
     * callback was set last, and null means the result is dropped.
     */
    internal var aliPayCallBack: AliPayCallBack? = null

    @SuppressLint("HandlerLeak")
    internal val mHandler =  PayUtilsHandler()

    /**
     * callBack：对于支付结果的回调,可以为null
     */
    fun aliPay(ac: BaseActivity, aliPayData:String, callBack: AliPayCallBack? = null) {
        // Set before the thread starts, so the handler finds this callback when the result
        // arrives.
        aliPayCallBack = callBack
        val payRunnable = AliPayRunnable(ac, aliPayData)
        val thread = Thread(payRunnable)
        thread.start()
    }

    @Throws(JSONException::class)
    fun weChatPay(ac: BaseActivity, wechatPayData:String) {
        val jsonObj = JSONObject(wechatPayData)
        // All seven keys must be present; if any one is missing, an error toast is shown and
        // nothing is sent. getString also returns non-string values such as a numeric timestamp as
        // text.
        if (jsonObj.has("appid") && jsonObj.has("partnerid") && jsonObj.has("prepayid") && jsonObj.has("package") && jsonObj.has("noncestr") && jsonObj.has("timestamp") && jsonObj.has("sign")) {
            val appid= jsonObj.getString("appid")
            val partnerid= jsonObj.getString("partnerid")
            val prepayid= jsonObj.getString("prepayid")
            val packageValue= jsonObj.getString("package")
            val noncestr= jsonObj.getString("noncestr")
            val timestamp= jsonObj.getString("timestamp")
            val sign= jsonObj.getString("sign")

            val api = WXAPIFactory.createWXAPI(ac, "YOUR_WECHAT_APP_ID", true)!!
            api.registerApp("YOUR_WECHAT_APP_ID")
            val req = PayReq()
            req.appId = appid
            req.partnerId = partnerid
            req.prepayId = prepayid
            req.packageValue = packageValue
            req.nonceStr = noncestr
            req.timeStamp = timestamp
            req.sign = sign
            api.sendReq(req)
        } else {
            ac.showToast("支付参数错误")
        }
    }

    interface AliPayCallBack {
        /**
         * @param resultInfo 结果信息
         * @param resultStatus 响应码
         * @param message 提示信息
         */
        fun onAliPayError(resultInfo: String, resultStatus: String, message:String)
        fun onAliPaySuccess()
    }
}
