/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent hand the current intent to
 * handleIntent, which calls onReq or onResp here, and both of those finish the activity. Only
 * SendAuth responses produce a toast or an EventBus event; other responses just close it.
 */
package com.belmero.gwxzy_app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信登录/分享的回调页：登录成功时把 code 以 MessageEvent(2002) 发给 LoginActivity
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Points getIntent at the newest delivery, since an instance that is already running can
        // receive a later result here.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                // On success, the auth code is posted as the third MessageEvent argument, with an
                // empty second argument.
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(MessageEvent(2002, "", resp.code))
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastManager.showShortToast("授权取消")
                else -> ToastManager.showShortToast("授权失败")
            }
        }
        finish()
    }
}
