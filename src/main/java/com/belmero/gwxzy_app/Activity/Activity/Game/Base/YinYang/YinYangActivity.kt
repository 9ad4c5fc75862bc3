/*
 * Runs a word-selection puzzle in which a grid of sixteen fixed words can each be tapped to toggle
 * a check mark, and a complete button checks the chosen set against a fixed answer. The list
 * gameYinYangModelDatas is shared by the adapter, the tap handler and the complete handler, so a
 * tap mutates it in place and then redraws the grid. On completion, the ids of the checked items
 * are joined with commas in list order and compared as text with rightAnswers. A correct answer
 * reports the pass through GameUtils after the result popup, and the screen closes once that
 * report succeeds.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.YinYang

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Adapter.GameYinYangAdapter
import com.belmero.gwxzy_app.Adapter.GameYinYangModel
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.belmero.gwxzy_app.Utils.PopUtils

import java.util.ArrayList

class YinYangActivity : BaseActivity() {

    /**
     * Compared as plain text, so it lists item ids rather than list positions, in the ascending
     * order the list is built, with commas and no spaces.
     */
    private var rightAnswers = "0,3,4,6,10,14,17,19"
    private var gameYinYangModelDatas = ArrayList<GameYinYangModel>()

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById(R.id.ll_main))
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yin_yang
    }

    private fun init() {
        findViewById<AppCompatButton>(R.id.tv_complete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each checked item appends a comma plus its id; for example, checking ids 0 and 3
                // builds ",0,3". A comma exists only if at least one item is checked, and
                // substring(1) drops the leading one to give "0,3".
                var result = ""
                for (item in gameYinYangModelDatas) {
                    if (item.isCheck) {
                        result += "," + item.id.toString()
                    }
                }
                if (result.contains(",")) {
                    result = result.substring(1)
                    val isGo = rightAnswers == result
                    PopUtils.popBaseGameResult(this@YinYangActivity, isGo, object : PopUtils.BaseGameCallBack {
                        // A wrong answer does nothing after the popup, so the check marks stay for
                        // another attempt.
                        override fun onCallBack() {
                            if (isGo) {
                                GameUtils.GamePassed("基础篇-五行", object : GameUtils.PassCallBack {
                                    override fun onError(e: String) {
                                        showToast(e)
                                    }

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
                } else {
                    showToast("请选择答案哦")
                }
            }
        })
        // The handler flips isCheck on the tapped item and redraws the whole grid; the position it
        // receives is used directly as the list index.
        gameYinYangAdapter = GameYinYangAdapter(this, gameYinYangModelDatas, object : GameYinYangAdapter.OnClick {
            override fun onClick(position: Int) {
                gameYinYangModelDatas[position].isCheck = !gameYinYangModelDatas[position].isCheck
                gameYinYangAdapter?.notifyDataSetChanged()
            }

        })
        findViewById<RecyclerView>(R.id.rv_data_list).layoutManager = LayoutManagerUtils.GirdLayout(this, 1, 4)
        findViewById<RecyclerView>(R.id.rv_data_list).adapter = gameYinYangAdapter
        gameYinYangAdapter?.notifyDataSetChanged()
        // getData fills the list after the adapter is attached and then calls
        // notifyDataSetChanged, which is how the grid gets its items.
        getData()
    }

    /**
     * Clearing first means each call rebuilds the same sixteen unchecked items instead of
     * appending duplicates. The ids skip 8, 9, 12 and 13, so from the ninth item on, an id no
     * longer equals its position.
     */
    private fun getData() {
        if (gameYinYangModelDatas.isNotEmpty()) {
            gameYinYangModelDatas.clear()
        }
        gameYinYangModelDatas.add(GameYinYangModel(0, "太阳", false))
        gameYinYangModelDatas.add(GameYinYangModel(1, "月亮", false))
        gameYinYangModelDatas.add(GameYinYangModel(2, "安静", false))
        gameYinYangModelDatas.add(GameYinYangModel(3, "运动", false))
        gameYinYangModelDatas.add(GameYinYangModel(4, "左边", false))
        gameYinYangModelDatas.add(GameYinYangModel(5, "右边", false))
        gameYinYangModelDatas.add(GameYinYangModel(6, "男人", false))
        gameYinYangModelDatas.add(GameYinYangModel(7, "女人", false))
        gameYinYangModelDatas.add(GameYinYangModel(10, "动物", false))
        gameYinYangModelDatas.add(GameYinYangModel(11, "植物", false))
        gameYinYangModelDatas.add(GameYinYangModel(14, "头", false))
        gameYinYangModelDatas.add(GameYinYangModel(15, "脚", false))
        gameYinYangModelDatas.add(GameYinYangModel(16, "软", false))
        gameYinYangModelDatas.add(GameYinYangModel(17, "硬", false))
        gameYinYangModelDatas.add(GameYinYangModel(18, "坐", false))
        gameYinYangModelDatas.add(GameYinYangModel(19, "走", false))
        gameYinYangAdapter?.notifyDataSetChanged()
    }

    /**
     * It is null until init assigns it, which is why each call goes through ?.
     */
    private var gameYinYangAdapter: GameYinYangAdapter? = null

}
