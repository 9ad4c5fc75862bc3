/*
 * Checks login through WeChat and QQ in Robolectric. WeChat's answer is handed to the app's
 * WXEntryActivity through the driver, while the QQ SDK classes are told beforehand what their next
 * login or user-info call returns. Success is judged by Main opening and by the token the app
 * saved resolving on the server to the expected user. Failure is judged by its toast and by
 * nothing being started or created.
 */
package com.belmero.gwxzy_app

import android.content.Context
import android.content.Intent
import com.belmero.gwxzy_app.Activity.Activity.Account.LoginActivity
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.wxapi.WXEntryActivity
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A4: log in with WeChat; A5: log in with QQ (through the QQ stand-in). */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {
    @get:Rule
    val driver = AppDriver()
    private val server = AppDriver.server

    /** The server's user of the token the app saved. */
    private fun loggedInUserId(): Long? {
        // Reads the saved token from the SHARE_MAIN_KEY preferences, an empty string when none was
        // saved; the result is null when the server knows no user for it.
        val token = driver.app.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE).getString("token", "")!!
        return server.state.userOf(token)?.id
    }

    /** WeChat answers the app's SendAuth request. */
    private fun weChatAnswers(errCode: Int, code: String?) {
        // The answer must land in WXEntryActivity, where WeChat calls the app back.
        assertTrue(driver.weChatAnswers(SendAuth.Resp().apply {
            this.errCode = errCode
            this.code = code
            state = "wechat_sdk_zdn"
        }) is WXEntryActivity)
    }

    @Test
    fun weChatLoginMakesOneUserPerWeChatAccount() {
        val login = driver.startToLogin()
        val users = server.state.users.size
        // The same code is answered in both logins below.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1")
        assertTrue(driver.awaitNext() is MainActivity)
        // Exactly one user is added, and the count staying at users + 1 after the second login
        // shows the same WeChat account maps back to that user.
        assertEquals(users + 1, server.state.users.size)
        val first = loggedInUserId()
        // The new user carries userType 1.
        assertEquals(1, server.state.users.single { it.id == first }.userType)

        // The next time: a new login screen (the finished one is destroyed, which unregisters it),
        // once Main's own requests are answered.
        driver.settle()
        // Without this, the old login screen would still be registered on EventBus when the second
        // login is answered.
        EventBus.getDefault().unregister(login)
        driver.open(Intent(driver.app, LoginActivity::class.java))
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1")
        assertTrue(driver.awaitNext() is MainActivity)
        assertEquals(users + 1, server.state.users.size)
        assertEquals(first, loggedInUserId())
    }

    @Test
    fun weChatMissingOrCancelledLogsNobodyIn() {
        driver.startToLogin()
        driver.click(R.id.iv_wx)
        // No WeChat is installed on the test device, so the tap only toasts.
        assertEquals("用户未安装微信，无法使用", driver.toast())
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null)
        assertEquals("授权取消", driver.toast())
        // A cancel answer toasts and finishes the entry activity without opening anything.
        assertTrue(driver.current.isFinishing)
        assertNull(driver.nextStarted())
    }

    /**
     * Queues a complete QQ login answer: open id, access token and an expiry in seconds.
     */
    private fun qqAnswers(openid: String) = Tencent.setNextLoginResponse(
        JSONObject().put("openid", openid).put("access_token", "qq-access").put("expires_in", "7776000"))

    @Test
    fun qqLoginWithACompletedAnswerOpensMain() {
        driver.startToLogin()
        qqAnswers("QQ-OPENID-1")
        // The nickname and gender this user-info call returns must end up on the new server user.
        UserInfo.setNextUserInfo(JSONObject().put("nickname", "易友")
            .put("figureurl_qq_2", "http://q.example/1.png").put("gender", "女"))
        driver.click(R.id.iv_qq)
        assertTrue(driver.awaitNext() is MainActivity)
        val user = server.state.users.single { it.qqOpenId == "QQ-OPENID-1" }
        assertEquals(user.id, loggedInUserId())
        assertEquals("易友", user.nickname)
        assertEquals("女", user.gender)
    }

    @Test
    fun qqCancelsAndFailuresShowTheirMessages() {
        driver.startToLogin()
        driver.click(R.id.iv_qq)
        // With nothing queued, the tap ends in the cancel toast.
        assertEquals("授权取消", driver.toast())
        Tencent.setNextLoginError(UiError(-1, "error", ""))
        driver.click(R.id.iv_qq)
        assertEquals("授权失败", driver.toast())
        // An answer with an open id but no access token gives the QQ-specific failure.
        Tencent.setNextLoginResponse(JSONObject().put("openid", "QQ-OPENID-2"))
        driver.click(R.id.iv_qq)
        assertEquals("QQ授权失败", driver.toast())
        qqAnswers("QQ-OPENID-2")
        driver.click(R.id.iv_qq)
        // A complete login with no user info queued ends as a cancelled login.
        assertEquals("登录取消", driver.toast())
        assertNull(driver.nextStarted())
        // None of the attempts created a user with a QQ open id.
        assertTrue(server.state.users.none { it.qqOpenId != "" })
    }
}
