/*
 * Shows the outcome of a finished test. On start it reads level, typeId, recordId and form from
 * the launching intent, labels the screen by level, and fetches the result from one of two
 * endpoints chosen by form. The returned JSON fills the score texts and puts at most the first two
 * answers into the list that the RecyclerView adapter holds. Buttons retake the test, close this
 * screen and the test-type screen, or open the report. The report opens directly for VIP users,
 * after a payment callback for others, or when a MessageEvent with id 2001 and content "0" arrives
 * on the main thread.
 */
package com.belmero.gwxzy_app.Activity.Activity.Test

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.MessageEvent
import com.belmero.gwxzy_app.Adapter.ResultTitleAnswerModel
import com.belmero.gwxzy_app.Adapter.TestResultAdapter
import com.belmero.gwxzy_app.Adapter.TestResultModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 测试结果界面
 */
class TestResultActivity : BaseActivity() {

    /**
     * The base class inflates this layout, and every findViewById call below relies on its ids.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_test_result
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Maps the level extra to a label: "0" gives basic and "1" gives intermediate. Anything
        // else, including a missing extra, gives advanced, so level "2" or null both show
        // advanced.
        val level = if(intent.getStringExtra("level")=="0"){
            "基础"
        }else if(intent.getStringExtra("level")=="1"){
            "中级"
        }else{
            "高级"
        }
        Back.tabBack(this,"${level}测试")
        val normalTextView = findViewById<TextView>(R.id.tv_title)
        normalTextView.text = "测试难度：${level}"
        setBackImageWhite(findViewById(R.id.ll_main))

        // Click listeners are set first, then init builds the list and starts the request.
        initOnClick()
        init()
    }

    private fun initOnClick() {
        // Retake passes the same typeId and level on to the question screen and finishes this one,
        // so pressing back does not return to an old result.
        findViewById<TextView>(R.id.tv_again).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("typeId",intent.getStringExtra("typeId"))
            bundle.putString("level",intent.getStringExtra("level"))
            showActivity(TestTitlesActivity::class.java,bundle)
            finish()
        }
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener {
            // Also finishes the test-type screen through its static reference so both leave the
            // stack; the safe call skips it when that reference is null.
            TestTypeActivity.mTestTypeActivity?.finish()
            finish()
        }
        findViewById<TextView>(R.id.tv_generate_report).setOnClickListener {
            checkUserVIP()
        }
    }


    /**
     * Handles payment results on the main thread. Only msgId 2001 is acted on, and a null or
     * different id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEventMsg(messageEvent: MessageEvent) {
        val msgId: Int? = messageEvent.msgId
        if (msgId != null && msgId == 2001) {
            val msgContent: String? = messageEvent.msgContent
            if (msgContent!=null){
                // Content "0" opens the report with recordId and level, and "-2" reports a cancel.
                // "-1", any other content and null content all report a failure. Unlike the button
                // paths, this path leaves this screen open.
                when (msgContent) {
                    "0" -> {
                        val bundle = Bundle()
                        bundle.putString("recordId",intent.getStringExtra("recordId"))
                        bundle.putString("level",intent.getStringExtra("level"))
                        showActivity(TestReportActivity::class.java,bundle)
                    }
                    "-1" -> {
                        showToast("支付失败")
                    }
                    "-2" -> {
                        showToast("支付取消")
                    }
                    else -> {
                        showToast("支付失败")
                    }
                }

            }else{
                showToast("支付失败")
            }
        }
    }

    /**
     * VIP users go straight to the report. Others go through getTestPayScoreAndHint for this
     * recordId and reach the report only if onPaySuccess is called. Both paths finish this screen
     * after opening the report.
     */
    private fun checkUserVIP() {
        GameUtils.getUserIsVIP(object :GameUtils.OnGetUserIsVIP{
            override fun getUserIsVIP(isVip: Boolean) {
                if (isVip){
                    val bundle = Bundle()
                    bundle.putString("recordId",intent.getStringExtra("recordId"))
                    bundle.putString("level",intent.getStringExtra("level"))
                    showActivity(TestReportActivity::class.java,bundle)
                    finish()
                }else{
                    GameUtils.getTestPayScoreAndHint(
                        this@TestResultActivity,
                        intent.getStringExtra("recordId"),object : GameUtils.PayCallBack{
                            override fun onPaySuccess() {
                                val bundle = Bundle()
                                bundle.putString("recordId",intent.getStringExtra("recordId"))
                                bundle.putString("level",intent.getStringExtra("level"))
                                showActivity(TestReportActivity::class.java,bundle)
                                finish()
                            }
                        })
                }
            }
        })
    }

