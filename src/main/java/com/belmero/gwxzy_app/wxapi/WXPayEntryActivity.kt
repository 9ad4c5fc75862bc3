/*
 * Receives WeChat OpenSDK pay results through handleIntent in onCreate and onNewIntent. It posts
 * one EventBus MessageEvent per payment response, and finishes the activity after every request or
 * response.
 */
package com.belmero.gwxzy_app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付的回调页：把结果以 MessageEvent(2001, "0"成功/"-1"失败/"-2"取消) 发给支付页面
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent current when a new result reaches an instance that already exists.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Null and non-pay responses post nothing, so subscribers get an event only for
        // COMMAND_PAY_BY_WX.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val result = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> "0"
                BaseResp.ErrCode.ERR_USER_CANCEL -> "-2"
                else -> "-1"
            }
            EventBus.getDefault().post(MessageEvent(2001, "", result))
        }
        finish()
    }
}
