package com.belmero.gwxzy_app.Utils.Keep

import android.app.Service
import android.content.Intent
import android.os.IBinder

class KeepService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, so the parameter is nullable.
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is not supported; null makes bindService fail for this service.
        return null
    }

    companion object {

        var FORE_SERVICE_ID = 273
            private set
        /**
         * 唤醒弹出Activity的请求码
         */
        val WAKE_REQUEST_CODE = 0
        /**
         * 任务间隔时间
         */
        private const val ALARM_INTERVAL = 1000 * 60 * 2

    }

}
