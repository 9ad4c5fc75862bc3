/*
 * Mutable recharge option; RechargeAdapter reads isChecked as non-null for selection display.
 */
package com.belmero.gwxzy_app.Adapter

data class RechargeModel(
    var discountPrice: Double? = 0.0,
    var id: Long? = 0L,
    var originPrice: Double? = 0.0,
    var score: Int? = 0,
    var type: Int? = 0,
    var isChecked: Boolean? =false
)
