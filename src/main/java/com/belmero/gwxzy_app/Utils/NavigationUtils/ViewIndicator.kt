/*
 * Builds a horizontal bottom tab bar of five icon-and-label tabs from parallel resource and tag
 * lists. Only the attribute constructor fills the lists in initData and then creates the tab views
 * in initView; each list index is one tab. A tap passes the tab's index to the registered listener
 * and then restyles the bar through setIndicator. setIndicator finds each tab's parts by their
 * string tags, so those tags must stay unique per tab.
 */
package com.belmero.gwxzy_app.Utils.NavigationUtils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils

/**
 * 底部导航indicator
 *
 */
class ViewIndicator : LinearLayout, View.OnClickListener {

    /**
     * Overwritten with 5 by initData; the loops use mIndicators' size instead.
     */
    private var mViewCount = 4
    private val arrayUnSelectedIcons = ArrayList<Int>()
    private val arraySelectedIcons = ArrayList<Int>()
    private val arrayTitles = ArrayList<Int>()
    private val arrayTAGIcons = ArrayList<String>()
    private val arrayTAGTexts = ArrayList<String>()
    private val arrayTAGBacks = ArrayList<String>()
    /**
     * Replaced by a five-slot array in initData before initView fills it.
     */
    private var mIndicators: Array<View?> = arrayOfNulls(4)
    /**
     * Both colours are replaced in initData, which runs after these initializers.
     */
    private var COLOR_UN_SELECT = Color.parseColor("#6A6A6A")
    private var COLOR_SELECT = Color.parseColor("#0079FE")
    /**
     * Starts at 0 even though no tab is highlighted yet, so a first tap on tab 0 is ignored by
     * onClick.
     */
    private var mCurIndicator = 0
    /**
     *自定义View的监听器
     */
    private var mOnIndicateListener: OnIndicateListener? = null

    interface OnIndicateListener {
        fun onIndicate(v: View, which: Int)
    }

    constructor(context: Context) : super(context)

