/*
 * Lists thirty fixed levels in a RecyclerView and decides, on each tap, whether a level may open.
 * Ids below 5 open GameBaseIntroWebsActivity directly. Other levels go through a VIP check, then a
 * server purchase check, then a two-button purchase dialog. gameModelDatas is the list the adapter
 * renders; setGames rebuilds it and marks passed levels from the records GameUtils.GameRefresh
 * returns. initView must run before any click or refresh, because init creates the adapter the
 * other methods notify.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.belmero.gwxzy_app.Activity.Activity.Game.GameBaseIntroWebsActivity
import com.belmero.gwxzy_app.Adapter.GameItemAdapter
import com.belmero.gwxzy_app.Adapter.GameItemModel
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.UserGamePassedPointModel
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils

import kotlinx.android.synthetic.main.activity_game_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 玩有所得界面
 */
class GameListActivity : BaseActivity() {
    //页面主题内容适配器
    private var gameItemAdapter: GameItemAdapter?=null
    //主页数据
    val gameModelDatas = ArrayList<GameItemModel>()
    //检查是否购买
    private fun checkUserPayed(position: Int){
        // The loading dialog is dismissed in both the error and the success callback, so it never
        // stays up after the request ends.
        showLoadingDialog()
        NetRequest.request(ApiService.ApiName.gamePointPayed, null, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            // The response is searched as plain text for purchase keys. For example, a response
            // containing "基础篇-阴阳" unlocks only the "阴阳" item, while "基础篇-all" unlocks every item.
            override fun success(data: String) {
                dismissLoadingDialog()
                // Every launch in this class passes the item name under "game_name", so the target
                // screen receives the same key from every path.
                val mBundle = Bundle().apply {
                    putString("game_name",gameModelDatas[position].name.toString())
                }
                if (data.contains("基础篇-all") || data.contains("基础篇-${gameModelDatas[position].name.toString()}")) {
                    showActivity(GameBaseIntroWebsActivity::class.java,mBundle)
                }else{
                    // The cancel callback buys this level's key with argument 2, and confirm buys
                    // "基础篇-all" with argument 0. Either purchase opens the level only after
                    // onPaySuccess.
                    PopUtils.popGameTwoBtn(this@GameListActivity,false,"温馨提示","请选择相应开通选项","开通本关","开通全部",object :PopUtils.BtnCallBack{
                        override fun cancel() {
                            GameUtils.getGamePayPrice(this@GameListActivity,2,"基础篇-${gameModelDatas[position].name.toString()}",object :GameUtils.PayCallBack{
                                override fun onPaySuccess() {
                                    showActivity(GameBaseIntroWebsActivity::class.java,mBundle)
                                }
                            })
                        }

                        override fun confirm() {
                            GameUtils.getGamePayPrice(this@GameListActivity,0,"基础篇-all",object :GameUtils.PayCallBack{
                                override fun onPaySuccess() {
                                    showActivity(GameBaseIntroWebsActivity::class.java,mBundle)
                                }
                            })
                        }
                    })
                }
            }
        })
    }
    /**
     * A VIP user opens the level without the purchase request. Only a non-VIP user reaches
     * checkUserPayed.
     */
    private fun checkUserVIP(position: Int){
        GameUtils.getUserIsVIP(object : GameUtils.OnGetUserIsVIP {
            override fun getUserIsVIP(isVip: Boolean) {
                if (isVip) {
                    val mBundle = Bundle().apply {
                        putString("game_name",gameModelDatas[position].name.toString())
                    }
                    showActivity(GameBaseIntroWebsActivity::class.java,mBundle)
                }else{
                    checkUserPayed(position)
                }
            }
        })
    }
    private fun init() {
       //适配器显示
        gameItemAdapter = GameItemAdapter(this@GameListActivity,gameModelDatas,object :GameItemAdapter.OnClick{
            override fun onClick(position: Int) {
                // The free levels are ids 0 to 4, from "总论" to "天干五行". The `!!` assumes every item
                // was built with an id.
                if(gameModelDatas[position].id!!<5){
                    val mBundle = Bundle().apply {
                        putString("game_name",gameModelDatas[position].name.toString())
                    }
                    showActivity(GameBaseIntroWebsActivity::class.java,mBundle)
                }else{
                    checkUserVIP(position)
                }
            }
        })
        // The layout manager gets vertical orientation with 2 passed as its last argument.
        rv_data_list.layoutManager = LayoutManagerUtils.GirdLayout(this@GameListActivity, LinearLayoutManager.VERTICAL, 2)
        rv_data_list.adapter = gameItemAdapter
        // The list is still empty at this point. The filled list appears when GameRefresh's onEnd
        // calls notifyDataSetChanged.
        gameItemAdapter?.notifyDataSetChanged()
        setGames()
    }
    private fun setGames(){
        // Clearing first drops old isPass flags, so a rebuild starts with only "总论" constructed
        // with true.
        gameModelDatas.clear()
        gameModelDatas.add(GameItemModel(0,"总论",true))
        gameModelDatas.add(GameItemModel(1,"阴阳"))
        gameModelDatas.add(GameItemModel(2,"五行"))
        gameModelDatas.add(GameItemModel(3,"干支总论"))
        gameModelDatas.add(GameItemModel(4,"天干五行"))
        gameModelDatas.add(GameItemModel(5,"天干阴阳"))
        gameModelDatas.add(GameItemModel(6,"地支五行"))
        gameModelDatas.add(GameItemModel(7,"地支阴阳"))
        gameModelDatas.add(GameItemModel(8,"干支方位"))
        gameModelDatas.add(GameItemModel(9,"干支五行旺季"))
        gameModelDatas.add(GameItemModel(10,"地支生克"))
        gameModelDatas.add(GameItemModel(11,"地支对应属相"))
        gameModelDatas.add(GameItemModel(12,"天干五合"))
        gameModelDatas.add(GameItemModel(13,"天干相冲"))
        gameModelDatas.add(GameItemModel(14,"地支三合"))
        gameModelDatas.add(GameItemModel(15,"地支六合"))
        gameModelDatas.add(GameItemModel(16,"地支六冲"))
        gameModelDatas.add(GameItemModel(17,"地支六害"))
        gameModelDatas.add(GameItemModel(18,"甲子纳音"))
        gameModelDatas.add(GameItemModel(19,"河图洛书"))
        gameModelDatas.add(GameItemModel(20,"八卦名称"))
        gameModelDatas.add(GameItemModel(21,"先天八卦数"))
        gameModelDatas.add(GameItemModel(22,"后天八卦数"))
        gameModelDatas.add(GameItemModel(23,"八卦五行属性"))
        gameModelDatas.add(GameItemModel(24,"八卦阴阳属性"))
        gameModelDatas.add(GameItemModel(25,"先天八卦方位"))
        gameModelDatas.add(GameItemModel(26,"后天八卦方位"))
        gameModelDatas.add(GameItemModel(27,"六十四卦熟记"))
        gameModelDatas.add(GameItemModel(28,"八卦类象表"))
        gameModelDatas.add(GameItemModel(29,"八卦类像"))
        // Pass flags are applied asynchronously, and only to items present when onEnd runs. A null
        // or empty record list leaves every flag as built.
        GameUtils.GameRefresh(object:GameUtils.RefreshCallBack{
            override fun onEnd(list: List<UserGamePassedPointModel>?) {
                // Each item is checked against every record, which costs items times records
                // comparisons.
                for (i in 0 until gameModelDatas.size){
                    if (list!=null && list.isNotEmpty()){
                        for (j in list){
                            // A record counts as passing a level when its level string ends with
                            // "-" and the item name, so "基础篇-干支-天干五行" does not also mark "五行".
                            // Flags are only ever set to true here. They are reset only because
                            // setGames rebuilds the list from scratch.
                            if (j.level!!.endsWith("-" + gameModelDatas[i].name!!)){
                                gameModelDatas[i].isPass = true
                                // 找到匹配的通关记录也不跳出循环，继续遍历其余记录
                            }
                        }
                    }
                }
                // The adapter is refreshed once, after every flag has been set.
                gameItemAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_list
    }
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,"玩有所得")
        setBackImageWhite(ll_main)
        // The static reference lets code outside this activity reach the current instance. It
        // points at the latest instance that ran initView.
        mGameListActivity = this
        init()
    }

    companion object{
        var mGameListActivity: GameListActivity?=null
    }
    /**
     * Returning to this screen rebuilds the list and requeries pass records, so a level passed
     * elsewhere shows as passed.
     */
    override fun onRestart() {
        super.onRestart()
        setGames()
    }
    /**
     * The handler runs on the main thread, which the toasts need. It reacts only to msgId 2001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEventMsg(messageEvent: MessageEvent){
        if(messageEvent.msgId!=null && messageEvent.msgId==2001){
            // Content "0" shows success, "-1" shows failure and "-2" shows cancellation. Any other
            // content is ignored silently.
            if(messageEvent.msgContent=="0"){
                showToast("支付成功,欢迎继续使用")
            }else if(messageEvent.msgContent=="-1"){
                showToast("支付失败")
            }else if(messageEvent.msgContent=="-2"){
                showToast("支付取消")
            }
        }
    }
}
