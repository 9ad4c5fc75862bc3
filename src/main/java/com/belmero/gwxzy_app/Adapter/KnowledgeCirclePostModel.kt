/*
 * Holds one knowledge-circle post: its text, attachment name and URL strings, author, click and
 * reply lists, and flags; every property is nullable but defaults to a non-null value.
 */
package com.belmero.gwxzy_app.Adapter

/**
 * All fields are vars, so the data-class equals and hashCode change whenever one is edited.
 */
data class KnowledgeCirclePostModel(
    var clientKnowledgeCircleId: Int? = 0,
    var content: String? = "",
    var createTimeStr: String? = "2020-03-05 12:34:21",
    var delFlag: Int? = 0,
    var fileNames: String? = "",
    var fileUrls: String? = "",
    var id: Long? = 0,
    var imageNames: String? = "",
    var imageUrls: String? = "",
    var clickCount: Int? = 0,
    var postTop: Int? = 0,
    var mine: Boolean? = false,
    var click2EntityList: List<KnowledgeCircleClick2Model>? = listOf(),
    var reply2EntityList: List<KnowledgeCircleReply2Model>? = listOf(),
    var status: Int? = 0,
    var userEntity: UserEntity? = UserEntity(),
    var userId: Long? = 0,
    var isClicked: Boolean? = false
)
