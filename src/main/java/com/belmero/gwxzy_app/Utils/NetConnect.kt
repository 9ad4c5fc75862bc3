/*
 * Answers whether the device currently has a connected active network.
 */
package com.belmero.gwxzy_app.Utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络是否连接
 */
object NetConnect {

    fun netIsConnected(context: Context): Boolean {
        // A missing connectivity service counts as no connection.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }
}
