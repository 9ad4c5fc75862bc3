/*
 * Runs a puzzle screen where the player fills five direction slots (south, west, center, east,
 * north) by tapping each slot and picking a value from a popup, then presses confirm to have the
 * answer checked. initView sets up the title bar, whose right button opens an explanation screen
 * for the same game_name extra, and wires the click listeners. Each slot's TextView is the only
 * place its chosen value is kept. getResult reads the slots back, stops at the first empty one,
 * and compares the joined values with a fixed answer. A correct answer reports the pass through
 * GameUtils after the result popup, and the screen closes once that report succeeds.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.WuXing

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils

class WuXingActivity : BaseActivity() {

    /**
     * Expected answer, made of the five slot values joined in south, west, center, east, north
     * order with no separator.
     */
    private var rightAnswers = "火金土木水"

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById(R.id.ll_main))
        initOnClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wu_xing
    }

    /**
     * flag picks the slot that receives the popup's choice: 0 south, 1 west, 2 center, 3 east, 4
     * north. These match the indices passed in initOnClick, and any other value discards the
     * choice.
     */
    private fun setContent(flag: Int) {
        PopUtils.popWuXingAnswers(this, object : PopUtils.WuXingCallBack {
            override fun onWuXingCallBack(result: String) {
                when (flag) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_south).text = result
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_west).text = result
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_center).text = result
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_east).text = result
                    }
                    4 -> {
                        findViewById<TextView>(R.id.tv_north).text = result
                    }
                }
            }
        })
    }

    /**
     * Slots are checked in the same order they are joined, so only the first empty slot gets a
     * toast, and nothing is compared until all five are filled.
     */
    private fun getResult() {
        val s = findViewById<TextView>(R.id.tv_south).text.toString()
        val w = findViewById<TextView>(R.id.tv_west).text.toString()
        val c = findViewById<TextView>(R.id.tv_center).text.toString()
        val e = findViewById<TextView>(R.id.tv_east).text.toString()
        val n = findViewById<TextView>(R.id.tv_north).text.toString()
        if (s == "") {
            showToast("请选择南方属性")
            return
        }
        if (w == "") {
            showToast("请选择西方属性")
            return
        }
        if (c == "") {
            showToast("请选择中方属性")
            return
        }
        if (e == "") {
            showToast("请选择东方属性")
            return
        }
        if (n == "") {
            showToast("请选择北方属性")
            return
        }
        // With no separator, only the combined text matters; for example, slots holding 火, 金, 土,
        // 木, 水 in order produce exactly rightAnswers.
        val result = s + w + c + e + n
        val isGo = rightAnswers == result
        // The callback runs when the result popup finishes. On a wrong answer it does nothing, so
        // the slots keep their values for another try.
        PopUtils.popBaseGameResult(this, isGo, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isGo) {
                    GameUtils.GamePassed("基础篇-干支-干支总论", object : GameUtils.PassCallBack {
                        override fun onError(e: String) {
                            showToast(e)
                        }

                        // A true flag adds the unlock toast, and the screen closes after any
                        // successful report. onError only shows the message and leaves the screen
                        // open.
                        override fun onSuccess(flag: Boolean) {
                            if (flag) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                }
            }
        })
    }

    /**
     * Each slot's index here must match its when branch in setContent.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_south).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setContent(0)
            }

        })
        findViewById<LinearLayout>(R.id.ll_west).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setContent(1)
            }

        })
        findViewById<LinearLayout>(R.id.ll_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setContent(2)
            }

        })
        findViewById<LinearLayout>(R.id.ll_east).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setContent(3)
            }

        })
        findViewById<LinearLayout>(R.id.ll_north).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setContent(4)
            }

        })
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getResult()
            }

        })
    }
}
