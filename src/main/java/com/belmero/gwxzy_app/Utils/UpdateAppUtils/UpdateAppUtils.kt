/*
 * Checks a remote version endpoint and drives an update panel inside the current activity.
 * appUpdate stores the activity and callback in shared singleton state, wires the panel buttons
 * and then requests the version. If the reply is empty or its version matches Utils.getAppName(),
 * onEnd gets false. Otherwise the server flag picks the panel state. The update button hands the
 * stored URL to DownLoadUtils, and cancel hides the panel. appUpdate must run first, because every
 * other method dereferences the stored activity with !! and would throw while it is null.
 */
package com.belmero.gwxzy_app.Utils.UpdateAppUtils

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.Base.DownLoadUtils
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils

import org.json.JSONObject

object UpdateAppUtils {
    private var ac: BaseActivity? = null
    private var onEnd: onEndCallBack? = null
    /**
     * Taken from the server's "flag" field. Only 0, 1 and 2 choose a panel state, and any other
     * value leaves the panel as it was.
     */
    private var updateFlag: Int = 0
    /**
     * Stays empty until a successful response arrives, so the download button reads whatever the
     * last reply supplied.
     */
    private var updateUrl: String = ""

    /**
     * Listeners are attached before the request so the buttons already work when the panel
     * appears. Each call replaces the activity and callback for the whole object.
     */
    fun appUpdate(ac: BaseActivity, onEnd: onEndCallBack? = null) {
        this.ac = ac
        this.onEnd = onEnd
        initOnClick()
        apkUpdate()
    }

    interface onEndCallBack {
        fun onEnd(canUpdate: Boolean)
    }


    private fun initOnClick() {
        val btnUpdate = ac!!.findViewById<AppCompatButton>(R.id.btn_update)
        val tvCancel = ac!!.findViewById<TextView>(R.id.tv_cancel)
        val pbProgress = ac!!.findViewById<ProgressBar>(R.id.pb_progress)
        val llUpdate = ac!!.findViewById<LinearLayout>(R.id.ll_update)
        btnUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both buttons report true, and this happens before the download starts, not when
                // it finishes.
                onEnd?.onEnd(true)
                setViewShowOrHide(3)
                DownLoadUtils().downloadApk(
                    ac!!,
                    updateUrl,
                    "gwxzy_app.apk",
                    "com.belmero.gwxzy_app.file.provider",
                    pbProgress, llUpdate
                )
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setViewShowOrHide(4)
                onEnd?.onEnd(true)
            }
        })
    }

    private fun apkUpdate() {
        // With no connection it returns early and onEnd is never called.
        if (!ac!!.checkNetIsConneted())
            return
        val tvNewVersion = ac!!.findViewById<TextView>(R.id.tv_version)
        NetRequest.request(ApiService.ApiName.appVersion, null,
            object : NetRequest.NetCallBack {
                override fun error(errorMsg: String) {
                }

                override fun success(data: String) {
                    if (data == "") {
                        onEnd?.onEnd(false)
                        return
                    }
                    val jo = JSONObject(data)
                    updateUrl = jo.getString("url")
                    updateFlag = jo.getInt("flag")
                    // Uses exact string equality, so "1.2.0" against "1.2" counts as different and
                    // the panel is shown.
                    if (Utils.getAppName() == jo.getString("version")) {
                        onEnd?.onEnd(false)
                        return
                    }
                    tvNewVersion.text = "最新的安装包已准备就绪(V${jo.getString("version")}）"
                    // Example: flag 1 selects state 1, which hides cancel and leaves update as the
                    // only choice.
                    when (updateFlag) {
                        0 -> setViewShowOrHide(0)
                        1 -> setViewShowOrHide(1)
                        2 -> setViewShowOrHide(2)
                    }
                }

            })
    }

    // 0: optional update, 1: forced update, 2: maintenance, 3: downloading, 4: dismissed
    internal fun setViewShowOrHide(flag: Int) {
        val btnUpdate = ac!!.findViewById<AppCompatButton>(R.id.btn_update)
        val tvCancel = ac!!.findViewById<TextView>(R.id.tv_cancel)
        val pbProgress = ac!!.findViewById<ProgressBar>(R.id.pb_progress)
        val llUpdate = ac!!.findViewById<LinearLayout>(R.id.ll_update)
        val tvNewVersion = ac!!.findViewById<TextView>(R.id.tv_version)
        val tvContent = ac!!.findViewById<TextView>(R.id.tv_hint_content)
        val tvTitle = ac!!.findViewById<TextView>(R.id.tv_hint)

        // Every view is reset to visible first, so each state below only hides what it does not
        // need. The result is therefore the same whatever the previous state was.
        llUpdate.visibility = View.VISIBLE
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = "更新提示"

        tvNewVersion.visibility = View.VISIBLE
        pbProgress.visibility = View.VISIBLE
        btnUpdate.visibility = View.VISIBLE
        tvCancel.visibility = View.VISIBLE
        when (flag) {
            0 -> {
                pbProgress.visibility = View.GONE
            }
            1 -> {
                pbProgress.visibility = View.GONE
                tvCancel.visibility = View.GONE
            }
            2 -> {
                tvTitle.text = "系统维护中..."
                // INVISIBLE keeps the space of the hint text in the layout, unlike GONE.
                tvContent.visibility = View.INVISIBLE
                tvNewVersion.visibility = View.GONE
                pbProgress.visibility = View.GONE
                btnUpdate.visibility = View.GONE
                tvCancel.visibility = View.GONE
            }
            3 -> {
                btnUpdate.visibility = View.GONE
                tvCancel.visibility = View.GONE
            }
            // Hides only the container, which takes all of its child views with it.
            4 -> llUpdate.visibility = View.GONE
        }
    }
}
