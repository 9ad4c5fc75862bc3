package com.belmero.gwxzy_app.View.Refresh

import android.content.Context
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * 下拉刷新头部 (经典样式)
 */
class CustomClassicsHeader(context: Context) : ClassicsHeader(context)
