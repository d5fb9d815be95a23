package notice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts the app's system notifications; each kind goes to its own channel, made on first use.
 */
object Md5Utils {
    private const val CHANNEL_TIRE_ALARM = "tire_alarm"
    private const val CHANNEL_TIRE_WARNING = "tire_warning"

    /** Channel of the per-tire alarms (pressure, temperature, battery). */
    fun tireAlarmChannel(): String = CHANNEL_TIRE_ALARM

    /** Channel of the low-pressure warnings of a tire group. */
    fun tireWarningChannel(): String = CHANNEL_TIRE_WARNING

    /**
     * Shows [content] under [title]; a later call with the same [id] replaces it. A tap opens
     * [contentIntent] when given.
     */
    fun showNotification(
        context: Context,
        channelId: String,
        id: Int,
        title: String,
        content: String,
        contentIntent: PendingIntent?
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        manager.notify(id, notification)
    }
}
