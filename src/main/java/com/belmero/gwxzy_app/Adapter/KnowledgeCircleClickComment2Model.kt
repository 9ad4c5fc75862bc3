/*
 * Holds one comment on a knowledge circle post: author, replied-to user, attached files and
 * images, and its nested replies.
 */
package com.belmero.gwxzy_app.Adapter

/**
 * Every property is nullable but has a default, so a no-argument constructor exists, and equals
 * and copy cover all fields, including itemReplyList.
 */
data class KnowledgeCircleClickComment2Model(
    var avatar: String?= "",
    var clientKnowledgeCirclePostId: Long? = 0,
    var content: String?= "",
    var createTime: String?= "",
    var createTimeStr: String?= "",
    var delFlag: Int? = 0,
    var fileNames: String?= "",
    var fileUrls: String?= "",
    var id: Long? = 0,
    var imageNames: String?= "",
    var imageUrls: String?= "",
    var mine: Boolean? = false,
    var itemReplyList: List<KnowledgeCircleReply2Model>? = listOf(),
    var nickName: String?= "",
    var objectAvatar: String?= "",
    var objectNickName: String?= "",
    var objectUserId: Long? = 0,
    var parentId: Long? = 0,
    var status: Int? = 0,
    var userId: Long? = 0

)