    /**
     * The adapter keeps the same list object, so responses add to testResultModelDatas and then
     * call notifyDataSetChanged rather than passing in a new list.
     */
    private var testResultAdapter: TestResultAdapter?=null
    private val testResultModelDatas: ArrayList<ResultTitleAnswerModel> = ArrayList()
    private fun init() {

        testResultAdapter = TestResultAdapter(this, testResultModelDatas)

        findViewById<RecyclerView>(R.id.rv_data_list).layoutManager = LayoutManagerUtils.LinearLayout(this, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_data_list).adapter = testResultAdapter
        // The list is still empty at this point, so it shows nothing until a response arrives.
        testResultAdapter?.notifyDataSetChanged()
        // form "1" loads a saved record through lookUserRecordPaper. Any other value, or no form
        // extra, uses userPostPaper.
        if (intent.hasExtra("form") && intent.getStringExtra("form") == "1"){
            getDetailsFormList()
        }else {
            getDetails()
        }

    }



    @SuppressLint("SetTextI18n")
    private fun getDetails() {
        // The loading dialog stays open until success or error dismisses it.
        showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        // The recordId extra is the only request parameter.
        map["recordId"] = intent.getStringExtra("recordId")
        NetRequest.request(ApiService.ApiName.userPostPaper, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                // An empty response leaves the default texts and an empty list.
                when (data) {
                    "" -> {
                    }
                    else ->
                    {
                        val testResultModel: TestResultModel = JSON.parseObject(data, TestResultModel::class.java)

                        findViewById<TextView>(R.id.tv_score).text = "${testResultModel.score}分"
                        findViewById<TextView>(R.id.tv_most_score).text = "历史最高分：${testResultModel.mostScore}分"
                        // Shows the total, right and wrong counts as sent by the server. For
                        // example, allCount 10, rightCount 7 and errorCount 3 show 10, 7 and 3.
                        findViewById<TextView>(R.id.tv_titles).text = "题目数量：${testResultModel.allCount}题  答对：${testResultModel.rightCount}题  答错：${testResultModel.errorCount}题"
                        if (testResultModel.answerList!=null && testResultModel.answerList!!.isNotEmpty()){
                            val answerList = testResultModel.answerList!!
                            // Only a preview is shown. With 5 answers, subList(0, 2) adds indices
                            // 0 and 1; with 1 or 2 answers all of them are added. A null element
                            // throws at the !!.
                            if (answerList.size > 2){
                                for (resultTitleAnswerModel in answerList.subList(0, 2)){
                                    testResultModelDatas.add(resultTitleAnswerModel!!)
                                }
                            }else{
                                for (resultTitleAnswerModel in testResultModel.answerList!!){
                                    testResultModelDatas.add(resultTitleAnswerModel!!)
                                }
                            }
                            testResultAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            // A failed request closes the dialog and shows the message as a toast; texts and list
            // stay unchanged.
            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun getDetailsFormList() {
        // Follows the same steps as getDetails. It differs only in the endpoint; the parsing,
        // texts and two-answer cap are the same.
        showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        map["recordId"] = intent.getStringExtra("recordId")
        NetRequest.request(ApiService.ApiName.lookUserRecordPaper, map, object : NetRequest.NetCallBack {
            override fun success(data: String) {
                dismissLoadingDialog()
                when (data) {
                    "" -> {
                    }
                    else -> {
                        val testResultModel: TestResultModel = JSON.parseObject(data, TestResultModel::class.java)

                        findViewById<TextView>(R.id.tv_score).text = "${testResultModel.score}分"
                        findViewById<TextView>(R.id.tv_most_score).text = "历史最高分：${testResultModel.mostScore}分"
                        findViewById<TextView>(R.id.tv_titles).text = "题目数量：${testResultModel.allCount}题  答对：${testResultModel.rightCount}题  答错：${testResultModel.errorCount}题"
                        // A null or empty answerList skips the list update and leaves only the
                        // score texts filled.
                        if (testResultModel.answerList!=null && testResultModel.answerList!!.isNotEmpty()){
                            val answerList = testResultModel.answerList!!
                            if (answerList.size > 2){
                                for (resultTitleAnswerModel in answerList.subList(0, 2)){
                                    testResultModelDatas.add(resultTitleAnswerModel!!)
                                }
                            }else{
                                for (resultTitleAnswerModel in testResultModel.answerList!!){
                                    testResultModelDatas.add(resultTitleAnswerModel!!)
                                }
                            }
                            testResultAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun error(errorMsg: String) {
                dismissLoadingDialog()
                showToast(errorMsg)
            }
        })
    }

}
