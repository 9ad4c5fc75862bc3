// Stand-in for the app's backend (the real server can't be had): the clock tab's city list
// (getAreaList), from the areas of the data folder (areas.json).
package com.belmero.gwxzy_app.server

import kotlin.math.roundToInt

/** A city by its longitude [x] and latitude [y], in degrees. */
class Area(val city: String, val x: Double, val y: Double) {
    /** Mean solar time minus Beijing time (120°E) in seconds: four minutes a degree. */
    val time: Int get() = ((x - 120) * 240).roundToInt()
}

internal fun installClockRoutes(server: BackendServer) {
    server.route(API_V2, "getAreaList") { c ->
        c.state.areas.map { json("city" to it.city, "time" to it.time, "x" to it.x, "y" to it.y) }
    }
}
