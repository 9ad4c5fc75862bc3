/*
 * One recharge record row for RechargeRecordAdapter; every field is nullable, with a zero or empty
 * default.
 */
package com.belmero.gwxzy_app.Adapter

data class RechargeRecordModel(
    var discountPrice: Double? = 0.0,
    var id: Long? = 0,
    var originPrice: Double? = 0.0,
    var score: Int? = 0,
    var type: Int? = 0,
    var userId: Long? = 0,
    var getTimeStr: String? = ""
)
