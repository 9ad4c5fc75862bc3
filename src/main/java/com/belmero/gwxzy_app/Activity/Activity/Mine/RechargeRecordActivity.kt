/*
 * Shows a paged list of the user's VIP and score recharge records, with pull-to-refresh and
 * load-more. init sets up the refresh layout callbacks, builds the adapter over a shared list and
 * sends the first request. Each callback adjusts page and then calls getData, which posts page
 * with a limit of 10 and appends the parsed rows to the list the adapter reads. A page with fewer
 * than 10 rows marks loading as finished. A failed request steps page back, so the next load-more
 * asks for the same page again.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.RechargeRecordAdapter
import com.belmero.gwxzy_app.Adapter.RechargeRecordModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_recharge_record.*

class RechargeRecordActivity : BaseActivity() {
    private var rechargeAdapter: RechargeRecordAdapter? = null

    // Page number sent to the server. It starts at 1, refresh resets it to 1 and load-more
    // increments it before requesting.
    private var page: Int = 1

    // Backing list given to the adapter. It is changed in place, so notifyDataSetChanged alone
    // updates the view.
    private val rechargeRecordModelDatas = ArrayList<RechargeRecordModel>()

    private fun getData() {
        /***loading加载图*/
        showLoadingDialog()
        val maps: MutableMap<String, String> = mutableMapOf()
        maps["page"] = page.toString()
        maps["limit"] = "10"
        NetRequest.request(ApiService.ApiName.userGetVipAndScoreRecord, maps, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
                // Undoes the load-more increment so page matches what was actually loaded; for
                // example, a failure while requesting page 3 sets page back to 2.
                if (page > 1) page--
            }

            override fun success(data: String) {
                dismissLoadingDialog()
                // Only a first-page result replaces the existing rows; later pages append.
                if (rechargeRecordModelDatas.isNotEmpty() && page == 1) rechargeRecordModelDatas.clear()
                rechargeAdapter!!.notifyDataSetChanged()
                // An empty response returns after any first-page clear, so a refresh that gets
                // nothing leaves the list empty.
                if (data == "") return
                val rechargeRecordModelData = JSON.parseArray(data, RechargeRecordModel::class.java)
                for (index in rechargeRecordModelData) {
                    rechargeRecordModelDatas.add(index)
                }
                rechargeAdapter!!.notifyDataSetChanged()
                // For example, 10 rows keeps load-more available, while 7 rows marks it finished.
                mSmartRefreshLayout.isLoadmoreFinished = rechargeRecordModelData.size < 10
            }
        })
    }

    private fun init() {
        mSmartRefreshLayout.setRefreshHeader(ClassicsHeader(this).setDrawableArrowSize(20F))
        mSmartRefreshLayout.setRefreshFooter(ClassicsFooter(this).setDrawableArrowSize(20F))
        mSmartRefreshLayout.setOnRefreshListener { // 刷新回调
            it.finishRefresh()
            page = 1
            getData()
        }
        mSmartRefreshLayout.setOnLoadMoreListener { // 拉到底部加载更多数据
            // Finishing the footer before the request completes closes it at once; the loading
            // dialog shows progress until the callback arrives.
            it.finishLoadMore()
            page++
            getData()
        }

        rechargeAdapter = RechargeRecordAdapter(this, rechargeRecordModelDatas, object : RechargeRecordAdapter.OnClick {
            override fun onClick(position: Int) {
            }
        })
        rv_data_list.layoutManager = LayoutManagerUtils.LinearLayout(this, RecyclerView.VERTICAL)
        rv_data_list.adapter = rechargeAdapter
        rechargeAdapter!!.notifyDataSetChanged()
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this@RechargeRecordActivity, "充值记录")
        setBackImageWhite(ll_main)
        init()
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge_record
}
