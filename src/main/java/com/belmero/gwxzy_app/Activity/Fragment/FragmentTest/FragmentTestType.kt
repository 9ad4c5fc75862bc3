/*
 * Shows one test level's card and opens the test for that level. newInstance stores a level key in
 * the arguments. onCreateView inflates the layout, attaches the start click and calls init, which
 * picks the background, indicator dots and intro text by that key. Clicking start passes the same
 * key on as "level" to TestTypeActivity.
 */
package com.belmero.gwxzy_app.Activity.Fragment.FragmentTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belmero.gwxzy_app.Activity.Activity.Test.TestTypeActivity
import com.belmero.gwxzy_app.Base.BaseFragment
import com.belmero.gwxzy_app.R

class FragmentTestType : BaseFragment() {
    /**
     * Intro text shown for key "0"; middleIntro and highIntro serve keys "1" and "2".
     */
    private var baseIntro =
        "初级:以测试易学基础知识为主，基本上均为一般常识，不涉及具体运算过程。内容包括了八字命法和六爻纳甲两部分，目前的基础测试，大家需要掌握的知识点，都是一般性的常识，不会太难，稍微用点功夫即可全部过关。如果觉得那里不明白，还不会，过不了关，可以进入我们的玩有所得中进行练习，最终必能过关！将来我们会逐步的加入更多的测试内容，预计会包括梅花易，奇门，风水、紫微斗数等方面、望大家持续关注本APP~"
    private var middleIntro =
        "中级:以应用为主，对常用的人生社会上的事项，以实例进行考核测试。这部分内容开始就比较有专业难度了，需要大家熟练的掌握基础知识，在实践的过程中反复练习，熟能生巧，甚至生出感觉来，才能对一些经典案例和局、盘、式、卦，做出准确率较高的判断结果。注意了：这章节的测试理论上你不可能全部正确，只会根据你掌握的熟练程度或能力的高低，得出较高或较低的分数，而百分之一百都正确，是不太可能做到的。"
    private var highIntro = "高级:以老师针对性的提出一些易学方面的问题，自己交出作业，老师评判打分为准。具体内容届时根据APP开发进度和大家学习的进度逐步开放。"
    /**
     * Set only in onCreateView; init and initOnClick dereference it with !!, so they must run
     * after inflation.
     */
    private var mainView: View? = null
    private fun init() {
        if (arguments != null && arguments!!.containsKey("key")) {
            val key = arguments!!.getString("key")

            // In each branch exactly one of the three indicator images gets image_cricle_full,
            // matching the level: key "1" fills iv_second and sets iv_first and iv_third to the
            // empty image. Any other key, or no key, changes nothing, and the layout keeps its
            // defaults.
            when (key) {
                "0" -> {
                    mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                        .setBackgroundResource(R.mipmap.icon_test_first)

                    mainView!!.findViewById<ImageView>(R.id.iv_first)
                        .setImageResource(R.drawable.image_cricle_full)
                    mainView!!.findViewById<ImageView>(R.id.iv_second)
                        .setImageResource(R.drawable.image_cricle_un)
                    mainView!!.findViewById<ImageView>(R.id.iv_third)
                        .setImageResource(R.drawable.image_cricle_un)

                    mainView!!.findViewById<TextView>(R.id.tv_intro).text = baseIntro
                }
                "1" -> {
                    mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                        .setBackgroundResource(R.mipmap.icon_test_second)

                    mainView!!.findViewById<ImageView>(R.id.iv_first)
                        .setImageResource(R.drawable.image_cricle_un)
                    mainView!!.findViewById<ImageView>(R.id.iv_second)
                        .setImageResource(R.drawable.image_cricle_full)
                    mainView!!.findViewById<ImageView>(R.id.iv_third)
                        .setImageResource(R.drawable.image_cricle_un)

                    mainView!!.findViewById<TextView>(R.id.tv_intro).text = middleIntro
                }
                "2" -> {
                    mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                        .setBackgroundResource(R.mipmap.icon_test_third)

                    mainView!!.findViewById<ImageView>(R.id.iv_first)
                        .setImageResource(R.drawable.image_cricle_un)
                    mainView!!.findViewById<ImageView>(R.id.iv_second)
                        .setImageResource(R.drawable.image_cricle_un)
                    mainView!!.findViewById<ImageView>(R.id.iv_third)
                        .setImageResource(R.drawable.image_cricle_full)

                    mainView!!.findViewById<TextView>(R.id.tv_intro).text = highIntro
                }
            }
        }
    }

    private fun initOnClick() {
        mainView!!.findViewById<TextView>(R.id.tv_start).setOnClickListener {
            // The key is read when the click happens, not captured earlier; without a "key"
            // argument the click does nothing.
            if (arguments != null && arguments!!.containsKey("key")) {
                val bundle = Bundle()
                bundle.putString("level", arguments!!.getString("key"))
                showActivity(TestTypeActivity::class.java, bundle)
            }
        }
    }

    // new一个Fragment 并传递参数
    fun newInstance(key: String): FragmentTestType {
        // This is a member rather than a companion function, so callers build a throwaway instance
        // to reach it; only the returned fragment carries the key.
        val fragment = FragmentTestType()
        val bundle = Bundle()
        bundle.putString("key", key)
        fragment.arguments = bundle
        return fragment
    }


    /**
     * Inflates with attachToRoot false, so the container that owns the fragment adds the view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.fragment_test_type, container, false)

        // These two calls can run in either order, since both only need mainView, which the line
        // above sets.
        initOnClick()
        init()

        return mainView
    }
}
