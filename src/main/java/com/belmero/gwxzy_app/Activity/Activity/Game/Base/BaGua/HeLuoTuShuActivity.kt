/*
 * Runs a puzzle screen with eight tappable cells around an excluded centre: tapping a cell opens a
 * PopUtils picker, and the picked string is written into that cell's TextView. Confirm joins the
 * eight cell texts in a fixed order and compares the result with a stored answer string. A result
 * popup follows, and only on a match is the pass reported through GameUtils before the screen
 * closes. The header's analysis button opens GameAnswersWebsActivity with the same game name
 * extra.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils

class HeLuoTuShuActivity : BaseActivity() {
    /**
     * Expected value of the joined cell texts in confirm; the comparison is exact, so each cell
     * must hold exactly the string that lines up with its place in that order.
     */
    private var rightAnswer = "49237816"

    override fun initView(savedInstanceState: Bundle?) {
        // The game_name extra is force-unwrapped here, so starting this screen without it throws;
        // the same extra is passed on to the answers screen.
        Back.tabBack(this, intent.getStringExtra("game_name")!!, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
    }

    private fun initOnClick() {
        // Indices 0 to 7 map to cells 1–4 and 6–9 in order, so the when branches in setChecked
        // must stay aligned with these listeners.
        findViewById<LinearLayout>(R.id.ll_1).setOnClickListener { setChecked(0) }
        findViewById<LinearLayout>(R.id.ll_2).setOnClickListener { setChecked(1) }
        findViewById<LinearLayout>(R.id.ll_3).setOnClickListener { setChecked(2) }
        findViewById<LinearLayout>(R.id.ll_4).setOnClickListener { setChecked(3) }
        findViewById<LinearLayout>(R.id.ll_6).setOnClickListener { setChecked(4) }
        findViewById<LinearLayout>(R.id.ll_7).setOnClickListener { setChecked(5) }
        findViewById<LinearLayout>(R.id.ll_8).setOnClickListener { setChecked(6) }
        findViewById<LinearLayout>(R.id.ll_9).setOnClickListener { setChecked(7) }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener { confirm() }
    }

    private fun setChecked(flag: Int) {
        PopUtils.popHeLuoTuShuAnswers(
            this,
            object : PopUtils.HeLuoTuShuCallBack {
                override fun onHeLuoTuShu(result: String) {
                    // The flag is captured when the popup opens, so the picked result lands in the
                    // tapped cell; picking again for that cell overwrites its previous text.
                    when (flag) {
                        0 -> {
                            findViewById<TextView>(R.id.tv_1).text = result
                        }
                        1 -> {
                            findViewById<TextView>(R.id.tv_2).text = result
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_3).text = result
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tv_4).text = result
                        }
                        4 -> {
                            findViewById<TextView>(R.id.tv_6).text = result
                        }
                        5 -> {
                            findViewById<TextView>(R.id.tv_7).text = result
                        }
                        6 -> {
                            findViewById<TextView>(R.id.tv_8).text = result
                        }
                        7 -> {
                            findViewById<TextView>(R.id.tv_9).text = result
                        }
                    }
                }

            }
        )
    }

    private fun confirm() {
        // Cells are read row by row across the 3x3 grid (centre cell excluded)
        val content = (findViewById<TextView>(R.id.tv_4).text.toString() + findViewById<TextView>(
            R.id.tv_9
        ).text.toString() + findViewById<TextView>(R.id.tv_2).text.toString() + findViewById<TextView>(
            R.id.tv_3
        ).text.toString() + findViewById<TextView>(
            R.id.tv_7
        ).text.toString() + findViewById<TextView>(R.id.tv_8).text.toString() + findViewById<TextView>(
            R.id.tv_1
        ).text.toString() + findViewById<TextView>(
            R.id.tv_6
        ).text.toString())
        // Exact string equality: for example, one empty cell makes content shorter than the
        // answer, so isPass is false.
        val isPass = content.equals(rightAnswer)
        PopUtils.popBaseGameResult(
            this,
            isPass,
            object : PopUtils.BaseGameCallBack {
                override fun onCallBack() {
                    // On a mismatch this callback does nothing, leaving the activity open with the
                    // current cell texts for another attempt.
                    if (isPass) {
                        GameUtils.GamePassed(
                            "基础篇-八卦-八卦名称",
                            object : GameUtils.PassCallBack {
                                override fun onError(msg: String) {
                                    showToast(msg)
                                }

                                override fun onSuccess(hadChanged: Boolean) {
                                    // The toast appears only when GameUtils reports hadChanged,
                                    // but finish runs on every success; onError only shows the
                                    // message and keeps the screen open.
                                    if (hadChanged) showToast("恭喜解锁下一卦,加油哦")
                                    finish()
                                }
                            }
                        )

                    }
                }
            }
        )
    }

    /**
     * Layout that must contain every cell, text and button id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_he_luo_tu_shu
    }
}
