/*
 * Lists the advanced lessons for the topic passed in the "game_name" extra, either "八字" or "六爻",
 * and opens a lesson's intro screen when a row is tapped. On creation it first marks that topic's
 * overview lesson as passed through GameUtils.GamePassed, then fills the shared GameItemModelDatas
 * list and asks GameUtils.GameRefresh which levels the user has passed, so matching rows can be
 * flagged. Tapping a row with an id of 0 or below opens it at once; any other row goes through a
 * VIP check, then a purchase check against the server, and may start a payment before opening.
 * Payment results arrive separately as EventBus messages and only produce toasts.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced

import android.os.Bundle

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

import kotlinx.android.synthetic.main.activity_advanced_second_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdvancedSecondListActivity : BaseActivity() {

    /**
     * Created in init; the refresh callbacks call it with ?. so they do nothing if it does not
     * exist yet.
     */
    private var gameItemAdapter: GameItemAdapter? = null
    /**
     * Backing list handed to the adapter; the topic loaders clear and refill this same list so the
     * adapter keeps its reference.
     */
    val GameItemModelDatas = ArrayList<GameItemModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // This one extra picks the title, the topic loader, the purchase key and the reload in
        // onRestart.
        val gameType = intent.getStringExtra("game_name")
        Back.tabBack(this, gameType)
        setBackImageWhite(ll_main)
        // Stores the running instance in the companion object so other code can reach this screen.
        mAdvancedSecondListActivity = this;
        init()
    }

    private fun init() {

        gameItemAdapter = GameItemAdapter(this, GameItemModelDatas, object : GameItemAdapter.OnClick {
            override fun onClick(position: Int) {
                // Row ids gate access, and in both topics only the overview row has id 0, so it
                // opens at once while ids 1 and above need VIP or a purchase. For example, tapping
                // "十神六亲" (id 1) calls checkUserVIP with that row's position.
                if (GameItemModelDatas.get(position).id!! < 1) {
                    val bundle = Bundle()
                    bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                    showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                } else {
                    checkUserVIP(position)
                }
            }
        })

        // The adapter is attached while the list is still empty; rows appear once a loader below
        // refills the list and notifies.
        rv_data_list.layoutManager = LayoutManagerUtils.GirdLayout(this, 1, 2)
        rv_data_list.adapter = gameItemAdapter
        gameItemAdapter?.notifyDataSetChanged()

        // The overview lesson is marked passed before the list loads, so its row is already
        // flagged on the first refresh. If marking fails, only a toast appears and the list stays
        // empty. Any topic value other than these two also leaves the list empty.
        when (intent.getStringExtra("game_name")) {
            "八字" -> {
                GameUtils.GamePassed("进阶篇-八字-八字概述", object : GameUtils.PassCallBack {
                    override fun onSuccess(hadChanged: Boolean) {
                        getBaZiData()
                    }

                    override fun onError(msg: String) {
                        showToast(msg)
                    }
                })
            }
            "六爻" -> {
                GameUtils.GamePassed("进阶篇-六爻-六爻概述", object : GameUtils.PassCallBack {
                    override fun onSuccess(hadChanged: Boolean) {
                        getLiuYaoData()
                    }

                    override fun onError(msg: String) {
                        showToast(msg)
                    }
                })
            }
        }

    }

    private fun getLiuYaoData() {
        // Clearing first stops repeated calls, such as the one from onRestart, from adding
        // duplicate rows.
        if (!GameItemModelDatas.isEmpty()) GameItemModelDatas.clear()
        GameItemModelDatas.add(GameItemModel(0, "六爻概述"))
        GameItemModelDatas.add(GameItemModel(1, "六十四卦 "))
        GameItemModelDatas.add(GameItemModel(2, "六爻纳甲"))
        GameItemModelDatas.add(GameItemModel(3, "定世应"))
        GameItemModelDatas.add(GameItemModel(4, "寻卦宫"))
        GameItemModelDatas.add(GameItemModel(5, "装六亲"))
        GameItemModelDatas.add(GameItemModel(6, "装六兽"))
        GameItemModelDatas.add(GameItemModel(7, "找用神"))
        GameItemModelDatas.add(GameItemModel(8, "六兽类像"))
        GameItemModelDatas.add(GameItemModel(9, "如何断卦"))
        // A row is flagged when any passed record's level string contains the row's name. For
        // example, the level "进阶篇-六爻-六爻概述" contains "六爻概述", so row 0 is flagged. A null or empty
        // list leaves every flag as built. Flags are only set here, never cleared.
        GameUtils.GameRefresh(object : GameUtils.RefreshCallBack {
            override fun onEnd(list: List<UserGamePassedPointModel>?) {
                for (i in 0 until GameItemModelDatas.size) {
                    if (!list.isNullOrEmpty()) {
                        for (item in list) {
                            if (item?.level!!.contains(GameItemModelDatas.get(i).name!!)) {
                                GameItemModelDatas.get(i).isPass = true
                            }
                        }
                    }
                }
                // The adapter is notified once, after every row has been checked.
                gameItemAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * Mirrors getLiuYaoData for the other topic. "神煞" is added with id 9 between ids 6 and 7, so
     * ids do not follow list order. onClick reads the row by position and uses the id only to
     * decide access.
     */
    private fun getBaZiData() {
        if (!GameItemModelDatas.isEmpty()) GameItemModelDatas.clear()
        GameItemModelDatas.add(GameItemModel(0, "八字概述"))
        GameItemModelDatas.add(GameItemModel(1, "十神六亲"))
        GameItemModelDatas.add(GameItemModel(2, "地支藏干"))
        GameItemModelDatas.add(GameItemModel(3, "十二长生"))
        GameItemModelDatas.add(GameItemModel(4, "纳音 "))
        GameItemModelDatas.add(GameItemModel(5, "命宫"))
        GameItemModelDatas.add(GameItemModel(6, "胎元"))
        GameItemModelDatas.add(GameItemModel(9, "神煞"))
        GameItemModelDatas.add(GameItemModel(7, "日干旺衰"))
        GameItemModelDatas.add(GameItemModel(8, "忌、用神"))
        GameUtils.GameRefresh(object : GameUtils.RefreshCallBack {
            override fun onEnd(list: List<UserGamePassedPointModel>?) {
                for (i in 0 until GameItemModelDatas.size) {
                    if (!list.isNullOrEmpty()) {
                        for (item in list) {
                            if (item?.level!!.contains(GameItemModelDatas.get(i).name!!)) {
                                GameItemModelDatas.get(i).isPass = true
                            }
                        }
                    }
                }
                gameItemAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * VIP users open any row directly; everyone else goes on to checkUserPayed with the same
     * position.
     */
    private fun checkUserVIP(position: Int) {
        GameUtils.getUserIsVIP(object : GameUtils.OnGetUserIsVIP {
            override fun getUserIsVIP(isVip: Boolean) {
                if (!isVip) {
                    checkUserPayed(position)
                } else {
                    val bundle = Bundle()
                    bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                    showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                }
            }
        })
    }

    /**
     * The loading dialog shown here is dismissed in both callbacks. The server reply is searched
     * as plain text for the topic's whole-chapter key. If the key is present, the lesson opens;
     * otherwise getGamePayPrice starts a purchase, and the lesson opens only from onPaySuccess.
     * Topics other than the two known ones open with no purchase check.
     */
    private fun checkUserPayed(position: Int) {
        showLoadingDialog()
        NetRequest.request(ApiService.ApiName.gamePointPayed, null, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                if (intent.getStringExtra("game_name").equals("八字")) {
                    if (!data.contains("进阶篇-八字-all")) {
                        GameUtils.getGamePayPrice(this@AdvancedSecondListActivity, 3, "进阶篇-八字-all", object : GameUtils.PayCallBack {
                            override fun onPaySuccess() {
                                val bundle = Bundle()
                                bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                                showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                            }
                        })
                    } else {
                        val bundle = Bundle()
                        bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                        showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                    }
                } else if (intent.getStringExtra("game_name").equals("六爻")) {
                    if (!data.contains("进阶篇-六爻-all")) {
                        GameUtils.getGamePayPrice(this@AdvancedSecondListActivity, 4, "进阶篇-六爻-all", object : GameUtils.PayCallBack {
                            override fun onPaySuccess() {
                                val bundle = Bundle()
                                bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                                showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                            }
                        })
                    } else {
                        val bundle = Bundle()
                        bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                        showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString("game_name", GameItemModelDatas.get(position).name.toString())
                    showActivity(GameBaseIntroWebsActivity::class.java, bundle)
                }
            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    companion object {
        /**
         * Holds the instance assigned in initView; nothing in this class sets it back to null.
         */
        var mAdvancedSecondListActivity: AdvancedSecondListActivity? = null
    }

    /**
     * Reloads the list when the user comes back from a lesson, so lessons passed meanwhile show
     * their flag. The overview-marking step from init is not repeated here.
     */
    override fun onRestart() {
        super.onRestart()
        when (intent.getStringExtra("game_name")) {
            "八字" -> {
                getBaZiData()
            }
            "六爻" -> {
                getLiuYaoData()
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advanced_second_list
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEventMsg(messageEvent: MessageEvent) {
        val msgId = messageEvent.msgId
        if (msgId != null && msgId == 2001) {
            if (messageEvent.msgContent.equals("0")) {
                showToast("支付成功,欢迎继续使用")
            } else if (messageEvent.msgContent.equals("-1")) {
                showToast("支付失败")
            } else if (messageEvent.msgContent.equals("-2")) {
                showToast("支付取消")
            }
        }
    }

}
