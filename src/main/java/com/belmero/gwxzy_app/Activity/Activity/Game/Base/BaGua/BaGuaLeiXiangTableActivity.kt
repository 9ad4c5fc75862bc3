/*
 * Lets the player pick one of eight trigrams and opens a detail page for it. Each trigram row
 * calls setChecked with a fixed position 0–7. That method stores the position in index and marks
 * only that row's icon. confirm then maps the stored position to the trigram's name and starts
 * BaGuaWanWuLeiXiangWebsActivity with the name and a 1-based index.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R

/***
 * 八卦类象表
 */
class BaGuaLeiXiangTableActivity : BaseActivity() {

    /**
     * Position of the last tapped trigram. It starts at 0, so confirming without any tap opens the
     * 乾 page.
     */
    private var index = 0


    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val main = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(main)

        // No row is marked on entry, even though index already points at the first trigram.
        initOnClick()
    }

    override fun getLayoutId(): Int = R.layout.activity_ba_gua_lei_xiang_table

    /***
     * 点击事件
     */
    private fun initOnClick() {

        findViewById<LinearLayout>(R.id.ll_qian).setOnClickListener {
            setChecked(0)
        }

        findViewById<LinearLayout>(R.id.ll_kun).setOnClickListener {
            setChecked(1)
        }

        findViewById<LinearLayout>(R.id.ll_kan).setOnClickListener {
            setChecked(2)
        }

        findViewById<LinearLayout>(R.id.ll_gen).setOnClickListener {
            setChecked(3)
        }

        findViewById<LinearLayout>(R.id.ll_zhen).setOnClickListener {
            setChecked(4)
        }

        findViewById<LinearLayout>(R.id.ll_xun).setOnClickListener {
            setChecked(5)
        }

        findViewById<LinearLayout>(R.id.ll_li).setOnClickListener {
            setChecked(6)
        }

        findViewById<LinearLayout>(R.id.ll_dui).setOnClickListener {
            setChecked(7)
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }

    }

    /***
     * 选中
     */
    private fun setChecked(index: Int) {
        // The field is overwritten on every tap, and only the latest choice is used by confirm.
        this.index = index
        // All eight icons are reset before the chosen one is marked, so only one shows as
        // selected.
        findViewById<ImageView>(R.id.iv_qian).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_kun).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_kan).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_gen).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_zhen).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_xun).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_li).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_dui).setImageResource(R.drawable.image_cricle_un_black)
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_qian).setImageResource(R.mipmap.icon_right)
            1 -> findViewById<ImageView>(R.id.iv_kun).setImageResource(R.mipmap.icon_right)
            2 -> findViewById<ImageView>(R.id.iv_kan).setImageResource(R.mipmap.icon_right)
            3 -> findViewById<ImageView>(R.id.iv_gen).setImageResource(R.mipmap.icon_right)
            4 -> findViewById<ImageView>(R.id.iv_zhen).setImageResource(R.mipmap.icon_right)
            5 -> findViewById<ImageView>(R.id.iv_xun).setImageResource(R.mipmap.icon_right)
            6 -> findViewById<ImageView>(R.id.iv_li).setImageResource(R.mipmap.icon_right)
            7 -> findViewById<ImageView>(R.id.iv_dui).setImageResource(R.mipmap.icon_right)
        }
    }

    /**
     * 确认
     */
    private fun confirm() {
        gotoPage(getName(index))
    }


    /**
     * Positions follow the same order as the click listeners, 乾 through 兑. Any other value falls
     * back to 乾.
     */
    private fun getName(index: Int) = when (index) {
        0 -> "乾"
        1 -> "坤"
        2 -> "坎"
        3 -> "艮"
        4 -> "震"
        5 -> "巽"
        6 -> "离"
        7 -> "兑"
        else -> "乾"
    }

    private fun gotoPage(name: String) {
        val bundle = Bundle()
        bundle.putString("name", name)
        // This reads the field, not the name parameter, and adds 1. For example, tapping 坎
        // (position 2) sends name "坎" and index "3".
        bundle.putString("index", (index + 1).toString())
        showActivity(BaGuaWanWuLeiXiangWebsActivity::class.java, bundle)
    }
}
