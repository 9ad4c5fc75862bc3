/*
 * Shows the intro screen for one of four game levels, chosen by a "key" string argument from "0"
 * to "3". newInstance puts the key into a new fragment's arguments Bundle. onCreateView inflates
 * the layout, sets the start button's listener, copies the key into the field, and then fills the
 * screen with that level's background, progress dots, intro text and button label. A key outside
 * "0" to "3" leaves the inflated layout unchanged, and the start button then does nothing.
 */
package com.belmero.gwxzy_app.Activity.Fragment.FragmentGame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.AdvancedFirstListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.GameListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.High.HighFirstListActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Middle.MiddleFirstListActivity
import com.belmero.gwxzy_app.Base.BaseFragment
import com.belmero.gwxzy_app.R

class FragmentGameType : BaseFragment() {
    /**
     * Root of the inflated layout, set in onCreateView. Every lookup below uses !!, so those
     * methods may only run after inflation.
     */
    private var mainView: View? = null
    private var baseIntro = "本章节通过精简的知识点介绍，配合小游戏，让大家对传统易学基础知识有个概念性的认识。帮助学习者快速记忆，加深印象。涉及的内容包括“阴阳”、“五行”、“干支基础及干支生克作用关系”、“八卦知识”等基本概念组成。这部分是易学方面的基本知识，几乎在所有的易学体系中通用。通关此章节之后再去看市面上的各种易学书籍，就不会有看天书的感觉了，可以说是学易者的捷径。"
    private var advanceIntro = "本章节对各学科进行分类引导式教学。对不同的科目分别设计系统性的课程。其中内容去伪存真、化繁为简，以精简的语言直入正题，循序渐进的帮助学者打开大门。每一小节都对应几道练习题，认真学习之后都能正确解答，解答正确即可继续后面的学习。一个课程学完之后，至少能够基本掌握此学科的完整体系和独立运用的能力。"
    private var middleIntro =
        "通过前面的学习，我们应该已经可以独立操作和应用很多易学占卜方法了，你会慢慢的爱上它们，惊叹于它们的神奇和准确。思考着它们的哲学，同时这种人天合一的学问也会慢慢熏陶着我们的人生境界和思想。在本部分的内容中，我们通过一些比较专业的视角，来进入更深、更专业、更精准的术数预测学体系中进行学习。"
    private var highIntro = ""
    /**
     * Level selector copied from the arguments by init. It stays "" when the argument is absent,
     * which matches no branch in either when.
     */
    private var key = ""

    //----------数据定义完毕------------
    /**
     * 实例化方法
     */
    fun newInstance(key: String): FragmentGameType {
        // Builds and returns a separate fragment and leaves the receiver untouched. The "key"
        // entry stored here is the one init later reads back.
        val fragment = FragmentGameType()
        val args = Bundle()
        args.putString("key", key)
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.fragment_game_type, container, false)
        // The listener is attached before init sets key, which works because the lambda reads key
        // only when tapped. initShowIntro must come after init, because it branches on key
        // straight away.
        initOnClick()
        init()
        initShowIntro()
        return mainView
    }

    /**
     * 数据初始化
     */
    private fun init() {
        val arguments = arguments
        if (arguments != null && arguments.containsKey("key")) {
            // getString can return null, and Kotlin's toString on null gives the text "null",
            // which matches no level.
            key = arguments.getString("key").toString()
        }
    }

    /**
     * 控件点击事件
     */
    private fun initOnClick() {
        mainView!!.findViewById<TextView>(R.id.tv_start).setOnClickListener {
            // Maps each level key to its first list screen: "0" to the base game list, "1"
            // advanced, "2" middle and "3" high. Any other key ignores the tap.
            when (key) {
                "0" -> showActivity(GameListActivity::class.java)
                "1" -> showActivity(AdvancedFirstListActivity::class.java)
                "2" -> showActivity(MiddleFirstListActivity::class.java)
                "3" -> showActivity(HighFirstListActivity::class.java)
            }
        }
    }

    /**
     * 展示不同入口的文字说明
     */
    private fun initShowIntro() {
        // Each branch sets the same six views. The background image changes per level. Exactly one
        // of the four dot images is filled, at the position of the key: "2" fills iv_third, and
        // the others get the unfilled drawable. The intro text and the start label are also set,
        // and key "0" uses a different label from the other three levels.
        when (key) {
            "0" -> {
                mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                    .setBackgroundResource(R.mipmap.icon_game_main)
                (mainView!!.findViewById<View>(R.id.iv_first) as ImageView).setImageResource(R.drawable.image_cricle_full)
                (mainView!!.findViewById<View>(R.id.iv_second) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_third) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_fourth) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.tv_intro) as TextView).text = baseIntro
                (mainView!!.findViewById<View>(R.id.tv_start) as TextView).text = "开始闯关"
            }

            "1" -> {
                mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                    .setBackgroundResource(R.mipmap.icon_game_first)
                (mainView!!.findViewById<View>(R.id.iv_first) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_second) as ImageView).setImageResource(R.drawable.image_cricle_full)
                (mainView!!.findViewById<View>(R.id.iv_third) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_fourth) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.tv_intro) as TextView).text = advanceIntro
                (mainView!!.findViewById<View>(R.id.tv_start) as TextView).text = "开始学习"
            }

            "2" -> {
                mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                    .setBackgroundResource(R.mipmap.icon_game_third)
                (mainView!!.findViewById<View>(R.id.iv_first) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_second) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_third) as ImageView).setImageResource(R.drawable.image_cricle_full)
                (mainView!!.findViewById<View>(R.id.iv_fourth) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.tv_intro) as TextView).text = middleIntro
                (mainView!!.findViewById<View>(R.id.tv_start) as TextView).text = "开始学习"
            }

            "3" -> {
                mainView!!.findViewById<LinearLayout>(R.id.ll_iv)
                    .setBackgroundResource(R.mipmap.icon_game_fourth)
                (mainView!!.findViewById<View>(R.id.iv_first) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_second) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_third) as ImageView).setImageResource(R.drawable.image_cricle_un)
                (mainView!!.findViewById<View>(R.id.iv_fourth) as ImageView).setImageResource(R.drawable.image_cricle_full)
                (mainView!!.findViewById<View>(R.id.tv_intro) as TextView).text = highIntro
                (mainView!!.findViewById<View>(R.id.tv_start) as TextView).text = "开始学习"
            }
        }
    }
}
