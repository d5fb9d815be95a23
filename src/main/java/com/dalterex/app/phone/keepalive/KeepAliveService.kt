/*
 * Keeps the process in the foreground with an ongoing notification. onStartCommand calls the
 * shared startForeground helper on every start. launch and shutdown start and stop this service.
 * The helper takes the service, channel, notification id and icon as arguments, so other services
 * call it with their own values (TrackLocateService passes its own channel and id).
 */
package com.dalterex.app.phone.keepalive

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dalterex.base.ui.service.BaseService

/**
 * Foreground service that keeps the process alive while the tire sensors are scanned over
 * Bluetooth in the background; it only holds its ongoing notification.
 */
class KeepAliveService : BaseService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started through startForegroundService must call startForeground promptly, so
        // this runs on every start command.
        startForeground(this, CHANNEL_ID, NOTIFICATION_ID, android.R.drawable.stat_sys_data_bluetooth)
        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY
    }

    companion object {
        /**
         * The id is also used as the channel's user-visible name (see the NotificationChannel call
         * below).
         */
        private const val CHANNEL_ID = "keep_alive"
        private const val NOTIFICATION_ID = 0x4b41

        /** Puts the service in the foreground with an ongoing, low-importance notification on its own channel. */
        @JvmStatic
        fun startForeground(service: Service, channelId: String, notificationId: Int, icon: Int) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26. The channel is created on the first call only, and
            // later calls reuse it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
                )
            }
            // The notification's title is the app's label. It has no text or tap action.
            val notification = NotificationCompat.Builder(service, channelId)
                .setSmallIcon(icon)
                .setContentTitle(service.applicationInfo.loadLabel(service.packageManager))
                .setOngoing(true)
                .build()
            service.startForeground(notificationId, notification)
        }

        @JvmStatic
        fun launch(context: Context) {
            // ContextCompat uses startForegroundService on API 26 and up and plain startService
            // below.
            ContextCompat.startForegroundService(context, Intent(context, KeepAliveService::class.java))
        }

        @JvmStatic
        fun shutdown(context: Context) {
            // Stopping the service also removes its foreground notification.
            context.stopService(Intent(context, KeepAliveService::class.java))
        }
    }
}
