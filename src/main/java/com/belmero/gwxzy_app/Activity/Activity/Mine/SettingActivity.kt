/*
 * Settings screen that sends taps to the about, agreement, feedback, password-change and
 * account-deletion screens, runs an app update check and handles logout. initView stores the
 * instance in the companion field and sets up the click listeners. It also shows the app name text
 * and uses the stored user info to decide whether the password row and its divider appear. On
 * confirmation, logout clears the login flag and token in shared preferences, opens the login
 * screen, and finishes both the main activity and this one.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.belmero.gwxzy_app.Activity.Activity.Account.AgreeActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.AgreeMentActivity
import com.belmero.gwxzy_app.Activity.Activity.Account.LoginActivity
import com.belmero.gwxzy_app.Activity.Activity.Mine.FeedBack.MyFeedBackActivity
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.UpdateAppUtils.UpdateAppUtils
import com.belmero.gwxzy_app.Utils.Utils
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    companion object {
        /**
         * initView sets this to the running instance so other code can reach it; nothing here
         * clears it.
         */
        var mSettingActivity: SettingActivity? = null
    }

    private fun initOnClick() {
        tv_about_us.setOnClickListener { showActivity(AboutUsActivity::class.java) }//关于我们
        tv_agreement.setOnClickListener { showActivity(AgreeActivity::class.java) }//用户协议和隐私政策
        ll_main_update.setOnClickListener {
            UpdateAppUtils.appUpdate(this, object : UpdateAppUtils.onEndCallBack {
                override fun onEnd(isCanUp: Boolean) {
                    // The callback reports whether an update is possible; a toast saying the app
                    // is already up to date appears only when it is not.
                    if (!isCanUp) showToast("已经是最新版本了哦")
                }
            })
        }//检查更新
        tv_logout.setOnClickListener {
            PopUtils.popTwoBtn(this@SettingActivity, true, "提示", "确定退出登录?", "取消", "确定", object : PopUtils.BtnCallBack {
                override fun confirm() {
                    SPUtils.setShareBoolean("isLogin", false)
                    SPUtils.setShareString("token", "")
                    showActivity(LoginActivity::class.java)
                    // The !! expects the main activity to have stored its instance; by this point
                    // the login flag and token are already cleared.
                    MainActivity.mainActivity!!.finish()
                    finish()
                }

                override fun cancel() {

                }
            })
        }//退出登录
        tv_logout_app.setOnClickListener { showActivity(LogoutUserActivity::class.java) }//注销账号
        tv_update_login_password.setOnClickListener { showActivity(UpdatePasswordActivity::class.java) }//修改登录密码
        tv_feed_back.setOnClickListener { showActivity(MyFeedBackActivity::class.java) }//反馈

        // Assigning flags replaces the paint's existing flags with only the underline flag.
        tv_yhxy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_yszc.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_yhxy.setOnClickListener { showActivity(AgreeActivity::class.java) }
        tv_yszc.setOnClickListener { showActivity(AgreeMentActivity::class.java) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "设置中心")
        setBackImageWhite(ll_main)
        mSettingActivity = this
        initOnClick()
        tv_main_version.text = Utils.getAppName()

        /***是否需要显示修改登录密码*/
        val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel()
        // A userType of 0 shows the password row and its divider. Any other type, a null type or
        // no stored user hides both.
        userInfoModel?.userType?.let {
            if (it == 0) {
                tv_update_login_password.visibility = View.VISIBLE
                view.visibility = View.VISIBLE
            } else {
                tv_update_login_password.visibility = View.GONE
                view.visibility = View.GONE
            }
        } ?: let {
            tv_update_login_password.visibility = View.GONE
            view.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting
}
