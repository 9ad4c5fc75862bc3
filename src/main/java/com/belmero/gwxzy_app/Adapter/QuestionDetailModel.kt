/*
 * Question record with content, image URL, status and timestamps; userInfo starts as a fresh
 * UserInfoModel, not null.
 */
package com.belmero.gwxzy_app.Adapter

import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel

data class QuestionDetailModel(
    var content: String? = "",
    var createTime: String? = "",
    var id: Long? = 0,
    var imageUrl: String? = "",
    var status: Int? = 0,
    var time: String? = "",
    var updateTime: String? = "",
    var userId: Long? = 0,
    var userInfo: UserInfoModel? = UserInfoModel()
)
