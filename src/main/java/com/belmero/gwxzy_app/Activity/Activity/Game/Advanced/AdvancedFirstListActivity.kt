/*
 * Shows a vertical list of game books fetched from the gameBookList endpoint, plus two score
 * labels filled from gameMiddleScore. initView sets the title bar, wires the two header buttons
 * that open AdvancedSecondListActivity, and then calls init, which builds the adapter and starts
 * both requests. The same gameBookModelDatas list is handed to the adapter and refilled in place
 * by the list callback, with notifyDataSetChanged after each change. Tapping a row reads that list
 * by position to build the extras for GameBookDetailsActivity.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.Activity.Game.GameBookDetailsActivity
import com.belmero.gwxzy_app.Adapter.GameBookAdapter
import com.belmero.gwxzy_app.Adapter.GameBookModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils

class AdvancedFirstListActivity : BaseActivity() {


    /**
     * Declared val and only mutated in place, so the instance given to the adapter stays the one
     * that getList refreshes.
     */
    private val gameBookModelDatas = mutableListOf<GameBookModel>()
    private var gameBookAdapter: GameBookAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "进阶篇")
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advanced_first_list
    }

    private fun init() {
        gameBookAdapter = GameBookAdapter(this, gameBookModelDatas, object : GameBookAdapter.OnClick {
            override fun onClick(position: Int) {
                val bundle = Bundle()
                // The level extra prefixes the row title with the same section string passed to
                // Back.tabBack; title and id are stringified, and Kotlin's toString on a null
                // gives the text "null".
                bundle.putString("level", "进阶篇-" + gameBookModelDatas[position].title)
                bundle.putString("title", gameBookModelDatas[position].title.toString())
                bundle.putString("id", gameBookModelDatas[position].id.toString())
                showActivity(GameBookDetailsActivity::class.java, bundle)
            }
        })
        findViewById<RecyclerView>(R.id.rv_data_list).layoutManager =
            LayoutManagerUtils.LinearLayout(this, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_data_list).adapter = gameBookAdapter
        // The list is still empty at this point; getList fills it asynchronously afterwards.
        gameBookAdapter?.notifyDataSetChanged()
        getList()
        getScore()
    }

    private fun initOnClick() {
        // Both headers open the same second-level screen and differ only in the game_name extra.
        findViewById<LinearLayout>(R.id.ll_bazi).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("game_name", "八字")
            showActivity(AdvancedSecondListActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.ll_liuyao).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("game_name", "六爻")
            showActivity(AdvancedSecondListActivity::class.java, bundle)
        }
    }

    private fun getList() {
        showLoadingDialog()
        val map = mutableMapOf<String, String>()
        map["level"] = "0"
        NetRequest.request(ApiService.ApiName.gameBookList,
            map,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    dismissLoadingDialog()
                    // The list is cleared before the empty-data check, so an empty response leaves
                    // no stale rows on screen.
                    if (!gameBookModelDatas.isEmpty()) {
                        gameBookModelDatas.clear()
                        gameBookAdapter?.notifyDataSetChanged()
                    }
                    if (data == "") {
                        return
                    }
                    // If parseArray returns null, the list stays cleared and no further refresh is
                    // issued.
                    val json = JSON.parseArray(data, GameBookModel::class.java)
                    if (json != null) {
                        json.forEach {
                            gameBookModelDatas.add(it)
                        }
                        gameBookAdapter?.notifyDataSetChanged()
                    }
                }

                // The loading dialog is dismissed on this path as well.
                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }
            })
    }

    /**
     * Runs alongside getList without a loading dialog, so it neither shows nor hides one; on error
     * it only toasts, and the score labels keep whatever text the layout gave them.
     */
    private fun getScore() {
        NetRequest.request(ApiService.ApiName.gameMiddleScore,
            null,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    if (data == "") {
                        return
                    }
                    val json = JSON.parseObject(data)
                    // If a key is absent, get returns null, and its toString is "null", so the
                    // label would show that text before the suffix.
                    val bazi_score = json["bazi_score"].toString()
                    val liuyao_score = json["liuyao_score"].toString()
                    findViewById<TextView>(R.id.tv_price_bazi).text = bazi_score + "积分"
                    findViewById<TextView>(R.id.tv_price_liuyao).text = liuyao_score + "积分"
                }

                override fun error(errorMsg: String) {
                    showToast(errorMsg)
                }
            })
    }
}
