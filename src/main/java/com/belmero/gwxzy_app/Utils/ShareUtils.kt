/*
 * Routes a share request by its channel code. Codes 0 and 1 build a webpage message and send it
 * from a Glide image callback, possibly after share has returned. Codes 2 and 3 start one
 * plain-text chooser intent, code 4 opens the link, and any other code does nothing.
 */
package com.belmero.gwxzy_app.Utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 分享：platform 0 微信好友, 1 微信朋友圈, 2 QQ, 3 QQ空间, 4 网页
 * 微信通过微信 SDK 分享网页；QQ/QQ空间没有 SDK，用系统分享面板发送标题、内容和链接；网页用浏览器打开链接
 */
object ShareUtils {

    /**
     * Only codes 0 and 1 use imageUrl. The title, content and url may each be null.
     */
    fun share(ac: Activity, platform: Int, title: String?, content: String?, imageUrl: String, url: String?) {
        when (platform) {
            0 -> shareWeChat(ac, SendMessageToWX.Req.WXSceneSession, title, content, imageUrl, url)
            1 -> shareWeChat(ac, SendMessageToWX.Req.WXSceneTimeline, title, content, imageUrl, url)
            2, 3 -> {
                // Null parts are dropped before joining, so title "A", content null and url "u"
                // give "A\nu" with no blank line.
                val text = listOfNotNull(title, content, url).joinToString("\n")
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, text)
                ac.startActivity(Intent.createChooser(intent, if (platform == 2) "分享到QQ" else "分享到QQ空间"))
            }
            // When no activity can view the link, the ActivityNotFoundException becomes a short
            // toast instead of escaping.
            4 -> try {
                ac.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                ToastManager.showShortToast("分享配置出错,请稍后重试!")
            }
        }
    }

    private fun shareWeChat(ac: Activity, scene: Int, title: String?, content: String?, imageUrl: String, url: String?) {
        val api = WXAPIFactory.createWXAPI(ac, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        // Returns before the message is built, so no image is loaded when the app is missing.
        if (!api.isWXAppInstalled) {
            ToastManager.showShortToast("用户未安装微信，无法使用")
            return
        }
        val msg = WXMediaMessage(WXWebpageObject(url))
        msg.title = title
        msg.description = content
        // 缩略图：取分享图片缩小后发送；取不到时不带缩略图
        Glide.with(ac).asBitmap().load(imageUrl).override(120, 120).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val out = ByteArrayOutputStream()
                resource.compress(Bitmap.CompressFormat.JPEG, 80, out)
                msg.thumbData = out.toByteArray()
                send()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                send()
            }

            // The bitmap is not kept after compression, so there is nothing to release here.
            override fun onLoadCleared(placeholder: Drawable?) {}

            private fun send() {
                val req = SendMessageToWX.Req()
                req.transaction = "webpage" + System.currentTimeMillis()
                req.message = msg
                req.scene = scene
                api.sendReq(req)
            }
        })
    }
}
