/*
 * Hosts the app's main screen, whose five fragments are declared in the layout. A ViewIndicator
 * switches between them by hiding all five and then showing one. On start it runs an update check,
 * and only when no update is available does it fetch a server notice. The user can dismiss that
 * notice, and its id is saved so it stays hidden afterwards. It also reports the device id and app
 * version, and the back key must be pressed twice within INTERVAL to end the process.
 */
package com.belmero.gwxzy_app.Activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.ClientNoticeModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.DeviceIdUtils.DeviceIdUtils
import com.belmero.gwxzy_app.Utils.NavigationUtils.ViewIndicator
import com.belmero.gwxzy_app.Utils.OSUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import com.belmero.gwxzy_app.Utils.UpdateAppUtils.UpdateAppUtils
import com.belmero.gwxzy_app.Utils.Utils

class MainActivity : BaseActivity() {

    companion object {

        /**
         * 主Activity
         */
        @SuppressLint("StaticFieldLeak")
        var mainActivity: MainActivity? = null
    }

    private var mExitTime: Long = 0
    private val INTERVAL = 2000//両次退出的間隔
    /**
     * Holds 3 slots here, but setFragmentIndicator replaces it with a 5-slot array before any slot
     * is read.
     */
    var mFragments = arrayOfNulls<Fragment>(3)

    /**
     * 再按一次退出程序
     */
    private fun exit() {
        // Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so the toast shows
        // and mExitTime becomes about 10000. A second press at 11500 gives 1500, which is not
        // above 2000, so the activity finishes and the process is killed.
        val currentTime = System.currentTimeMillis()
        if (currentTime - mExitTime > INTERVAL) {
            ToastManager.showShortToast("再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }

    /**
     * 上報版本
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun postVersion() {
        @SuppressLint("MissingPermission", "HardwareIds")
        var uuid = OSUtils.getSystem() + "_android_phone_id_is_can_not_get"
        try {
            uuid = DeviceIdUtils.getUUID(this).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val appName = Utils.getAppName()
        val map = LinkedHashMap<String, String>()
        map["platform"] = "0"
        map["imie_udid"] = uuid
        map["version"] = appName

        // No callback is passed, so the result of the report is not used here.
        NetRequest.request(ApiService.ApiName.appVersionCount, map)
    }

    /**
     * 設置Fragment切換監聽
     * @param whichIsDefault Int 默認選中那個Indicator
     */
    private fun setFragmentIndicator(whichIsDefault: Int) {
        // Slot order 0 to 4 must match the indicator's indices; a which outside 0..4 overflows the
        // array, and !! throws if a fragment id is missing from the layout.
        mFragments = arrayOfNulls(5)
        mFragments[0] = supportFragmentManager.findFragmentById(R.id.fragment_clock)
        mFragments[1] = supportFragmentManager.findFragmentById(R.id.fragment_game)
        mFragments[2] = supportFragmentManager.findFragmentById(R.id.fragment_test)
        mFragments[3] = supportFragmentManager.findFragmentById(R.id.fragment_circle)
        mFragments[4] = supportFragmentManager.findFragmentById(R.id.fragment_mime)

        supportFragmentManager.beginTransaction()
                .hide(mFragments[0]!!)
                .hide(mFragments[1]!!)
                .hide(mFragments[2]!!)
                .hide(mFragments[3]!!)
                .hide(mFragments[4]!!)
                .show(mFragments[whichIsDefault]!!)
                .commit()

        val indicator = findViewById<ViewIndicator>(R.id.indicator)
        indicator.setIndicator(whichIsDefault)
        indicator.setOnIndicateListener(object : ViewIndicator.OnIndicateListener {
            override fun onIndicate(v: View, which: Int) {

                // Every tap hides all five fragments before showing the chosen one, so only one is
                // ever visible.
                supportFragmentManager.beginTransaction()
                        .hide(mFragments[0]!!)
                        .hide(mFragments[1]!!)
                        .hide(mFragments[2]!!)
                        .hide(mFragments[3]!!)
                        .hide(mFragments[4]!!)
                        .show(mFragments[which]!!)
                        .commit()
            }

        })

    }

    private fun showNotice() {
        // Captured by both callbacks; it keeps the id of the last notice loaded and stays empty if
        // close is tapped before a response arrives.
        var notice = ""
        NetRequest.request(ApiService.ApiName.clientNewNotice, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                val contentModel = JSON.parseObject(data, ClientNoticeModel::class.java)
                if (contentModel != null) {
                    val noticeId = SPUtils.getShareString("noticeId")
                    notice = contentModel.id.toString()
                    findViewById<TextView>(R.id.tv_notice).text = contentModel.content.toString()
                    // Hidden when the stored id equals this notice's id, meaning the user already
                    // closed this notice.
                    findViewById<LinearLayout>(R.id.ll_notice).visibility = if (noticeId == contentModel.id.toString()) View.GONE else View.VISIBLE
                }
            }

            override fun error(errorMsg: String) {
                findViewById<LinearLayout>(R.id.ll_notice).visibility = View.GONE
            }
        })
        // The close listener is attached at once, whether or not the request succeeds.
        findViewById<android.widget.TextView>(R.id.tv_close).setOnClickListener {
            //保存消息记录到本地
            SPUtils.setShareString("noticeId", notice)
            findViewById<LinearLayout>(R.id.ll_notice).visibility = View.GONE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mainActivity = this
        setBackImage(findViewById(R.id.ll_main))

        // The "fromGetScore" extra equal to "1" opens index 3 (fragment_circle); any other value
        // opens index 0.
        setFragmentIndicator(if (getIntentDataStr("fromGetScore") == "1") 3 else 0)

        //檢查更新
        UpdateAppUtils.appUpdate(this, object : UpdateAppUtils.onEndCallBack {

            override fun onEnd(canUpdate: Boolean) {
                // The notice is only fetched when the check reports no update.
                if (!canUpdate) {
                    showNotice()
                }
            }
        })

        //上報版本
        postVersion()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            // super is skipped for the back key, so its default handling does not run and only
            // exit() acts.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

}
