/*
 * Keeps a static handle to the running Application and, once per process in onCreate, sets up
 * DBFlow, Logger and the LoadSir page states. LoadingCallback is registered as the default, so a
 * view under LoadSir starts in the loading state.
 */
package com.belmero.gwxzy_app.Application;

import android.app.Application;

import com.belmero.gwxzy_app.Utils.Loadsir.ErrorCallback;
import com.belmero.gwxzy_app.Utils.Loadsir.LoadingCallback;
import com.belmero.gwxzy_app.Utils.Loadsir.TimeoutOrNoNetCallback;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * 应用入口 (Java, so that Kotlin callers can use both ProjectApplication.instance and getInstance())
 */
public class ProjectApplication extends Application {

    public static ProjectApplication instance;

    public static ProjectApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this line runs, so getInstance() cannot be relied on before
        // Application.onCreate.
        instance = this;
        // 数据库
        FlowManager.init(this);
        // 日志
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 缺省页
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new TimeoutOrNoNetCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }
}
