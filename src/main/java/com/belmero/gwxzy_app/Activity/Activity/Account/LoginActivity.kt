/*
 * Signs the user in by phone and password, by QQ or by WeChat, and all three paths end the same
 * way: a backend login request whose success data is saved as the token, followed by getUserInfo.
 * For QQ, QQLogin() starts the SDK login, BaseUiListener stores the returned openid and access
 * token, getQQInfo fetches the profile, and QQLogin(params) posts it. For WeChat, wxLogin() only
 * sends an auth request; the code comes back later as an EventBus message with id 2002, and
 * getEventMsg passes it to wxLogin(code). Each success path sets isLogin and token before
 * getUserInfo saves the user model and opens MainActivity.
 */
package com.belmero.gwxzy_app.Activity.Activity.Account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.DateUtils
import com.belmero.gwxzy_app.Utils.EncryptionUtils.MD5Util
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.View.DeleteEditView
import com.orhanobut.logger.Logger
import com.tencent.connect.UserInfo
import com.tencent.connect.auth.QQToken
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    /**
     * Created in initView and dereferenced with !! by the QQ code, so initView must run before any
     * QQ call.
     */
    private var mTencent: Tencent? = null
    private var api: IWXAPI? = null
    /**
     * Kept as a field because onActivityResult passes it to Tencent.onActivityResultData; it stays
     * null until the QQ button has been tapped.
     */
    private var mIUiListener: BaseUiListener? = null
    private var mUserInfo: UserInfo? = null


    /**
     * Any exception from the SDK call is only logged, so the user gets no toast if login cannot
     * start.
     */
    private fun QQLogin() {
        try {
            mIUiListener = BaseUiListener()
            mTencent!!.login(this, "all", mIUiListener!!)
        } catch (e: Exception){
            e.printStackTrace()
            Logger.e("errrorroror==" + e.message)
        }
    }

    /**
     * Receives the result of the QQ authorization, either through the SDK directly or through
     * onActivityResult forwarding the activity result to it.
     */
    private inner class BaseUiListener : IUiListener {
        override fun onComplete(response: Any) {
            val jsonObject: JSONObject = response as JSONObject
            try {
                val openID: String = jsonObject.getString("openid")
                val accessToken: String = jsonObject.getString("access_token")
                val expires: String = jsonObject.getString("expires_in")
                // The openid and token must be set on mTencent before qqToken is read, because the
                // token handed to getQQInfo is taken from that instance.
                mTencent!!.setOpenId(openID)
                mTencent!!.setAccessToken(accessToken, expires)
                val qqToken = mTencent!!.qqToken
                getQQInfo(qqToken, openID)
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.e("qq授权:" + e.message)
                showToast("QQ授权失败")
            }
        }

        override fun onCancel() {
            showToast("授权取消")
        }

        override fun onError(uiError: UiError) {
            showToast("授权失败")
        }
    }

    /**
     * The profile response supplies nickname, avatar and gender, while the openid comes from the
     * earlier authorization step; the four are posted together to the backend.
     */
    private fun getQQInfo(qqToken: QQToken, openid: String) {
        mUserInfo = UserInfo(applicationContext, qqToken)
        mUserInfo!!.getUserInfo(object : IUiListener {
            override fun onError(uiError: UiError) {
                showToast("授权失败")
            }

            override fun onCancel() {

                showToast("登录取消")
            }

            override fun onComplete(response: Any) {
                val userInfoString = response.toString()

                //QQ信息返回
                val userName: String
                val userHead: String
                val sex: String
                try {
                    val jObj = JSONObject(userInfoString)
                    userName = jObj.getString("nickname")
                    userHead = jObj.getString("figureurl_qq_2")
                    sex = jObj.getString("gender")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Logger.e("qq信息:" + e.message)
                    showToast("授权失败")
                    // Returning here is required, because the three vals are only assigned when
                    // parsing succeeds, and QQLogin(params) must not run without them.
                    return
                }

                val params = mutableMapOf<String, String>().apply {
                    this["openid"] = openid
                    this["nickname"] = userName
                    this["avatar"] = userHead
                    this["gender"] = sex
                }
                QQLogin(params)
            }
        })
    }

    /**
     * Expects the token to be saved already. Both outcomes open MainActivity and finish this
     * screen, so a failed profile fetch still completes the login, just without a stored
     * UserInfoModel.
     */
    private fun getUserInfo() {
        NetRequest.request(ApiService.ApiName.userInfo, null, object :
            NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showActivity(MainActivity::class.java)
                finish()
            }

            override fun success(data: String) {
                dismissLoadingDialog()
                //获取用户信息
                val model = JSON.parseObject(data, UserInfoModel::class.java)
                // Parses the whole response into UserInfoModel and stores it through
                // DbflowDataSourceUtils before navigating away.
                DbflowDataSourceUtils.insertUserInfoModel(model)
                showActivity(MainActivity::class.java)
                finish()
            }
        })
    }


    override fun getLayoutId() = R.layout.activity_code_login

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_welcome).text = DateUtils.getCurrentDayTime() + "好,\n欢迎使用" + getString(R.string.app_name)
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnclick()
        // Clearing the token and isLogin every time this screen is created means that reaching it
        // always drops any earlier login state.
        SPUtils.setShareString("token","")
        SPUtils.setShareBoolean("isLogin",false)

        // Stores this instance in the companion field so it can be reached without a reference. It
        // is never cleared in this class.
        mLoginActivity = this
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",applicationContext)
    }

    private fun initOnclick() {
        findViewById<DeleteEditView>(R.id.et_phone).setTextWatcher(object : DeleteEditView.CustomTextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The button is enabled only when both fields are non-empty. Each watcher checks
                // its own new text and reads the other field, so the fields can be filled in
                // either order. For example, phone "138" with an empty password keeps the button
                // disabled.
                findViewById<Button>(R.id.btn_login).isEnabled = Utils.isNotEmpty(p0.toString()) && Utils.isNotEmpty(findViewById<AppCompatEditText>(R.id.et_password).text.toString())
            }
        })
        findViewById<DeleteEditView>(R.id.et_password).setTextWatcher(object : DeleteEditView.CustomTextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<Button>(R.id.btn_login).isEnabled = Utils.isNotEmpty(p0.toString()) && Utils.isNotEmpty(findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
            }
        })
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener {
            login()
        }
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            showActivity(RegisterActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_find_password).setOnClickListener {
            showActivity(FindPasswordActivity::class.java)
        }
        findViewById<ImageView>(R.id.iv_wx).setOnClickListener {
            wxLogin()
        }
        findViewById<ImageView>(R.id.iv_qq).setOnClickListener {
            QQLogin()
        }
    }

    /**
     * Stops early when there is no network. Only the 32-character MD5 of the password is sent,
     * never the typed text.
     */
    private fun login() {
        if (!checkNetToast()) return
        val phone = findViewById<AppCompatEditText>(R.id.et_phone).text.toString()
        val password = findViewById<AppCompatEditText>(R.id.et_password).text.toString()
        showLoadingDialog()
        val params = mutableMapOf<String, String>().apply {
            put("account",phone)
            put("password",MD5Util.get32MD5String(password))
        }
        NetRequest.request(ApiService.ApiName.login, params, object :
            NetRequest.NetCallBack {

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                // The same three steps follow every successful login: set the flag, store the
                // returned data as the token, then load the profile.
                SPUtils.setShareBoolean("isLogin",true)
                SPUtils.setShareString("token",data)
                getUserInfo()
            }
        })
    }

    /**
     * Creates and registers a new IWXAPI on every tap. The request only leaves the app here; the
     * authorization code arrives later through getEventMsg.
     */
    private fun wxLogin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api!!.registerApp("YOUR_WX_APP_ID")
        if (api != null && api!!.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_zdn"
            api!!.sendReq(req)
        } else {
            showToast("用户未安装微信，无法使用")
        }
    }

    private fun wxLogin(code:String?) {
        // A null code is ignored without a toast, and the loading dialog is never shown in that
        // case.
        if (code ==null)return
        showLoadingDialog()
        val params = mutableMapOf<String, String>().apply {
            put("code",code)
        }
        NetRequest.request(ApiService.ApiName.wxLogin, params, object :
            NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                SPUtils.setShareBoolean("isLogin",true)
                SPUtils.setShareString("token",data)
                getUserInfo()
            }
        })
    }

    /**
     * Posts the openid and QQ profile fields built in getQQInfo; a backend error is shown to the
     * user as a toast.
     */
    private fun QQLogin(paramsMap: MutableMap<String,String>) {
        showLoadingDialog()
        NetRequest.request(ApiService.ApiName.QQLogin, paramsMap, object :
            NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                SPUtils.setShareBoolean("isLogin",true)
                SPUtils.setShareString("token",data)
                getUserInfo()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with no Intent return early, and super.onActivityResult is not called for them.
        if (data == null){
            return
        }
        if (requestCode == 0) {
            return
        } else if (requestCode == 0) {
            return
        }
        // Tencent login result codes
        if (requestCode == 11101 || requestCode == 10102) {
            // Forwards the result to the SDK so that the result reaches the stored BaseUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The double-press window for leaving the app, in milliseconds.
     */
    private val INTERVAL = 2000
    private var mExitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is fully handled by exit(), and super.onKeyDown is never called for it.
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * mExitTime starts at 0, so the first press always shows the toast and records the time. A
     * press at 10000 followed by one at 11500 gives a gap of 1500 ≤ 2000, so the app exits. A
     * second press at 12500 gives 2500 > 2000, so the toast is shown again and the timer restarts.
     */
    private fun exit() {
        if (System.currentTimeMillis() - mExitTime > INTERVAL) {
            ToastManager.showShortToast("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
            // After finish(), the process is killed outright rather than left to the system.
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }

    /**
     * Runs on the main thread because it shows a dialog and starts a request. Only msgId 2002 is
     * acted on, and its msgContent is used as the WeChat authorization code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventMsg(messageEvent: MessageEvent) {
        val msgId = messageEvent.msgId
        if (msgId != null && msgId == 2002) {
            wxLogin(messageEvent.msgContent)
        }
    }

    companion object {
        /**
         * Holds the instance assigned in initView, or null until this screen is first created.
         */
        var mLoginActivity: LoginActivity? = null
    }

}
