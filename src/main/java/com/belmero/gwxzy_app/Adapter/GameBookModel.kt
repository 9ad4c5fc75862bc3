/*
 * Holds a game book's title, intro, level and score; every field nullable.
 */
package com.belmero.gwxzy_app.Adapter

data class GameBookModel(
        var id: Long? = 0,
        var intro: String? = "",
        var level: Int? = 0,
        var score: Int? = 0,
        var title: String? = ""
)
