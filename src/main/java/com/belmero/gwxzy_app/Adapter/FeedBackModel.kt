/*
 * Feedback entry; FeedBackAdapter reads imageUrls as comma-separated URLs.
 */
package com.belmero.gwxzy_app.Adapter

data class FeedBackModel(
    var backContent: String? = "",
    var content: String? = "",
    var id: Long? = 0L,
    var imageUrls: String? = "",
    var userId: Long? = 0L
)
