/*
 * Shows one section of a game book: a web view renders the section page, and a list under it holds
 * the section's questions, which must all be answered correctly before the reader can move on.
 * getDetails fetches a section and stores its ids, its question JSON and its pay flag, then
 * rebuilds the web view. When the page reaches full progress, a delayed handler message fills the
 * question list from that JSON. Pull-to-refresh goes back to the previous section and the menu
 * jumps to a chosen one. Load-more is enabled only when every question is right; it runs a chain
 * of pay and VIP checks that ends in saveSection and then getNextSection. The async callbacks
 * share sectionId, isAllRight and the neighbour ids, so each callback reads whatever value was set
 * last.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.Adapter.GameBookDetailsTitleAdapter
import com.belmero.gwxzy_app.Adapter.GameBookChapterModel
import com.belmero.gwxzy_app.Adapter.GameBookSectionModel
import com.belmero.gwxzy_app.Adapter.GameBookTitleModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.View.Refresh.CustomClassicsFooter
import com.belmero.gwxzy_app.View.Refresh.CustomClassicsHeader
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * The layout must provide the ids container, rv_title_list, mSmartRefreshLayout, tv_left_title and
 * ll_main. The intent is read for the extras id, level and title.
 */
class GameBookDetailsActivity : BaseActivity() {

    private var bookId: String = ""
    /**
     * Empty only before the first detail reply arrives, which is what getDetails uses to decide
     * whether to show its dialog. Each reply replaces it with the server's sectionId, so later
     * requests send the real id.
     */
    private var sectionId: String = ""
    private var level: String = ""
    /**
     * Raw JSON array of questions from the last detail reply; getTitles parses it only after the
     * page has loaded.
     */
    private var titles: String = ""
    /**
     * The value "-1" means there is no next section; getNextSection stops there and marks the
     * footer as having no more data.
     */
    private var nextSectionId: String = "-1"
    /**
     * The value "-1" means there is no previous section; pull-to-refresh is enabled only when this
     * differs from "-1".
     */
    private var lastSectionId: String = "-1"
    /**
     * Gates load-more. getTitles or an answer reply of "1" sets it to true. Each section change
     * started here sets it back to false before the new section loads.
     */
    private var isAllRight: Boolean = false
    /**
     * Stays -1 until the first detail reply arrives. nextSection skips the pay checks only when
     * this is 0, so -1 and any other value go through checkUserIsVIPInGameBookHigh.
     */
    private var lastSectionNeedPay = -1

    private var gameBookDetailsTitleAdapter: GameBookDetailsTitleAdapter? = null
    /**
     * The adapter holds this same list, so clearing or filling it and then notifying the adapter
     * updates the screen.
     */
    private var gameBookTitleModelDatas: ArrayList<GameBookTitleModel> = ArrayList()
    /**
     * Backs the chapter menu popup. It is replaced only when a chapter reply parses to a non-null
     * list.
     */
    private var gameBookChapterModelDatas: ArrayList<GameBookChapterModel> = ArrayList()

    private var mAgentWeb: AgentWeb? = null

