/*
 * Holds an answer's content and option, an id, and a nullable checked flag defaulting to false.
 */
package com.belmero.gwxzy_app.Adapter

data class OptionModel(
    var answerContent: String? = "",
    var answerOption: String? = "",
    var id: Long? = 0,
    var isCheck: Boolean? = false
)
