/*
 * Lists the test categories for the level given in the intent and opens TestTitlesActivity for the
 * tapped one. getData fetches the list, refills testTypeModelDatas in place and notifies the
 * adapter, which init built over that same list. Both the first start and pull-to-refresh go
 * through getData. The level extra is passed on unchanged, together with the chosen category's id.
 */
package com.belmero.gwxzy_app.Activity.Activity.Test

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.TestTypeAdapter
import com.belmero.gwxzy_app.Adapter.TestTypeModel
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TestTypeActivity : BaseActivity() {
    private var testTypeAdapter: TestTypeAdapter? = null
    private val testTypeModelDatas: ArrayList<TestTypeModel> = ArrayList<TestTypeModel>()
    companion object{
        // Points to the instance whose initView ran most recently; nothing in this class clears
        // it.
        var mTestTypeActivity: TestTypeActivity? = null
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_test_type
    }

    override fun initView(savedInstanceState: Bundle?) {
        mTestTypeActivity = this
        Back.tabBack(this, "测试类目")
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        init()
    }

    private fun getData() {
        showLoadingDialog()
        val map = LinkedHashMap<String, String>()
        val level = intent.getStringExtra("level")
        // The level extra is sent as the request's only parameter.
        map["level"] = level
        NetRequest.request(ApiService.ApiName.testTypeList, map,
            object : NetRequest.NetCallBack {
                override fun error(errorMsg: String) {
                    dismissLoadingDialog()
                    showToast(errorMsg)
                }


                override fun success(data: String) {
                    dismissLoadingDialog()
                    // The old list is cleared before the empty check, so an empty response leaves
                    // an empty list on screen instead of the earlier categories.
                    if(testTypeModelDatas.isNotEmpty()){
                        testTypeModelDatas.clear()
                    }
                    if (data == ""){
                        testTypeAdapter!!.notifyDataSetChanged()
                        return
                    }
                    // The response body is parsed as a JSON array of categories.
                    val listData = JSON.parseArray(data, TestTypeModel::class.java)
                    for(testTypeModel in listData){
                        testTypeModelDatas.add(testTypeModel)
                    }
                    testTypeAdapter!!.notifyDataSetChanged()
                }
            })
    }

    private fun init() {
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            .setRefreshHeader(ClassicsHeader(this).setDrawableArrowSize(20f))
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The refresh indicator closes at once; the loading dialog shown by getData covers
                // the request.
                refreshlayout.finishRefresh()
                getData()
            }
        })
        testTypeAdapter = TestTypeAdapter(this@TestTypeActivity, testTypeModelDatas, object: TestTypeAdapter.OnClick {
            override fun onClick(position: Int) {
                val bundle = Bundle()
                // TestTitlesActivity reads both values with getStringExtra, so the id is put as
                // text.
                bundle.putString("typeId", "${testTypeModelDatas[position].id}")
                bundle.putString("level", intent.getStringExtra("level"))
                showActivity(TestTitlesActivity::class.java, bundle)
            }
        })
        findViewById<RecyclerView>(R.id.rv_data_list).layoutManager  = LayoutManagerUtils.LinearLayout(this@TestTypeActivity, 1)
        findViewById<RecyclerView>(R.id.rv_data_list).adapter  = testTypeAdapter
        testTypeAdapter!!.notifyDataSetChanged()
        // Runs after the adapter exists, because the success callback dereferences
        // testTypeAdapter.
        getData()
    }

}
