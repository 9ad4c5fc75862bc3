/*
 * Wraps Glide loads for URLs and drawable resources as plain, circle-cropped or rounded images.
 * Every call goes through glide(), which falls back to the ImageView's context when ctx is null.
 * For a finishing or destroyed Activity it returns null, so the rest of the ?. chain is skipped
 * and nothing loads.
 */
package com.belmero.gwxzy_app.Utils.Glide

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.belmero.gwxzy_app.Utils.Utils

/**
 * 图片加载 (Glide)：普通、圆形、圆角 (radius 单位 dp)
 */
object ImageLoaderManager {

    fun loadImage(ctx: Context?, url: String?, iv: ImageView) {
        glide(ctx, iv)?.load(url)?.into(iv)
    }

    fun loadCircleImage(ctx: Context?, url: String?, iv: ImageView) {
        glide(ctx, iv)?.load(url)?.circleCrop()?.into(iv)
    }

    fun loadCircleMipmapImage(ctx: Context?, @DrawableRes res: Int, iv: ImageView) {
        glide(ctx, iv)?.load(res)?.circleCrop()?.into(iv)
    }

    fun loadRoundImage(ctx: Context?, url: String?, iv: ImageView, radius: Int) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the image that fills
        // the view. The radius passes through Utils.dp2px first.
        glide(ctx, iv)?.load(url)?.transform(CenterCrop(), RoundedCorners(Utils.dp2px(radius.toFloat())))?.into(iv)
    }

    fun loadRoundMipmapImage(ctx: Context?, @DrawableRes res: Int, iv: ImageView, radius: Int) {
        glide(ctx, iv)?.load(res)?.transform(CenterCrop(), RoundedCorners(Utils.dp2px(radius.toFloat())))?.into(iv)
    }

    // 页面已销毁时不再加载 (Glide 对已销毁的 Activity 会抛异常)
    private fun glide(ctx: Context?, iv: ImageView): RequestManager? {
        val context = ctx ?: iv.context
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return null
        return Glide.with(context)
    }
}
