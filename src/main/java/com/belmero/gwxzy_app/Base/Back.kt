/*
 * Wires a shared title bar inside an Activity and pushes header views down below a transparent
 * status bar. tabBack binds the back row, the title and an optional right button, and skips any of
 * those views the layout lacks. Both header methods end in addStatusBarHeight, which grows the
 * view by the status bar height. setHeaderActivity also makes the status bar transparent and lets
 * content draw under it.
 */
package com.belmero.gwxzy_app.Base

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Utils

/**
 * 标题栏：返回键 (ll_back)、标题 (tv_action_bar)、右侧按钮 (tv_right)；以及状态栏下的头部留白
 */
object Back {

    fun tabBack(ac: Activity, title: String?, rightText: String? = null, callBack: BtnCallBack? = null) {
        ac.findViewById<View>(R.id.ll_back)?.setOnClickListener {
            Utils().closeKeyBoard(ac)
            ac.finish()
        }
        ac.findViewById<TextView>(R.id.tv_action_bar)?.text = title ?: ""
        val tvRight = ac.findViewById<TextView>(R.id.tv_right) ?: return
        // A null or empty rightText hides the button, so a listener set by an earlier call can no
        // longer be reached.
        if (rightText.isNullOrEmpty()) {
            tvRight.visibility = View.GONE
        } else {
            tvRight.visibility = View.VISIBLE
            tvRight.text = rightText
            tvRight.setOnClickListener { callBack?.click() }
        }
    }

    /**
     * 主页 Fragment 的头部：加上状态栏高度 (MainActivity 的内容延伸到状态栏下)
     */
    fun setHeaderFragment(tvActionBar: TextView, fragment: Fragment) {
        addStatusBarHeight(tvActionBar)
    }

    /**
     * 页面头部：状态栏透明、内容延伸到状态栏下，头部加上状态栏高度
     */
    fun setHeaderActivity(tvActionBar: TextView, ac: Activity) {
        val window = ac.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        addStatusBarHeight(tvActionBar)
    }

    private fun addStatusBarHeight(view: View) {
        // getIdentifier returns 0 when the system dimen is not found, which leaves the height at 0
        // and the view unchanged.
        val resId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) view.resources.getDimensionPixelSize(resId) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        val lp = view.layoutParams
        // Only a fixed height grows along with the padding. For a 144 px bar and a 72 px status
        // bar, padding top rises by 72 and height becomes 216, so the content keeps its 144 px.
        // wrap_content and match_parent are negative constants and are skipped. Each call adds the
        // height again.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
    }

    interface BtnCallBack {
        fun click()
    }
}
