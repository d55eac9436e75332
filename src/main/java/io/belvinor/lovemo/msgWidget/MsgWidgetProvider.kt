/*
 * Draws the home-screen message widget from a JSON entry in the widget preferences, showing a
 * name, the last message and an avatar that may be a bundled drawable, a local file or a URL.
 * onUpdate and updateAllWidgets both lead to updateAppWidget, which parses the stored JSON, fills
 * a RemoteViews, picks the avatar and attaches a click intent that opens MainActivity. An avatar
 * URL with no cached bitmap starts a background download whose success callback redraws that
 * widget. Disabling the last widget clears the image cache.
 */
package io.belvinor.lovemo.msgWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import io.belvinor.lovemo.MainActivity
import io.belvinor.lovemo.R
import io.belvinor.lovemo.WidgetDebugUtils
import io.belvinor.lovemo.WidgetImageCache
import io.belvinor.lovemo.storage.StorageConstants

import java.io.File

import org.json.JSONObject

class MsgWidgetProvider : AppWidgetProvider() {

    companion object {

        /**
         * Only name, lastMessage and avatar are set from JSON, so id, time, role and type always
         * keep these defaults.
         */
        data class WidgetData(val id: String = "", val name: String = "lovemo", val lastMessage: String = "快来和你的ai搭子聊天吧~", val avatar: String? = null, val lastMessageTime: Long = 0L, val lastMessageRole: String = "assistant", val lastMessageType: String = "text")

        /**
         * Returns null, meaning the widget is left as it is, when the entry is missing, empty,
         * unparsable, an empty object, or has none of name, lastMessage and avatar; any parse
         * exception also becomes null.
         */
        fun loadWidgetData(context: Context): WidgetData? {
            return try {
                val prefs = context.getSharedPreferences(
                    StorageConstants.WIDGET_STORAGE_PREFS,
                    Context.MODE_PRIVATE
                )
                val jsonStr = prefs.getString(MsgWidgetConstants.MSG_WIDGET_DATA, null)
                if (jsonStr.isNullOrEmpty()) {
                    return null
                }
                val json = JSONObject(jsonStr)
                if (json.length() == 0 || (json.isNull("name") && json.isNull("lastMessage") && json.isNull("avatar"))) {
                    return null
                }
                // Missing keys become empty strings rather than the data class defaults; for
                // example {"name":"A"} gives lastMessage "" and avatar null.
                WidgetData(
                    name = json.optString("name", ""),
                    lastMessage = json.optString("lastMessage", ""),
                    avatar = json.optString("avatar", null)
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Redraws every placed instance of this widget. A new provider instance is created only to
         * reuse onUpdate's loop, and nothing happens when no instances exist. Errors are logged
         * and not rethrown, so reloadAllWidgets still resolves.
         */
        fun updateAllWidgets(context: Context) {
            try {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val widgetProvider = MsgWidgetProvider()
                val appWidgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(context, MsgWidgetProvider::class.java)
                )
                if (appWidgetIds.isNotEmpty()) {
                    widgetProvider.onUpdate(context, appWidgetManager, appWidgetIds)
                }
            } catch (e: Exception) {
                WidgetDebugUtils.logError("updateAllWidgets error: ${e.message}", e)
            }
        }

        /**
         * Sets only R.id.message_bcg on the given views, and the caller pushes them afterwards. A
         * null or unmatched value, a missing file, a failed decode or any exception falls back to
         * default_avatar.
         */
        private fun setAvatarImage(
            context: Context,
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            views: RemoteViews,
            avatar: String?
        ) {
            try {
                when {
                    avatar == "icon" -> {
                        views.setImageViewResource(R.id.message_bcg, R.drawable.icon)
                    }
                    
                    avatar == "default_avatar" -> {
                        views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                    }
                    
                    avatar?.startsWith("file:///") == true -> {
                        try {
                            val filePath = avatar.replace("file://", "")
                            val file = File(filePath)
                            if (!file.exists()) {
                                views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                                return
                            }
                            val bitmap = getBitmapFromFile(filePath)
                            if (bitmap != null) {
                                views.setImageViewBitmap(R.id.message_bcg, bitmap)
                            } else {
                                views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                            }
                        } catch (e: Exception) {
                            views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                        }
                    }
                    
                    avatar?.startsWith("http") == true -> {
                        val cachedBitmap = WidgetImageCache.getCachedBitmap(context, avatar)
                        if (cachedBitmap != null) {
                            try {
                                views.setImageViewBitmap(R.id.message_bcg, cachedBitmap)
                            } catch (e: Exception) {
                                WidgetDebugUtils.logError("网络头像 Bitmap 加载失败", e)
                                views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                            }
                        } else {
                            // Show the placeholder now and refresh the widget once the download finishes
                            views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                            // On success only this widget ID is redrawn; on failure the error is
                            // just logged and the placeholder stays.
                            handleNetworkImage(context, appWidgetManager, appWidgetId, avatar)
                        }
                    }
                    
                    else -> {
                        views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
                    }
                }
            } catch (e: Exception) {
                WidgetDebugUtils.logError("setAvatarImage failed", e)
                views.setImageViewResource(R.id.message_bcg, R.drawable.default_avatar)
            }
        }

        /**
         * Passes a 400 by 400 limit by default to WidgetImageCache's loader.
         */
        private fun getBitmapFromFile(filePath: String, maxWidth: Int = 400, maxHeight: Int = 400): Bitmap? {
            return WidgetImageCache.loadBitmapFromFile(filePath, maxWidth, maxHeight, true)
        }

        private fun handleNetworkImage(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            avatarUrl: String
        ) {
            WidgetImageCache.downloadImage(
                context,
                avatarUrl,
                { _ ->
                    updateAppWidget(context, appWidgetManager, appWidgetId)
                },
                { error ->
                    WidgetDebugUtils.logError("handleNetworkImage error: ${error.message}", error)
                }
            )
        }

        /**
         * Builds a fresh RemoteViews each time and replaces the widget's whole displayed state
         * with it. When loadWidgetData returns null, the method returns before any update, so the
         * widget keeps what it last showed.
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            try {
                val views = RemoteViews(context.packageName, R.layout.msg_widget_layout)
                
                val widgetData = loadWidgetData(context) ?: return
                
                views.setTextViewText(R.id.user_name, widgetData.name)
                views.setTextViewText(R.id.message_content, widgetData.lastMessage)
                
                setAvatarImage(context, appWidgetId, appWidgetManager, views, widgetData.avatar)

                // The extra marks the launch as coming from the message widget. NEW_TASK is needed
                // to start an activity from a non-activity context, and CLEAR_TOP reuses an
                // existing MainActivity by clearing activities above it.
                val intent = Intent(context, MainActivity::class.java).apply {
                    putExtra("click_widget_type", MsgWidgetConstants.WIDGET_TYPE_MESSAGE)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                // Reports the intent to the analytics SDK with the same request code, intent and
                // flags used to create the PendingIntent below.
                PushAutoTrackHelper.hookIntentGetActivity(
                    context,
                    appWidgetId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                
                // Using appWidgetId as the request code gives each widget instance its own
                // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE is
                // required when targeting Android 12 or later.
                val pendingIntent = PendingIntent.getActivity(
                    context, 
                    appWidgetId, 
                    intent, 
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                PushAutoTrackHelper.hookPendingIntentGetActivity(
                    pendingIntent,
                    context,
                    appWidgetId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                views.setOnClickPendingIntent(R.id.widget_container, pendingIntent)

                appWidgetManager.updateAppWidget(appWidgetId, views)
            } catch (e: Exception) {
                WidgetDebugUtils.logError("Widget update failed", e)
            }
        }
    }

    /**
     * The system calls this on its update schedule, and updateAllWidgets calls it too. Each ID
     * catches its own errors, so one failure does not stop the rest.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the last instance is removed, so cached avatar images are dropped.
     */
    override fun onDisabled(context: Context) {
        WidgetImageCache.clearCache(context)
    }
}
