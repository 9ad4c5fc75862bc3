/*
 * Holds one reply record as nullable, mutable fields that default to zero, empty string or false,
 * so it can be built with no arguments; data-class equality and copy cover every field.
 */
package com.belmero.gwxzy_app.Adapter

data class KnowledgeCircleReply2Model(
    var clientKnowledgeCirclePostId: Int? = 0,
    var content: String? = "",
    var createTime: String? = "",
    var delFlag: Int? = 0,
    var fileNames: String? = "",
    var fileUrls: String? = "",
    var id: Int? = 0,
    var imageNames: String? = "",
    var imageUrls: String? = "",
    var nickName: String? = "",
    var mine: Boolean?=false,
    var objectNickName: String? = "",
    var objectUserId: Int? = 0,

    var status: Int? = 0,
    var userId: Int? = 0)
