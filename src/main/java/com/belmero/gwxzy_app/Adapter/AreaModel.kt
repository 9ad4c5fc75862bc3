/*
 * Nullable, mutable record of a city name, an integer time and x/y doubles.
 */
package com.belmero.gwxzy_app.Adapter

data class AreaModel(
    var city: String? = "",
    var time: Int? = 0,
    var x: Double? = 0.0,
    var y: Double? = 0.0,
)
