/*
 * Shows a game's web page inside the screen, titled with the game_name extra, which the intent
 * must carry. init builds the address and loads it through AgentWeb into the container. The pause,
 * resume and destroy callbacks forward to the page's lifecycle before calling the base class.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game

import android.os.Bundle
import android.widget.LinearLayout

import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.activity_game_answers_webs.*

class GameAnswersWebsActivity : BaseActivity() {

    private lateinit var mAgentWeb: AgentWeb

    private fun init() {
        // Every case-sensitive occurrence of "name" in the template is replaced. For example,
        // "a/name/b" with the game "chess" gives "a/chess/b".
        val gameUrl=Utils.gameIntoUrl.replace("name",intent.getStringExtra("game_name")!!,false)
        // -1 for both sizes is MATCH_PARENT, so the page fills the container.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(container, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .go(gameUrl)

        mAgentWeb.webCreator.webView.setVerticalScrollBarEnabled(false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,intent.getStringExtra("game_name")!!)
        setBackImageWhite(ll_main)
        init()
    }


    override fun onDestroy() {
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
        return R.layout.activity_game_answers_webs
    }
}
