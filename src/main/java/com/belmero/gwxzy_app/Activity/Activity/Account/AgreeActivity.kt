/*
 * Shows the user service agreement page in an AgentWeb view that it builds inside the layout's
 * container. It forwards this screen's pause, resume and destroy events to that web view, so the
 * page pauses and resumes with the screen and is torn down with it.
 */
package com.belmero.gwxzy_app.Activity.Activity.Account

import android.os.Bundle
import android.widget.LinearLayout

import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils
import com.just.agentweb.AgentWeb

class AgreeActivity : BaseActivity() {
    /**
     * Nullable because it is only set once initView calls init; the lifecycle overrides use safe
     * calls, so they do nothing if the view was never built.
     */
    private var mAgentWeb: AgentWeb? = null

    private fun init() {
        // LayoutParams(-1, -1) is MATCH_PARENT for width and height, so the web view fills the
        // whole container.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.container), LinearLayout.LayoutParams(-1, -1))//傳入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默認進度條
                .createAgentWeb()
                .ready()
                .go(Utils.agreeUrl)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // findViewById in init and below needs the layout from getLayoutId to be in place already.
        Back.tabBack(this, "用户服务协议")
        init()
        setBackImageWhite(findViewById(R.id.ll_main))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_argree
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb?.clearWebCache()
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
