/*
 * Checks the rules that NetRequest and CallBack apply to every reply, and how the login token
 * travels with requests. request() sends through the app's NetRequest and polls in real time until
 * either callback fires. It encodes the outcome as a prefixed string, so a single assertEquals
 * covers both branches. Tests change server state (latestVersion, tokens) between calls to choose
 * which reply the app gets.
 */
package com.belmero.gwxzy_app

import android.content.Context
import android.view.ViewGroup
import com.belmero.gwxzy_app.Activity.Activity.Account.LoginActivity
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.CallBack
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.RestClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Response

/** The rules the jobs rest on: the reply envelope (Api/CallBack.kt) and the login token. */
@RunWith(RobolectricTestRunner::class)
class ApiRulesTest {
    @get:Rule
    val driver = AppDriver()
    private val server = AppDriver.server
    /**
     * A getter, so the preferences are fetched fresh each time they are read; the app writes token
     * and isLogin there.
     */
    private val prefs get() = driver.app.getSharedPreferences("SHARE_MAIN_KEY", Context.MODE_PRIVATE)


    /** Sends a request through the app's NetRequest; "ok:data" or "error:msg". */
    private fun request(api: String, params: Map<String, String>? = null): String? {
        // The callbacks set result on the main thread, which waitUntil keeps running. The method
        // returns null only if nothing arrived before waitUntil's 10 s timeout.
        var result: String? = null
        NetRequest.request(api, params, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) { result = "error:$errorMsg" }
            override fun success(data: String) { result = "ok:$data" }
        })
        driver.waitUntil { result != null }
        return result
    }

    @Test
    fun replyCodesGiveSuccessOrError() {
        driver.logInToMain()
        // With no newer version the data is empty ("ok:"). After latestVersion is set, the data is
        // a JSON object that starts with that version.
        assertEquals("ok:false", request(ApiService.ApiName.getUserIsVip))
        assertEquals("ok:", request(ApiService.ApiName.appVersion))
        server.latestVersion = "1.0.1"
        assertTrue(request(ApiService.ApiName.appVersion)!!.startsWith("ok:{\"version\":\"1.0.1\""))
        // A login without params gives the server's own message as the error.
        assertEquals("error:请输入账号", request(ApiService.ApiName.login))
    }

    @Test
    fun anEmptyOrUnreadableBodyGivesTheDefaultError() {
        driver.startToLogin()
        // The call is only built, never executed; it is needed as the argument of onResponse.
        val call: Call<String> = RestClient.instance.APIRequest(ApiService.ApiName.appVersion)
        // Three bodies: an empty one, one that is not JSON, and JSON holding only a data field.
        // Each must give the default message and never reach onSuccess.
        for (body in listOf("", "<html>502</html>", "{\"data\":1}")) {
            var error: String? = null
            object : CallBack() {
                override fun onSuccess(call: Call<String>, data: String) { error = "success" }
                override fun onError(call: Call<String>, errorMessage: String) { error = errorMessage }
            }.onResponse(call, Response.success(body))
            // The body is the assertion message, so a failure names the case.
            assertEquals(body, "服务器连接失败,请稍后重试!", error)
        }
    }

    @Test
    fun loginTokenIsSentAsFieldAndHeader() {
        driver.logInToMain()
        val token = prefs.getString("token", "")!!
        assertTrue(server.state.tokens.containsKey(token))
        // request() builds the OkHttp request without sending it. Its form body must carry the
        // token that login stored.
        val form = RestClient.instance.APIRequest(ApiService.ApiName.userInfo).request().body() as FormBody
        // first throws if the form has no field named token.
        assertEquals(token, (0 until form.size()).first { form.name(it) == "token" }.let { form.value(it) })
        // With the field blanked, the server finds the token in the header.
        assertTrue(request(ApiService.ApiName.userInfo, mapOf("token" to ""))!!.startsWith("ok:{"))
    }

    @Test
    fun unknownTokenClosesMainAndOpensLogin() {
        driver.logInToMain()
        val main = driver.current
        // With the token map empty, every token the app sends is unknown to the server.
        server.state.tokens.clear()
        // Child 4 of the bottom bar is the mine tab; idle lets it show before its refresh layout
        // is used.
        driver.view<ViewGroup>(R.id.indicator).getChildAt(4).performClick()
        driver.idle()
        driver.view<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        assertTrue(driver.awaitNext() is LoginActivity)
        // On the refused refresh, the app shows this toast, finishes Main and opens login.
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast())
        assertTrue(main.isFinishing)
        // A null default tells a removed key apart from the empty string the app writes. isLogin
        // defaults to true, so false proves it was written.
        assertEquals("", prefs.getString("token", null))
        assertFalse(prefs.getBoolean("isLogin", true))
    }
}
