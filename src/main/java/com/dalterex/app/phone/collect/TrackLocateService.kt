package com.dalterex.app.phone.collect

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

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
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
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
