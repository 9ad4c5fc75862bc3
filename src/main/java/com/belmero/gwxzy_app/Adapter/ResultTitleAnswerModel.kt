/*
 * Question result: title, option list, client answer, right answers and a right-or-wrong flag, all
 * nullable.
 */
package com.belmero.gwxzy_app.Adapter

data class ResultTitleAnswerModel (
    var answers: List<OptionsAnswersModel>? = emptyList(),
    var clientAnswer: String? = "",
    var id: Long? = 0,
    var rightAnswers: String? = "",
    var rightOrWrong: Boolean? = false,
    var title: String? = ""
)
