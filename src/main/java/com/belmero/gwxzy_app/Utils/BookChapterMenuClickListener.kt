/*
 * Handles a tap on a section inside the chapter menu: it closes the popup, then passes the chosen
 * section of the tapped chapter to the optional callback.
 */
package com.belmero.gwxzy_app.Utils

import android.widget.PopupWindow

import com.belmero.gwxzy_app.Adapter.GameBookChapterMenuAdapter
import com.belmero.gwxzy_app.Adapter.GameBookChapterModel

class BookChapterMenuClickListener(private val mpopupWindow: PopupWindow, private val callBack: PopUtils.BookCallBack?,
    private val list: MutableList<*>): GameBookChapterMenuAdapter.OnClick {
    override fun onClick(position: Int, positionSection: Int) {
        mpopupWindow.dismiss()
        // The list entry at position must be a GameBookChapterModel; if it has no section list,
        // the callback gets null.
        callBack?.onBookMenu((list[position] as GameBookChapterModel).sectionList?.get(positionSection))
    }

}
