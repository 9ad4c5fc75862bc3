/*
 * Shows a test report web page in an AgentWeb view and lets the user share its URL. initView
 * builds reportUrl from Utils.reportUrl and the recordId and level extras, and passes the same URL
 * to PopUtils.popShare from the title-bar button. init then loads that URL. The lifecycle
 * overrides forward to mAgentWeb, which is lateinit and throws if init has not run.
 */
package com.belmero.gwxzy_app.Activity.Activity.Test

import android.os.Bundle
import android.widget.LinearLayout

import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.activity_test_report.*

class TestReportActivity : BaseActivity() {
    private var reportUrl = ""
    private lateinit var mAgentWeb: AgentWeb
    private fun init() {
        // Layout params of -1, -1 are MATCH_PARENT, so the web view fills container.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(reportUrl)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes the text "null". For example, recordId 42 and level 3 give
        // Utils.reportUrl followed by "42&level=3".
        reportUrl = (Utils.reportUrl
                + intent.getStringExtra("recordId")
                + "&level="
                + intent.getStringExtra("level"))
        Back.tabBack(this@TestReportActivity, "测试报告", "分享", object : Back.BtnCallBack {
            override fun click() {
                PopUtils.popShare(
                    this@TestReportActivity,
                    "测试报告",
                    "我在《跟我学周易APP》中的测试报告,大家开来围观吧",
                    reportUrl
                )
            }
        })
        // Must run after reportUrl is built, because go loads whatever value it holds at that
        // moment.
        init()
        setBackImageWhite(ll_main)
    }

    override fun onDestroy() {
        mAgentWeb.clearWebCache()
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_report
    }
}
