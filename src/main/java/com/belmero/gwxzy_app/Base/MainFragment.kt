/*
 * Base for the home tab fragments. onCreateView inflates getLayoutId into mainView, calls
 * initView, then returns mainView as the Fragment's view.
 */
package com.belmero.gwxzy_app.Base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 主页各 Tab 的 Fragment 基类：加载 getLayoutId() 布局到 mainView，然后 initView
 */
abstract class MainFragment : BaseFragment() {

    var mainView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(getLayoutId(), container, false)
        // initView runs after mainView is set but before onCreateView returns. Subclasses must
        // find views through mainView, because getView() is still null at this point.
        initView(savedInstanceState)
        return mainView
    }
}
