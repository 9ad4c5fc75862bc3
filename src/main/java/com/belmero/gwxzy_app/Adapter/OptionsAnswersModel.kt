/*
 * Answer option record; every field is nullable and defaults to empty or zero.
 */
package com.belmero.gwxzy_app.Adapter

data class OptionsAnswersModel(
    var answerContent: String? = "",
    var answerOption: String? = "",
    var id: Long? = 0,
    var clientAnswer: String? = "",
    var rightAnswers: String? = ""
)
