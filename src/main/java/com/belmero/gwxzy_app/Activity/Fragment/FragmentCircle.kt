/*
 * Shows a paged list of knowledge circles in a pull-to-refresh RecyclerView and opens one of two
 * circle screens when an item is tapped. initView sets up the refresh layout, then builds the
 * adapter over the shared list and fetches the first page. Refresh, load-more and onStart all
 * change the shared page counter before calling getCircleList. Its callback clears the list for
 * page one and appends parsed rows. A failed load-more steps the counter back so the next attempt
 * asks for the same page.
 */
package com.belmero.gwxzy_app.Activity.Fragment

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.Activity.Circle.CircleJoinActivity
import com.belmero.gwxzy_app.Activity.Activity.Circle.CircleUnJoinActivity
import com.belmero.gwxzy_app.Adapter.Adapter.CircleAdapter
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.MainFragment
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class FragmentCircle : MainFragment() {
    /**
     * 1-based page number sent with each request; refresh and onStart reset it to 1, and load-more
     * increments it.
     */
    private var page = 1

    private var circleAdapter: CircleAdapter? = null
    /**
     * Backing list handed to the adapter; it is changed in place, so the adapter shows the changes
     * after notifyDataSetChanged.
     */
    private var knowledgeCircleModelDatas = ArrayList<KnowledgeCircleModel>()

    private fun getCircleList() {
        val map = LinkedHashMap<String, String>()
        map["page"] = page.toString()
        map["limit"] = "10"
        NetRequest.request(ApiService.ApiName.knowledgeCircleList, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // Only a page-one response replaces the list; later pages append, e.g. page 3 adds
                // rows 21 to 30 after the first 20.
                if (knowledgeCircleModelDatas.isNotEmpty() && page == 1) {
                    knowledgeCircleModelDatas.clear()
                }
                circleAdapter?.notifyDataSetChanged()
                // An empty body returns here, so a page-one reload leaves the list cleared and the
                // footer's load-more state untouched.
                if (data == "") {
                    return
                }
                val knowledgeCircleModel = JSON.parseArray(data, KnowledgeCircleModel::class.java)
                for (model in knowledgeCircleModel) {
                    knowledgeCircleModelDatas.add(model)
                }
                circleAdapter?.notifyDataSetChanged()
                // A page shorter than the limit means there is nothing more to load
                mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setLoadmoreFinished(knowledgeCircleModel.size < 10)
            }

            override fun error(errorMsg: String) {
                // Undoes the load-more increment so the counter again matches the last loaded
                // page; page 1 never drops below 1.
                if (page > 1) {
                    --page
                }
            }
        })
    }

    private fun init() {
        circleAdapter = CircleAdapter(activity!!, knowledgeCircleModelDatas, object : CircleAdapter.OnItemClick {
            override fun onItemClick(position: Int) {
                if (!checkNetToast()) return
                // payed picks the destination: true opens CircleJoinActivity, false opens
                // CircleUnJoinActivity; a null value throws.
                val skipToJoin = knowledgeCircleModelDatas[position].payed!!
                val bundle = Bundle()
                bundle.putString("id", knowledgeCircleModelDatas[position].id.toString())
                showActivity(if (skipToJoin) CircleJoinActivity::class.java else CircleUnJoinActivity::class.java, bundle)
            }
        })
        mainView!!.findViewById<RecyclerView>(R.id.rv_circle).layoutManager = LayoutManagerUtils.LinearLayout(activity!!, 1)
        mainView!!.findViewById<RecyclerView>(R.id.rv_circle).adapter = circleAdapter
        circleAdapter?.notifyDataSetChanged()
        getCircleList()
    }

    private fun initOnClick() {
        mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshHeader(ClassicsHeader(activity).setDrawableArrowSize(20F))
        mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshFooter(ClassicsFooter(activity).setDrawableArrowSize(20F))
        mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed at once, before the request finishes, so it does not wait
                // for the network result.
                refreshLayout.finishRefresh()
                page = 1
                getCircleList()
            }
        })
        mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
                ++page
                getCircleList()
            }
        })
    }

    /**
     * Reloads from page one every time the fragment starts, replacing any pages appended earlier.
     */
    override fun onStart() {
        super.onStart()
        page = 1
        getCircleList()
    }

    /**
     * The refresh header, footer and listeners are attached before init sets the adapter and
     * issues the first request.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.setHeaderFragment(mainView!!.findViewById(R.id.tv_action_bar), this)
        initOnClick()
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle
    }
}
