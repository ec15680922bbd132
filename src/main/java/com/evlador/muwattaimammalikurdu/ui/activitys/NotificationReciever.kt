/*
 * Posts the daily reminder when the alarm armed in MainActivity broadcasts here; tapping the
 * notification opens RepeatingActivity. Each broadcast posts under the fixed id 200, so a new
 * reminder replaces an earlier one that is still showing instead of stacking.
 */
package com.evlador.muwattaimammalikurdu.ui.activitys

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import com.evlador.muwattaimammalikurdu.R

class NotificationReciever : BroadcastReceiver() {

    private val channelId = "daily"

    override fun onReceive(context: Context?, intent: Intent?) {

        // context is nullable here. With a null context, the safe call yields null and the
        // non-null cast throws.
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent1 = Intent(context, RepeatingActivity::class.java)

        // If RepeatingActivity is already in the task, the activities above it are closed and it
        // comes to the front.
        intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        val pendingIntent = PendingIntent.getActivity(context, 200, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // From Android 8.0 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no duplicate, so calling this on
            // every broadcast is harmless.
            manager.createNotificationChannel(NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setContentIntent(pendingIntent)

        builder.setSmallIcon(R.drawable.watch_face_background)

        builder.setContentTitle("Set Title")

        builder.setContentText("Set Text")

        builder.setAutoCancel(true)

        manager.notify(200, builder.build())

    }

}
