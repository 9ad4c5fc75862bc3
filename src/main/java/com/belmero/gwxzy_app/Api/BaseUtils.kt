/*
 * Rewrites the Cache-Control header on OkHttp responses so they can be cached for a fixed number
 * of seconds, and holds constants for a disk cache. OnlineCacheInterceptor is an inner class, so
 * it is built through a BaseUtils instance.
 */
package com.belmero.gwxzy_app.Api

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class BaseUtils {


    companion object {
        val MAX_AGE_ONLINE=60//在线时缓存60秒
        val CACHE_DISK_DIR = "disk_cache"//路径设置
        /**
         * 20 * 1024 * 1024 works out to 20971520 bytes.
         */
        val  CACHE_MAX_SIZE = 20 * 1024 * 1024//单位是B 也就是20M
    }

     inner class OnlineCacheInterceptor @JvmOverloads constructor(cacheControlValue:Int = MAX_AGE_ONLINE): Interceptor {
        private val cacheControlValue2: String

         init {
             // With the default of 60 this gives "max-age=60", which is then sent as "public,
             // max-age=60".
             cacheControlValue2=String.format("max-age=%d", cacheControlValue)
         }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalResponse = chain.proceed(chain.request())
            val cacheControl = originalResponse.header("Cache-Control")
            // 没有缓存控制头或服务器不允许缓存时，改写为按时长缓存
            if (TextUtils.isEmpty(cacheControl) || (cacheControl!!.contains("no-store")
                            || cacheControl.contains("no-cache")
                            || cacheControl.contains("must-revalidate")
                            || cacheControl.contains("max-age")
                            || cacheControl.contains("max-stale"))) {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, " + cacheControlValue2)
                        .removeHeader("Pragma")
                        .build()
            } else {
                return originalResponse
            }
        }
    }


}
