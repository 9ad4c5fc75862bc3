/*
 * Mutable reply record with ids, content, image URL, times, an adopted flag and a nested
 * UserInfoModel; every field is nullable yet has a non-null default.
 */
package com.belmero.gwxzy_app.Adapter

import com.belmero.gwxzy_app.SQLite.Dbflow.UserInfoModel

data class QuestionReplyModel(
    var questionUserId: Long? = 0L,
    var adopted: Int? = 0,
    var clientQuestionAndAnswerId: Long? = 0L,
    var content: String? = "",
    var createTime: String? = "",
    var id: Long? = 0L,
    var imageUrl: String? = "",
    var time: String? = "",
    var userId: Long? = 0L,
    var userInfo: UserInfoModel? = UserInfoModel()
)
