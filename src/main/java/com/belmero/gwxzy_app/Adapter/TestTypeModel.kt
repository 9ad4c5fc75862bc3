/*
 * Data for one test type; a negative score means no record.
 */
package com.belmero.gwxzy_app.Adapter

data class TestTypeModel(
    var id: Long? = 0,
    var introduction: String? = "",
    var name: String? = "",
    var score: Int? = 0
)
