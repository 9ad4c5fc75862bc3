/*
 * Shows a screen whose only action is the complete button. That button marks the level passed
 * through GameUtils.GamePassed and then closes the screen. initView sets up the title bar with a
 * link to the answers page and wires the button.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.os.Bundle
import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import kotlinx.android.synthetic.main.activity_dry_branch_wu_xing_wang_ji.*

/**
 * Description: 地支五行旺极
 */
class DryBranchWuXingWangJiActivity : BaseActivity() {
    private fun initOnClick() {
        tv_complete.setOnClickListener {
            // No answers are checked here: any tap reports the level as passed.
            GameUtils.GamePassed("基础篇-干支-地支生克", object : GameUtils.PassCallBack {
                override fun onError(msg: String) {
                    showToast(msg)
                }

                // A toast appears only when hadChanged is true, but the screen closes on every
                // success; on error it stays open after showing the message.
                override fun onSuccess(hadChanged: Boolean) {
                    if (hadChanged) {
                        showToast("恭喜解锁下一卦,加油哦")
                    }
                    finish()
                }
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        var game_name = intent.getStringExtra("game_name")
        // The title-bar button forwards game_name to the answers page.
        Back.tabBack(this, game_name, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                var bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(ll_main)

        initOnClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_wu_xing_wang_ji
    }
}
