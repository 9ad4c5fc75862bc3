/*
 * Supplies ViewPager pages from a fixed list of Fragment objects. The page count comes from
 * fragments alone, and each title is matched to its page by index.
 */
package com.belmero.gwxzy_app.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，fragments 与 titles 按下标一一对应
 */
class FragmentAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * getOrNull gives a page with no matching title a null title instead of throwing, so titles
     * may be shorter than fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
