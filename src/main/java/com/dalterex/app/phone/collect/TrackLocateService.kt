package com.dalterex.app.phone.collect

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.dalterex.app.phone.keepalive.KeepAliveService

/**
 * Keeps the phone's track collection (TrackingController) running while its screen is away, as a
 * foreground service with an ongoing notification: start opens a collect session, stop (or the
 * service's end) closes it and stops the location client.
 */
class TrackLocateService : Service() {

    companion object {
        private const val EXTRA_VIRTUAL_LOCATION = "useVirtualLocation"
        private const val CHANNEL_ID = "track_locate"
        private const val NOTIFICATION_ID = 0x544c

        /**
         * useVirtualLocation: the phone's fixes stand in for the connected camera's GPS (see
         * TrackingController.startCollect).
         */
        @JvmStatic
        fun start(context: Context, useVirtualLocation: Boolean) {
            val intent = Intent(context, TrackLocateService::class.java)
            intent.putExtra(EXTRA_VIRTUAL_LOCATION, useVirtualLocation)
            context.startService(intent)
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, TrackLocateService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        KeepAliveService.startForeground(this, CHANNEL_ID, NOTIFICATION_ID, android.R.drawable.ic_menu_mylocation)
        val useVirtualLocation = intent?.getBooleanExtra(EXTRA_VIRTUAL_LOCATION, false) ?: false
        TrackingController.instance.startCollect(useVirtualLocation)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        TrackingController.instance.endCollect()
        TrackingController.instance.stopLocationClient()
        super.onDestroy()
    }
}