    /**
     * Only this constructor builds the tabs; initData must run before initView, because initView
     * reads the lists and the five-slot array it sets up.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mCurIndicator = 0
        orientation = HORIZONTAL

        initData()
        initView()
    }

    /**
     * Nests a 30dp by 49dp column, holding an 18dp icon and a 12sp label, in a weight-1 cell, so
     * the tabs share the bar's width.
     */
    private fun createIndicator(iconResID: Int, stringResID: Int, stringColor: Int, iconTag: String, textTag: String, backTag: String): View? {
        val myLinearLayout = LinearLayout(context)
        myLinearLayout.orientation = LinearLayout.VERTICAL
        val p = LayoutParams(
            LayoutParams.MATCH_PARENT,
            Utils.dp2px(49f),
            1.0f
        )
        myLinearLayout.layoutParams = p
        myLinearLayout.gravity = Gravity.CENTER_HORIZONTAL
        myLinearLayout.setBackgroundResource(R.drawable.icon_back)

        val l2 = LinearLayout(context)
        l2.tag = backTag
        l2.orientation = LinearLayout.VERTICAL
        val layoutParams2 = LayoutParams(
            Utils.dp2px(30f),
            Utils.dp2px(49f)
        )
        l2.layoutParams = layoutParams2
        l2.gravity = Gravity.CENTER
        val imageView = ImageView(context)
        imageView.tag = iconTag
        val p1 = LayoutParams(
            Utils.dp2px(18f),
            Utils.dp2px(18f),
            1.0f
        )
        imageView.layoutParams = p1
        imageView.setImageResource(iconResID)
        val myTextView = TextView(context)
        myTextView.tag = textTag
        val p2 = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            1.0f
        )
        myTextView.layoutParams = p2
        myTextView.setTextColor(stringColor)
        myTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        myTextView.setText(stringResID)
        l2.addView(imageView)
        l2.addView(myTextView)
        myLinearLayout.addView(l2)
        return myLinearLayout
    }

    //创建底部tab栏
    private fun initView() {
        // Each list must hold at least as many entries as mIndicators has slots (five), or
        // indexing throws.
        for (i in mIndicators.indices) {
            mIndicators[i] = createIndicator(
                arrayUnSelectedIcons[i],
                arrayTitles[i],
                COLOR_UN_SELECT,
                arrayTAGIcons[i],
                arrayTAGTexts[i],
                arrayTAGBacks[i]
            )
            mIndicators[i]!!.setBackgroundResource(R.drawable.icon_back)
            // The outer cell's tag is its Integer index, which onClick casts back with `as Int`.
            mIndicators[i]!!.tag = i
            mIndicators[i]!!.setOnClickListener(this)
            addView(mIndicators[i])
        }
    }

    //设置底部tab的默认状态
    fun initData() {
        // The lists are appended to, so entry i of each list describes tab i.
        mViewCount = 5
        mIndicators = arrayOfNulls(5)
        val icon_1 = R.mipmap.icon_clock
        arrayUnSelectedIcons.add(icon_1)
        val icon_2 = R.mipmap.icon_game
        arrayUnSelectedIcons.add(icon_2)
        val icon_3 = R.mipmap.icon_test
        arrayUnSelectedIcons.add(icon_3)
        val icon_4 = R.mipmap.icon_question
        arrayUnSelectedIcons.add(icon_4)
        val icon_5 = R.mipmap.icon_mime
        arrayUnSelectedIcons.add(icon_5)
        arrayTAGIcons.add("ICON_1")
        arrayTAGIcons.add("ICON_2")
        arrayTAGIcons.add("ICON_3")
        arrayTAGIcons.add("ICON_4")
        arrayTAGIcons.add("ICON_5")
        arraySelectedIcons.add(icon_1)
        arraySelectedIcons.add(icon_2)
        arraySelectedIcons.add(icon_3)
        arraySelectedIcons.add(icon_4)
        arraySelectedIcons.add(icon_5)
        arrayTAGTexts.add("TEXT_1")
        arrayTAGTexts.add("TEXT_2")
        arrayTAGTexts.add("TEXT_3")
        arrayTAGTexts.add("TEXT_4")
        arrayTAGTexts.add("TEXT_5")
        arrayTAGBacks.add("BACK_1")
        arrayTAGBacks.add("BACK_2")
        arrayTAGBacks.add("BACK_3")
        arrayTAGBacks.add("BACK_4")
        arrayTAGBacks.add("BACK_5")
        arrayTitles.add(R.string.clock)
        arrayTitles.add(R.string.game)
        arrayTitles.add(R.string.test)
        arrayTitles.add(R.string.question)
        arrayTitles.add(R.string.mine)
        COLOR_UN_SELECT = Color.parseColor("#CAB287")
        COLOR_SELECT = Color.parseColor("#815943")
    }

    override fun onClick(v: View) {
        //切换indicator时，将点击事件传递给监听器
        if (mOnIndicateListener != null) {
            // The tag is the tab index set in initView.
            val which = v.tag as Int
            // Re-tapping the current tab does nothing; with no listener, taps change nothing
            // either.
            if (mCurIndicator != which) {
                // The listener is notified before the bar is restyled.
                mOnIndicateListener!!.onIndicate(v, which)
                setIndicator(which)
            }
        }
    }

    //设置底部菜单项的选中状态
    fun setIndicator(which: Int) = run {
        // Resets every tab to its unselected icon, colour and background before the chosen one is
        // restyled.
        for (i in mIndicators.indices) {
            val v = mIndicators[i]!!.findViewWithTag(arrayTAGIcons[i]) as ImageView
            val vv = mIndicators[i]!!.findViewWithTag(arrayTAGTexts[i]) as TextView
            val rr = mIndicators[i]!!.findViewWithTag(arrayTAGBacks[i]) as LinearLayout
            val iconId = arrayUnSelectedIcons[i]
            v.setImageResource(iconId)
            vv.setTextColor(COLOR_UN_SELECT)
            rr.setBackgroundResource(R.drawable.icon_back)
        }
        // A value of which outside 0 to 4 throws here on the array index.
        val v = mIndicators[which]!!.findViewWithTag(arrayTAGIcons[which]) as ImageView
        val vv = mIndicators[which]!!.findViewWithTag(arrayTAGTexts[which]) as TextView
        val rr = mIndicators[which]!!.findViewWithTag(arrayTAGBacks[which]) as LinearLayout
        // For example, which = 2 gives the third tab, whose "BACK_3" column gets the icon_tested
        // background.
        when (which) {
            0 -> rr.setBackgroundResource(R.mipmap.icon_clocked)
            1 -> rr.setBackgroundResource(R.mipmap.icon_gameed)
            2 -> rr.setBackgroundResource(R.mipmap.icon_tested)
            3 -> rr.setBackgroundResource(R.mipmap.icon_questioned)
            4 -> rr.setBackgroundResource(R.mipmap.icon_mimed)
        }
        v.setImageResource(R.drawable.icon_back)
        vv.setTextColor(COLOR_SELECT)
        mCurIndicator = which
    }

    fun setOnIndicateListener(listener: OnIndicateListener) {
        this.mOnIndicateListener = listener
    }

}
