/*
 * Shows a list of images full screen in a Dialog that holds a ViewPager. Each page is an ImageView
 * filled by Glide, and tapping any page closes the dialog. The second show overload finds its
 * start page from the URL's index.
 */
package com.belmero.gwxzy_app.Utils.ImageSlideShow

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * 查看大图：全屏黑底，左右滑动切换，点击关闭
 */
object ImageZoom {

    fun show(ctx: Context, position: Int, urls: List<String>) {
        // coerceIn below also depends on this check, because it throws when the range 0..-1 is
        // empty.
        if (urls.isEmpty()) return
        val dialog = Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager(ctx)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            // instantiateItem returns the ImageView itself, so identity links each page to its
            // key.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(ctx)
                iv.scaleType = ImageView.ScaleType.FIT_CENTER
                iv.setOnClickListener { dialog.dismiss() }
                Glide.with(ctx).load(urls[position]).into(iv)
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return iv
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // Out-of-range starts are clamped: 5 with three images opens the last one, and -1 opens
        // the first.
        pager.currentItem = position.coerceIn(0, urls.size - 1)
        dialog.setContentView(pager)
        dialog.show()
    }

    fun show(ctx: Context, url: String, urls: List<String>) {
        // A URL not found in the list gives -1 from indexOf, which becomes 0.
        show(ctx, urls.indexOf(url).coerceAtLeast(0), urls)
    }
}
