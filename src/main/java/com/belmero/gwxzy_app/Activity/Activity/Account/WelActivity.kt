/*
 * Runs the launch screen. Below Lollipop it shows a hint whose confirm button closes the screen.
 * Otherwise it requests any of the phone-state, storage and camera permissions not yet granted,
 * then starts a Timer countdown. When the countdown ends, or the user taps tv_time, the timer is
 * cancelled and the agreement step uses stored SPUtils flags to open MainActivity or
 * LoginActivity. The countdown, the skip tap and onDestroy all cancel the same timer.
 */
package com.belmero.gwxzy_app.Activity.Activity.Account

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.gyf.barlibrary.ImmersionBar
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.SPUtils

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_wel.*

class WelActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wel
    }

    // Both the skip tap and the task's last tick end up here, and cancelling first stops any
    // further tick from calling it again.
    internal fun inToActivity() {
        timer.cancel()
        showPrivacyProtocol()

    }


    private fun initOnClick() {
        tv_time.setOnClickListener {
            inToActivity()
        }
    }

    // Below Lollipop the hint panel is the only way on, and its confirm button just closes the
    // screen, so no countdown starts.
    private fun judeSDKInit() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ll_hint.visibility = View.VISIBLE
            tv_confirm.setOnClickListener {
                finish()
            }
        } else {
            ll_hint.visibility = View.GONE
            setPermisitionLocation()
        }
    }

    // Runtime checks exist only from Marshmallow on, so the countdown starts at once on earlier
    // versions. Only permissions still missing are requested: if only CAMERA is denied, strP holds
    // that one entry, and the answer arrives under code 111.
    private fun setPermisitionLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //手机状态 存储 相机
            var phoneStatePermissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            var phoneLocalPermissionCheck =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            var photoPermissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            var permisms = ArrayList<String>()
            if (phoneStatePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permisms.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (phoneLocalPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permisms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (photoPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                permisms.add(Manifest.permission.CAMERA)
            }
            if (permisms.size != 0) {
                var strP = Array(permisms.size) { "" }
                for (i in 0 until permisms.size) {
                    strP[i] = permisms.get(i)
                }
                ActivityCompat.requestPermissions(
                    this,
                    strP,
                    111
                ) // 111 is request code
            } else {
                startCountTimer()
            }
        } else {
            startCountTimer()
        }
    }

    // Seconds left in the countdown. Starting at 1, the first tick shows 0 and the second tick
    // ends it.
    var allTime = 1
    // A cancelled java.util.Timer cannot be reused, and task can be scheduled only once, so
    // startCountTimer must run at most once per activity.
    var timer = Timer()
    var task: TimerTask = object : TimerTask() {
        @SuppressLint("SetTextI18n")
        override fun run() {
            // TimerTask runs on the timer's own thread, so the label update and the navigation are
            // moved to the UI thread.
            runOnUiThread(object : Runnable {
                override fun run() {
                    allTime--
                    if (allTime < 0) {
                        timer.cancel()
                        tv_time.setText("跳过")
                        inToActivity()
                    } else {
                        tv_time.setText("跳过（" + allTime + "）")
                    }
                }
            })
        }
    }


    // Once is_agree_protocol is stored as true, later launches skip the panel and route by
    // isLogin. Refusing closes the screen without storing anything.
    private fun showPrivacyProtocol() {
        tv_refuse.setOnClickListener { finish() }
        tv_agree.setOnClickListener {
            SPUtils.setShareBoolean("is_agree_protocol", true)
            ll_agree.visibility = View.GONE
            if (SPUtils.getShareBoolean("isLogin")) {
                showActivity(MainActivity::class.java)
            } else {
                showActivity(LoginActivity::class.java)
            }
            finish()
        }
        tv_yhxy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_yszc.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_yhxy.setOnClickListener { showActivity(AgreeActivity::class.java) }
        tv_yszc.setOnClickListener { showActivity(AgreeMentActivity::class.java) }
        if (!SPUtils.getShareBoolean("is_agree_protocol")) {
            ll_agree.visibility = View.VISIBLE
        } else {
            ll_agree.visibility = View.GONE
            if (SPUtils.getShareBoolean("isLogin")) {
                showActivity(MainActivity::class.java)
            } else {
                showActivity(LoginActivity::class.java)
            }
            finish()
        }
    }



    private fun startCountTimer() {
        // The first tick comes after one second and then one every second, matching allTime's step
        // of one per tick.
        timer.schedule(task, 1000, 1000) //延时1000ms，间隔1000ms
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).transparentStatusBar().init()
        judeSDKInit()
        initOnClick()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Starts the countdown whatever the user chose, so refused permissions are not asked
            // for again.
            111 -> {
                startCountTimer()
            }
        }
    }

    // Cancels the timer so no pending tick touches views or starts an activity after the screen is
    // gone.
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

}
