/*
 * Holds an id, title and content, which string() joins with '=' after a fixed prefix.
 */
package com.belmero.gwxzy_app.Adapter

data class MessageEvent(var msgId: Int? = 0, var msgTitle: String? = "", var msgContent: String? = "") {
    fun string(): String {
        return "传递内容为:$msgId=$msgTitle=$msgContent"
    }
}
