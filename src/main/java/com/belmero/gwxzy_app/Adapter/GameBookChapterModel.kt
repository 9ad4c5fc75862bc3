/*
 * Holds one game book chapter: its sections, learned flag and sort value, each nullable with a
 * non-null default.
 */
package com.belmero.gwxzy_app.Adapter

data class GameBookChapterModel(
        var clientGameBookId: Int? = 0,
        var createTime: String? = "",
        var id: Long? = 0,
        var learned: Boolean? = false,
        var sectionList: List<GameBookSectionModel>? = emptyList(),
        var sort: Int? = 0,
        var title: String? = ""
)
