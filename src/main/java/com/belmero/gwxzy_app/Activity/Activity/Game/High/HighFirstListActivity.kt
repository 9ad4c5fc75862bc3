/*
 * Loads the game-book list for request level "2" and opens a detail screen when a row is tapped.
 * initView sets up the titled back bar and calls init. init builds the adapter over
 * gameBookModelDatas, attaches it to the RecyclerView and then starts getList. The request
 * callback empties that same list and refills it in place, then calls notifyDataSetChanged. A tap
 * reads the row at its position from the list and sends a section label, the title and the id on
 * to GameBookDetailsActivity.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.High

import android.os.Bundle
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
import kotlinx.android.synthetic.main.activity_high_first_list.*

class HighFirstListActivity : BaseActivity() {

    // The adapter gets this list in init; after that the list is only cleared and refilled, never
    // reassigned, so the adapter and the click handler read the same rows.
    private val gameBookModelDatas: ArrayList<GameBookModel> = ArrayList()

    // Assigned in init before getList is called, so the network callbacks find it already set.
    private var gameBookAdapter: GameBookAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_high_first_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "高级篇")
        setBackImageWhite(findViewById(R.id.ll_main))

        init()
    }

    private fun getList() {
        // Both success and error dismiss this dialog, so every finished request closes it.
        showLoadingDialog()
        val params: MutableMap<String, String> = mutableMapOf()
        // Sent as the string "2"; MiddleFirstListActivity calls the same endpoint with "1".
        params["level"] = 2.toString()
        NetRequest.request(
            ApiService.ApiName.gameBookList,
            params,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    dismissLoadingDialog()
                    // Clearing first stops a repeated load from adding duplicate rows. Notifying
                    // right away keeps the adapter in step even when the empty-body return below
                    // ends the method.
                    if (gameBookModelDatas.isNotEmpty()) {
                        gameBookModelDatas.clear()
                        gameBookAdapter?.notifyDataSetChanged()
                    }
                    // An empty body leaves the list empty and skips parsing.
                    if (data == "") {
                        return
                    }
                    // A null parse result is skipped by ?.let, so the list stays cleared.
                    JSON.parseArray(data, GameBookModel::class.java)
                        ?.let { list ->
                            list.forEach {
                                gameBookModelDatas.add(it)
                            }
                            gameBookAdapter?.notifyDataSetChanged()
                        }
                }

                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }

            })
    }

    private fun init() {
        gameBookAdapter = GameBookAdapter(
            this,
            gameBookModelDatas,
            object : GameBookAdapter.OnClick {
                override fun onClick(position: Int) {
                    val bundle = Bundle()
                    // Joins the section label and the item title with a hyphen, as label-title.
                    bundle.putString("level", "高级篇-" + gameBookModelDatas[position].title)
                    bundle.putString("title", gameBookModelDatas[position].title.toString())
                    bundle.putString("id", gameBookModelDatas[position].id.toString())
                    // position indexes gameBookModelDatas directly, so it must be a valid index
                    // into the current list.
                    showActivity(GameBookDetailsActivity::class.java, bundle)
                }
            })
        rv_data_list.layoutManager = LayoutManagerUtils.LinearLayout(this, 1)
        rv_data_list.adapter = gameBookAdapter
        // At this point the list is still empty; getList fills it when its response arrives.
        gameBookAdapter?.notifyDataSetChanged()
        getList()
    }
}
