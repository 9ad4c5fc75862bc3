/*
 * Builds RecyclerView layout managers with reverse layout turned off.
 */
package com.belmero.gwxzy_app.Utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * RecyclerView 布局管理器
 */
object LayoutManagerUtils {

    // orientation: 0 横向, 1 纵向
    fun LinearLayout(context: Context?, orientation: Int): LinearLayoutManager =
        LinearLayoutManager(context, orientation, false)

    /**
     * spanCount is the column count for vertical grids, so 3 gives three columns.
     * GridLayoutManager rejects values below 1.
     */
    fun GirdLayout(context: Context?, orientation: Int, spanCount: Int): GridLayoutManager =
        GridLayoutManager(context, spanCount, orientation, false)
}