    /**
     * The progress callback can report 100 more than once, and each report queues its own
     * getTitles call. getTitles clears the list first, so repeated calls do not duplicate rows.
     */
    private val mWebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress >= 100) {
                handler.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }
    /**
     * Created while the activity is constructed, so messages run on that thread's looper. Message
     * 1 loads the questions one second after the page finishes.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    getTitles()
                }
            }
        }
    }

    /**
     * Any earlier AgentWeb is destroyed before a new one is attached to the container. The URL is
     * the section id appended to Utils.sectionUrl, so id "12" gives sectionUrl followed by "12".
     */
    private fun initWeb() {
        mAgentWeb?.clearWebCache()
        mAgentWeb?.webLifeCycle?.onDestroy()
        val url = Utils.sectionUrl + sectionId
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.container),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .createAgentWeb()
            .ready()
            .go((url))
    }

    /**
     * 提交题目答案
     */
    private fun answerTheQuestion(position: Int, titleId: String, answer: String) {
        // Answers is the string built in onConfirmClick. A non-empty reply marks the question
        // right whatever its value. A reply of "1" also sets isAllRight and enables load-more, "0"
        // only shows a toast, and any other value only marks the row.
        showLoadingDialog()
        val param: MutableMap<String, String> = LinkedHashMap()
        param["sectionId"] = sectionId
        param["titleId"] = titleId
        param["answers"] = answer

        NetRequest.request(ApiService.ApiName.gameBookAnswerTheQuestion, param, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                dismissLoadingDialog()
                if (data == "") return
                gameBookTitleModelDatas[position].isRight = true
                gameBookDetailsTitleAdapter?.notifyItemChanged(position)
                when (data) {
                    "0" -> showToast("回答正确")
                    "1" -> {
                        isAllRight = true
                        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(isAllRight)
                    }
                }
            }
        })
    }

    /**
     * Only a level extra containing the marker text triggers the per-book server check; a reply of
     * 0 falls back to the general VIP check, and any other number saves the section at once. A
     * missing extra, or a level without the marker, goes straight to checkUserVIP.
     */
    private fun checkUserIsVIPInGameBookHigh() {
        if (intent.hasExtra("level")) {
            if (intent.getStringExtra("level").contains("高级篇")) {
                val param: MutableMap<String, String> = LinkedHashMap()
                param["bookId"] = bookId
                NetRequest.request(ApiService.ApiName.checkUserIsVIPInGameBookHigh, param, object : NetRequest.NetCallBack {
                    override fun error(errorMsg: String) {
                        dismissLoadingDialog()
                        showToast(errorMsg)
                    }

                    override fun success(data: String) {
                        if (data == "") {
                            showToast("系统错误,请联系管理员")
                            return
                        }
                        if (Integer.parseInt(data) == 0) {
                            checkUserVIP()
                        } else {
                            saveSection()
                        }
                    }
                })
            } else {
                checkUserVIP()
            }
        } else {
            checkUserVIP()
        }
    }

    /**
     * VIP users save straight away. Everyone else goes on to checkUserPayed.
     */
    private fun checkUserVIP() {
        GameUtils.getUserIsVIP(object : GameUtils.OnGetUserIsVIP {
            override fun getUserIsVIP(isVip: Boolean) {
                if (!isVip) {
                    checkUserPayed()
                } else {
                    saveSection()
                }
            }
        })
    }

    /**
     * Sends no parameters. If the reply text contains the current level string, the section is
     * saved; otherwise GameUtils shows the pay prompt for this book, and saveSection runs only
     * from its onPaySuccess callback.
     */
    private fun checkUserPayed() {
        NetRequest.request(ApiService.ApiName.gamePointPayed, null, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                dismissLoadingDialog()
                if (data.contains(level)) {
                    saveSection()
                } else {
                    GameUtils.getBookPayScoreAndHint(this@GameBookDetailsActivity, bookId, object : GameUtils.PayCallBack {
                        override fun onPaySuccess() {
                            saveSection()
                        }
                    })
                }
            }

        })

    }

    /**
     * Called from init, from getNextSection and from onRestart, so the menu follows the latest
     * server state. An empty reply or a null parse leaves the old list in place.
     */
    private fun getChapterSectionList() {
        showLoadingDialog()
        val param: MutableMap<String, String> = LinkedHashMap()
        param["bookId"] = bookId
        NetRequest.request(ApiService.ApiName.gameBookChapterSectionList, param, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                dismissLoadingDialog()
                if (data == "") return
                val chapters = JSON.parseArray(data, GameBookChapterModel::class.java)
                if (chapters != null) {
                    gameBookChapterModelDatas.clear()
                    for (chapter in chapters) {
                        gameBookChapterModelDatas.add(chapter)
                    }
                }
            }
        })
    }

    /**
     * The reply sets the title and every section field; those fields drive refresh, load-more and
     * the pay path until the next reply arrives.
     */
    fun getDetails() {
        // The dialog is shown only when sectionId is empty, which is the first load. Section
        // changes started from refresh, the menu or load-more handle their own feedback. Both
        // callbacks dismiss it under the same condition.
        if (sectionId == "") showLoadingDialog()
        val param: MutableMap<String, String> = LinkedHashMap()
        param["bookId"] = bookId
        param["sectionId"] = sectionId
        NetRequest.request(ApiService.ApiName.gameBookDetails, param, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                if (sectionId == "") dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                if (sectionId == "") dismissLoadingDialog()
                if (data == "") return
                val jsonObject = JSON.parseObject(data)
                val sectionTitle = jsonObject["sectionTitle"].toString()
                findViewById<TextView>(R.id.tv_left_title).text = sectionTitle
                sectionId = jsonObject["sectionId"].toString()
                titles = jsonObject["titles"].toString()
                nextSectionId = jsonObject["nextSectionId"].toString()
                lastSectionId = jsonObject["lastSectionId"].toString()
                // The value is parsed with toInt, so the reply must carry it as a whole number.
                lastSectionNeedPay = jsonObject["lastSectionNeedPay"].toString().toInt()
                // Re-evaluated on every reply, so refresh turns off on the first section and back
                // on anywhere else.
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableRefresh(lastSectionId != "-1")
                // The questions are not filled here; the page load triggers getTitles through
                // mWebChromeClient.
                initWeb()
            }
        })
    }

    /**
     * Reached only after saveSection succeeds, so the current section is saved before sectionId
     * moves on. On the last section it only dismisses the dialog that load-more opened.
     */
    private fun getNextSection() {
        if (nextSectionId == "-1") {
            findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(true)
            dismissLoadingDialog()
            return
        } else {
            findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(false)
        }
        sectionId = nextSectionId
        // Load-more is turned off and the old questions are cleared before the next section's
        // questions arrive.
        isAllRight = false
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(isAllRight)
        gameBookTitleModelDatas.clear()
        gameBookDetailsTitleAdapter?.notifyDataSetChanged()
        getDetails()
        getChapterSectionList()
    }

    /**
     * getTitles never sets isAllRight to false; callers reset it before a section change. For
     * example, three questions with two right give i = 2, which is not 3, so load-more keeps its
     * current state. An empty array gives 0 == 0, which enables load-more.
     */
    private fun getTitles() {
        if (gameBookTitleModelDatas.isNotEmpty()) {
            gameBookTitleModelDatas.clear()
            gameBookDetailsTitleAdapter?.notifyDataSetChanged()
        }
        if (titles == "") return
        val models = JSON.parseArray(titles, GameBookTitleModel::class.java)
        if (models != null) {
            var i = 0
            for (model in models) {
                if (model.isRight!!) i++
                gameBookTitleModelDatas.add(model)
            }
            if (i == models.size) {
                isAllRight = true
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(isAllRight)
            }
            gameBookDetailsTitleAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The adapter must exist and be attached before getDetails runs, because the page load later
     * calls getTitles, which notifies it.
     */
    private fun init() {
        bookId = intent.getStringExtra("id")
        level = intent.getStringExtra("level")

        gameBookDetailsTitleAdapter = GameBookDetailsTitleAdapter(this, gameBookTitleModelDatas, object : GameBookDetailsTitleAdapter.OnItemClick {
            // A titleType of 0 is treated as single choice: every option is unchecked and the
            // tapped one is checked. Any other type, or a null type, toggles only the tapped
            // option.
            override fun onOptionClick(position: Int, positionOption: Int) {
                val titleType = gameBookTitleModelDatas[position].titleType
                val options = gameBookTitleModelDatas[position].options!!
                if (titleType != null && titleType == 0) {
                    for (i in 0 until options.size) {
                        options[i].isCheckd = false
                    }
                    options[positionOption].isCheckd = true
                } else {
                    options[positionOption].isCheckd = !options[positionOption].isCheckd!!
                }
                gameBookDetailsTitleAdapter?.notifyDataSetChanged()
            }

            // Joins answerOption of the checked options in list order, so with the first and third
            // options checked and their options A and C, the answer is "AC". When nothing is
            // checked, a toast is shown and no request is sent.
            override fun onConfirmClick(position: Int) {
                var answer = ""
                val options = gameBookTitleModelDatas[position].options!!
                for (i in 0 until options.size) {
                    if (options[i].isCheckd!!) answer += options[i].answerOption
                }
                if (answer == "") {
                    showToast("请选择答案")
                    return
                }
                val id = gameBookTitleModelDatas[position].id.toString()
                answerTheQuestion(position, id, answer)
            }
        })
        findViewById<RecyclerView>(R.id.rv_title_list).layoutManager = LayoutManagerUtils.LinearLayout(this, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_title_list).adapter = gameBookDetailsTitleAdapter
        gameBookDetailsTitleAdapter?.notifyDataSetChanged()
        getDetails()
        getChapterSectionList()
    }

    /**
     * Starts with refresh off and load-more bound to isAllRight; detail replies and correct
     * answers turn them on later. Automatic load-more is off, so the reader has to pull up.
     */
    private fun initOnClick() {
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableAutoLoadMore(false)//设置自动上拉加载
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(isAllRight)

        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshHeader(CustomClassicsHeader(this).setDrawableArrowSize(20.0f))
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh animation ends at once, before any network call. The section then
                // changes through getDetails alone, and the chapter list is not refetched.
                refreshLayout.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(false)
                sectionId = lastSectionId
                getDetails()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshFooter(CustomClassicsFooter(this).setDrawableArrowSize(20.0f))
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            // isAllRight is checked again here. The footer closes at once, and the dialog stays up
            // while nextSection runs.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (isAllRight) {//全部回答正确
                    refreshLayout.finishLoadMore()
                    showLoadingDialog()
                    nextSection()
                }

            }
        })
    }

    /**
     * A value of 0 means the next section is free to open.
     */
    private fun nextSection() {
        if (lastSectionNeedPay == 0) {
            saveSection()
        } else {
            checkUserIsVIPInGameBookHigh()
        }
    }

    /**
     * Sends the current sectionId. Any successful reply leads to getNextSection, which moves
     * sectionId forward.
     */
    fun saveSection() {
        val param: MutableMap<String, String> = LinkedHashMap()
        param["bookId"] = bookId
        param["sectionId"] = sectionId
        NetRequest.request(ApiService.ApiName.gameBookSaveSection, param, object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }

            override fun success(data: String) {
                getNextSection()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_book_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The menu button opens the chapter popup with the current chapter list. A selection
        // resets the no-more-data flag and load-more, then loads that section. A null selection
        // does nothing.
        Back.tabBack(this, "", "目录", object : Back.BtnCallBack {
            override fun click() {
                PopUtils.popBookMenu(
                    this@GameBookDetailsActivity,
                    intent.getStringExtra("title"),
                    gameBookChapterModelDatas,
                    object : PopUtils.BookCallBack {
                        override fun onBookMenu(select: GameBookSectionModel?) {
                            if (select == null) return
                            findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(false)
                            sectionId = select.id.toString()
                            isAllRight = false
                            findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(isAllRight)
                            getDetails()
                        }

                    })
            }
        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))

        // Sets up the refresh layout, with refresh off, before init starts the first detail
        // request, whose reply may turn refresh on.
        initOnClick()
        init()
    }

    override fun onPause() {
        // Forwards pause and resume to the current AgentWeb. These do nothing before the first
        // detail reply has created it.
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // Clears the cache and destroys the web view in the same order initWeb uses when it
        // replaces one.
        mAgentWeb?.clearWebCache()
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Fetches the chapter list again each time the activity comes back from being stopped.
        getChapterSectionList()
    }
}
