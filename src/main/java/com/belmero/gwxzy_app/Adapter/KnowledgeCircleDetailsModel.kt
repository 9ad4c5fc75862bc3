/*
 * Holds a knowledge circle's details in nullable, mutable fields that all have defaults, so it can
 * be built with no arguments.
 */
package com.belmero.gwxzy_app.Adapter

/**
 * Same fields as KnowledgeCircleModel plus effectiveDuration, and equals and hashCode use all ten.
 */
data class KnowledgeCircleDetailsModel(
        var count: Int? = 0,
        var createTime: String? = "",
        var dayCount: Int? = 0,
        var id: Long? = 0,
        var intro: String? = "",
        var mainImageUrl: String? = "",
        var payed: Boolean? = false,
        var price: Double? = 0.0,
        var effectiveDuration: Int? = 0,
        var title: String? = ""
)
