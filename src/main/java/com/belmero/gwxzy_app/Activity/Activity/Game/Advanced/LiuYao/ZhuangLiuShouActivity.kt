/*
 * Runs a four-round quiz in which each round shows a six-line figure drawn from Utils.ZLSAnswers,
 * and the player assigns one name to each line. initView wires the clicks and calls resetGame,
 * which picks four titles and draws round 0 through setGame. Row taps open a chooser popup that
 * fills the matching result text. confirm grades the six picks against getRightAnswer, marks the
 * round icon and advances index. After the fourth round, complete shows the result popup and
 * either records the pass and closes the screen or restarts the game.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

class ZhuangLiuShouActivity : BaseActivity() {
    /**
     * Current round, from 0 to 3 while playing. It reaches 4 after the last confirm, and every
     * titles[index] lookup must happen before that.
     */
    private var index = 0
    /**
     * Count of rounds graded correct. complete passes the game only when this reaches 4, so all
     * four rounds must be right.
     */
    private var rightAnswerCount: Int = 0
    /**
     * Holds four title strings, one per round, and is rebuilt by resetGame. Each must be at least
     * six digit characters, because setImageTitles parses the first six.
     */
    private val titles = arrayListOf<String>()


    /**
     * flag is the row index 0–5; any other value is ignored. Picking again for the same row
     * overwrites the earlier choice.
     */
    private fun chooseResult(flag: Int) {
        PopUtils.popZhuangLiuShouAnswers(this, object : PopUtils.ZhuangLiuShouCallBack {
            override fun onZhuangLiuShou(result: String) {
                when (flag) {
                    0 -> findViewById<TextView>(R.id.tv_result_1).text = result
                    1 -> findViewById<TextView>(R.id.tv_result_2).text = result
                    2 -> findViewById<TextView>(R.id.tv_result_3).text = result
                    3 -> findViewById<TextView>(R.id.tv_result_4).text = result
                    4 -> findViewById<TextView>(R.id.tv_result_5).text = result
                    5 -> findViewById<TextView>(R.id.tv_result_6).text = result
                }
            }

        })
    }


    private fun complete() {
        // Four rounds need four correct answers. For example, three right and one wrong gives 3 >=
        // 4 false, so the popup reports failure and resetGame starts a new set.
        val isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass)
                    GameUtils.GamePassed("进阶篇-六爻-找用神", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            this@ZhuangLiuShouActivity.showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            // hadChanged gates only the unlock toast; the activity finishes on
                            // every success.
                            if (hadChanged)
                                this@ZhuangLiuShouActivity.showToast("恭喜解锁下一卦,加油哦")

                            this@ZhuangLiuShouActivity.finish()
                        }

                    })
                else
                    resetGame()
            }
        })
    }

    private fun confirm() {
        // Once the last round is graded, index stays at 4, so further confirm taps reopen the
        // result popup instead of reading past the end of titles.
        if (index >= 4) {
            complete()
            return
        }

        val content =
            findViewById<TextView>(R.id.tv_result_1).text.toString() +
                    findViewById<TextView>(R.id.tv_result_2).text.toString() +
                    findViewById<TextView>(R.id.tv_result_3).text.toString() +
                    findViewById<TextView>(R.id.tv_result_4).text.toString() +
                    findViewById<TextView>(R.id.tv_result_5).text.toString() +
                    findViewById<TextView>(R.id.tv_result_6).text.toString()
        // Each choice adds two characters, so six filled rows give exactly 12. If one row is still
        // empty, the length is 10 and the round is not graded.
        if (content.length < 12) {
            showToast("请选择对应答案")
            return
        }

        val title = titles[index]

        // The comparison is exact string equality on the six choices in row order, from row 1 to
        // row 6.
        val isPass = content == getRightAnswer(title)
        // setAnswer must run before index++, because it picks the round icon by the current index.
        setAnswer(isPass)
        if (isPass) rightAnswerCount++
        index++
        if (index < 4) {
            setGame()
        } else {
            complete()
        }

    }

    /**
     * Each expected answer is the same six two-character names in a rotated order. Titles with no
     * listed case fall to the else branch.
     */
    private fun getRightAnswer(title: String): String {
        val wrong = "白虎螣蛇勾陈朱雀青龙玄武"
        return when (title) {
            "111111" -> "青龙玄武白虎螣蛇勾陈朱雀"
            "112221", "112222" -> "螣蛇勾陈朱雀青龙玄武白虎"
            "122111" -> wrong
            "122112" -> "玄武白虎螣蛇勾陈朱雀青龙"
            "211121" -> "青龙玄武白虎螣蛇勾陈朱雀"
            "221121" -> wrong
            else -> "勾陈朱雀青龙玄武白虎螣蛇"
        }
    }

    private fun initGameTitles() {
        // Takes four entries of Utils.ZLSAnswers, using the indices that
        // Utils.getNoRepetitionRandom returns for the arguments 8 and 4.
        for (i in Utils.getNoRepetitionRandom(8, 4)) {
            titles.add(Utils.ZLSAnswers[i])
        }
    }

    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_result_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(0)
            }

        })
        findViewById<LinearLayout>(R.id.ll_result_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(1)
            }

        })
        findViewById<LinearLayout>(R.id.ll_result_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(2)
            }

        })
        findViewById<LinearLayout>(R.id.ll_result_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(3)
            }

        })
        findViewById<LinearLayout>(R.id.ll_result_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(4)
            }

        })
        findViewById<LinearLayout>(R.id.ll_result_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseResult(5)
            }

        })
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirm()
            }

        })
    }

    @SuppressLint("SetTextI18n")
    internal fun resetGame() {
        // The field is cleared rather than replaced, so the four new titles are appended to an
        // empty list.
        if (titles.isNotEmpty())
            titles.clear()
        this.rightAnswerCount = 0
        this.index = 0
        // Titles must be filled before setGame, which reads titles[0] immediately.
        initGameTitles()
        setGame()

        // Clears the four round markers that setAnswer set during the previous run.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
    }

    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // setGame also clears the six result texts, so a new round never inherits the previous
        // picks.
        val title = titles[index]

        setImageTitles(title)
        findViewById<TextView>(R.id.tv_result_1).text = ""
        findViewById<TextView>(R.id.tv_result_2).text = ""
        findViewById<TextView>(R.id.tv_result_3).text = ""
        findViewById<TextView>(R.id.tv_result_4).text = ""
        findViewById<TextView>(R.id.tv_result_5).text = ""
        findViewById<TextView>(R.id.tv_result_6).text = ""
    }

    private fun setImage(iv: ImageView, flag: Int) {
        // Digit 1 draws the full icon. Any other digit draws the unfull one.
        iv.setImageResource(if (flag == 1) R.mipmap.icon_full else R.mipmap.icon_un_full)
    }

    private fun setImageTitles(title: String) {
        val first = title.substring(0, 1).toInt()
        val second = title.substring(1, 2).toInt()
        val third = title.substring(2, 3).toInt()
        val fourth = title.substring(3, 4).toInt()
        val fifth = title.substring(4, 5).toInt()
        val sixth = title.substring(5, 6).toInt()
        setImage(findViewById(R.id.iv_title_1), first)
        setImage(findViewById(R.id.iv_title_2), second)
        setImage(findViewById(R.id.iv_title_3), third)
        setImage(findViewById(R.id.iv_title_4), fourth)
        setImage(findViewById(R.id.iv_title_5), fifth)
        setImage(findViewById(R.id.iv_title_6), sixth)
        // Sets the header text and the six line labels for the title. A title with no branch here
        // leaves both as they were from the previous round.
        when (title) {
            "111111" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:丙申年 辛卯月 丙午日 乙未时"
                setTitles("父母戌土 世,兄弟申金,官鬼午火,父母辰土 应,妻财寅木,子孙子水")
            }
            "112221" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:乙未年 丁亥月 庚子日 乙酉时"
                setTitles("兄弟卯木 应,子孙巳火,妻财未土,妻财陈土 世,兄弟寅木,父母子水")
            }
            "112222" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:壬辰年 庚戌月 庚申日 乙酉时"
                setTitles("妻财卯木,官鬼巳火,父母未土 世,妻财卯木,官鬼巳火,父母未土 应")
            }
            "122111" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:乙未年 辛巳月 壬寅日 己酉时"
                setTitles("官鬼寅木,妻财子水 应,兄弟戌土,兄弟辰土,官鬼寅木 世,妻财子水")
            }
            "122112" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:乙未年 乙酉月 乙巳日 乙酉时"
                setTitles("兄弟寅木 应,父母子水,妻财戌土,官鬼酉金 世,父母亥水,妻财丑土")
            }
            "211121" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:丙申年 辛卯月 丙午日 乙未时"
                setTitles("官鬼未土,父母酉金,兄弟亥水 世,兄弟亥水,官鬼丑土,子孙卯木 应")
            }
            "221121" -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:癸巳年 丁巳月 壬辰日 己酉时"
                setTitles("官鬼戌土,父母申金 世,妻财午火,兄弟亥水,官鬼丑土 应,子孙卯木")
            }
            "112221 " -> {
                findViewById<TextView>(R.id.tv_title).text = "干支:丙申年 辛卯月 己酉日 庚午时"
                setTitles("兄弟寅木 应,子孙巳火,妻财未土,妻财辰土 世,兄弟寅木,父母子水")
            }
            else -> {
            }
        }
    }

    private fun setTitles(title: String) {
        // This local list shadows the titles field. The string must split into at least six
        // comma-separated parts, or the index lookups throw.
        val titles = title.split(",")
        findViewById<TextView>(R.id.tv_title_1).text = titles[0]
        findViewById<TextView>(R.id.tv_title_2).text = titles[1]
        findViewById<TextView>(R.id.tv_title_3).text = titles[2]
        findViewById<TextView>(R.id.tv_title_4).text = titles[3]
        findViewById<TextView>(R.id.tv_title_5).text = titles[4]
        findViewById<TextView>(R.id.tv_title_6).text = titles[5]
    }

    override fun getLayoutId(): Int = R.layout.activity_zhuang_liu_shou

    override fun initView(savedInstanceState: Bundle?) {
        // The header's extra button opens GameAnswersWebsActivity and forwards the same game_name
        // extra this screen received.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                showActivity(GameAnswersWebsActivity::class.java, Bundle().apply {
                    putString("game_name", intent.getStringExtra("game_name"))
                })
            }
        })
        setBackImageWhite(findViewById(R.id.ll_main))

        // Listeners are set before resetGame, so the first round is interactive as soon as it is
        // drawn.
        initOnClick()
        resetGame()
    }
}
