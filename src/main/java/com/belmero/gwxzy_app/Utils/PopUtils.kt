/*
 * Builds and shows the app's PopupWindow dialogs: game result and message boxes, a chapter menu,
 * wheel pickers for time, date and gender, photo, reply, payment and share sheets, and a family of
 * quiz popups. Each pop method inflates a layout, sizes the window from Utils().getWH(ac), shows
 * it, and dims the activity through Utils().BackgroudAlpha; a dismiss listener puts alpha 1f back,
 * and buttons dismiss the window and call the caller's callback interface. The three date and time
 * pickers share the object's data_1..data_5 picker fields and Arraydata_1..Arraydata_5 label
 * lists. Each of those methods binds the pickers first, then calls its fill helper, and its
 * confirm button reads the lists by picker position. Quiz popups keep the chosen answer in a Ref
 * holder that the option listeners write and the confirm listener reads.
 */
package com.belmero.gwxzy_app.Utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Adapter.GameBookChapterMenuAdapter
import com.belmero.gwxzy_app.Adapter.GameBookChapterModel
import com.belmero.gwxzy_app.Adapter.GameBookSectionModel
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.itheima.wheelpicker.WheelPicker

import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.internal.Ref

/**
 * As an object, each field here exists once for the whole process. Every call from any activity
 * reads and overwrites the same pickers, label lists and share callback, so only the most recently
 * opened time picker and share sheet are tracked.
 */
object PopUtils {

    /**
     * Wheel pickers bound by the most recent popHS, popYMD or popYMDHS call. They stay null until
     * one of those runs, and the !! dereferences in the fill helpers and in updateDay depend on
     * that binding having happened first. Only popYMDHS binds data_4 and data_5.
     */
    var data_1: WheelPicker? = null
    var data_2: WheelPicker? = null
    var data_3: WheelPicker? = null
    var data_4: WheelPicker? = null
    var data_5: WheelPicker? = null

    /**
     * Label lists that back data_1..data_5 by index: a picker position is used directly as an
     * index into the matching list. What they hold depends on the last picker opened. After popHS,
     * Arraydata_1 holds "0时".."23时" and Arraydata_2 holds minutes; after popYMD or popYMDHS, they
     * hold years and months.
     */
    val Arraydata_1 = ArrayList<String>()
    val Arraydata_2 = ArrayList<String>()
    val Arraydata_3 = ArrayList<String>()
    val Arraydata_4 = ArrayList<String>()
    val Arraydata_5 = ArrayList<String>()

    //是否是闰年
    private fun getFebruaryDay(year: Int): Int {
        // Returns 29 whenever the year is divisible by 4 and 28 otherwise. For example, 2024 gives
        // 29 and 2023 gives 28. Both initMonthDay and updateDay take February's length from here.
        return if (year % 4 == 0) 29 else 28
    }

