/*
 * Deletes the user's account: a confirmation popup leads to a parameterless logout request. On
 * success, the login flag and token in shared preferences are cleared. The main screen, the
 * settings screen and this screen are then finished, so none of them stays open on the logged-in
 * session.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.annotation.SuppressLint
import android.os.Bundle

import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.SPUtils

import kotlinx.android.synthetic.main.activity_logout_user.*

// 注销账户
class LogoutUserActivity : BaseActivity() {

    private fun initOnClick() {
        tv_logout_app.setOnClickListener {

            // Only the confirm button starts the request; cancel closes the popup and does nothing
            // else.
            PopUtils.popTwoBtn(this,true,"提示","确定注销账户并退出系统?",
                "取消",
                "确定",
                object :PopUtils.BtnCallBack{
                    override fun confirm() {
                        logoutSys()
                    }

                    override fun cancel() {

                    }
                })
        }
    }

    // 退出当前
    fun logoutSys(){

        showLoadingDialog()

        NetRequest.request(ApiService.ApiName.logoutSys,null,object :NetRequest.NetCallBack{

            // On failure the stored login state is left untouched and the user stays on this
            // screen.
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                dismissLoadingDialog()

                // Preferences are reset before any screen is finished, so whatever opens next
                // already sees the user as logged out.
                SPUtils.setShareBoolean("isLogin",false)
                SPUtils.setShareString("token","")

                // These are static references that may be null when that screen is not alive; the
                // safe call then skips the finish.
                MainActivity.mainActivity?.finish()
                SettingActivity.mSettingActivity?.finish()
                finish()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,"账号注销")
        setBackImageWhite(ll_main)
        initOnClick()
    }

    override fun getLayoutId(): Int = R.layout.activity_logout_user

}
