/*
 * Nullable, mutable record of a notice's content, creation time values and id.
 */
package com.belmero.gwxzy_app.Adapter

data class ClientNoticeModel(
    var content: String? = "",
    var createTime: String? = "",
    var createTimeStr: String? = "",
    var id: Int? = 0
)
