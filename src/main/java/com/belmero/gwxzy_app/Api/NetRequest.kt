/*
 * Sends a named API request with optional parameters asynchronously, after a connectivity check.
 * The CallBack outcome is passed on as a plain success or error call on a NetCallBack.
 */
package com.belmero.gwxzy_app.Api

import android.content.pm.PackageManager
import com.belmero.gwxzy_app.Application.ProjectApplication
import com.belmero.gwxzy_app.Utils.NetConnect
import org.json.JSONException
import retrofit2.Call

object NetRequest {
    fun request(apiName: String, paramsMap: Map<String, String>? = null, callBack: NetCallBack? = null) {
        // When the application instance is null, the connectivity check is skipped and the request
        // is still sent.
        if (ProjectApplication.instance != null) {
            if (!NetConnect.netIsConnected(ProjectApplication.instance!!.applicationContext)) {//没网络
                callBack?.error("网络连接失败,请检查!")
                return
            }
        }
        // apiName also becomes the log tag inside CallBack. With a null callBack, both outcomes
        // are dropped.
        RestClient.instance.APIRequest(apiName, paramsMap).enqueue(object : CallBack(apiName) {
            override fun onSuccess(call: Call<String>, data: String) {
                callBack?.success(data)
            }

            override fun onError(call: Call<String>, errorMessage: String) {
                callBack?.error(errorMessage)
            }
        })
    }


    interface NetCallBack {
        fun error(errorMsg: String)//失败的回调

        @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
        fun success(data: String)//成功的回调
    }
}//网络请求管理类！
