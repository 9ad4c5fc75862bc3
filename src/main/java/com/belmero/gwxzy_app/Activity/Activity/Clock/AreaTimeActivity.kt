/*
 * Lets the user pick a time zone area from a searchable list and saves the choice in shared
 * preferences. The rows come from the local area table when it has any; otherwise they come from
 * the getAreaList request, and the whole result is written to that table so later searches read it
 * locally. areaDataParse refills the shared areaTimeDatas list in place and notifies the adapter.
 * initView must run initOnClick before the first areaDataParse, because the parse dereferences the
 * adapter with !!.
 */
package com.belmero.gwxzy_app.Activity.Activity.Clock

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.belmero.gwxzy_app.Adapter.AreaModel
import com.belmero.gwxzy_app.Adapter.AreaTimeAdapter
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.SQLite.Dbflow.UserAreaTimeModel
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.Utils
import kotlinx.android.synthetic.main.activity_area_time.*

class AreaTimeActivity : BaseActivity() {

    // Passed to the adapter by reference. It is cleared and refilled but never replaced, so
    // notifyDataSetChanged shows the new rows.
    private var areaTimeDatas = arrayListOf<AreaModel>()
    private var areaTimeAdapter: AreaTimeAdapter? = null

    private fun areaDataParse() {
        // Hidden at the start of each pass, so it only shows when this pass leaves the list empty.
        findViewById<TextView>(R.id.no_city)?.visibility = View.GONE
        // Filter the cached areas when present, otherwise fetch them and cache the result
        val dbDatas=DbflowDataSourceUtils.selectAreaTimeModel()
        if (dbDatas!=null && dbDatas.isNotEmpty()){
            if (areaTimeDatas.isNotEmpty()) {
                areaTimeDatas.clear()
            }
            val cityName = edt_search.text.toString()
            for (i in dbDatas.indices) {
                // This is a case-sensitive substring match. An empty query matches every row whose
                // city is non-null, so clearing the search restores the full list. Rows with a
                // null city never match.
                if (dbDatas[i].city?.contains(cityName) == true) {
                    val model = AreaModel(dbDatas[i].city, dbDatas[i].time, dbDatas[i].x, dbDatas[i].y)
                    areaTimeDatas.add(model)
                }
            }
            areaTimeAdapter!!.notifyDataSetChanged()
            if (areaTimeDatas.isEmpty()) {
                findViewById<TextView>(R.id.no_city)!!.visibility = View.VISIBLE
            }
        }else{
            NetRequest.request(ApiService.ApiName.getAreaList, null, object : NetRequest.NetCallBack {
                override fun success(data: String) {
                    // An empty response leaves both the list and the table unchanged.
                    if (data == "") {
                        return
                    }
                    val areaList = JSON.parseArray(data, AreaModel::class.java)
                    if (areaTimeDatas.isNotEmpty()) {
                        areaTimeDatas.clear()

                    }
                    val cityName = edt_search.text.toString()
                    val dbdatas= ArrayList<UserAreaTimeModel>()
                    for (i in areaList.indices) {
                        if (areaList[i].city?.contains(cityName) == true) {
                            areaTimeDatas.add(areaList[i])
                        }
                        // Every fetched area is cached, not just the matches, so the table holds
                        // the full list for later filtering.
                        dbdatas.add(UserAreaTimeModel().apply { city=areaList[i].city
                        time=areaList[i].time
                        x=areaList[i].x
                        y=areaList[i].y })
                    }
                    DbflowDataSourceUtils.insertAreaTimeModel(dbdatas)
                    areaTimeAdapter!!.notifyDataSetChanged()
                    if (areaTimeDatas.isEmpty()) {
                        findViewById<TextView>(R.id.no_city)!!.visibility = View.VISIBLE
                    }
                }

                // Failures are ignored: the list keeps its previous rows and no_city stays hidden.
                override fun error(errorMsg: String) {

                }
            })
        }

    }

    private fun initOnClick() {
        findViewById<TextView>(R.id.no_city)!!.visibility = View.GONE
        // The confirm button starts hidden and the text watcher keeps it hidden, so the search
        // runs on each edit rather than on confirm.
        findViewById<Button>(R.id.confirm)!!.visibility = View.GONE
        findViewById<Button>(R.id.confirm)!!.setOnClickListener {
            areaDataParse()
        }
        edt_search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Both branches re-filter on every edit. Only an emptied field also closes the
            // keyboard.
            override fun afterTextChanged(p0: Editable?) {
                if (p0!!.isNotEmpty()) {
                    findViewById<Button>(R.id.confirm)!!.visibility=View.GONE
                    areaDataParse()
                } else {
                    findViewById<Button>(R.id.confirm)!!.visibility = View.GONE
                    areaDataParse()
                    Utils().closeKeyBoard(this@AreaTimeActivity)
                }

            }
        })
        areaTimeAdapter = AreaTimeAdapter(this, areaTimeDatas, object : AreaTimeAdapter.OnClick {
            override fun onClick(position: Int) {
                Utils().closeKeyBoard(this@AreaTimeActivity)
                // A tap on an area with a null time only closes the keyboard. Otherwise the time
                // is stored as area_time and the city as area_name, and the screen closes. A null
                // city is stored as the text "null".
                if (areaTimeDatas[position].time != null) {
                    SPUtils.setShareInt("area_time",areaTimeDatas[position].time!!)
                    SPUtils.setShareString("area_name",areaTimeDatas[position].city.toString())
                    finish()
                }
            }
        })
        rv_data_list.layoutManager = LayoutManagerUtils.LinearLayout(this,LinearLayout.VERTICAL)
        rv_data_list.adapter = areaTimeAdapter
        areaTimeAdapter!!.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "时区选择")
        initOnClick()
        areaDataParse()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_area_time
    }
}
