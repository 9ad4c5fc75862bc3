/*
 * Shows the test levels as three swipeable tabs, plus a link to the history screen. initView sets
 * up the header and the click handler. It then calls initFragment, which creates one
 * FragmentTestType per level (keyed "0" to "2"), passes them with their titles to a
 * FragmentAdapter and binds the TabLayout to the same ViewPager.
 */
package com.belmero.gwxzy_app.Activity.Fragment.FragmentTest

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.belmero.gwxzy_app.Activity.Activity.Test.HistoryTestActivity
import com.belmero.gwxzy_app.Adapter.FragmentAdapter
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.MainFragment
import com.belmero.gwxzy_app.R

import java.util.ArrayList

class FragmentTest : MainFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    private fun initFragment() {
        // Both lists are filled in the same order, so index i pairs a level key with its tab
        // title; adding a level means adding to both lists.
        val mFragments: MutableList<Fragment> = ArrayList()
        val mTitles: MutableList<String> = ArrayList()
        mFragments.add(FragmentTestType().newInstance("0"))
        mFragments.add(FragmentTestType().newInstance("1"))
        mFragments.add(FragmentTestType().newInstance("2"))
        mTitles.add("基础篇")
        mTitles.add("中极篇")
        mTitles.add("高级篇")
        // The adapter is given this fragment's child manager, not the activity's fragment manager.
        mainView!!.findViewById<ViewPager>(R.id.viewPagerTest).adapter = FragmentAdapter(
            childFragmentManager,
            mFragments,
            mTitles
        )

        mainView!!.findViewById<ViewPager>(R.id.viewPagerTest).currentItem = 0
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after the adapter is set.
        mainView!!.findViewById<TabLayout>(R.id.tabLayoutTest)
            .setupWithViewPager(mainView!!.findViewById<ViewPager>(R.id.viewPagerTest))
        mainView!!.findViewById<ViewPager>(R.id.viewPagerTest).adapter!!.notifyDataSetChanged()
    }

    private fun initOnClick() {
        mainView!!.findViewById<TextView>(R.id.tv_history_record).setOnClickListener {
            showActivity(HistoryTestActivity::class.java)
        }
    }

    /**
     * Every step here reads mainView with !!, so this must run only after the base class has set
     * that view.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.setHeaderFragment(mainView!!.findViewById(R.id.tv_action_bar), this)

        initOnClick()
        initFragment()
    }
}
