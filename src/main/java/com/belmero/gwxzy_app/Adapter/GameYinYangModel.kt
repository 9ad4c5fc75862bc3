/*
 * Holds one selectable option: its id, display name and checked state.
 */
package com.belmero.gwxzy_app.Adapter

data class GameYinYangModel(var id: Int = 0, var name: String = "", var isCheck: Boolean = false)
