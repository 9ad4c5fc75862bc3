/*
 * Shows one knowledge circle, chosen by the "id" intent extra: its header details, a paged list of
 * its posts filtered by a tab, and actions on each post. initView wires the click handlers and
 * then init, which builds the adapter over the shared post list, sets up pull-to-refresh and
 * load-more, and calls getData. getData starts four independent requests whose callbacks fill
 * views or state. The page counter and keyType are shared state: every reload path sets page to 1
 * so the next response replaces the list, while load-more increments it and appends. Likes are
 * toggled locally first, then reported to the server.
 */
package com.belmero.gwxzy_app.Activity.Activity.Circle

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.Adapter.CirclePostJoinAdapter
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleClick2Model
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleDetailsModel
import com.belmero.gwxzy_app.Adapter.KnowledgeCirclePostModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CircleJoinActivity : BaseActivity() {
    /**
     * The adapter shows knowledgeCirclePostModelDatas, so every change to that list here is
     * followed by a notify call.
     */
    private var circlePostAdapter: CirclePostJoinAdapter? = null

    /**
     * Sent as the keyType request parameter; only the three tab handlers change it, and setChecked
     * highlights the matching tab.
     */
    private var keyType = 0;//0全部 1精华 2管理员
    /**
     * Used by both share actions; getShareUrl replaces it once the server returns a shareUrl.
     */
    private var appShareUrl = "http://share.example/app/index.html"


    /**
     * 删除帖子
     */
    private fun delPost(id: String) {
        // The delete request is sent only from confirm; cancel leaves everything unchanged.
        PopUtils.popTwoBtn(this, true, "温馨提示", "确定删除发布的该帖子?", "取消", "确定", object : PopUtils.BtnCallBack {
            override fun confirm() {
                val param = LinkedHashMap<String, String>()
                param["postId"] = id
                NetRequest.request(ApiService.ApiName.deleteMyPost, param, object : NetRequest.NetCallBack {
                    override fun success(data: String) {
                        // Page is reset to 1 so the reloaded list replaces the old items instead
                        // of appending; getData also reloads the header, so counts refresh.
                        page = 1
                        getData()
                    }

                    override fun error(errorMsg: String) {
                        // On failure the list is left as it was and only the message is shown.
                        showToast(errorMsg)
                    }
                })
            }

            override fun cancel() {}
        })
    }

    /**
     * 获取圈子详情
     */
    private fun getCirCleDetails() {
        val param = LinkedHashMap<String, String>()
        // The circle id comes from the "id" extra given by whoever started this activity.
        val id = intent.getStringExtra("id")
        param["circleId"] = id

        NetRequest.request(ApiService.ApiName.knowledgeCircleDetails, param, object : NetRequest.NetCallBack {
            @SuppressLint("SetTextI18n")
            override fun success(data: String) {
                // An empty body skips parsing, so the header keeps its previous text.
                if (data == "") return
                val knowledgeCircleDetailsModel = JSON.parseObject(data, KnowledgeCircleDetailsModel::class.java)
                findViewById<TextView>(R.id.tv_circle_title).text = knowledgeCircleDetailsModel.title
                // For example, a dayCount of 12 is shown as 运营:12天.
                findViewById<TextView>(R.id.tv_time_days).text = "运营:${knowledgeCircleDetailsModel.dayCount}天"
                findViewById<TextView>(R.id.tv_user_count).text = "成员:${knowledgeCircleDetailsModel.count}人"
                ImageLoaderManager.loadImage(this@CircleJoinActivity, knowledgeCircleDetailsModel.mainImageUrl, findViewById(R.id.iv_main))
            }

            // Errors are ignored; the header simply stays as it was.
            override fun error(errorMsg: String) {
            }
        })
    }

    /**
     * Starts four requests in this order, but each completes on its own and no callback depends on
     * another. Called from init, after a delete and from onRestart.
     */
    fun getData() {
        getShareUrl()
        getCirCleDetails()
        getKnowledgeCirclePostList()
        getUserHadUploadFilePermission()
    }

    /**
     * One-based page number sent with each list request. Refresh, tab change, delete and restart
     * set it to 1, load-more increments it, and a failed request decrements it when above 1.
     */
    var page = 1

    /**
     * This same list object is handed to the adapter in init, and the click callbacks index into
     * it by adapter position.
     */
    private var knowledgeCirclePostModelDatas = ArrayList<KnowledgeCirclePostModel>()

    /**
     * 获取帖子列表
     */
    private fun getKnowledgeCirclePostList() {
        val param = LinkedHashMap<String, String>()
        val id = intent.getStringExtra("id")
        param["circleId"] = id
        param["page"] = page.toString()
        // The page size here must match the size check on the load-more footer below.
        param["limit"] = "10"
        param["keyType"] = keyType.toString()

        NetRequest.request(ApiService.ApiName.knowledgeCirclePostList, param, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                // Clearing happens only for page 1 and before the empty-body check, so an empty
                // first page still empties the list; later pages append.
                if (knowledgeCirclePostModelDatas.isNotEmpty() && page == 1) {
                    knowledgeCirclePostModelDatas.clear()
                    circlePostAdapter?.notifyDataSetChanged()
                }
                if (data == "") return

                val datas = JSON.parseArray(data, KnowledgeCirclePostModel::class.java)
                if (datas != null) {
                    for (data in datas) {
                        knowledgeCirclePostModelDatas.add(data)
                    }
                    circlePostAdapter?.notifyDataSetChanged()
                    // A short page marks the end: 10 items keep load-more enabled, 7 items disable
                    // it. After a full last page, the next request that parses to an empty array
                    // disables it.
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setLoadmoreFinished(datas.size < 10)
                }
            }

            override fun error(errorMsg: String) {
                showToast(errorMsg)
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 is left at 1.
                if (page > 1) page--
            }
        })
    }

    private fun getShareUrl() {
        NetRequest.request(
            ApiService.ApiName.appShareUrl, null,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    // The default link is replaced only if the body parses to an object with a
                    // non-null shareUrl.
                    JSON.parseObject(data)?.getString("shareUrl")?.let { appShareUrl = it }
                }

                override fun error(errorMsg: String) {

                }

            })
    }

    private fun getUserHadUploadFilePermission() {
        NetRequest.request(
            ApiService.ApiName.getUserHadFilePer, null,
            object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    // parseBoolean gives true only for "true" in any letter case; any other body,
                    // including an empty one, stores false.
                    val b = java.lang.Boolean.parseBoolean(data)
                    // Kept in shared preferences rather than a field; this activity never reads it
                    // back.
                    SPUtils.setShareBoolean("isHadPermission", b)
                }

                override fun error(errorMsg: String) {

                }

            })
    }

    private fun init() {
        // Builds the adapter whose callbacks read the post at the clicked position and open a
        // screen, a dialog or the like toggle.
        circlePostAdapter =
            CirclePostJoinAdapter(
                this,
                knowledgeCirclePostModelDatas,
                object : CirclePostJoinAdapter.OnItemClick {
                    override fun onDelClick(position: Int) {
                        delPost(knowledgeCirclePostModelDatas.get(position).id.toString())
                    }

                    override fun onFileClick(position: Int) {
                        val bundle = Bundle()
                        bundle.putString("fileUrls", knowledgeCirclePostModelDatas.get(position).fileUrls)
                        bundle.putString("fileNames", knowledgeCirclePostModelDatas.get(position).fileNames)
                        bundle.putString("imageUrls", knowledgeCirclePostModelDatas.get(position).imageUrls)
                        bundle.putString("imageNames", knowledgeCirclePostModelDatas.get(position).imageNames)
                        // The type extra tells CircleFilesActivity whether the files belong to the
                        // post itself ("0") or to a reply ("1").
                        bundle.putString("type", "0")
                        showActivity(CircleFilesActivity::class.java, bundle)
                    }

                    override fun onItemClick(position: Int) {
                        val bundle = Bundle()
                        bundle.putString("id", knowledgeCirclePostModelDatas.get(position).id.toString())
                        showActivity(CircleDetailsActivity::class.java, bundle)
                    }

                    override fun onReplyFileClick(position: Int, positionFile: Int) {
                        // positionFile indexes the post's reply list; the !! throws if that list
                        // is null.
                        val reply = knowledgeCirclePostModelDatas.get(position).reply2EntityList!![positionFile]
                        val bundle = Bundle()
                        bundle.putString("fileUrls", reply.fileUrls)
                        bundle.putString("fileNames", reply.fileNames)
                        bundle.putString("imageUrls", reply.imageUrls)
                        bundle.putString("imageNames", reply.imageNames)
                        bundle.putString("type", "1")
                        showActivity(CircleFilesActivity::class.java, bundle)
                    }

                    // Opens the details of the whole post, the same as onItemClick and
                    // onCommentClick.
                    override fun onReplyClick(position: Int, positionReply: Int) {
                        Logger.e("sdsccdsd===fugihjhdfbgh==")
                        val bundle = Bundle()
                        bundle.putString("id", knowledgeCirclePostModelDatas.get(position).id.toString())
                        showActivity(CircleDetailsActivity::class.java, bundle)
                    }

                    // Shares the same app-level link as the header share button, whatever post was
                    // clicked.
                    override fun onShareClick(position: Int) {
                        PopUtils.popShare(
                            this@CircleJoinActivity,
                            "跟我学周易APP",
                            "跟我学周易,一步一步轻松入门",
                            appShareUrl
                        )
                    }

                    override fun onCommentClick(position: Int) {
                        val bundle = Bundle()
                        bundle.putString("id", knowledgeCirclePostModelDatas.get(position).id.toString())
                        showActivity(CircleDetailsActivity::class.java, bundle)
                    }

                    override fun onThumpClick(position: Int) {
                        thumpClick(position)
                    }
                })

        findViewById<RecyclerView>(R.id.rv_post_list).adapter = circlePostAdapter
        findViewById<RecyclerView>(R.id.rv_post_list).layoutManager = LayoutManagerUtils.LinearLayout(this, 1)
        circlePostAdapter?.notifyDataSetChanged()
        //头部
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            .setRefreshHeader(ClassicsHeader(this).setDrawableArrowSize(20f))
        //尾部
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            .setRefreshFooter(ClassicsFooter(this).setDrawableArrowSize(20f))
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh indicator is closed at once, not when the request finishes.
                refreshLayout.finishRefresh()
                page = 1
                getKnowledgeCirclePostList()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is incremented before fetching; the error callback undoes it if the
                // request fails.
                refreshLayout.finishLoadMore()
                page++
                getKnowledgeCirclePostList()
            }
        })

        // Runs last, so the adapter and listeners exist before any response arrives.
        getData()
    }

    private fun initOnclick() {
        //返回
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        //分享
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            PopUtils.popShare(this@CircleJoinActivity, "跟我学周易APP", "跟我学周易,一步一步轻松入门", appShareUrl)
        }
        // Passes this circle's id to SendPostActivity; the list reloads through onRestart on
        // return.
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", intent.getStringExtra("id"))
            showActivity(SendPostActivity::class.java, bundle)
        }
        //全部帖子
        findViewById<TextView>(R.id.tv_all_post).setOnClickListener {
            // Each tab sets its filter and lets setChecked recolour the tabs and reload.
            keyType = 0
            setChecked()
        }
        //精华帖子
        findViewById<TextView>(R.id.tv_essencea_post).setOnClickListener {
            keyType = 1
            setChecked()
        }
        findViewById<TextView>(R.id.tv_admin_post).setOnClickListener {
            keyType = 2
            setChecked()
        }
    }

    /**
     * Resets all three tabs to the plain colour, highlights the selected one, then reloads the
     * first page with the new filter.
     */
    private fun setChecked() {
        findViewById<TextView>(R.id.tv_all_post).setTextColor(resources.getColor(R.color.text_ff333333))
        findViewById<TextView>(R.id.tv_essencea_post).setTextColor(resources.getColor(R.color.text_ff333333))
        findViewById<TextView>(R.id.tv_admin_post).setTextColor(resources.getColor(R.color.text_ff333333))
        when (keyType) {
            0 -> findViewById<TextView>(R.id.tv_all_post).setTextColor(resources.getColor(R.color.text_main_color))
            1 -> findViewById<TextView>(R.id.tv_essencea_post).setTextColor(resources.getColor(R.color.text_main_color))
            2 -> findViewById<TextView>(R.id.tv_admin_post).setTextColor(resources.getColor(R.color.text_main_color))
        }
        page = 1
        getKnowledgeCirclePostList()
    }

    /**
     * Toggles the current user's like on the post at the given position: local state and view
     * first, then the server request.
     */
    private fun thumpClick(int: Int) {
        // The !! throws if isClicked is null.
        knowledgeCirclePostModelDatas.get(int).isClicked = !knowledgeCirclePostModelDatas.get(int).isClicked!!
        val click2EntityList = knowledgeCirclePostModelDatas.get(int).click2EntityList!!
        val clicck2List = ArrayList<KnowledgeCircleClick2Model>()
        clicck2List.addAll(click2EntityList)
        var index = -1
        // Finds the current user's entry in the post's like list by matching userId; index stays
        // -1 if absent.
        for (i in click2EntityList.indices) {
            val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel() ?: return
            if (userInfoModel.id == click2EntityList[i].userId) {
                index = i
                break
            }
        }
        // Found means unlike: the entry is removed. Otherwise a new entry is put first. For
        // example, likers [A, B] with current user C become [C, A, B], and with user A become [B].
        if (index != -1) {
            clicck2List.removeAt(index)
        } else {
            val userInfoModel = DbflowDataSourceUtils.selectUserInfoModel() ?: return
            val clientKnowledgeCircleClick2Model = KnowledgeCircleClick2Model()
            clientKnowledgeCircleClick2Model.clientKnowledgeCirclePostId = knowledgeCirclePostModelDatas.get(int).id
            clientKnowledgeCircleClick2Model.nickName =
                if (userInfoModel.nickname.isNullOrBlank()) userInfoModel.phone else userInfoModel.nickname
            clientKnowledgeCircleClick2Model.userId = userInfoModel.id
            val tempList = ArrayList<KnowledgeCircleClick2Model>()
            tempList.add(clientKnowledgeCircleClick2Model)
            tempList.addAll(clicck2List)
            clicck2List.clear()
            clicck2List.addAll(tempList)
        }
        // The post gets the rebuilt list; the old list object is not edited.
        knowledgeCirclePostModelDatas.get(int).click2EntityList = clicck2List
        circlePostAdapter?.notifyItemChanged(int)
        // Turning off change animations stops the item cross-fading when notifyItemChanged rebinds
        // it.
        val rv = findViewById<RecyclerView>(R.id.rv_post_list)
        (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        val param = LinkedHashMap<String, String>()
        param["postId"] = knowledgeCirclePostModelDatas.get(int).id.toString()
        // The server response body is ignored; on failure only a message is shown and the local
        // toggle stays.
        NetRequest.request(ApiService.ApiName.knowledgeCirclePostClick, param, object : NetRequest.NetCallBack {
            override fun success(data: String) {
            }

            override fun error(errorMsg: String) {
                showToast(errorMsg)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Click handlers are wired before init starts loading data.
        Back.setHeaderActivity(findViewById(R.id.tv_action_bar), this)
        initOnclick()
        init()
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example from a post or the new-post screen, reloads
        // everything from page 1.
        page = 1
        getData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_join
    }
}
