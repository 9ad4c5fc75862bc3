/*
 * Holds one record in a mutable data class, with each field nullable and defaulting to zero or
 * empty.
 */
package com.belmero.gwxzy_app.Adapter

data class KnowledgeCircleClick2Model(
    var clientKnowledgeCirclePostId: Long? = 0,
    var id: Long? = 0,
    var nickName: String? = "",
    var userId: Long? = 0,
)
