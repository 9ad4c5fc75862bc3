/*
 * Builds a tabbed pager of four FragmentGameType pages, created with the arguments "0" to "3",
 * each paired by index with a title. When the base class calls initView, it binds the header text
 * view through Back, then runs initOnClick and initFragment. initFragment looks up views through
 * mainView, so it must run only after that view exists.
 */
package com.belmero.gwxzy_app.Activity.Fragment.FragmentGame

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.belmero.gwxzy_app.Adapter.FragmentAdapter
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.MainFragment
import com.belmero.gwxzy_app.R

import java.util.ArrayList

class FragmentGame : MainFragment() {
	private fun initFragment() {
		val fragmentList = ArrayList<Fragment>()
		val pageTitle = ArrayList<String>()
		// The page list and the title list are matched by index, so page i shows title i. A new
		// page needs its title at the same position.
		fragmentList.add(FragmentGameType().newInstance("0"))
		fragmentList.add(FragmentGameType().newInstance("1"))
		fragmentList.add(FragmentGameType().newInstance("2"))
		fragmentList.add(FragmentGameType().newInstance("3"))
		pageTitle.add("基础篇")
		pageTitle.add("进阶篇")
		pageTitle.add("中极篇")
		pageTitle.add("高级篇")

		// The adapter uses this fragment's child fragment manager.
		mainView!!.findViewById<ViewPager>(R.id.viewPager).adapter = FragmentAdapter(childFragmentManager, fragmentList, pageTitle)
		mainView!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
		// The TabLayout takes its tab labels from the adapter's page titles, so the tabs follow
		// the pageTitle order.
		mainView!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mainView!!.findViewById(R.id.viewPager))
		mainView!!.findViewById<ViewPager>(R.id.viewPager).adapter!!.notifyDataSetChanged()
	}

	override fun getLayoutId(): Int = R.layout.fragment_game
	override fun initView(savedInstanceState: Bundle?) {
		Back.setHeaderFragment(mainView!!.findViewById<TextView>(R.id.tv_action_bar), this)
		initOnClick()
		initFragment()

	}

	private fun initOnClick() {
	}

}
