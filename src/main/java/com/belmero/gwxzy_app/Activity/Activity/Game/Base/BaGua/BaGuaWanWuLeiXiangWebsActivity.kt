/*
 * Shows the detail image for one trigram. The title comes from the "name" extra, and the image is
 * loaded from Utils.wangWuLeiXiangUrl after each "name" in it is replaced by the "index" extra.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.os.Bundle
import android.widget.ImageView

import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.Utils

class BaGuaWanWuLeiXiangWebsActivity : BaseActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        val back = Back
        back.tabBack(this, intent.getStringExtra("name"))
        init()
    }

    override fun getLayoutId(): Int = R.layout.activity_ba_gua_wan_wu_lei_xiang_web


    private fun init() {
        val indexs = intent.getStringExtra("index")
        // "name" in the url template is replaced by the trigram's index
        val path = Utils.wangWuLeiXiangUrl
            .replace("name", indexs)
        ImageLoaderManager.loadImage(
            this, path,
            findViewById(R.id.iv_details)
        )

        // Returning true consumes long presses on the image, and the empty click listener handles
        // taps without doing anything.
        findViewById<ImageView>(R.id.iv_details).setOnLongClickListener { true }
        findViewById<ImageView>(R.id.iv_details).setOnClickListener {  }
    }
}
