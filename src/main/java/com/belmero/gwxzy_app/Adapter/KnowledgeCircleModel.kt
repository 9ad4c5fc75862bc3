/*
 * Holds a knowledge circle summary in nullable, defaulted fields, so a no-argument instance is
 * possible.
 */
package com.belmero.gwxzy_app.Adapter

/**
 * Because the fields are vars, changing one alters hashCode.
 */
data class KnowledgeCircleModel(
        var count: Int? = 0,
        var createTime: String? = "",
        var dayCount: Int? = 0,
        var id: Long? = 0,
        var intro: String? = "",
        var mainImageUrl: String? = "",
        var payed: Boolean? = false,
        var price: Double? = 0.0,
        var title: String? = ""
)
