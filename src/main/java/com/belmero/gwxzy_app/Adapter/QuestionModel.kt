/*
 * Holds one question record as ten nullable, mutable properties, each defaulting to an empty
 * string or zero.
 */
package com.belmero.gwxzy_app.Adapter

/**
 * As a data class, equals, hashCode and copy use all ten properties.
 */
data class QuestionModel(

    var content: String? = "",
    var createTime: String? = "",
    var famousTeacherAvatar: String? = "",
    var famousTeacherCount: Int? = 0,
    var id: Long? = 0,
    var imageUrl: String? = "",
    var status: Int? = 0,
    var time: String? = "",
    var updateTime: String? = "",
    var userId: Long? = 0,

)
