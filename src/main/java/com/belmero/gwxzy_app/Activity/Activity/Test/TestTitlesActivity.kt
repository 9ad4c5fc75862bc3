/*
 * Runs a question-by-question test for the typeId and level passed in the intent. getData loads
 * the questions and a recordId, showData draws the question at index with its options, and the
 * previous and next buttons move index. The option list behind the adapter is refilled from the
 * current question on each draw, and tapping an option marks it checked. Next posts the checked
 * answer for the shown question through postAnswer before the following question is drawn. On the
 * last question, a successful post opens a confirm dialog that hands recordId, typeId and level to
 * TestResultActivity.
 */
package com.belmero.gwxzy_app.Activity.Activity.Test

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.OptionModel
import com.belmero.gwxzy_app.Adapter.TestOptionAdapter
import com.belmero.gwxzy_app.Adapter.TestTitleModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class TestTitlesActivity : BaseActivity() {
    /**
     * Zero-based position of the shown question in testTitleModelDatas; showData and showOrHide
     * both read it, so it has to stay inside the list once data has loaded.
     */
    private var index = 0
    private var testOptionAdapter: TestOptionAdapter? = null
    /**
     * Questions from the last load; showData copies the current question's option objects into
     * optionModelDatas.
     */
    private val testTitleModelDatas: ArrayList<TestTitleModel> = ArrayList<TestTitleModel>()
    /**
     * Backing list of the option adapter. It holds the same option objects as the current
     * question, so isCheck set here stays on the question, and a checked option shows again when
     * the user returns to it.
     */
    private val optionModelDatas: ArrayList<OptionModel> = ArrayList<OptionModel>()
    /**
     * Set from the loaded list and passed on to the result screen; it is not sent with single
     * answers.
     */
    private var recordId: String = ""
    /**
     * Holds the answerOption of the last tapped option. The next button sets it again from the
     * option checked on the shown question before posting.
     */
    private var answer: String = ""
    /**
     * Record id of the question last drawn by showData; postAnswer sends it, so it must still
     * belong to the answered question at the time of posting.
     */
    private var titleRecordId: String = ""
    /**
     * True only while the final answer is being posted; both postAnswer callbacks reset it.
     */
    private var isLastAnswer = false

    override fun getLayoutId(): Int {
        return R.layout.activity_test_titles
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Level "0" and "1" each pick their own title; any other value, a missing extra included,
        // gets the third.
        val title = if (intent.getStringExtra("level") == "0") "基础测试" else if (intent.getStringExtra("level") == "1") "中级测试" else "高级测试"
        Back.tabBack(this, title)
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
        init()
    }

    private fun getData() {
        showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        val typeId = intent.getStringExtra("typeId")
        map["typeId"] = typeId
        NetRequest.request(ApiService.ApiName.testTitleList, map,
            object : NetRequest.NetCallBack {
                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }


                override fun success(data: String) {
                    dismissLoadingDialog()
                    // An empty body leaves the list and the screen as they were.
                    if (data == "") return
                    recordId = JSON.parseObject(data).getLong("recordId").toString()
                    val list = JSON.parseObject(data).getString("list").toString()
                    // Replaces any earlier questions. index is not reset here, so it is zero on
                    // the first draw only because getData runs just once, from init.
                    if (testTitleModelDatas.isNotEmpty()) {
                        testTitleModelDatas.clear()
                    }
                    for (model in JSON.parseArray(list, TestTitleModel::class.java)) {
                        testTitleModelDatas.add(model)
                    }
                    // Buttons are set before drawing; showData returns early if the list came back
                    // empty.
                    showOrHide()
                    showData()
                }
            })
    }

    private fun init() {
        // Tapping an option unchecks every other one, so at most one option is checked, then
        // redraws the list.
        testOptionAdapter = TestOptionAdapter(this@TestTitlesActivity, optionModelDatas, object: TestOptionAdapter.OnClick {
            override fun onClick(position: Int) {
                for(i in optionModelDatas.indices){
                    optionModelDatas[i].isCheck = false
                }
                optionModelDatas[position].isCheck = true
                testOptionAdapter!!.notifyDataSetChanged()
                answer = optionModelDatas[position].answerOption.toString()

            }
        })
            findViewById<RecyclerView>(R.id.rv_data_list).layoutManager  = LayoutManagerUtils.LinearLayout(this@TestTitlesActivity, 1)
            findViewById<RecyclerView>(R.id.rv_data_list).adapter  = testOptionAdapter
        testOptionAdapter!!.notifyDataSetChanged()
        // Loaded after the adapter is attached, since showData notifies it.
        getData()
    }

    private fun initOnClick() {
        findViewById<AppCompatButton>(R.id.tv_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Going back posts nothing; showData reloads the earlier question's options,
                // keeping whichever one was checked.
                if(index > 0) {
                    index--
                }
                showOrHide()
                showData()
            }
        })
        findViewById<AppCompatButton>(R.id.tv_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Finds the first checked option; without one, nothing is posted and index stays
                // where it is.
                var flag = false
                for(i in optionModelDatas.indices){
                    if(optionModelDatas[i].isCheck!!){
                        flag = true
                        answer = optionModelDatas[i].answerOption.toString()
                        break
                    }
                }
                if(!flag){
                    showToast("请选择答案")
                    return
                }
                // Example with 5 questions at index 2: index becomes 3 and the buttons update, but
                // titleRecordId still holds question 3's id, because showData runs only after the
                // post succeeds.
                if(index < testTitleModelDatas.size - 1){
                    index++
                    showOrHide()
                    postAnswer()
                }else{
                    // On the last question, the confirm dialog opens once the answer request
                    // succeeds.
                    isLastAnswer = true
                    postAnswer()
                }
            }
        })
    }

    private fun postAnswer() {
        val map = LinkedHashMap<String,String>()
        map["titleRecordId"] = titleRecordId
        map["answer"] = answer
        NetRequest.request(ApiService.ApiName.userPostAnswer, map,
        object : NetRequest.NetCallBack {
            override fun error(errorMsg: String) {
                // A failed non-final post undoes the advance, so index points at the answered
                // question again. A failed final post only clears the flag, so next can be pressed
                // again.
                if (isLastAnswer) isLastAnswer = false else index--
                showToast(errorMsg)
            }

            override fun success(data: String) {
                // Draws the question at the advanced index, which also moves titleRecordId to it;
                // after the final answer it redraws the same question.
                showData()
                if (isLastAnswer) {
                    isLastAnswer = false
                    postPaper()
                }
            }
        })
    }

    private fun postPaper() {
        // Cancel leaves the user on the last question; confirm opens the result screen and closes
        // this one.
        PopUtils.popTwoBtn(this@TestTitlesActivity, true, "温馨提示", "确定完成测试，提交结果吗？", "取消", "确定", object : PopUtils.BtnCallBack{
            override fun confirm() {
                val bundle = Bundle()
                bundle.putString("recordId", recordId)
                bundle.putString("typeId", intent.getStringExtra("typeId"))
                bundle.putString("level", intent.getStringExtra("level"))
                showActivity(TestResultActivity::class.java, bundle)
                finish()
            }

            override fun cancel() {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showData() {
        // There is nothing to draw before the questions load or when the list is empty.
        if(testTitleModelDatas.size <= 0) return
        val testTitleModel = testTitleModelDatas[index]
        // Prefixed with the 1-based number, so index 0 gives "1." before the title.
        findViewById<TextView>(R.id.tv_title).text = ((index + 1).toString() + "." + testTitleModel.title)
        val imageUrl = testTitleModelDatas[index].titleImageUrl?: ""
        // A URL that is empty or has no dot counts as no image: the image view is hidden and the
        // plain white background is used.
        if(imageUrl.isEmpty() || !imageUrl.contains(".")){
            findViewById<LinearLayout>(R.id.ll_title).setBackgroundResource(R.drawable.back_white)
            findViewById<ImageView>(R.id.iv_title).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_title).setBackgroundResource(R.drawable.back_white_tran)
            findViewById<ImageView>(R.id.iv_title).visibility = View.VISIBLE
            ImageLoaderManager.loadImage(this@TestTitlesActivity, imageUrl, findViewById<ImageView>(R.id.iv_title))
        }
        // A counter such as "3/10" for index 2 of 10 questions.
        findViewById<TextView>(R.id.tv_count).text = ((index + 1).toString() + "/" + testTitleModelDatas.size.toString())
        if(optionModelDatas.isNotEmpty()){
            optionModelDatas.clear()
        }
        // A question whose options are null leaves the option list empty.
        testTitleModel.options?.let {
            for(option in it){
                optionModelDatas.add(option!!)
            }
        }
        testOptionAdapter!!.notifyDataSetChanged()
        titleRecordId = testTitleModel.titleRecordId.toString()
    }

    private fun showOrHide() {
        // The first-question case is tested first. With a single question, index 0 gets the next
        // label rather than the finish label, yet pressing next still takes the final-answer path.
        if(index == 0) {
            findViewById<AppCompatButton>(R.id.tv_up).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.tv_next).text = "下一题"
        }else if(index == testTitleModelDatas.size - 1) {
            findViewById<AppCompatButton>(R.id.tv_up).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.tv_next).text = "完成"
        }else {
            findViewById<AppCompatButton>(R.id.tv_up).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.tv_next).text = "下一题"
        }
    }

}
