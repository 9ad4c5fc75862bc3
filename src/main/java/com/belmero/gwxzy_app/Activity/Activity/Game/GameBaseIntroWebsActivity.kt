/*
 * Shows a web page that introduces one lesson, picked by the "game_name" extra, with a button
 * below it that leads on from that lesson. initView sets up the title bar. initOnClick then
 * chooses the button's label and click action from that same name. Last, init loads the page into
 * an AgentWeb view placed inside the container layout. A click either opens the matching practice
 * activity and passes the name along, or reports the lesson through GameUtils.GamePassed and
 * closes the screen once that succeeds, while the lifecycle overrides hand pause, resume and
 * destroy to the AgentWeb instance built by init.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.DiZhiCangGanActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.JiYongShenActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.MingGongActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.NaYinActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.RiGanWangShuaiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.ShenShaActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.ShiErChangShengActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi.ShiShenLiuQinActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.DingShiYingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.LiuShouLeiXiangActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.LiuSiSiGuaActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.XunGuaGongActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.ZhaoYongShenActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.ZhuangDiZhiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.ZhuangLiuQinActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao.ZhuangLiuShouActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.BaGuaLeiXiangActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.BaGuaLeiXiangTableActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.BaGuaWuXingShuXingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.BaGuaYinYangShuXingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.BuGuaNameActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.HeLuoTuShuActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.HouTianBuGuaFangWeiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.HouTianBuGuaShuActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.LiuSiSiGuaShuJiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.XianTianBuGuaFangWeiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua.XianTianBuGuaShuActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchAllActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchFangWeiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchShengKeActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchWuHeActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchWuXingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchXiangChongActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.DryBranchYinYangActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchDuiYinShuXingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchLiuChongActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchLiuHaiActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchLiuHeActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchShanHeActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchWuXingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch.GroundBranchYinYangActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.WuXing.WuXingActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.YinYang.YinYangActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebCreator

class GameBaseIntroWebsActivity : BaseActivity() {

    /**
     * Built in init, which initView always calls. onPause, onResume and onDestroy all use it, so
     * they depend on initView having run first.
     */
    private lateinit var mAgentWeb: AgentWeb

    /**
     * The layout must contain ll_main, container and tv_start_game, because findViewById looks
     * each of them up by id in the methods below.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_game_base_intro_webs
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The same extra is read again in init and in initOnClick. The title, the page URL and the
        // button's behaviour are all keyed off this one string.
        var name = intent.getStringExtra("game_name")
        Back.tabBack(this, name)
        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)

        // The button is set up before the page starts loading. Neither step reads anything the
        // other one sets.
        initOnClick()
        init()
    }

    private fun init() {
        // String.replace swaps every occurrence of the literal text "name" in the shared URL
        // template for the lesson name. For a template that holds that word once, the name "阴阳"
        // lands at that spot, so each lesson gets its own page.
        val url = Utils.gameIntoUrl.replace("name", intent.getStringExtra("game_name"))

        // -1 for both sizes is MATCH_PARENT, so the web view fills the container. closeIndicator
        // drops the loading progress bar, and go starts loading url straight away.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.container),
                LinearLayout.LayoutParams(-1, -1)
            )
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .go(url)

        // The underlying WebView is reached through the WebCreator so that its vertical scrollbar
        // can be switched off. Only the bar is hidden, and the page still scrolls.
        val webCreator: WebCreator = mAgentWeb.webCreator
        val webView = webCreator.webView
        webView.isVerticalScrollBarEnabled = false
    }


    /**
     * Both when blocks compare the whole string exactly. A name listed in neither block gets the
     * "进入练习" label, and clicking it does nothing.
     */
    private fun initOnClick() {
        val name = intent.getStringExtra("game_name")
        // The six names given "进入下一节" below are exactly the six whose click calls
        // GameUtils.GamePassed instead of opening another activity. So the label marks a button
        // that ends the lesson rather than starting practice.
        when(name){
            //如果点击这个菜单后面的 按钮的文字, 发生更改
            "总论"->{
                findViewById<TextView>(R.id.tv_start_game).text = "进入下一节"
            }
            "干支五行旺季"->{
                findViewById<TextView>(R.id.tv_start_game).text = "进入下一节"
            }
            "胎元"->{
                findViewById<TextView>(R.id.tv_start_game).text = "进入下一节"
            }
            "八字概述"->{
                findViewById<TextView>(R.id.tv_start_game).text = "进入下一节"
            }
            "甲子纳音"->{
                findViewById<TextView>(R.id.tv_start_game).text = "进入下一节"
            }
            "六爻概述"->{
                findViewById<TextView>(R.id.tv_start_game).text = "进入下一节"
            }
            "如何断卦"->{
                //隐藏tv_start_game
                findViewById<LinearLayout>(R.id.container).let {
                    // For "如何断卦" the button is removed, so the web container gets a 30 dp bottom
                    // margin instead. The cast needs container's parent to be a LinearLayout, or
                    // it throws.
                    val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    layoutParams.setMargins(0,0,0,Utils.dp2px(30f))
                    // Assigning the changed params back is what makes the view lay itself out
                    // again with the new margin. Editing the object alone would not apply it.
                    it.layoutParams = layoutParams
                }
                // GONE also frees the button's space for the page. A gone view takes no taps, so
                // the empty "如何断卦" branch in the listener is not reached from the screen.
                findViewById<TextView>(R.id.tv_start_game).visibility = View.GONE

            }
            else ->{
                // Example: "五行" lands here, the button reads "进入练习", and a click opens
                // WuXingActivity.
                findViewById<TextView>(R.id.tv_start_game).text = "进入练习"
            }
        }

        findViewById<TextView>(R.id.tv_start_game).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bundle passes the same game_name on, under the same key, to whichever
                // practice activity is started. The GamePassed branches below do not use it.
                val bundle = Bundle()
                bundle.putString("game_name", name)
                // Each practice branch starts its activity and then calls finish. Pressing back
                // from the practice screen therefore does not return to this introduction.
                when (name) {
                    "八卦类像"->{
                        showActivity(BaGuaLeiXiangActivity::class.java,bundle)
                        finish()
                    }
                    "阴阳"->{
                        showActivity(YinYangActivity::class.java,bundle)
                        finish()
                    }
                    "五行"->{
                        showActivity(WuXingActivity::class.java,bundle)
                        finish()
                    }
                    "甲子纳音"->{
                        // This pattern repeats for all six lesson-ending names, and each one
                        // passes a key that names another section, here "基础篇-八卦-河图洛书" for "甲子纳音".
                        // On success the screen closes, with a toast only when hadChanged is true.
                        GameUtils.GamePassed("基础篇-八卦-河图洛书",object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                //成功
                                if (hadChanged){
                                    // When hadChanged is false, the screen still closes, just
                                    // without the toast.
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                            // No finish here, so after a failure the user stays on the
                            // introduction with the button still active. Pressing it again repeats
                            // the GamePassed call.
                            override fun onError(msg: String) {
                                //失败
                                showToast(msg)
                            }
                        })

                    }
                    "纳音 "->{
                        // Matching is exact, so the extra must equal this case label character for
                        // character, spaces included, to reach NaYinActivity.
                        showActivity(NaYinActivity::class.java,bundle)
                        finish()
                    }
                    "八卦名称"->{
                        showActivity(BuGuaNameActivity::class.java,bundle)
                        finish()
                    }
                    "八卦类象表"->{
                        showActivity(BaGuaLeiXiangTableActivity::class.java,bundle)
                        finish()
                    }
                    "先天八卦数"->{
                        showActivity(XianTianBuGuaShuActivity::class.java,bundle)
                        finish()
                    }
                    "后天八卦数"->{
                        showActivity(HouTianBuGuaShuActivity::class.java,bundle)
                        finish()
                    }
                    "先天八卦方位"->{
                        showActivity(XianTianBuGuaFangWeiActivity::class.java,bundle)
                        finish()
                    }
                    "后天八卦方位"->{
                        showActivity(HouTianBuGuaFangWeiActivity::class.java,bundle)
                        finish()
                    }
                    "八卦阴阳属性"->{
                        showActivity(BaGuaYinYangShuXingActivity::class.java,bundle)
                        finish()
                    }
                    "八卦五行属性"->{
                        showActivity(BaGuaWuXingShuXingActivity::class.java,bundle)
                        finish()
                    }
                    "六十四卦熟记"->{
                        showActivity(LiuSiSiGuaShuJiActivity::class.java,bundle)
                        finish()
                    }
                    "干支五行旺季"->{
                        // This works the same way as "甲子纳音": "干支五行旺季" hands GamePassed the key
                        // "基础篇-干支-地支生克" and closes only through onSuccess.
                        GameUtils.GamePassed("基础篇-干支-地支生克",object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                //成功
                                if (hadChanged){
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                            override fun onError(msg: String) {
                                //失败
                                showToast(msg)
                            }
                        })
                    }
                    "干支总论"->{
                        showActivity(DryBranchAllActivity::class.java,bundle)
                        finish()
                    }
                    "天干阴阳"->{
                        showActivity(DryBranchYinYangActivity::class.java,bundle)
                        finish()
                    }
                    "天干五行"->{
                        showActivity(DryBranchWuXingActivity::class.java,bundle)
                        finish()
                    }
                    "天干相冲"->{
                        showActivity(DryBranchXiangChongActivity::class.java,bundle)
                        finish()
                    }
                    "天干五合"->{
                        showActivity(DryBranchWuHeActivity::class.java,bundle)
                        finish()
                    }
                    "地支生克"->{
                        showActivity(DryBranchShengKeActivity::class.java,bundle)
                        finish()
                    }
                    "干支方位"->{
                        showActivity(DryBranchFangWeiActivity::class.java,bundle)
                        finish()
                    }
                    "地支阴阳"->{
                        showActivity(GroundBranchYinYangActivity::class.java,bundle)
                        finish()
                    }
                    "地支对应属相"->{
                        showActivity(GroundBranchDuiYinShuXingActivity::class.java,bundle)
                        finish()
                    }
                    "地支五行"->{
                        showActivity(GroundBranchWuXingActivity::class.java,bundle)
                        finish()
                    }
                    "地支三合"->{
                        showActivity(GroundBranchShanHeActivity::class.java,bundle)
                        finish()
                    }
                    "地支六合"->{
                        showActivity(GroundBranchLiuHeActivity::class.java,bundle)
                        finish()
                    }
                    "地支六冲"->{
                        showActivity(GroundBranchLiuChongActivity::class.java,bundle)
                        finish()
                    }
                    "地支六害"->{
                        showActivity(GroundBranchLiuHaiActivity::class.java,bundle)
                        finish()
                    }
                    "河图洛书"->{
                        showActivity(HeLuoTuShuActivity::class.java,bundle)
                        finish()
                    }
                    "六爻概述"->{
                        GameUtils.GamePassed("进阶篇-六爻-六十四卦 ",object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                //成功
                                if (hadChanged){
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                            override fun onError(msg: String) {
                                //失败
                                showToast(msg)
                            }
                        })
                    }
                    "六兽类像"->{
                        showActivity(LiuShouLeiXiangActivity::class.java,bundle)
                        finish()
                    }
                    "六十四卦 "->{
                        // Like the "纳音 " case, this label is compared exactly as written,
                        // including its last character.
                        showActivity(LiuSiSiGuaActivity::class.java,bundle)
                        finish()
                    }
                    "定世应"->{
                        showActivity(DingShiYingActivity::class.java,bundle)
                        finish()
                    }
                    "寻卦宫"->{
                        showActivity(XunGuaGongActivity::class.java,bundle)
                        finish()
                    }
                    "装六兽"->{
                        showActivity(ZhuangLiuShouActivity::class.java,bundle)
                        finish()
                    }
                    "六爻纳甲"->{
                        // The case label and the activity class name differ here. The label is
                        // what has to match the game_name extra.
                        showActivity(ZhuangDiZhiActivity::class.java,bundle)
                        finish()
                    }
                    "装六亲"->{
                        showActivity(ZhuangLiuQinActivity::class.java,bundle)
                        finish()
                    }
                    "找用神"->{
                        showActivity(ZhaoYongShenActivity::class.java,bundle)
                        finish()
                    }
                    "忌、用神"->{
                        // "忌、用神" includes the enumeration comma, so an extra written with any
                        // other separator falls through and nothing opens.
                        showActivity(JiYongShenActivity::class.java,bundle)
                        finish()
                    }
                    "如何断卦"->{

                    }
                    "十神六亲"->{
                        showActivity(ShiShenLiuQinActivity::class.java,bundle)
                        finish()
                    }
                    "十二长生"->{
                        showActivity(ShiErChangShengActivity::class.java,bundle)
                        finish()
                    }
                    "神煞"->{
                        showActivity(ShenShaActivity::class.java,bundle)
                        finish()
                    }
                    "日干旺衰"->{
                        showActivity(RiGanWangShuaiActivity::class.java,bundle)
                        finish()
                    }
                    "命宫"->{
                        showActivity(MingGongActivity::class.java,bundle)
                        finish()
                    }
                    "八字概述"->{
                        // For "八字概述" the key is "进阶篇-八字-十神六亲". Success closes the screen, and
                        // failure leaves it open with the message shown.
                        GameUtils.GamePassed("进阶篇-八字-十神六亲",object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                //成功
                                if (hadChanged){
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                            override fun onError(msg: String) {
                                //失败
                                showToast(msg)
                            }
                        })
                    }
                    "地支藏干"->{
                        showActivity(DiZhiCangGanActivity::class.java,bundle)
                        finish()
                    }
                    "总论"->{
                        // For "总论" the key is "基础篇-阴阳". As in every GamePassed branch, no activity
                        // is started, so finishing returns to whatever screen opened this one.
                        GameUtils.GamePassed("基础篇-阴阳",object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                //成功
                                if (hadChanged){
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                            override fun onError(msg: String) {
                                //失败
                                showToast(msg)
                            }
                        })
                    }
                    "胎元"->{
                        // For "胎元" the key is "进阶篇-八字-神煞". The toast and finish run in the
                        // callback, so they happen whenever GamePassed reports back, not at the
                        // moment of the click.
                        GameUtils.GamePassed("进阶篇-八字-神煞",object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                //成功
                                if (hadChanged){
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                            override fun onError(msg: String) {
                                //失败
                                showToast(msg)
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * The web cache is cleared while the web view still exists, then the AgentWeb lifecycle is
     * destroyed. super.onDestroy runs last, after the web side is torn down.
     */
    override fun onDestroy() {
        mAgentWeb.clearWebCache()
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    /**
     * Pause is forwarded to AgentWeb before super.onPause, so the page's work is suspended along
     * with the activity.
     */
    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * Resume is forwarded before super.onResume, mirroring onPause, so the page starts working
     * again as the screen returns.
     */
    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

}
