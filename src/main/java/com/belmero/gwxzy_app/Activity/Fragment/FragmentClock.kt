/*
 * Shows a clock screen fed by one network response: each start sends the saved area offset, stores
 * the returned JSON text and renders it. showHomeData reads that text together with the saved
 * true-solar-time flag, so both the toggle button and a fresh response redraw through the same
 * path. Text colors come from a black set or a white set, chosen once from
 * DateUtils.getMornigOrNoon. A pointer image is turned to an angle derived from the displayed hour
 * and minute. After the first display, a Runnable that reposts itself adds to that same rotation
 * every ten minutes.
 */
package com.belmero.gwxzy_app.Activity.Fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belmero.gwxzy_app.Activity.Activity.Clock.AreaTimeActivity
import com.belmero.gwxzy_app.Api.ApiService
import com.belmero.gwxzy_app.Api.NetRequest
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.MainFragment
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.DateUtils
import com.belmero.gwxzy_app.Utils.SPUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every view lookup uses mainView!!, so these methods only work while MainFragment has a view set.
 */
class FragmentClock : MainFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_clock
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.setHeaderFragment(mainView!!.findViewById(R.id.tv_action_bar),this)
        setTextColor()
        initOnClick()
        // A stored offset that reads back as 0 is treated the same as no value and replaced by
        // -850. The area name falls back the same way when it reads back empty.
        if (SPUtils.getShareInt("area_time")==0){
            SPUtils.setShareInt("area_time",-850)//默认北京时间
        }
        if (SPUtils.getShareString("area_name")==""){
            SPUtils.setShareString("area_name","北京")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start rather than once in initView, so each return to this fragment sends
        // whatever area_time is saved at that moment.
        updateDryBranchDataFormNet()//更新干支数据
    }

    /**
     * Only the toggle listener writes this field; showHomeData reads the mode from the preference,
     * not from here.
     */
    private var isTrueSolarTime = false
    private fun initOnClick(){
        //选地区
        mainView!!.findViewById<TextView>(R.id.tv_now_location).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showActivity(AreaTimeActivity::class.java)
            }
        })

        //切换北京时间/真太阳时
        mainView!!.findViewById<TextView>(R.id.tv_change).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Flips the saved mode, the one on screen, so the first tap after a restart
                // switches too; showHomeData reads it back from preferences.
                isTrueSolarTime = !SPUtils.getShareBoolean("isTrueSolarTime")
                SPUtils.setShareBoolean("isTrueSolarTime",isTrueSolarTime)

                showHomeData()
            }

        })

    }

    //设置文字颜色
    private fun setTextColor(){
        //设置时钟图标颜色
        mainView!!.findViewById<ImageView>(R.id.iv_clock).setImageResource(R.mipmap.img_clock_black)
        mainView!!.findViewById<TextView>(R.id.tv_dry_branch).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_next_solar_terms).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_now_location).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_now_time).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_first_intro).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_second_intro).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_change).setTextColor(resources.getColor(R.color.color_main_black))
        mainView!!.findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.btn_main_black)

        // When this returns true, the white set overrides the black defaults applied above. Colors
        // are picked only here in initView and are not re-evaluated as the day goes on.
        val b = DateUtils.getMornigOrNoon()

        if (b){
            mainView!!.findViewById<ImageView>(R.id.iv_clock).setImageResource(R.mipmap.img_clock_white)
            mainView!!.findViewById<TextView>(R.id.tv_dry_branch).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_next_solar_terms).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_now_location).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_now_time).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_first_intro).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_second_intro).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_change).setTextColor(resources.getColor(R.color.color_main_white))
            mainView!!.findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.btn_main_white)
        }
    }

    //上一次干支信息
    private var homeData = ""
    //首次使用
    private var isFirstUse = true

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * runnable below runs on that thread and can touch views.
     */
    private val handler = Handler()
    private val runnable = object :Runnable{
        override fun run() {
            update()
            // Reposts itself, so after the first post from showHomeData it keeps ticking every ten
            // minutes for as long as the handler holds it.
            handler.postDelayed(this,10*60*1000)
        }
        @SuppressLint("NewApi")
        fun update(){
            // 2.5 degrees per tick matches the scale in showHomeData: 144 ten-minute ticks a day
            // make one full 360-degree turn.
            rotation+=2.5f
            val ivPointer = mainView!!.findViewById<ImageView>(R.id.iv_pointer)
            ivPointer.rotation = rotation
        }


    }

    /**
     * Shared by showHomeData, which sets it from the displayed time, and the runnable, which
     * increments it. A redraw therefore resets the pointer, and later ticks continue from the new
     * value.
     */
    private var rotation = 0f

    //显示干支信息
    private fun showHomeData(){
        // Returns early if no successful response has arrived yet, because homeData starts empty;
        // the toggle button can reach this before the first request ends.
        if (homeData == "") return
        val json = JSONObject(homeData)

        // The mode comes from the saved preference, so it survives restarts and picks up the
        // toggle immediately.
        val isT = SPUtils.getShareBoolean("isTrueSolarTime")
        // Both entries are JSON objects encoded as strings, so each layer is parsed again with
        // JSONObject. The year, month and day pillars sit one level deeper under timeData, while
        // lunarHour sits in the selected entry itself.
        var timeData  = json.getString("nowTimeData")
        val trueSolarData = json.getString("solarTimeData")
        if (isT){
            timeData = trueSolarData
        }
        val timeDataY = JSONObject(timeData).getString("timeData")
        val nwaTimeData = JSONObject(timeDataY)
        //年
        val dryBranch_Y = nwaTimeData.getString("cyclicalYear")

        val dryBranch_M = nwaTimeData.getString("cyclicalMonth")

        val dryBranch_D = nwaTimeData.getString("cyclicalDay")

        val dryBranch_H = JSONObject(timeData).getString("lunarHour")
        //干支
        val  dryBranch = dryBranch_Y +"年 " + dryBranch_M+ "月 "+ dryBranch_D+ "日 " + dryBranch_H + "时"
        // The composed text is saved under DryBranch in preferences as well as shown.
        SPUtils.setShareString("DryBranch",dryBranch)
        mainView!!.findViewById<TextView>(R.id.tv_dry_branch).text = dryBranch


        //下个节气
        mainView!!.findViewById<TextView>(R.id.tv_next_solar_terms).text = JSONObject(timeData).getString("nextSolarTerms")

        //当前时间
        val timeArray: JSONArray = JSONObject(timeData).getJSONArray("timeArray")
        // Indices 0 to 4 are read as year, month, day, hour and minute, so timeArray must hold at
        // least five integer-convertible values or the lookups below throw.
        val ymdh : ArrayList<Int> = ArrayList()
        for (i in 0..timeArray.length()-1){
            ymdh.add(timeArray.get(i).toString().toInt())
        }
        var month = ymdh[1].toString()
        // Pads one-digit values with a leading zero: month 3 becomes "03", while 11 stays "11".
        // Day, hour and minute below use the same rule, so 9 and 5 give "09:05".
        month = if (ymdh[1]<=9){
            "0"+month
        }else{
            month
        }

        var day = ymdh[2].toString()
        day = if (ymdh[2]<=9){
            "0"+day
        }else{
            day
        }

        var hour = ymdh[3].toString()
        hour = if (ymdh[3]<=9){
            "0"+hour
        }else{
            hour
        }

        var min = ymdh[4].toString()
        min = if (ymdh[4]<=9){
            "0"+min
        }else{
            min
        }

        var finalData = ymdh[0].toString() + "年" +month+ "月" +day+ "日 " + hour + ":" + min

        // The prefix is chosen from the same flag that picked the data, so the label always
        // matches the figures shown.
        if (isT) finalData = "真太阳时: " + finalData
        else finalData = "北京时间: " + finalData
        mainView!!.findViewById<TextView>(R.id.tv_now_time).text = finalData

        mainView!!.findViewById<TextView>(R.id.tv_now_location).text = SPUtils.getShareString("area_name")

        val showVerseData = JSONObject(timeData).getString("showVerse")

        val showVerseJson = JSONObject(showVerseData)
        //诗句及解释
        mainView!!.findViewById<TextView>(R.id.tv_first_intro).text = showVerseJson.getString("explain")
        mainView!!.findViewById<TextView>(R.id.tv_second_intro).text = showVerseJson.getString("Verse")

        //根据时间计算指针角度
        val currentTime = (ymdh[3] * 60)+ymdh[4]//分钟数

        // Integer division drops to the last whole ten minutes before scaling. For example, 12:00
        // gives 720/10-72 = 0 degrees, 06:00 gives (36-72)*2.5 = -90, and 18:35 gives 1115/10 =
        // 111, then (111-72)*2.5 = 97.5.
        rotation = ((currentTime/10 -72)*2.5f)    //每10分钟转2.5度
        mainView!!.findViewById<ImageView>(R.id.iv_pointer).rotation = rotation

        //首次显示后每10分钟转动指针
        if (isFirstUse){
            // The isFirstUse guard stops later redraws from onStart or the toggle from posting the
            // runnable again and stacking extra ticks. The first tick fires ten minutes after this
            // display, not on a ten-minute clock boundary.
            isFirstUse = false
            handler.postDelayed(runnable,10*60*1000)
        }


    }

    /**
     * Tapping tv_intro saves is_show_hint as true and hides ll_main_intro. The panel is made
     * visible only while that flag is still false, so it keeps appearing until the first
     * dismissal.
     */
    private fun showHint() {
        mainView!!.findViewById<TextView>(R.id.tv_intro).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                SPUtils.setShareBoolean("is_show_hint",true)
                mainView!!.findViewById<LinearLayout>(R.id.ll_main_intro).visibility = View.GONE
            }

        })

        val isShowHint = SPUtils.getShareBoolean("is_show_hint")
        if (!isShowHint) mainView!!.findViewById<LinearLayout>(R.id.ll_main_intro).visibility = View.VISIBLE
    }

    //获取干支信息
    private fun updateDryBranchDataFormNet(){
        // The saved offset is sent as the string parameter areaTime.
        val areaTime = SPUtils.getShareInt("area_time")
        val map = mutableMapOf<String,String>()
        map["areaTime"] = areaTime.toString()
        NetRequest.request(ApiService.ApiName.geHomeData, map, object : NetRequest.NetCallBack{
            override fun success(data: String) {
                // An empty body is ignored, leaving the previous homeData and display in place.
                // The error callback below also does nothing, so a failed request keeps the last
                // shown data.
                if (data == "") return
                homeData = data
                showHomeData()          //显示干支信息
            }

            override fun error(errorMsg: String) {

            }
        })
    }

}
