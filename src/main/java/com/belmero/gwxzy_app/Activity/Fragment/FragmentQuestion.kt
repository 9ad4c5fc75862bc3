/*
 * Shows a RecyclerView of questions loaded ten at a time from the questionList API, with
 * pull-to-refresh and load-more from SmartRefreshLayout. The listeners and the network callback
 * share the page field: refresh and onStart reset it to 1, load-more raises it, and a failed
 * request lowers it. questionModelDatas is the same list the adapter was built with, so it is
 * changed in place and then followed by notifyDataSetChanged. It also opens the detail,
 * my-questions and add-question screens, and it stores a flag that keeps the hint banner
 * dismissed.
 */
package com.belmero.gwxzy_app.Activity.Fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Activity.Activity.Question.AddQuestionActivity
import com.belmero.gwxzy_app.Activity.Activity.Question.MyQuestionActivity
import com.belmero.gwxzy_app.Activity.Activity.Question.QuestionDetailsActivity
import com.belmero.gwxzy_app.Adapter.Adapter.QuestionAdapter
import com.belmero.gwxzy_app.Adapter.QuestionModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.MainFragment
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import java.util.ArrayList
import java.util.LinkedHashMap

class FragmentQuestion : MainFragment() {
	/**
	 * Set in init. The success callback dereferences it with !!, so no reply may arrive before
	 * init has run.
	 */
	private var questionAdapter: QuestionAdapter? = null
	/**
	 * The 1-based page number sent as the "page" parameter.
	 */
	private var page = 1
	private var questionModelDatas = ArrayList<QuestionModel>()

	override fun getLayoutId(): Int = R.layout.fragment_question
	override fun initView(savedInstanceState: Bundle?) {
		Back.setHeaderFragment(mainView!!.findViewById<TextView>(R.id.tv_action_bar), this)
		initOnClick()
		init()
	}

	override fun onStart() {
		super.onStart()
		page = 1
		getQuestionList()
	}

	/**
	 * The callback captures the map, so success checks the page that was requested rather than the
	 * field, which may have changed while the request was running.
	 */
	private fun getQuestionList() {
		val map = LinkedHashMap<String, String>().apply {
			put("page", "${page}")
			put("limit", "10")
		}
		NetRequest.request(ApiService.ApiName.questionList, map, object : NetRequest.NetCallBack {
			override fun success(data: String) {
				// The answer to page 1 replaces the rows on screen; a later page is appended to them.
				if (questionModelDatas.isNotEmpty() && map["page"] == "1") {
					questionModelDatas.clear()
				}
				// This runs before the empty-data return, so a refresh that gets "" still clears
				// the rows on screen.
				questionAdapter!!.notifyDataSetChanged()
				if (data == "") return
				val questionModels = JSON.parseArray(data, QuestionModel::class.java)
				questionModels.forEach { model ->
					questionModelDatas.add(model)
				}

				// With a limit of 10, a reply of 7 rows marks loading as finished. Exactly 10 rows
				// leaves load-more on, even if the next page turns out to be empty.
				questionAdapter!!.notifyDataSetChanged()
				// fewer than a full page means there is nothing more to load
				mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setLoadmoreFinished(questionModels.size < 10)
			}

			override fun error(errorMsg: String) {
				// Page 1 is never lowered, so a failed refresh or first load keeps page at 1
				// rather than 0.
				if (page > 1) page--
				showToast(errorMsg)
			}

		})
	}

	private fun init() {

		// The banner stays hidden once tv_known has stored the flag.
		mainView!!.findViewById<LinearLayout>(R.id.ll_hint).visibility = if (SPUtils.getShareBoolean("isKnownAgree")) View.GONE else View.VISIBLE
		questionAdapter = QuestionAdapter(activity!!, questionModelDatas, object : QuestionAdapter.OnItemClick {
			override fun onItemClick(position: Int) {
				val bundle = Bundle()
				// position indexes questionModelDatas directly, which holds because the adapter
				// shows this same list.
				bundle.putString("questionId", questionModelDatas[position].id.toString())
				bundle.putBoolean("fromList", true)
				showActivity(QuestionDetailsActivity::class.java, bundle)
			}

		})

		mainView!!.findViewById<RecyclerView>(R.id.rv_question).layoutManager = LayoutManagerUtils.LinearLayout(activity!!, LinearLayoutManager.VERTICAL)
		mainView!!.findViewById<RecyclerView>(R.id.rv_question).adapter = questionAdapter!!
		questionAdapter!!.notifyDataSetChanged()

		getQuestionList()
	}

	private fun initOnClick() {
		mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshHeader(ClassicsHeader(activity).setDrawableArrowSize(20f))
		mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setRefreshFooter(ClassicsFooter(activity).setDrawableArrowSize(20f))

		// Both listeners end the spinner at once, and the rows update later when success arrives.
		mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener { refreshLayout ->
			refreshLayout.finishRefresh()
			// Page 1 makes success replace the current rows instead of appending to them.
			page = 1
			getQuestionList()
		}

		mainView!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener { refreshLayout ->
			refreshLayout.finishLoadMore()
			// The page number goes up before the request, and a failed request brings it back down.
			page++
			getQuestionList()
		}

		mainView!!.findViewById<TextView>(R.id.tv_my_question).setOnClickListener {
			showActivity(MyQuestionActivity::class.java)
		}

		mainView!!.findViewById<TextView>(R.id.tv_add).setOnClickListener {
			showActivity(AddQuestionActivity::class.java)
		}

		// This image and tv_add both open the same add-question screen.
		mainView!!.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
			showActivity(AddQuestionActivity::class.java)
		}

		mainView!!.findViewById<TextView>(R.id.tv_known).setOnClickListener {
			// Storing the flag as well as hiding the banner keeps it hidden the next time init
			// runs.
			mainView!!.findViewById<LinearLayout>(R.id.ll_hint).visibility = View.GONE
			SPUtils.setShareBoolean("isKnownAgree",true)
		}
	}

}
