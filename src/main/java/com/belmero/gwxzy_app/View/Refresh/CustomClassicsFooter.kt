package com.belmero.gwxzy_app.View.Refresh

import android.content.Context
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * 上拉加载底部 (经典样式)
 */
class CustomClassicsFooter(context: Context) : ClassicsFooter(context)
