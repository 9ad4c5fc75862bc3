/*
 * Shows a paged list of the user's past test records, fetched ten at a time, and opens a report or
 * result screen for a tapped record. init wires pull-to-refresh and load-more to the shared page
 * counter, attaches the adapter to historyTestModelDatas and makes the first getData call.
 * onRestart reloads from page 1 again. getData replaces the list on page 1 and appends on later
 * pages. Tap handling asks GameUtils for VIP status before choosing where to go.
 */
package com.belmero.gwxzy_app.Activity.Activity.Test

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.HistoryTestAdapter
import com.belmero.gwxzy_app.Adapter.HistoryTestModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_history_test.*

class HistoryTestActivity : BaseActivity() {
    // One-based page sent with each request. Refresh and onRestart reset it to 1, load-more
    // increments it, and a failed later-page request rolls it back.
    private var page = 1
    private var historyTestAdapter: HistoryTestAdapter? = null
    // One list instance shared with the adapter. It is cleared and refilled in place, never
    // replaced, so notifyDataSetChanged shows the current rows.
    private val historyTestModelDatas = ArrayList<HistoryTestModel>()
    // VIP users, and rows whose isPayed is true or null, open TestReportActivity with recordId and
    // level. Only rows with isPayed explicitly false open TestResultActivity, which also gets
    // typeId and form "1".
    private fun checkUserVIP(position: Int) {
        GameUtils.getUserIsVIP(GameUtils.OnGetUserIsVIP { isVip ->
            if (isVip) {
                //vip用户
                val mBundle = Bundle()
                mBundle.putString("recordId", historyTestModelDatas[position].id.toString() + "")
                mBundle.putString(
                    "level",
                    historyTestModelDatas[position].level.toString() + ""
                )
                showActivity(TestReportActivity::class.java, mBundle)
            } else {
                //普通用户
                if (historyTestModelDatas[position].isPayed != null && historyTestModelDatas[position].isPayed == false) {
                    //未付费
                    val mBundle = Bundle()
                    mBundle.putString(
                        "recordId",
                        historyTestModelDatas[position].id.toString() + ""
                    )
                    mBundle.putString(
                        "typeId",
                        historyTestModelDatas[position].clientTestTypeId.toString() + ""
                    )
                    mBundle.putString(
                        "level",
                        historyTestModelDatas[position].level.toString() + ""
                    )
                    mBundle.putString("form", "1")
                    showActivity(TestResultActivity::class.java, mBundle)
                } else {
                    //已付费
                    val mBundle = Bundle()
                    mBundle.putString(
                        "recordId",
                        historyTestModelDatas[position].id.toString() + ""
                    )
                    mBundle.putString(
                        "level",
                        historyTestModelDatas[position].level.toString() + ""
                    )
                    showActivity(TestReportActivity::class.java, mBundle)
                }
            }
        })
    }

    // Requests the current page with a fixed limit of 10. The loading dialog stays up until either
    // callback dismisses it.
    private fun getData() {
        showLoadingDialog()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["page"] = page.toString() + ""
        map["limit"] = "10"
        NetRequest.request(
            ApiService.ApiName.v2historyTestList,
            map,
            object : NetRequest.NetCallBack {
                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                    // Undoes the load-more increment so the next attempt asks for the same page
                    // again. Page 1 is never lowered.
                    if (page > 1) {
                        page--
                    }
                }

                override fun success(data: String) {
                    dismissLoadingDialog()
                    // Clearing only on page 1 makes a refresh replace the list while later pages
                    // append to it.
                    if (historyTestModelDatas.isNotEmpty() && page == 1) {
                        historyTestModelDatas.clear()
                    }
                    // An empty body returns here, after the page-1 clear, and leaves the load-more
                    // finished state unchanged.
                    if (data == "") {
                        historyTestAdapter!!.notifyDataSetChanged()
                        return
                    }
                    val listBeans = JSON.parseArray(data, HistoryTestModel::class.java)
                    for (listBean in listBeans) {
                        historyTestModelDatas.add(listBean)
                    }
                    historyTestAdapter!!.notifyDataSetChanged()
                    // A short page ends paging. For example, 7 rows on page 3 disables further
                    // load-more, while exactly 10 rows keeps it enabled.
                    mSmartRefreshLayout.setLoadmoreFinished(listBeans.size < 10) //加载完成
                }
            })
    }

    private fun init() {
        //下拉刷新
        mSmartRefreshLayout.setRefreshHeader(
            ClassicsHeader(this@HistoryTestActivity).setDrawableArrowSize(20f)
        )
        //上拉加载
        mSmartRefreshLayout.setRefreshFooter(
            ClassicsFooter(this@HistoryTestActivity).setDrawableArrowSize(20f)
        )
        //下拉刷新，上拉加载更多
        mSmartRefreshLayout.setOnRefreshListener { refreshLayout ->
            refreshLayout.finishRefresh()
            // The pull indicator closes at once, and the loading dialog from getData shows
            // progress instead.
            page = 1
            getData()
        }
        mSmartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            refreshLayout.finishLoadMore()
            page++
            getData()
        }
        // The adapter gets the shared list and a callback that passes the tapped position to
        // checkUserVIP.
        historyTestAdapter = HistoryTestAdapter(
            this@HistoryTestActivity, historyTestModelDatas
        ) { position -> checkUserVIP(position) }
        rv_data_list.layoutManager = LayoutManagerUtils.LinearLayout(
            this@HistoryTestActivity,
            LinearLayoutManager.VERTICAL
        )
        rv_data_list.adapter = historyTestAdapter
        historyTestAdapter!!.notifyDataSetChanged()
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this@HistoryTestActivity, "测试记录")
        setBackImageWhite(ll_main)
        init()
    }

    // Coming back to this screen reloads the first page, so the list shows records as they stand
    // after any other screen was used.
    override fun onRestart() {
        super.onRestart()
        page = 1
        getData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_test
    }
}
