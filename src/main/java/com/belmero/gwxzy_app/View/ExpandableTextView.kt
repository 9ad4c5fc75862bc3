/*
 * TextView that switches between a capped and an unlimited line count on each click, ending the
 * capped form with a trailing ellipsis.
 */
package com.belmero.gwxzy_app.View

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 可展开的 TextView：setMaxLine(n) 后只显示 n 行 (末尾省略)，点击展开全部，再点收起
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Until setMaxLine is called, this is Int.MAX_VALUE, so the collapsed state shows every line
     * and a tap changes nothing visible.
     */
    private var collapsedLines = Int.MAX_VALUE
    private var expanded = false

    init {
        ellipsize = android.text.TextUtils.TruncateAt.END
        setOnClickListener {
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
        }
    }

    fun setMaxLine(n: Int) {
        collapsedLines = n
        expanded = false
        maxLines = n
    }
}
