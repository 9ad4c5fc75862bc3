/*
 * Shows the page at Utils.aboutUsUrl in an AgentWeb view that fills the container layout. initView
 * sets the titled back bar and then calls init, which builds the web view and starts loading the
 * page. The pause, resume and destroy overrides pass the activity's lifecycle on to that AgentWeb
 * instance, and destroy also clears its web cache.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.os.Bundle
import android.widget.LinearLayout
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    // lateinit: the lifecycle overrides read it, so init must have run before any of them is
    // called, or Kotlin throws an access error.
    private lateinit var mAgentWeb: AgentWeb

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "关于我们")
        setBackImageWhite(findViewById(R.id.ll_main))
        init()
    }

    private fun init() {
        // ready() completes setup and go() starts loading the URL; the result is kept for the
        // lifecycle calls below.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                container,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(Utils.aboutUsUrl)
    }

    override fun onDestroy() {
        // The cache is cleared and the web view destroyed before super.onDestroy runs.
        mAgentWeb.clearWebCache()
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // The web view is paused before the activity's own pause handling.
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        // The web view resumes before super.onResume.
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }
}
