/*
 * Shows a screen with a single completion button, and tapping it reports this level as passed
 * through GameUtils.GamePassed. The header's right button opens GameAnswersWebsActivity with the
 * same "game_name" extra. On success, both the list screen and this screen close.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Activity.Activity.Game.Base.GameListActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils

import kotlinx.android.synthetic.main.activity_dry_branch_jia_zi_na_yin.*

class DryBranchJiaZiNaYinActivity : BaseActivity() {
    override fun getLayoutId(): Int =R.layout.activity_dry_branch_jia_zi_na_yin
    override fun initView(savedInstanceState: Bundle?) {
        // The "game_name" extra is required here, because the !! throws if the launching intent
        // did not supply it.
        Back.tabBack(this,intent.getStringExtra("game_name")!!,"查看解析",object :Back.BtnCallBack{
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name",intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java,bundle)
            }
        })
        setBackImageWhite(ll_main)
        initOnClick()
    }


    private fun initOnClick() {
        tv_complete.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                // The result arrives asynchronously through PassCallBack, so the screens close
                // only after onSuccess, and an error leaves the user on this screen.
                GameUtils.GamePassed("基础篇-八卦-河图洛书",object :GameUtils.PassCallBack{
                    override fun onSuccess(hadChanged: Boolean) {
                        if (hadChanged)
                            showToast("恭喜解锁下一卦,加油哦")
                        // The list activity is reached through a nullable static reference, so it
                        // is closed only if that instance still exists.
                        GameListActivity.mGameListActivity?.finish()
                        finish()
                    }

                    override fun onError(msg: String) {
                        showToast(msg)
                    }

                })
            }

        })
    }
}
