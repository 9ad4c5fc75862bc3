/*
 * EditText with a clear icon on its right that shows only while the field is focused and not
 * empty, and empties the text when tapped. The view registers itself as its own focus, touch and
 * text listener. Outside listeners passed to the setters are stored and called after its own
 * handling. A back-key release before the IME is reported through OnSoftKeyboardDownListener.
 */
package com.belmero.gwxzy_app.View

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.belmero.gwxzy_app.R

/**
 * 清除EditText输入框
 */
open class DeleteEditView : AppCompatEditText, View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    private var clearDrawable: Drawable? = null
    private var focusChangeListener: View.OnFocusChangeListener? = null
    private var touchListener: View.OnTouchListener? = null
    private var textWatcher:CustomTextWatcher?= null
    var listener:OnSoftKeyboardDownListener?=null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    private fun initView() {
        // Uses a drawableRight from XML if one is set, otherwise the default icon. Bounds are set
        // here because setCompoundDrawables uses them as given.
        clearDrawable = compoundDrawables[2]// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        if (clearDrawable == null){
            clearDrawable = ContextCompat.getDrawable(context,R.mipmap.icon_delete_text)
        }
        clearDrawable?.setBounds(0,0,clearDrawable!!.intrinsicWidth,clearDrawable!!.intrinsicHeight)
        compoundDrawablePadding = 0
        // Calls super so the overridden setters below do not store the view itself as the outside
        // listener.
        super.setOnFocusChangeListener(this)
        super.setOnTouchListener(this)
        addTextChangedListener(this)
        setPadding(resources.getDimension(R.dimen.dp_16).toInt(),0,resources.getDimension(R.dimen.dp_16).toInt(),0)
    }

    private fun setClearIconVisible(visible: Boolean) {
        // Slots 0, 1 and 3 are kept, so left, top and bottom drawables survive each toggle.
        val right = if (visible) clearDrawable else null
        val compoundDrawables = compoundDrawables
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener) {
        focusChangeListener = l
    }

    override fun setOnTouchListener(l: View.OnTouchListener) {
        touchListener = l
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val isVisible = hasFocus && !TextUtils.isEmpty(text)
        setClearIconVisible(isVisible)
        if (focusChangeListener != null) {
            focusChangeListener?.onFocusChange(v, hasFocus)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (compoundDrawables[2] != null) {
            // Hit test on the right edge: with width 300, paddingRight 16 and a 40 px icon, any x
            // above 244 counts as the icon.
            val touchable = event!!.x > width - paddingRight - clearDrawable!!.intrinsicWidth

            if (touchable) {
                if (event.action == MotionEvent.ACTION_UP) {
                    setText("")
                }
                // Every event in the icon area is consumed, not only ACTION_UP, so the outside
                // touch listener never sees it. Clearing the text then hides the icon through
                // afterTextChanged.
                return true
            }
        }
        // When the icon is hidden, slot 2 is null and touches fall through to the outside
        // listener.
        return touchListener?.onTouch(v, event)?:false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        setClearIconVisible(isFocused && !TextUtils.isEmpty(s))
        textWatcher?.afterTextChanged(s)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        //屏蔽键盘上的按钮，回退按钮是4
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) { //隐藏键盘具体逻辑
            listener?.down()
            super.onKeyPreIme(keyCode, event)
            // Returning false lets the back event continue through normal dispatch after the
            // listener is told.
            return false
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setTextWatcher(watcher: CustomTextWatcher?) {
        textWatcher = watcher
    }

    interface CustomTextWatcher{
        fun afterTextChanged(s: Editable?)
    }

    interface OnSoftKeyboardDownListener{
        fun down()
    }

}
