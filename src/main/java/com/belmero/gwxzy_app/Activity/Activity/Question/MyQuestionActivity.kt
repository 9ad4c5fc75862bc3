/*
 * Shows the current user's questions as a paged list with pull-to-refresh and load-more. The page
 * field is the single piece of paging state: refresh resets it to 1, load-more increments it, and
 * getQuestionList sends it to the server with a fixed limit of 10. Results are appended to
 * questionModelDatas, the same list the adapter displays, and a page-1 response first clears the
 * old items. A failed request steps page back so the next load-more asks for the same page again.
 * Tapping an item opens QuestionDetailsActivity with that question's id.
 */
package com.belmero.gwxzy_app.Activity.Activity.Question

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.Adapter.QuestionAdapter
import com.belmero.gwxzy_app.Adapter.QuestionModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

class MyQuestionActivity : BaseActivity() {

    override fun getLayoutId (): Int {
        return R.layout.activity_my_question
    }

    /**
     * Listeners are attached before init issues the first request.
     */
    override fun initView(savedInstanceState: Bundle?){
        Back.tabBack(this, "我的问答");
        var mLL = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(mLL)
        initOnClick()
        init()
    }

    /**
     * One-based page index sent to the server; it never drops below 1 because the error path only
     * decrements when it is above 1.
     */
    private var page = 1
    /**
     * The adapter holds this same list instance, so it is only ever mutated in place and followed
     * by notifyDataSetChanged.
     */
    private var questionModelDatas = ArrayList<QuestionModel>()
    private var questionAdapter : QuestionAdapter? = null

    private fun getQuestionList(){
        var map = mutableMapOf<String,String>()
        map["page"] = page.toString()
        map["limit"] = "10"

        NetRequest.request(ApiService.ApiName.questionMyList,map,object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // Clearing waits for the page-1 response, so on refresh the old items stay visible
                // until the new data arrives.
                if (!questionModelDatas.isEmpty() && page == 1){
                    questionModelDatas.clear()
                    questionAdapter!!.notifyDataSetChanged()
                }
                // An empty body marks the end of the data; on page 1 the list has already been
                // cleared above, leaving an empty screen.
                if (data == ""){
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setLoadmoreFinished(true);
                    return
                }
                var newData = JSON.parseArray(data, QuestionModel::class.java)
                for (i in newData!!){
                    questionModelDatas.add(i)
                }
                questionAdapter!!.notifyDataSetChanged()
                // Fewer than 10 items means the last page: 7 items on page 3 disables load-more,
                // while exactly 10 leaves it on and the next empty response ends it at the
                // empty-body check.
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setLoadmoreFinished(newData.size < 10);
            }

            override fun error(errorMsg: String) {
                // Undoes the increment made in onLoadMore, so for example a failed request for
                // page 4 leaves page at 3 and the next pull asks for 4 again.
                if (page > 1){
                    page -= 1
                }
            }

        })
    }


    private fun init() {

        questionAdapter = QuestionAdapter(this ,questionModelDatas ,object : QuestionAdapter.OnItemClick{
            override fun onItemClick(position: Int) {

                var bundle = Bundle()
                // The position given by the adapter indexes directly into questionModelDatas.
                bundle.putString("questionId", questionModelDatas.get(position).id.toString())
                bundle.putBoolean("fromList",false)
                showActivity(QuestionDetailsActivity::class.java, bundle)
            }
        })
        findViewById<RecyclerView>(R.id.rv_question).layoutManager = LayoutManagerUtils.LinearLayout(this, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_question).adapter = questionAdapter

        questionAdapter!!.notifyDataSetChanged()
        getQuestionList()
    }

    private fun initOnClick() {
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshHeader(ClassicsHeader(this).setDrawableArrowSize(20f));
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshFooter(ClassicsFooter(this).setDrawableArrowSize(20f));
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The refresh spinner is closed at once, before the request completes.
                refreshlayout.finishRefresh()
                page = 1
                getQuestionList()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                refreshlayout.finishLoadMore()
                // Incremented before the request; the error callback reverses it if the request
                // fails.
                page += 1
                getQuestionList()
            }
        })
    }

}
