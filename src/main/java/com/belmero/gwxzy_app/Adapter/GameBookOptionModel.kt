/*
 * Holds one answer option, its content and a mutable checked flag.
 */
package com.belmero.gwxzy_app.Adapter

data class GameBookOptionModel(
        var answerContent: String? = "",
        var answerOption: String? = "",
        var clientGameBookChapterTestId: Int? = 0,
        var id: Long? = 0,
        var isCheckd: Boolean? = false
)
