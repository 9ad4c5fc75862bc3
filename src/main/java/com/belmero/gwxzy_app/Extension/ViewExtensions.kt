/*
 * Adds View helpers: a callback run once the view has a nonzero measured size, alpha fades between
 * fully hidden and fully shown, and click wrappers that drop quick repeat taps. Both click
 * wrappers read and write the one shared lastClickTime, so an accepted tap on any guarded view or
 * list item blocks taps on every other guarded one for the next second.
 */
package com.belmero.gwxzy_app.Extension

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.AdapterView

/**
 * Milliseconds; a tap is accepted only when strictly more than this has passed since the last
 * accepted one, so a tap exactly 1000 ms later is still dropped.
 */
val MIN_CLICK_DELAY_TIME = 1000
var lastClickTime: Long = 0

inline fun <T : View> T.afterMeasured(crossinline fuc: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressLint("NewApi")
        override fun onGlobalLayout() {
            // Layout passes with a zero width or height leave the listener attached; it is removed
            // before fuc runs, so fuc fires only once.
            if (measuredWidth > 0 && measuredHeight > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                fuc()
            }

        }
    })
}


fun View.fadeIn(duration: Long = 500) {
    this.clearAnimation()
    // Each fade always starts from its fixed alpha, so a view already partly faded jumps to that
    // start value first.
    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
        setDuration(duration)
    }.start()
}


fun View.fadeOut(duration: Long = 500) {
    this.clearAnimation()
    ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).apply {
        setDuration(duration)
    }.start()
}

/**
 * 防止快速点击
 */
inline fun <T : View> T.setOnPreventQuickClickListener(crossinline fuc: T.() -> Unit) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            fuc()
        }
    }
}

/**
 * 防止快速点击
 */
inline fun <T : AbsListView> T.setOnPreventQuickItemClickListener(listener: AdapterView.OnItemClickListener) {
    this.setOnItemClickListener { parent, view, position, id ->
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            listener.onItemClick(parent, view, position, id)
        }
    }
}
