/*
 * Photo entry: an id and the URL that PhotoAdapter loads.
 */
package com.belmero.gwxzy_app.Adapter

data class PhotoModel(
    var id: String? = "",
    var photoUrl: String? = ""
)
