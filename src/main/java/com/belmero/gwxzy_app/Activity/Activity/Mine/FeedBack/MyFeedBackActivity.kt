/*
 * Shows the user's own feedback in a paged list with pull-to-refresh and load-more, and the title
 * bar's right button opens UserFeedBackActivity to submit new feedback. initView sets up the
 * refresh header, footer and listeners, then init builds the adapter over feedBackModelDatas and
 * requests the first page. getFeedBackList sends page and limit, and on success replaces the list
 * for page 1 or appends for later pages before notifying the adapter. page is shared state:
 * load-more increments it, while refresh and onRestart reset it to 1. Tapping an image opens the
 * zoom viewer with all the item's image URLs.
 */
package com.belmero.gwxzy_app.Activity.Activity.Mine.FeedBack

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.FeedBackAdapter
import com.belmero.gwxzy_app.Adapter.FeedBackModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.ImageSlideShow.ImageZoom
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_my_feed_back.*

class MyFeedBackActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_feed_back
    }

    // Page number sent with each request, starting at 1; it is changed before getFeedBackList is
    // called, never inside the request.
    private var page:Int=1
    // Same list instance the adapter was built with, so it is changed in place and then the
    // adapter is notified rather than replaced.
    private var feedBackModelDatas=ArrayList<FeedBackModel>()
    private var feedBackAdapter:FeedBackAdapter?=null
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this,"我的反馈","我要反馈",object :Back.BtnCallBack{
            override fun click() {
                showActivity(UserFeedBackActivity::class.java)
            }
        })
        setBackImageWhite(ll_main)
        initOnClick()
        init()
    }

    private fun getFeedBackList() {
        val map=LinkedHashMap<String,String>()
        map["page"] =page.toString()
        map["limit"] ="10"
        NetRequest.request(ApiService.ApiName.userFeedBackList,map,object :NetRequest.NetCallBack{
            override fun error(errorMsg: String) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 1 is left unchanged.
                if (page > 1) page--
                showToast(errorMsg)
            }

            override fun success(data: String) {
                // Only a page-1 response clears the list; later pages append. For example, after
                // pages 1 and 2 (20 items) a refresh resets page to 1, so the next response clears
                // all 20 before adding its own items.
                if (!feedBackModelDatas.isEmpty() && page==1){
                    feedBackModelDatas.clear()
                }
                feedBackAdapter!!.notifyDataSetChanged()
                // Empty data skips parsing, so a page-1 response with no data leaves the list
                // empty.
                if (data =="") return
                val list=JSON.parseArray(data,FeedBackModel::class.java)
                for (post in list) {
                    feedBackModelDatas.add(post)
                }
                feedBackAdapter!!.notifyDataSetChanged()
                // A page shorter than the limit of 10 is taken as the last one, so load-more is
                // disabled; for example, 7 items on page 3 means page 4 is never requested.
                mSmartRefreshLayout.setLoadmoreFinished(list.size < 10)
            }

        })
    }

    private fun init() {
        // The adapter has to exist before getFeedBackList runs, because its success callback uses
        // it with !!.
        feedBackAdapter= FeedBackAdapter(this,feedBackModelDatas,object :FeedBackAdapter.OnClick{
            override fun onImageClick(url: String, urls: List<String>) {
                Logger.e("sdsdsd==="+url+"==="+urls)
                // Copies urls into a new ArrayList, which is the list passed to ImageZoom.show.
                val list=ArrayList<String>()
                for(url in urls){
                    list.add(url)
                }
                ImageZoom.show(this@MyFeedBackActivity,url,list)
            }
        })
        rv_question.layoutManager = LayoutManagerUtils.LinearLayout(this,RecyclerView.VERTICAL)
        rv_question.adapter=feedBackAdapter
        feedBackAdapter!!.notifyDataSetChanged()
        getFeedBackList()
    }


    private fun initOnClick() {
        mSmartRefreshLayout!!.setRefreshHeader(ClassicsHeader(this).setDrawableArrowSize(20f))
        mSmartRefreshLayout!!.setRefreshFooter(ClassicsFooter(this).setDrawableArrowSize(20f))
        //刷新监听
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The spinner is closed at once, before the request returns, so it does not track
                // whether the reload succeeds.
                refreshLayout.finishRefresh()
                page = 1
                getFeedBackList()

            }
        })
        //加载监听
        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
                page++
                getFeedBackList()
            }
        })
    }

    // Reloads from page 1 whenever the activity comes back into view, so feedback submitted in the
    // meantime shows up in the list.
    override fun onRestart() {
        super.onRestart()
        page = 1
        getFeedBackList()
    }
}
