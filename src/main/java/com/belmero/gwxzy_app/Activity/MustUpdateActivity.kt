/*
 * Shows the version update screen with a white back bar and starts the update check with a null
 * end callback, so this screen does nothing more once the check finishes.
 */
package com.belmero.gwxzy_app.Activity

import android.os.Bundle

import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.UpdateAppUtils.UpdateAppUtils

class MustUpdateActivity : BaseActivity() {
    private fun init() {
        UpdateAppUtils.appUpdate(this, null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, "版本更新")
        setBackImageWhite(findViewById(R.id.ll_main))
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_must_update
    }
}
