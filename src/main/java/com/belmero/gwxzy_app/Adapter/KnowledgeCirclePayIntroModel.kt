/*
 * Holds an id and five numbered intro texts, all nullable with defaults.
 */
package com.belmero.gwxzy_app.Adapter

data class KnowledgeCirclePayIntroModel(
    var id: Int? = 0,
    var intro1: String? = "",
    var intro2: String? = "",
    var intro3: String? = "",
    var intro4: String? = "",
    var intro5: String? = ""
)