    //判断一个月有几天 (初始化)
    private fun initMonthDay(year: Int, month: Int,nowDay:Int) {
        // Zero-based picker position for nowDay. It stays 0, the "1日" row, if nowDay does not fall
        // inside the month built below.
        var newDay = 0
        // Arraydata_3 is rebuilt from scratch on every call, so day labels from a previously shown
        // month or popup do not remain in the list.
        if (Arraydata_3.isNotEmpty()) {
            Arraydata_3.clear()
        }
        // The month is 1-based here, so January is 1. For month 9 and nowDay 15, the else branch
        // adds "1日".."30日" and newDay becomes 14.
        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> for (i in 1..31) {
                Arraydata_3.add("${i}日")
                if(nowDay==i){
                    newDay = i-1
                }
            }
            // For a year divisible by 4 the list ends at "29日"; otherwise it ends at "28日". A
            // nowDay past the last label leaves newDay at 0.
            2 -> {
                val februaryDay = getFebruaryDay(year)
                for (i in 1..februaryDay) {
                    Arraydata_3.add("${i}日")
                    if(nowDay==i){
                        newDay = i-1
                    }
                }
            }
            else -> for (i in 1..30) {
                Arraydata_3.add("${i}日")
                if(nowDay==i){
                    newDay = i-1
                }
            }
        }
        // The rebuilt list is handed to data_3 before the position is set, so newDay indexes the
        // new labels rather than the old ones.
        data_3!!.setData(Arraydata_3)
        data_3!!.setSelectedItemPosition(newDay)
    }

    //第二次判断一个月有几天 (改变值之后)
    fun updateDay() {
        // Runs from the month wheel's onWheelSelected listener. It reads the month label at the
        // current data_2 position and compares it with literal labels, so it relies on Arraydata_2
        // holding "1月".."12月" as built by setYMDAllData and setYMDHSAllData.
        val day_2 = data_2!!.getCurrentItemPosition()
        if (Arraydata_3.isNotEmpty()) {
            Arraydata_3.clear()
        }
        // These are the 31-day months. The checks use exact label strings, so any change to the
        // "${i}月" format in the fill helpers must be mirrored here, or every month falls through
        // to the 30-day branch.
        if (Arraydata_2[day_2] == "1月" || Arraydata_2[day_2] == "3月"
            || Arraydata_2[day_2] == "5月" || Arraydata_2[day_2] == "7月" ||
            Arraydata_2[day_2] == "8月" || Arraydata_2[day_2] == "10月" ||
            Arraydata_2[day_2] == "12月"
        ) {
            for (i in 1..31) {
                Arraydata_3.add("${i}日")
            }
            // Unlike initMonthDay, this path calls setData on the day wheel without calling
            // setSelectedItemPosition afterwards.
            data_3!!.setData(Arraydata_3)
        } else if (Arraydata_2[day_2] == "2月") {
            // For February, the year comes from the year wheel's current label. "2024年".split("年")
            // gives ["2024", ""], strings[0].toInt() is 2024, and getFebruaryDay then returns 29.
            val day_1 = data_1!!.getCurrentItemPosition()
            val index = Arraydata_1[day_1]
            val strings = index.split("年")
            val year = strings[0].toInt()
            val februaryDay = getFebruaryDay(year)
            for (i in 1..februaryDay) {
                Arraydata_3.add("${i}日")
            }
            data_3!!.setData(Arraydata_3)
        } else {
            for (i in 1..30) {
                Arraydata_3.add("${i}日")
            }
            data_3!!.setData(Arraydata_3)
        }
    }


    //设置默认显示的时间--时分
    private fun setUpTwoTimeData() {
        // Fills Arraydata_1 with 24 hour labels and Arraydata_2 with 60 minute labels, then
        // selects the current time on data_1 and data_2. popHS must bind both pickers before
        // calling it.
        val mCalendar = Calendar.getInstance()
        val mHour = mCalendar.get(Calendar.HOUR_OF_DAY)
        val mMin = mCalendar.get(Calendar.MINUTE)
        var nowHour = 0
        var nowMin = 0
        // Both lists are cleared first because popYMD and popYMDHS fill these same two lists with
        // year and month labels.
        if (Arraydata_1.isNotEmpty()) {
            Arraydata_1.clear()
        }
        if (Arraydata_2.isNotEmpty()) {
            Arraydata_2.clear()
        }
        for (i in 0..23) {
            Arraydata_1.add("${i}时")
            // The selection index equals the current value. At 14:05, hour position 14
            // ("14时") and minute position 5 ("5分") are selected.
            if (mHour == i) {
                nowHour = i
            }
        }
        for (i in 0..59) {
            Arraydata_2.add("${i}分")
            if (mMin == i) {
                nowMin = i
            }
        }
        // Each list is set before its selection, so the positions refer to the hour and minute
        // labels just built.
        data_1!!.setData(Arraydata_1)
        data_1!!.setSelectedItemPosition(nowHour)
        data_2!!.setData(Arraydata_2)
        data_2!!.setSelectedItemPosition(nowMin)
    }

    //设置默认显示的时间--年月日
    private fun setYMDAllData() {
        // Reads today's date once. Calendar.MONTH is zero-based, so the +1 turns January into 1 to
        // match the 1..12 loop below.
        val mCalendar = Calendar.getInstance()
        val mYear = mCalendar.get(Calendar.YEAR)
        val mMonth = mCalendar.get(Calendar.MONTH) + 1 // 获取当前月份
        val mDay = mCalendar.get(Calendar.DAY_OF_MONTH) // 获取当前月份的天数
        var nowYear = 0
        var nowMonth = 0
        if (Arraydata_1.isNotEmpty()) {
            Arraydata_1.clear()
        }
        if (Arraydata_2.isNotEmpty()) {
            Arraydata_2.clear()
        }
        if (Arraydata_3.isNotEmpty()) {
            Arraydata_3.clear()
        }
        // Builds 191 year labels, from "1910年" to "2100年". nowYear is the offset from 1910, so
        // 2024 gives position 114. A current year outside this range leaves nowYear at 0, which
        // selects "1910年".
        for (i in 1910..2100) {
            Arraydata_1.add("${i}年")
            if (mYear == i) {
                nowYear = i - 1910
            }
        }
        // The month position is the month minus one: March (3) selects position 2, the label "3月".
        for (i in 1..12) {
            Arraydata_2.add("${i}月")
            if (mMonth == i) {
                nowMonth = i - 1
            }
        }
        // Day labels are built and selected before the year and month wheels are set. initMonthDay
        // only touches data_3 and Arraydata_3, so this order does not depend on data_1 or data_2.
        initMonthDay(mYear,mMonth,mDay)
        data_1!!.setData(Arraydata_1)
        data_1!!.setSelectedItemPosition(nowYear)
        data_2!!.setData(Arraydata_2)
        data_2!!.setSelectedItemPosition(nowMonth)
        //切换月份后刷新天数
        data_2!!.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {}

            // Selecting a month position rebuilds the day labels from that month and from the year
            // wheel's current label, through updateDay.
            override fun onWheelSelected(position: Int) {
                updateDay()
            }

            override fun onWheelScrollStateChanged(state: Int) {}
        })

    }

    //设置默认显示的时间--年月日时分
    private fun setYMDHSAllData() {
        // Same date setup as setYMDAllData, plus hour and minute wheels in data_4 and data_5. All
        // five shared lists are cleared because the other pickers fill them too.
        val mCalendar = Calendar.getInstance()
        val mYear = mCalendar.get(Calendar.YEAR)
        val mMonth = mCalendar.get(Calendar.MONTH) + 1 // 获取当前月份
        val mDay = mCalendar.get(Calendar.DAY_OF_MONTH) // 获取当前月份的天数
        val mHour = mCalendar.get(Calendar.HOUR_OF_DAY)
        val mMin = mCalendar.get(Calendar.MINUTE)
        var nowYear = 0
        var nowMonth = 0
        var nowHour = 0
        var nowMin = 0
        if (Arraydata_1.isNotEmpty()) {
            Arraydata_1.clear()
        }
        if (Arraydata_2.isNotEmpty()) {
            Arraydata_2.clear()
        }
        if (Arraydata_3.isNotEmpty()) {
            Arraydata_3.clear()
        }
        if (Arraydata_4.isNotEmpty()) {
            Arraydata_4.clear()
        }
        if (Arraydata_5.isNotEmpty()) {
            Arraydata_5.clear()
        }
        // Year and month positions use the same offsets as setYMDAllData: the position is the year
        // minus 1910, and the month minus one.
        for (i in 1910..2100) {
            Arraydata_1.add("${i}年")
            if (mYear == i) {
                nowYear = i - 1910
            }
        }
        for (i in 1..12) {
            Arraydata_2.add("${i}月")
            if (mMonth == i) {
                nowMonth = i - 1
            }
        }
        initMonthDay(mYear,mMonth,mDay)
        for (i in 0..23) {
            Arraydata_4.add("${i}时")
            if (mHour == i) {
                // The hour and minute selections use the same index-equals-value rule as
                // setUpTwoTimeData.
                nowHour = i
            }
        }
        for (i in 0..59) {
            Arraydata_5.add("${i}分")
            if (mMin == i) {
                nowMin = i
            }
        }
        // data_3 has already received its list and selection inside initMonthDay, so only the
        // other four wheels are set here.
        data_1!!.setData(Arraydata_1)
        data_1!!.setSelectedItemPosition(nowYear)
        data_2!!.setData(Arraydata_2)
        data_2!!.setSelectedItemPosition(nowMonth)
        data_4!!.setData(Arraydata_4)
        data_4!!.setSelectedItemPosition(nowHour)
        data_5!!.setData(Arraydata_5)
        data_5!!.setSelectedItemPosition(nowMin)
        //切换月份后刷新天数
        data_2!!.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {}

            // The listener on the month wheel rebuilds only the day list. The hour and minute
            // wheels are not touched when the month changes.
            override fun onWheelSelected(position: Int) {
                updateDay()
            }

            override fun onWheelScrollStateChanged(state: Int) {}
        })
    }

    //弹出消息窗口 -- 游戏结果反馈
    @SuppressLint("WrongConstant")
    fun popBaseGameResult(
        ac: BaseActivity,
        isPass: Boolean,
        callBack: BaseGameCallBack? = null): PopupWindow {
        // Shows the game result box and returns the window, so the caller can keep it or dismiss
        // it. isPass only chooses the three texts; the layout, size and button behaviour are the
        // same for both outcomes.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_yinyang_result, null)
        val tv_title = popView.findViewById<TextView>(R.id.tv_title)
        val tv_result = popView.findViewById<TextView>(R.id.tv_content)
        val tv_continue = popView.findViewById<TextView>(R.id.tv_continue)
        if (isPass) {
            tv_title.text = "恭喜解锁新章节"
            tv_result.text = "恭喜您回答正确\n点击进入到下一关"
            tv_continue.text = "进入下一章"
        } else {
            tv_title.text = "回答错误"
            tv_result.text = "没有全部回答正确\n还需继续努力哦"
            tv_continue.text = "继续努力"
        }
        // Created focusable (the last argument true), with a MATCH_PARENT width that the next
        // lines replace with 70% of getWH(ac)[0]. For 1000 the window is 700 wide; 1001 gives
        // 700.7, which toInt truncates to 700.
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0] * 0.7).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        // Dims with 0.3f. The dismiss listener puts 1f back on any dismissal, including the one
        // triggered by tv_continue.
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // The window is dismissed before the callback runs, so the dismiss listener's alpha reset
        // has already been triggered when onCallBack starts. A null callBack just closes the box.
        tv_continue.setOnClickListener {
            popupWindow.dismiss()
            if(null != callBack){
                callBack.onCallBack()
            }
        }
        return popupWindow
    }

    //弹出消息窗口 -- 书籍目录
    @SuppressLint("WrongConstant")
    fun popBookMenu(
        ac: BaseActivity,
        title: String,
        list: MutableList<GameBookChapterModel>,
        callBack: BookCallBack? = null): PopupWindow {
        // Shows a bottom sheet listing the chapters of a book. Here the height, not the width, is
        // scaled: 70% of getWH(ac)[1], so 2000 gives 1400.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_book_menu, null)
        val rv_book_menu = popView.findViewById<RecyclerView>(R.id.rv_book_menu)
        val tv_title = popView.findViewById<TextView>(R.id.tv_title)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setHeight((Utils().getWH(ac)[1] * 0.7).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0)
        }
        // Dims to 0.5f, while the result and quiz popups use 0.3f.
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // Titles of 17 or more characters are cut to their first 17. A 20-character title keeps
        // characters 0..16 and then gets "-目录" appended. A title of exactly 17 characters passes
        // through unchanged, because substring(0, 17) is then the whole string.
        var new_title = title
        val length = new_title.length
        if (length >= 17) {
            new_title = new_title.substring(0, 17)
        }
        tv_title.text = "$new_title-目录"

        //适配器
        val adapter = GameBookChapterMenuAdapter(
            ac,
            list,
            BookChapterMenuClickListener(popupWindow, callBack, list))
        // The vertical layout manager comes from LayoutManagerUtils and is attached before the
        // adapter, followed by a full refresh of the list.
        rv_book_menu.layoutManager = LayoutManagerUtils.LinearLayout(ac,
            LinearLayoutManager.VERTICAL)
        rv_book_menu.adapter = adapter
        adapter.notifyDataSetChanged()
        return popupWindow
    }

    //游戏两个按钮话框
    @SuppressLint("SetTextI18n", "InflateParams")
    fun popGameTwoBtn(
        ac: Activity,
        isHintPay: Boolean,
        title: String,
        message: String,
        btnMsgL: String,
        btnMsgR: String,
        callBack: BtnCallBack) {
        // Game confirmation dialog with a score line and a close icon. The keyboard is closed
        // first, so the window is not shown over an open input. The method returns nothing, so the
        // caller holds no reference to dismiss it.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.pop_window_game_two_btn, null)
        val popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        // The width is 70% of getWH(ac)[0], the same sizing as popTwoBtn and popOneBtn. For 1000
        // the window is 700 wide.
        val popWith = (Utils().getWH(ac)[0] * 0.7).toInt()
        popupWindow.setWidth(popWith)
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        view.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val tv_title: TextView = view.findViewById(R.id.hint_title)
        tv_title.text = title
        val tv_content: TextView = view.findViewById(R.id.hint_content)
        tv_content.text = message
        // The current score is read from the local user record each time the dialog is shown. With
        // no record, tv_score keeps whatever text the layout gives it.
        val loadUserInfo = DbflowDataSourceUtils.selectUserInfoModel()
        if(loadUserInfo!=null){
            val tv_score = view.findViewById<TextView>(R.id.tv_score)
            tv_score.text = "(当前积分:"+loadUserInfo.score+")"
        }
        // isHintPay only controls visibility. The score text is filled whenever a user record
        // exists but is shown only when isHintPay is true; with false, the view keeps its layout
        // visibility.
        if(isHintPay){
            val tv_score = view.findViewById<TextView>(R.id.tv_score)
            tv_score.visibility = View.VISIBLE
        }
        // btnMsgR labels the confirm button and btnMsgL labels the cancel button. The callback's
        // confirm and cancel methods are tied to those same two buttons.
        val confirm: Button = view.findViewById(R.id.confirm)
        confirm.text = btnMsgR
        val cancel: Button = view.findViewById(R.id.cancel)
        cancel.text = btnMsgL
        // Here the callback runs before dismiss, the reverse of popBaseGameResult and popPay. The
        // dismiss listener therefore restores alpha only after confirm or cancel has returned.
        view.findViewById<Button>(R.id.confirm).setOnClickListener {
            callBack.confirm()
            popupWindow.dismiss()
        }
        view.findViewById<Button>(R.id.cancel).setOnClickListener {
            callBack.cancel()
            popupWindow.dismiss()
        }
        // The close icon dismisses without calling either callback method, so the caller sees
        // neither confirm nor cancel.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            popupWindow.dismiss()
        }
    }

    //两个按钮话框
    @SuppressLint("SetTextI18n", "InflateParams")
    fun popTwoBtn(
        ac: Activity,
        isShowTitle: Boolean,
        title: String,
        message: String,
        btnMsgL: String,
        btnMsgR: String,
        callBack: BtnCallBack) {
        // General two-button dialog on custom_dialog_title_view. Unlike popGameTwoBtn, it has no
        // score line and no close icon, and it can hide its title.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.custom_dialog_title_view, null)
        val popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        val popWith = (Utils().getWH(ac)[0] * 0.7).toInt()
        popupWindow.setWidth(popWith)
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        view.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val tv_title: TextView = view.findViewById(R.id.hint_title)
        tv_title.text = title
        val tv_content: TextView = view.findViewById(R.id.hint_content)
        tv_content.text = message
        // The title text is assigned before this check. With isShowTitle false the view becomes
        // GONE, so it also gives up its space in the layout.
        if(!isShowTitle){
            tv_title.visibility = View.GONE
        }
        val confirm: Button = view.findViewById(R.id.confirm)
        confirm.text = btnMsgR
        val cancel: Button = view.findViewById(R.id.cancel)
        cancel.text = btnMsgL
        // Confirm and cancel each call the callback first and then dismiss, in the same order as
        // popGameTwoBtn.
        view.findViewById<Button>(R.id.confirm).setOnClickListener {
            callBack.confirm()
            popupWindow.dismiss()
        }
        view.findViewById<Button>(R.id.cancel).setOnClickListener {
            callBack.cancel()
            popupWindow.dismiss()
        }
    }

    //一个按钮话框
    @SuppressLint("SetTextI18n", "InflateParams")
    fun popOneBtn(
        ac: Activity,
        isShowTitle: Boolean,
        title: String,
        message: String,
        callBack: BtnCallBack) {
        // Reuses the two-button layout and hides the cancel button and the view with id v, leaving
        // a single confirm button. This dialog never calls callBack.cancel.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.custom_dialog_title_view, null)
        val popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        val popWith = (Utils().getWH(ac)[0] * 0.7).toInt()
        popupWindow.setWidth(popWith)
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener {
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        view.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val tv_title: TextView = view.findViewById(R.id.hint_title)
        val tv_content: TextView = view.findViewById(R.id.hint_content)
        val v: View = view.findViewById(R.id.v)
        val btn_pop_cancel: Button = view.findViewById(R.id.cancel)
        val btn_pop_confirm: Button = view.findViewById(R.id.confirm)

        // The title is hidden before its text is set. The text assignment still runs, but it has
        // no visible effect while the view is GONE.
        if(!isShowTitle){
            tv_title.visibility = View.GONE
        }
        tv_title.text = title
        tv_content.text = message
        v.visibility = View.GONE
        btn_pop_cancel.visibility = View.GONE
        // confirm runs before dismiss, so the activity is still dimmed while the callback
        // executes.
        btn_pop_confirm.setOnClickListener {
            callBack.confirm()
            popupWindow.dismiss()
        }
    }

    //选择时间(添加,时分)
    fun popHS(
        ac: Activity,
        callBack: TimeCallBack) {
        // Hour-and-minute picker. The pickers are bound to the shared fields and the buttons wired
        // before setUpTwoTimeData fills them, because that helper dereferences data_1 and data_2.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_choose_data2, null)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        // Uses the full getWH(ac)[0] as the width and shows at the bottom, centred horizontally.
        // This method calls showAtLocation without an isShowing check.
        popupWindow.setWidth(Utils().getWH(ac)[0])
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        popupWindow.showAtLocation(popView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener {
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // These assignments replace any pickers left in the shared fields by an earlier popYMD or
        // popYMDHS call.
        data_1 = popView.findViewById(R.id.data_1)
        data_2 = popView.findViewById(R.id.data_2)
        data_1!!.setCyclic(false)
        data_2!!.setCyclic(false)

        val btn_pop_cancel: Button = popView.findViewById(R.id.cancel)
        val btn_pop_confirm: Button = popView.findViewById(R.id.sure)

        btn_pop_cancel.setOnClickListener {
            popupWindow.dismiss()
        }
        // Reads the positions from the shared pickers and lists at click time, so the result
        // matches the labels shown. Positions 14 and 5 give "14时:5分", with no zero padding.
        btn_pop_confirm.setOnClickListener {
            popupWindow.dismiss()
            val time_1 = data_1!!.getCurrentItemPosition()
            val time_2 = data_2!!.getCurrentItemPosition()
            val data1 = Arraydata_1[time_1].toString()
            val data2 = Arraydata_2[time_2].toString()
            callBack.confrim("${data1}:${data2}")
        }
        // Filling happens last, after the window is shown and the pickers are bound.
        setUpTwoTimeData()
    }

    //选择时间(添加,年月日)
    fun popYMD(
        ac: Activity,
        callBack: TimeCallBack) {
        // Year-month-day picker. Its confirm result joins the three shared labels with slashes,
        // after the day-padding rule below.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_choose_data3, null)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth(Utils().getWH(ac)[0])
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // Binding data_1..data_3 here replaces any pickers left from an earlier popHS or popYMDHS
        // call. data_4 and data_5 keep whatever they held before.
        data_1 = popView.findViewById(R.id.data_1)
        data_2 = popView.findViewById(R.id.data_2)
        data_3 = popView.findViewById(R.id.data_3)
        data_1!!.setCyclic(false)
        data_2!!.setCyclic(false)
        data_3!!.setCyclic(false)

        val btn_pop_cancel: Button = popView.findViewById(R.id.cancel)
        val btn_pop_confirm: Button = popView.findViewById(R.id.sure)

        btn_pop_cancel.setOnClickListener {
            popupWindow.dismiss()
        }
        btn_pop_confirm.setOnClickListener {
            popupWindow.dismiss()
            val time_1 = data_1!!.getCurrentItemPosition()
            val time_2 = data_2!!.getCurrentItemPosition()
            val time_3 = data_3!!.getCurrentItemPosition()
            val data1 = Arraydata_1[time_1].toString()
            val data2 = Arraydata_2[time_2].toString()
            var data3 = Arraydata_3[time_3].toString()
            // A month label two characters long means a single-digit month, such as "3月". In that
            // case a single-digit day label gets a "0" in front: "5日" becomes "05日" and
            // "15日" stays as is. Two-digit months leave the day as is. Result example:
            // "2024年/3月/05日", or "2024年/12月/5日".
            if (data2.length==2){
                if(data3.length==2){
                    data3 ="0${data3}"
                }
            }
            callBack.confrim("${data1}/${data2}/${data3}")
        }
        // setYMDAllData fills all three wheels and also attaches the month listener that calls
        // updateDay.
        setYMDAllData()
    }

    //选择时间(添加,年月日时分)
    fun popYMDHS(
        ac: Activity,
        callBack: TimeCallBack) {
        // Five-wheel picker for year, month, day, hour and minute. The result combines the popYMD
        // date format and the popHS time format, separated by one space.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_choose_data5, null)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth(Utils().getWH(ac)[0])
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // All five shared picker fields are rebound here, so this is the only popup that leaves
        // data_4 and data_5 set.
        data_1 = popView.findViewById(R.id.data_1)
        data_2 = popView.findViewById(R.id.data_2)
        data_3 = popView.findViewById(R.id.data_3)
        data_4 = popView.findViewById(R.id.data_4)
        data_5 = popView.findViewById(R.id.data_5)
        data_1!!.setCyclic(false)
        data_2!!.setCyclic(false)
        data_3!!.setCyclic(false)
        data_4!!.setCyclic(false)
        data_5!!.setCyclic(false)

        val btn_pop_cancel: Button = popView.findViewById(R.id.cancel)
        val btn_pop_confirm: Button = popView.findViewById(R.id.sure)

        btn_pop_cancel.setOnClickListener {
            popupWindow.dismiss()
        }
        btn_pop_confirm.setOnClickListener {
            popupWindow.dismiss()
            val time_1 = data_1!!.getCurrentItemPosition()
            val time_2 = data_2!!.getCurrentItemPosition()
            val time_3 = data_3!!.getCurrentItemPosition()
            val time_4 = data_4!!.getCurrentItemPosition()
            val time_5 = data_5!!.getCurrentItemPosition()
            val data1 = Arraydata_1[time_1].toString()
            val data2 = Arraydata_2[time_2].toString()
            var data3 = Arraydata_3[time_3].toString()
            // Same zero-padding rule as popYMD, written as one condition: "3月" with "5日" gives
            // "05日". A full result looks like "2024年/3月/05日 14时:5分"; hours and minutes are not
            // padded.
            if (data2.length == 2 && data3.length == 2) {
                data3 = "0$data3"
            }
            val data4 = Arraydata_4[time_4].toString()
            val data5 = Arraydata_5[time_5].toString()
            callBack.confrim("${data1}/${data2}/${data3} ${data4}:${data5}")
        }
        // setYMDHSAllData fills the wheels and attaches the month listener that keeps the day list
        // in step with the chosen month.
        setYMDHSAllData()
    }

    //选择性别
    fun popGenderChoose(
        ac: Activity,
        callBack: SexCallBack) {
        // Single-wheel gender picker. It uses its own local data_1 and dataList1, so it leaves the
        // shared picker fields and label lists untouched.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_choose_data1, null)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth(Utils().getWH(ac)[0])
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener {
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }

        val btn_pop_cancel: Button = popView.findViewById(R.id.cancel)
        val btn_pop_confirm: Button = popView.findViewById(R.id.sure)
        val data_1: WheelPicker = popView.findViewById(R.id.data_1)
        data_1.setCyclic(false)
        val dataList1 = ArrayList<String>()
        dataList1.add("男")
        dataList1.add("女")
        data_1.data = dataList1
        // Position 0, "男", is preselected. Confirm dismisses and then passes the label at the
        // chosen position, "男" or "女", to callBack.sex.
        data_1.selectedItemPosition = 0
        btn_pop_cancel.setOnClickListener {
            popupWindow.dismiss()
        }
        btn_pop_confirm.setOnClickListener {
            popupWindow.dismiss()
            val sex = data_1.getCurrentItemPosition()
            val data = dataList1[sex].toString()
            callBack.sex(data)
        }
    }

    //选择照片来源(相册或拍照)
    fun popPhotoChoose(
        ac: Activity,
        callBack: ImageCallBack) {
        // Bottom sheet at 95% of getWH(ac)[0], so 1000 gives 950. Each choice dismisses first and
        // then calls Album or Camera; cancel only dismisses.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val view = layoutInflater.inflate(R.layout.pop_window_choose_photo_ways, null)
        val popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        val popWith = (Utils().getWH(ac)[0] * 0.95).toInt()
        popupWindow.setWidth(popWith)
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener {
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        view.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val btn_pop_album: Button = view.findViewById(R.id.album)
        val btn_pop_camera: Button = view.findViewById(R.id.photograph)
        val btn_pop_cancel: Button = view.findViewById(R.id.cancel)
        btn_pop_album.setOnClickListener {
            popupWindow.dismiss()
            callBack.Album()
        }
        btn_pop_camera.setOnClickListener {
            popupWindow.dismiss()
            callBack.Camera()
        }
        btn_pop_cancel.setOnClickListener { popupWindow.dismiss()
        }
    }

    //回复或删除
    fun popReplyOrDelete(
        ac: Activity,
        isMine: Boolean,
        callBack: ReplyOrDelCallBack) {
        // Centred choice box at 80% of getWH(ac)[0]; 1000 gives 800. Only one of its two actions
        // is offered at a time.
        Utils().closeKeyBoard(ac)
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_reply_delete, null)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        val popWith = (Utils().getWH(ac)[0] * 0.8).toInt()
        popupWindow.setWidth(popWith)
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.5f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener {
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }

        val btn_reply: TextView = popView.findViewById(R.id.tv_reply)
        val btn_del: TextView = popView.findViewById(R.id.tv_del)
        // Exactly one action is visible. isMine shows delete and hides reply; otherwise reply is
        // shown and delete hidden.
        if (!isMine) {
            btn_reply.visibility = View.VISIBLE
            btn_del.visibility = View.GONE
        } else {
            btn_reply.visibility = View.GONE
            btn_del.visibility = View.VISIBLE
        }

        // Both actions dismiss before calling the callback, so reply or del runs after the dismiss
        // listener has been triggered.
        btn_reply.setOnClickListener {
            popupWindow.dismiss()
            callBack.reply()
        }
        btn_del.setOnClickListener {
            popupWindow.dismiss()
            callBack.del()
        }
    }

    //评论框
    @SuppressLint("WrongConstant")
    fun popReply(
        ac: BaseActivity,
        isFamousTeacher: Boolean,
        callBack: ReplyCallBack? = null
    ): PopupWindow {
        // Comment composer shown at the bottom, with text input and, when isFamousTeacher is true,
        // image picking through the activity's photo helpers. It returns the window. Sending keeps
        // it open; only a dismissal clears the picked photos and restores alpha.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_reply, null)
        val et_message = popView.findViewById<EditText>(R.id.et_message)
        val iv_image = popView.findViewById<ImageView>(R.id.iv_choose_images)
        val iv_reply_send = popView.findViewById<ImageView>(R.id.iv_reply_send)
        val ll_image = popView.findViewById<LinearLayout>(R.id.ll_image)
        val rv_choose_photo_reply = popView.findViewById<RecyclerView>(R.id.rv_img_list)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //软键盘默认隐藏
        ac.getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        //设置可以获取集点
        popupWindow.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(false);
        //设置输入框弹出设置
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff));
        //设置宽度
        popupWindow.setWidth(Utils().getWH(ac)[0]);
        //设置弹出动画
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0)
        }
        // Dimmed to 0.3f. The image button resets alpha to 1f before it opens the image chooser.
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            // On any dismissal, the keyboard helper runs, both photo lists on the activity are
            // cleared and alpha goes back to 1f, so the next popReply starts with no images
            // selected.
            Utils().openKeyBoard(ac)//设置默认获取焦点
            //清除当前选择的图片缓存
            ac.choosePhotoList.clear()
            ac.newPhotoShowList.clear()
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }

        //---------------------------------------图片选择开始---------------------------------
        Utils().openKeyBoard(ac)
        // Focus goes to the input right after the window is shown. The activity's image list is
        // then set up in rv_img_list, with 4 passed to initPhotoShow.
        et_message.requestFocus()
        ac.initPhotoShow(rv_choose_photo_reply, 4)
        //---------------------------------------图片选择结束---------------------------------

        if (isFamousTeacher) {
            // Without isFamousTeacher, both the image button and the image row are GONE, so this
            // popup offers no way to add photos.
            iv_image.visibility = View.VISIBLE
            ll_image.visibility = View.VISIBLE
        } else {
            iv_image.visibility = View.GONE
            ll_image.visibility = View.GONE
        }
        //选择图片
        iv_image.setOnClickListener {
            //隐藏软键盘
            Utils().closeKeyBoard(ac)
            //关闭透明度
            Utils().BackgroudAlpha(1f, ac)
            //调用图片选择
            ac.initChoosePhoto()
        }
        //发送
        iv_reply_send.setOnClickListener {
            // Sending does nothing when callBack is null. Otherwise onReply gets the current text
            // and the activity's photo list, and the lists and the input are cleared only after
            // onReply returns. An empty input is passed on as an empty string, and the popup stays
            // shown for another reply.
            val message = et_message.text.toString()
            val choosePhotoList = ac.choosePhotoList
            if (null != callBack) {
                callBack.onReply(message, choosePhotoList)
                //隐藏软键盘
                Utils().closeKeyBoard(ac)
                //清除当前选择的图片缓存
                ac.choosePhotoList.clear()
                ac.newPhotoShowList.clear()
                et_message.text.clear()
                Utils().BackgroudAlpha(1f, ac)
            }
        }
        //编辑框监听,返回键关闭评论框
        et_message.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                //隐藏软键盘
                Utils().closeKeyBoard(ac)
                // This runs for the back key pressed while the input has focus. On key-down the
                // text is cleared and the window dismissed, and returning true stops the event
                // there. Key-up and all other keys return false and pass on.
                et_message.text.clear()
                popupWindow.dismiss()
                return@setOnKeyListener true
            }
            false
        }
        return popupWindow
    }

    //答题弹窗 -- 十神六亲
    @SuppressLint("WrongConstant")
    fun popShiShenLiuQinAnswers(
        ac: BaseActivity,
        callBack: ShiShenLiuQinCallBack? = null): PopupWindow {
        // Ten-option single-answer quiz, using ll_a..ll_i plus the view with id ll_a1 as ll_j, at
        // 75% of getWH(ac)[0]. The answer is reported by PopShiShenLiuQinAnswerConfirmListener,
        // which receives the window and the callback.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_shi_shen_liu_qin_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val ll_i = popView.findViewById<LinearLayout>(R.id.ll_i)
        val ll_j = popView.findViewById<LinearLayout>(R.id.ll_a1)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        // Dims to 0.3f, like the other quiz popups; the dismiss listener restores 1f.
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // Starts as "", which is the value the confirm listener sees if no option was tapped.
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // Every option listener gets all option views, so it can update the whole group when one
        // is chosen.
        ll_a.setOnClickListener(PopShiShenLiuQinAnswerZhengGuanListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_b.setOnClickListener(PopShiShenLiuQinAnswerQiShaListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_c.setOnClickListener(PopShiShenLiuQinAnswerZhengYinListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_d.setOnClickListener(PopShiShenLiuQinAnswerPianYinListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_e.setOnClickListener(PopShiShenLiuQinAnswerBiJianListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_f.setOnClickListener(PopShiShenLiuQinAnswerJieCaiListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_g.setOnClickListener(PopShiShenLiuQinAnswerShiShenListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_h.setOnClickListener(PopShiShenLiuQinAnswerShangGuanListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_i.setOnClickListener(PopShiShenLiuQinAnswerZhengCaiListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        ll_j.setOnClickListener(PopShiShenLiuQinAnswerPianCaiListener(resultBravery, ll_a, ll_b, ll_c, ll_d, ll_e,
                ll_f, ll_g, ll_h, ll_i, ll_j))
        //确定选择
        // The confirm listener receives the activity, the window and the callback, so dismissing
        // and reporting the answer happen inside it.
        tv_ensure.setOnClickListener(PopShiShenLiuQinAnswerConfirmListener(resultBravery,ac,popupWindow,callBack))
        // Returned to the caller, while the confirm listener keeps its own reference to the same
        // window.
        return popupWindow
    }

    //答题弹窗 -- 河洛图书
    @SuppressLint("WrongConstant")
    fun popHeLuoTuShuAnswers(
        ac: BaseActivity,
        callBack: HeLuoTuShuCallBack? = null): PopupWindow {
        // Nine-option single-answer quiz at 75% width. Its structure matches
        // popShiShenLiuQinAnswers, minus the tenth option.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_he_luo_tu_shu_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val ll_i = popView.findViewById<LinearLayout>(R.id.ll_i)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // This holds the answer text for the question. The option and confirm listeners share the
        // holder, so confirm reads the last option picked.
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // Each of the nine listeners is built with the shared holder and all nine option views in
        // the same order. The listener class number matches the option's position, from ll_a to
        // ll_i.
        ll_a.setOnClickListener(PopHeLuoTuShuAnswer1Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_b.setOnClickListener(PopHeLuoTuShuAnswer2Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_c.setOnClickListener(PopHeLuoTuShuAnswer3Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_d.setOnClickListener(PopHeLuoTuShuAnswer4Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_e.setOnClickListener(PopHeLuoTuShuAnswer5Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_f.setOnClickListener(PopHeLuoTuShuAnswer6Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_g.setOnClickListener(PopHeLuoTuShuAnswer7Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_h.setOnClickListener(PopHeLuoTuShuAnswer8Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        ll_i.setOnClickListener(PopHeLuoTuShuAnswer9Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i))
        //确定选择
        tv_ensure.setOnClickListener(PopHeLuoTuShuConfirmListener(resultBravery,ac,popupWindow,callBack))
        // The confirm listener holds the holder, the activity, this window and the callback, so
        // dismissing and reporting are both done there.
        return popupWindow
    }

    //答题弹窗 -- 五行
    @SuppressLint("WrongConstant")
    fun popWuXingAnswers(
        ac: BaseActivity,
        callBack: WuXingCallBack? = null): PopupWindow {
        // Five-option single-answer quiz at 75% width. Its option views are found by numeric ids
        // rather than R.id names, and the ll_ letters follow the order of the lookups.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_wuxing_result, null)
        val ll_a = popView.findViewById<LinearLayout>(2131296645)
        val ll_b = popView.findViewById<LinearLayout>(2131296722)
        val ll_c = popView.findViewById<LinearLayout>(2131296642)
        val ll_d = popView.findViewById<LinearLayout>(2131296716)
        val ll_e = popView.findViewById<LinearLayout>(2131296710)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // The five listeners share one holder and receive all five views in the same order. The
        // answer string is whatever the last tapped option's listener wrote.
        ll_a.setOnClickListener(WuXingGoldListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_b.setOnClickListener(WuXingWoodListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_c.setOnClickListener(WuXingFireListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_d.setOnClickListener(WuXingWaterListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_e.setOnClickListener(WuXingSoilListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        //确定选择
        tv_ensure.setOnClickListener(WuXingConfirmListener(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 空亡
    @SuppressLint("WrongConstant")
    fun popKongWangAnswers(
        ac: BaseActivity,
        callBack: KongWangCallBack? = null): PopupWindow {
        // Twelve-option single-answer quiz at 75% width. ll_j, ll_k and ll_l are the views with
        // ids ll_a1, ll_b1 and ll_c1.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_kong_wang_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val ll_i = popView.findViewById<LinearLayout>(R.id.ll_i)
        val ll_j = popView.findViewById<LinearLayout>(R.id.ll_a1)
        val ll_k = popView.findViewById<LinearLayout>(R.id.ll_b1)
        val ll_l = popView.findViewById<LinearLayout>(R.id.ll_c1)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // Every one of the twelve listeners gets the holder and all twelve views, listed in the
        // same order as the lookups.
        ll_a.setOnClickListener(PopKongWangZiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_b.setOnClickListener(PopKongWangChouClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_c.setOnClickListener(PopKongWangYinClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_d.setOnClickListener(PopKongWangMaoClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_e.setOnClickListener(PopKongWangChenClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_f.setOnClickListener(PopKongWangSiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_g.setOnClickListener(PopKongWangWuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_h.setOnClickListener(PopKongWangWeiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_i.setOnClickListener(PopKongWangShenClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_j.setOnClickListener(PopKongWangYouClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_k.setOnClickListener(PopKongWangXuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_l.setOnClickListener(PopKongWangHaiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        //确定选择
        tv_ensure.setOnClickListener(PopKongWangConfirmClick(resultBravery,ac,popupWindow,callBack))
        // Returned to the caller; the answer itself reaches KongWangCallBack only through
        // PopKongWangConfirmClick.
        return popupWindow
    }

    //答题弹窗 -- 装地支
    @SuppressLint("WrongConstant")
    fun popZhuangDiZhiAnswers(
        ac: BaseActivity,
        callBack: ZhuangDiZhiCallBack? = null): PopupWindow {
        // Twelve-option single-answer quiz at 75% width. It has the same twelve view lookups and
        // holder pattern as popKongWangAnswers, but its own layout and listener classes.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_zhuang_di_zhi_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val ll_i = popView.findViewById<LinearLayout>(R.id.ll_i)
        val ll_j = popView.findViewById<LinearLayout>(R.id.ll_a1)
        val ll_k = popView.findViewById<LinearLayout>(R.id.ll_b1)
        val ll_l = popView.findViewById<LinearLayout>(R.id.ll_c1)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // Each listener receives the holder and all twelve option views; the twelfth, ll_l, is the
        // view with id ll_c1.
        ll_a.setOnClickListener(ZhuangDiZhiAnswersZiShuiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_b.setOnClickListener(ZhuangDiZhiAnswersChouTuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_c.setOnClickListener(ZhuangDiZhiAnswersYinMuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_d.setOnClickListener(ZhuangDiZhiAnswersMaoMuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_e.setOnClickListener(ZhuangDiZhiAnswersChenTuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_f.setOnClickListener(ZhuangDiZhiAnswersSiHuoClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_g.setOnClickListener(ZhuangDiZhiAnswersWuHuoClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_h.setOnClickListener(ZhuangDiZhiAnswersWeiTuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_i.setOnClickListener(ZhuangDiZhiAnswersShenJinClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_j.setOnClickListener(ZhuangDiZhiAnswersYouJinClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_k.setOnClickListener(ZhuangDiZhiAnswersXuTuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_l.setOnClickListener(ZhuangDiZhiAnswersHaiShuiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j,ll_k,ll_l))
        //确定选择
        tv_ensure.setOnClickListener(ZhuangDiZhiAnswersConfirmClick(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 装六亲
    @SuppressLint("WrongConstant")
    fun popZhuangLiuQinAnswers(
        ac: BaseActivity,
        callBack: ZhuangLiuQinCallBack? = null): PopupWindow {
        // Five-option single-answer quiz at 85% of getWH(ac)[0], wider than most quizzes here;
        // 1000 gives 850.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_zhuang_liu_qin_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.85).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // All five listeners share the holder and the five views; ZhuangLiuQinConfirmListener
        // reads the holder when tv_ensure is tapped.
        ll_a.setOnClickListener(ZhuangLiuQinXiongDiListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_b.setOnClickListener(ZhuangLiuQinZiSunListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_c.setOnClickListener(ZhuangLiuQinQiCaiListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_d.setOnClickListener(ZhuangLiuQinGuanGuiListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        ll_e.setOnClickListener(ZhuangLiuQinFuMuListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e))
        //确定选择
        tv_ensure.setOnClickListener(ZhuangLiuQinConfirmListener(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 命宫天干
    @SuppressLint("WrongConstant")
    fun popMingGongTianGanAnswers(
        ac: BaseActivity,
        callBack: MingGongCallBack? = null): PopupWindow {
        // Ten-option single-answer quiz at 75% width. ll_j is the view with id ll_a1.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_ming_gong_tian_gan_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val ll_i = popView.findViewById<LinearLayout>(R.id.ll_i)
        val ll_j = popView.findViewById<LinearLayout>(R.id.ll_a1)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // Every listener gets the same holder and all ten views, so a tap on any option can update
        // the whole group and overwrite the answer.
        ll_a.setOnClickListener(MingGongJiaClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_b.setOnClickListener(MingGongYiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_c.setOnClickListener(MingGongBingClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_d.setOnClickListener(MingGongDingClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_e.setOnClickListener(MingGongWuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_f.setOnClickListener(MingGongJiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_g.setOnClickListener(MingGongGengClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_h.setOnClickListener(MingGongXinClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_i.setOnClickListener(MingGongRenClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        ll_j.setOnClickListener(MingGongGuiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,ll_h,ll_i,ll_j))
        //确定选择
        tv_ensure.setOnClickListener(MingGongConfirmClick(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 纳音
    @SuppressLint("WrongConstant")
    fun popNaYinAnswers(
        ac: BaseActivity,
        callBack: NaYinCallBack? = null): PopupWindow {
        // Twelve-option single-answer quiz at 75% width. It has the same view lookups as
        // popKongWangAnswers and popZhuangDiZhiAnswers, on its own layout.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_na_yin_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val ll_i = popView.findViewById<LinearLayout>(R.id.ll_i)
        val ll_j = popView.findViewById<LinearLayout>(R.id.ll_a1)
        val ll_k = popView.findViewById<LinearLayout>(R.id.ll_b1)
        val ll_l = popView.findViewById<LinearLayout>(R.id.ll_c1)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // Each of the twelve listeners is built with the holder and every option view in the same
        // order.
        ll_a.setOnClickListener(NaYinAnswersZiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_b.setOnClickListener(NaYinAnswersChouClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_c.setOnClickListener(NaYinAnswersYinClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_d.setOnClickListener(NaYinAnswersMaoClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_e.setOnClickListener(NaYinAnswersChenClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_f.setOnClickListener(NaYinAnswersSiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_g.setOnClickListener(NaYinAnswersWuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_h.setOnClickListener(NaYinAnswersWeiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_i.setOnClickListener(NaYinAnswersShenClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_j.setOnClickListener(NaYinAnswersYouClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_k.setOnClickListener(NaYinAnswersXuClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        ll_l.setOnClickListener(NaYinAnswersHaiClick(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g,
                ll_h,ll_i,ll_j,ll_k,ll_l))
        //确定选择
        tv_ensure.setOnClickListener(NaYinAnswersConfirmClick(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 忌用(多选)
    @SuppressLint("WrongConstant")
    fun popJiYongAnswers(
        ac: BaseActivity,
        callBack: JiYongCallBack? = null): PopupWindow {
        // Multiple-choice variant at 85% width, whose five option views are found by numeric ids.
        // Instead of one shared answer string, each option has its own BooleanRef flag, which
        // starts false.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_ji_yong_result, null)
        val ll_a = popView.findViewById<LinearLayout>(2131296645)
        val ll_b = popView.findViewById<LinearLayout>(2131296722)
        val ll_c = popView.findViewById<LinearLayout>(2131296716)
        val ll_d = popView.findViewById<LinearLayout>(2131296642)
        val ll_e = popView.findViewById<LinearLayout>(2131296710)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.85).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        // resultAnswers starts as "" and is handed to the confirm listener together with all five
        // flags, the activity, the window and the callback.
        val resultAnswers = Ref.ObjectRef<String>()//所有答案
        resultAnswers.element = ""
        val resultA = Ref.BooleanRef()//回答结果答案A是否正确
        val resultB = Ref.BooleanRef()//回答结果答案B是否正确
        val resultC = Ref.BooleanRef()//回答结果答案C是否正确
        val resultD = Ref.BooleanRef()//回答结果答案D是否正确
        val resultE = Ref.BooleanRef()//回答结果答案E是否正确
        // Each toggle flips its own flag holder, so the state persists across clicks for the life
        // of this popup only.
        ll_a.setOnClickListener(PopUtilsJiYongGoldToggle(resultA,ll_a))
        ll_b.setOnClickListener(PopUtilsJiYongWoodToggle(resultB,ll_b))
        ll_c.setOnClickListener(PopUtilsJiYongWaterToggle(resultC,ll_c))
        ll_d.setOnClickListener(PopUtilsJiYongFireToggle(resultD,ll_d))
        ll_e.setOnClickListener(PopUtilsJiYongSoilToggle(resultE,ll_e))
        //确认选择
        // The flags are read when confirm is clicked, so all toggles made before that are
        // included.
        tv_ensure.setOnClickListener(PopUtilsJiYongConfirmListener(resultA,resultB,resultC,resultD,
            resultE,ac,resultAnswers,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 寻卦宫
    @SuppressLint("WrongConstant")
    fun popXunGuaGongAnswers(
        ac: BaseActivity,
        callBack: XunGuaGongCallBack? = null): PopupWindow {
        // Eight-option single-answer quiz at 75% width. Options go from ll_a to ll_h, with no
        // ll_a1-style ids.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_xun_gua_gong_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val ll_g = popView.findViewById<LinearLayout>(R.id.ll_g)
        val ll_h = popView.findViewById<LinearLayout>(R.id.ll_h)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // All eight listeners are built with the shared holder and the eight views in the same
        // order.
        ll_a.setOnClickListener(XunGuaGongOption1Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_b.setOnClickListener(XunGuaGongOption2Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_c.setOnClickListener(XunGuaGongOption3Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_d.setOnClickListener(XunGuaGongOption4Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_e.setOnClickListener(XunGuaGongOption5Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_f.setOnClickListener(XunGuaGongOption6Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_g.setOnClickListener(XunGuaGongOption7Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        ll_h.setOnClickListener(XunGuaGongOption8Listener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f,ll_g
                ,ll_h))
        //确定选择
        tv_ensure.setOnClickListener(XunGuaGongConfirmListener(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //答题弹窗 -- 装六兽
    @SuppressLint("WrongConstant")
    fun popZhuangLiuShouAnswers(
        ac: BaseActivity,
        callBack: ZhuangLiuShouCallBack? = null): PopupWindow {
        // Six-option single-answer quiz at 75% width, ll_a to ll_f.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_zhuang_liu_shou_result, null)
        val ll_a = popView.findViewById<LinearLayout>(R.id.ll_a)
        val ll_b = popView.findViewById<LinearLayout>(R.id.ll_b)
        val ll_c = popView.findViewById<LinearLayout>(R.id.ll_c)
        val ll_d = popView.findViewById<LinearLayout>(R.id.ll_d)
        val ll_e = popView.findViewById<LinearLayout>(R.id.ll_e)
        val ll_f = popView.findViewById<LinearLayout>(R.id.ll_f)
        val tv_ensure = popView.findViewById<TextView>(R.id.tv_ensure)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth((Utils().getWH(ac)[0]*0.75).toInt())
        popupWindow.setAnimationStyle(R.style.AnimationFromCenter)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val resultBravery = Ref.ObjectRef<String>()//回答结果
        resultBravery.element = ""

        // The six listeners share the holder and the six views, and
        // ZhuangLiuShouConfirmClickListener reads the final answer.
        ll_a.setOnClickListener(AzureDragonClickListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f))
        ll_b.setOnClickListener(VermilionBirdClickListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f))
        ll_c.setOnClickListener(BlackTortoiseClickListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f))
        ll_d.setOnClickListener(WhiteTigerClickListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f))
        ll_e.setOnClickListener(GouChenClickListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f))
        ll_f.setOnClickListener(TengSheClickListener(resultBravery,ll_a,ll_b,ll_c,ll_d,ll_e,ll_f))
        //确定选择
        tv_ensure.setOnClickListener(ZhuangLiuShouConfirmClickListener(resultBravery,ac,popupWindow,callBack))
        return popupWindow
    }

    //弹出支付窗口
    fun popPay(
        ac: Activity,
        callBack: PayCallBack? = null) {
        // Bottom payment chooser at full width with a 0.3f dim. It returns nothing to the caller.
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_pay,null)
        val popupWindow = PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff))
        popupWindow.setWidth(Utils().getWH(ac)[0])
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val ll_wechat_pay = popView.findViewById<LinearLayout>(R.id.ll_wechat_pay)
        val ll_ali_pay = popView.findViewById<LinearLayout>(R.id.ll_ali_pay)
        val tv_cancel = popView.findViewById<TextView>(R.id.tv_cancel)
        // Each payment row dismisses first and then calls its callback method, but only when
        // callBack is non-null. tv_cancel only dismisses.
        ll_wechat_pay.setOnClickListener {
            popupWindow.dismiss()
            if(null != callBack){
                callBack.onWechayPay()
            }
        }
        ll_ali_pay.setOnClickListener {
            popupWindow.dismiss()
            if(null != callBack){
                callBack.onAliPay()
            }
        }
        tv_cancel.setOnClickListener {
            popupWindow.dismiss()
        }
    }

    //调用callback接口
    interface SexCallBack {
        /**
         * Receives the label text chosen in popGenderChoose, either "男" or "女".
         */
        fun sex(sex: String)
    }

    interface TimeCallBack {
        /**
         * Receives the formatted result from popHS, popYMD or popYMDHS, such as "14时:5分" or
         * "2024年/3月/05日".
         */
        fun confrim(time: String)
    }
    interface ImageCallBack {
        /**
         * Album and Camera are each called after popPhotoChoose has already dismissed its window.
         */
        fun Album()
        fun Camera()
    }
    interface BtnCallBack {
        /**
         * Used by popGameTwoBtn, popTwoBtn and popOneBtn. popOneBtn only ever calls confirm.
         */
        fun confirm()
        fun cancel()
    }
    interface ReplyCallBack {
        /**
         * Called from popReply's send button with the input text and the activity's photo list,
         * before both are cleared.
         */
        fun onReply(content: String,choosePhotoList: MutableList<String>)
    }
    interface ShiShenLiuQinCallBack {
        /**
         * Answer callbacks for the quiz popups. Each is passed, possibly null, to that popup's
         * confirm listener, which decides when and with what string to call it.
         */
        fun onShiShenLiuQin(result: String)
    }
    interface HeLuoTuShuCallBack {
        fun onHeLuoTuShu(result:String)
    }
    interface WuXingCallBack {
        fun onWuXingCallBack(result:String)
    }
    interface KongWangCallBack {
        fun onKongWang(result:String)
    }
    interface ZhuangDiZhiCallBack {
        fun onZhuangDiZhi(result:String)
    }
    interface ZhuangLiuQinCallBack {
        fun onZhuangLiuQin(result:String)
    }
    interface MingGongCallBack {
        fun onMingGong(result:String)
    }
    interface NaYinCallBack {
        fun onNaYin(result:String)
    }
    interface JiYongCallBack {
        fun onJiYong(result:String)
    }
    interface XunGuaGongCallBack {
        fun onXunGuaGong(result:String)
    }
    interface ZhuangLiuShouCallBack {
        fun onZhuangLiuShou(result:String)
    }
    interface BookCallBack {
        /**
         * The chapter menu's callback, passed to BookChapterMenuClickListener. Its parameter
         * defaults to null, so it can be called with no argument.
         */
        fun onBookMenu(result: GameBookSectionModel? = null)
    }
    interface BaseGameCallBack {
        /**
         * Called only from popBaseGameResult's tv_continue, after the window is dismissed.
         */
        fun onCallBack()
    }
    interface ReplyOrDelCallBack {
        /**
         * popReplyOrDelete calls exactly one of these, depending on which action was visible and
         * tapped.
         */
        fun reply()
        fun del()
    }
    interface ShareCallBack {
        /**
         * Called with no argument after any of the five share targets in popShare.
         */
        fun onShare()
    }
    interface PayCallBack {
        /**
         * popPay calls one of these after dismissing, depending on the row tapped.
         */
        fun onWechayPay()
        fun onAliPay()
    }

    /**
     * 弹出分享窗口
     */
    private var mShareCallBack: ShareCallBack? = null

    /**
     * Bottom share sheet. The callback goes into the shared mShareCallBack field rather than being
     * captured, and the click lambdas read that field when tapped. If popShare is called again
     * before a tap, the later call's callback, possibly null, is the one invoked.
     */
    fun popShare(
        ac: BaseActivity,
        title: String,
        content: String,
        url: String,
        callBack: ShareCallBack? = null
    ) {
        mShareCallBack = callBack
        val layoutInflater = ac.getLayoutInflater()
        val popView = layoutInflater.inflate(R.layout.pop_window_share, null)
        // Created with a WRAP_CONTENT width and then set to the full getWH(ac)[0] below, with a
        // 0.3f dim like the other bottom sheets.
        val popupWindow = PopupWindow(
            popView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        );
        //设置背景颜色
        popupWindow.setBackgroundDrawable(ColorDrawable(0xffffff));
        //设置宽度
        popupWindow.setWidth(Utils().getWH(ac)[0]);
        //设置弹出动画
        popupWindow.setAnimationStyle(R.style.AnimationFromBottom)
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0)
        }
        Utils().BackgroudAlpha(0.3f, ac)//设置屏幕透明度
        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener{
            Utils().BackgroudAlpha(1f, ac)
        }
        //拦截弹窗内容的触摸事件
        popView.setOnTouchListener { v, _ ->
            v.performClick()
            true
        }
        val share_qq: TextView = popView.findViewById(R.id.qq)
        val share_qzone: TextView = popView.findViewById(R.id.qzone)
        val share_wx: TextView = popView.findViewById(R.id.wechat)
        val share_wx_moment: TextView = popView.findViewById(R.id.wechat_moment)
        val share_web: TextView = popView.findViewById(R.id.web)

        // Cancel dismisses the sheet without calling onShare.
        popView.findViewById<LinearLayout>(R.id.ll_cancel)
            .setOnClickListener {
                popupWindow.dismiss()
            }
        // All five share targets dismiss the popup, share through ShareUtils on their own channel
        // (QQ 2, Qzone 3, WeChat 0, Moments 1, web 4) and then call the same onShare with no
        // argument, so the callback cannot tell which target was tapped.
        share_qq.setOnClickListener {
            // A new listener object is created on each tap and its onClick is called directly with
            // the tapped view. onShare runs only after that call returns.
            ShareQQClickListener(ac, popupWindow, title, content, url).onClick(it)
            if (null != mShareCallBack)
                mShareCallBack!!.onShare()
        }
        share_qzone.setOnClickListener {
            // Same sequence as the other targets: a fresh listener handles this target, then the
            // stored callback is checked for null and called.
            ShareQzoneClickListener(ac, popupWindow, title, content, url).onClick(it)
            if (null != mShareCallBack)
                mShareCallBack!!.onShare()
        }
        share_wx.setOnClickListener {
            // The title, content and url given to popShare are passed unchanged to each target's
            // listener.
            ShareWeChatClickListener(ac, popupWindow, title, content, url).onClick(it)
            if (null != mShareCallBack)
                mShareCallBack!!.onShare()
        }
        share_wx_moment.setOnClickListener {
            // The callback is read from the shared field at tap time, not from the callBack
            // parameter.
            ShareMomentsClickListener(ac, popupWindow, title, content, url).onClick(it)
            if (null != mShareCallBack)
                mShareCallBack!!.onShare()
        }
        share_web.setOnClickListener {
            // Like the other four targets, this tap ends by calling onShare only when
            // mShareCallBack is non-null.
            ShareWebClickListener(ac, popupWindow, title, content, url).onClick(it)
            if (null != mShareCallBack)
                mShareCallBack!!.onShare()
        }
    }
}
