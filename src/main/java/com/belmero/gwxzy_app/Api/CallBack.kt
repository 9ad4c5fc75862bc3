/*
 * Turns a Retrofit String response into a success or error callback by parsing a JSON envelope
 * with "code", "msg" and an optional "data" field. A transport failure, a null response, or an
 * empty or "null" body reports the shared msg text through onError. Code 0 goes to onSuccess.
 * Codes 401 and 402 show a toast, finish the main activity and open the update or login screen,
 * and call neither callback.
 */
package com.belmero.gwxzy_app.Api

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import com.belmero.gwxzy_app.Activity.Activity.Account.LoginActivity
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Activity.MustUpdateActivity
import com.belmero.gwxzy_app.Application.ProjectApplication
import com.belmero.gwxzy_app.Utils.Toast.ToastManager
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CallBack(val funcName:String?=null) : Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        onError(call, msg)
    }

    override fun onResponse(call: Call<String>, response: Response<String>?) {
        // The log tag is funcName, or "null" when no name was given.
        Log.e(funcName.toString(),funcName+ "=:" + response)
        if (response == null) {
            onError(call, msg)
            return
        }
        val result: String? = response.body()//Json数据
        Log.e(funcName.toString(), "result=:" + result)
        if (result == "" || result == null|| result == "null") {
            onError(call, msg)
            return
        }

        // A body that is not a JSON object, or lacks "code" or "msg", is reported through onError.
        val jsonObject: JSONObject
        val errorNum: Int
        val errorMsg: String
        try {
            jsonObject = JSONObject(result)//进行json解析
            errorNum = jsonObject.getInt("code")
            errorMsg = jsonObject.getString("msg")
        } catch (e: JSONException) {
            onError(call, msg)
            return
        }
        when (errorNum) {
            0 -> {//成功回调！
                if (jsonObject.has("data")) {
                    // getString returns the text of any value, so an object or array under data
                    // reaches onSuccess as its JSON text.
                    val data = jsonObject.getString("data")
                    if (data == ""||data == null|| data == "null") {
                        // A data value that is empty or the text "null" (JSON null) is passed on
                        // as an empty string, the same as when the key is missing.
                        onSuccess(call, "")
                    }else{
                        onSuccess(call, data)
                    }
                }else{
                    onSuccess(call, "")
                }
            }
            -1, -2,  1, 2 -> {//失败回调！
                onError(call, errorMsg)
            }
            402->{
                ToastManager.showShortToast(errorMsg)
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity!!.finish()//关闭前一个Activity
                }
                // FLAG_ACTIVITY_NEW_TASK is required here because the activity is started from the
                // application context, not from an activity.
                ProjectApplication.instance!!.applicationContext.startActivity(Intent(ProjectApplication.instance!!.applicationContext, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            401->{//必须更新
                ToastManager.showShortToast(errorMsg)
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity!!.finish()//关闭前一个Activity
                }
                ProjectApplication.instance!!.applicationContext.startActivity(Intent(ProjectApplication.instance!!.applicationContext, MustUpdateActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            else -> {
                // Any other code, like the listed failure codes, hands the server's msg to
                // onError.
                onError(call, errorMsg)
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    abstract fun onSuccess(call: Call<String>, data: String)//成功的回调

    abstract fun onError(call: Call<String>, errorMessage: String)//失败的回调
}
