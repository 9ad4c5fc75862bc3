/*
 * Registers a new account from a phone number, verification code, nickname and password, then
 * signs the user in and opens the main screen. Text watchers on the four fields and the agreement
 * toggle keep the register button enabled only when every field is filled and isIV is true.
 * Requesting a code starts a one-second countdown on mCodeHandler that locks the code button. A
 * successful register call stores the login flag and token, then fetches the user profile, saves
 * it to the local database and closes the account screens.
 */
package com.belmero.gwxzy_app.Activity.Activity.Account

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Api.ApiService.ApiName
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Api.NetRequest.NetCallBack
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel
import com.belmero.gwxzy_app.Utils.EncryptionUtils.MD5Util
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.View.DeleteEditView.CustomTextWatcher

import kotlinx.android.synthetic.main.activity_register.*

import java.util.LinkedHashMap

class RegisterActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_register

    /**
     * Agreement toggle state shared with every enable check; it starts true, so the agreement
     * counts as accepted until the user taps iv_normal.
     */
    private var isIV: Boolean = true
    /**
     * Seconds left before the code button unlocks again; mCodeHandler counts it down and resets
     * it.
     */
    private var count: Int = 60

    /**
     * Each message with what == 1 lowers count and schedules the next one a second later. Starting
     * from 60, the button shows 59s down to 0s. The tick that then finds count at 0 unlocks the
     * button, so it stays locked about sixty seconds.
     */
    val mCodeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (count > 0) {
                    count--
                    btn_get_code.isEnabled = false
                    btn_get_code.text = "${count}s"
                    sendEmptyMessageDelayed(1, 1000)
                } else {
                    // Resetting here lets the next code request count down from 60 again.
                    count = 60
                    btn_get_code.isEnabled = true
                    btn_get_code.text = "重新获取"
                }
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "注册")
        setBackImageWhite(ll_main)
        initOnClick()
    }


    //获取验证码
    private fun getCode() {
        // Locked before the request so repeated taps cannot send duplicate code requests; it
        // unlocks only on error or when the countdown ends.
        btn_get_code.isEnabled = false
        val Account = et_phone.text.toString()
        showLoadingDialog()
        val param = LinkedHashMap<String, String>()
        param["account"] = Account
        NetRequest.request(ApiName.getCodeForRegister, param, object : NetCallBack {
            override fun error(errorMsg: String) {
                btn_get_code.isEnabled = true
                dismissLoadingDialog()
                showToast(errorMsg)

            }

            override fun success(data: String) {
                dismissLoadingDialog()
                showToast("验证码获取成功，注意查收")
                // The countdown starts only after the server accepts the request; on error the
                // button is simply unlocked.
                mCodeHandler.sendEmptyMessage(1)
            }
        })
    }



    //初始化
    private fun initOnClick() {
        //获取验证码
        et_phone.setTextWatcher(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only the phone number is needed to ask for a code, unlike registering.
                btn_get_code.isEnabled = Utils.isNotEmpty(s.toString())
                // Each watcher repeats the same five-part check but reads its own field from s, so
                // the button reflects the latest edit in any field.
                btn_register.isEnabled =
                    Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(et_code.text.toString()) && Utils.isNotEmpty(
                        et_nickname.text.toString()
                    ) && Utils.isNotEmpty(
                        et_password.text.toString()
                    ) && isIV
            }
        })
        //验证码
        et_code.setTextWatcher(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_register.isEnabled =
                    Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(et_phone.text.toString()) && Utils.isNotEmpty(
                        et_nickname.text.toString()
                    ) && Utils.isNotEmpty(
                        et_password.text.toString()
                    ) && isIV
            }
        })
        et_nickname.setTextWatcher(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_register.isEnabled =
                    Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(et_code.text.toString()) && Utils.isNotEmpty(
                        et_phone.text.toString()
                    ) && Utils.isNotEmpty(
                        et_password.text.toString()
                    ) && isIV
            }
        })
        //密码
        et_password.setTextWatcher(object : CustomTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_register.isEnabled =
                    Utils.isNotEmpty(s.toString()) && Utils.isNotEmpty(et_code.text.toString()) && Utils.isNotEmpty(
                        et_phone.text.toString()
                    ) && Utils.isNotEmpty(
                        et_nickname.text.toString()
                    ) && isIV
            }
        })
        //获取验证码
        btn_get_code.setOnClickListener {
            getCode()
        }
        //注册
        btn_register.setOnClickListener {
            register()
        }
        iv_normal.setOnClickListener {
            // Flipping the agreement also rechecks all fields, because no text watcher fires when
            // only this toggle changes.
            isIV = !isIV
            iv_normal.isChecked = isIV
            btn_register.isEnabled =
                Utils.isNotEmpty(et_password.text.toString()) && Utils.isNotEmpty(et_phone.text.toString()) && Utils.isNotEmpty(
                    et_code.text.toString()
                ) && Utils.isNotEmpty(et_nickname.text.toString()) && isIV
        }
        tv_copyright.setOnClickListener {
            showActivity(AgreeActivity::class.java)
        }
    }

    //注册
    private fun register() {
        // Locked during the request to block double submission; the error path unlocks it.
        btn_register.isEnabled = false
        val Account = et_phone.text.toString()
        val Code = et_code.text.toString()
        var Password = et_password.text.toString()
        val NickName = et_nickname.text.toString()
        showLoadingDialog()
        val param = LinkedHashMap<String, String>()
        param["account"] = Account
        param["code"] = Code
        // The password is replaced by the result of MD5Util.get32MD5String before it goes into the
        // map, so the typed text is never sent.
        Password = MD5Util.get32MD5String(Password)
        param["password"] = Password
        param["nickname"] = NickName
        NetRequest.request(ApiName.register, param, object : NetCallBack {
            override fun error(errorMsg: String) {
                btn_register.isEnabled = true
                dismissLoadingDialog()
                showToast(errorMsg)

            }

            // The response body is stored as the token, and the login flag is set before the
            // profile is fetched.
            override fun success(data: String) {
                btn_get_code.isEnabled = true
                dismissLoadingDialog()
                // 设置登录状态
                SPUtils.setShareBoolean("isLogin", true)
                SPUtils.setShareString("token", data)
                getUserInfo()
            }
        })
    }

    //获取用户信息
    private fun getUserInfo() {
        // Sent with no parameters after register has stored the token.
        NetRequest.request(
            ApiName.userInfo,
            null, object : NetCallBack {
                override fun error(errorMsg: String) {
                    // A failed profile fetch still counts as logged in and opens the main screen,
                    // but no user record is saved.
                    showActivity(MainActivity::class.java)
                    finish()
                }

                override fun success(data: String) {
                    val userInfoModel =
                        JSON.parseObject(data, UserInfoModel::class.java)
                    DbflowDataSourceUtils.insertUserInfoModel(userInfoModel)
                    // Closes the login screen held in LoginActivity.mLoginActivity as well as this
                    // one, so Back from the main screen does not return to the account screens.
                    LoginActivity.mLoginActivity!!.finish()
                    showActivity(MainActivity::class.java)
                    finish()
                }
            })
    }

}
