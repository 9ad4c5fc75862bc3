/*
 * Shows the privacy policy page in an AgentWeb view placed in the same layout the agreement screen
 * uses. It passes pause, resume and destroy on to the web view so the page follows this screen's
 * lifecycle.
 */
package com.belmero.gwxzy_app.Activity.Activity.Account

import android.os.Bundle
import android.widget.LinearLayout

import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils
import com.just.agentweb.AgentWeb

class AgreeMentActivity : BaseActivity() {
    /**
     * lateinit with no null checks: onPause, onResume and onDestroy throw
     * UninitializedPropertyAccessException if init has not run first.
     */
    private lateinit var mAgentWeb: AgentWeb

    private fun init() {
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(findViewById<LinearLayout>(R.id.container), LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator().createAgentWeb().ready().go(Utils.privacyUrl)
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "隐私政策")
        init()
        setBackImageWhite(findViewById(R.id.ll_main))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_argree
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // The cache is cleared first, then the web lifecycle is destroyed, and super runs last.
        mAgentWeb.clearWebCache()
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }
}
