/*
 * Calls every native module inside Robolectric the way JavaScript would and prints what each call
 * resolves or rejects with. It stores and clears keys, feeds message data to a fake home-screen
 * widget and reads back what the widget shows, then raises a toast and a spinner alert. It lists
 * the windows on screen before and after dismissing the alert. Modules come from MainApplication's
 * packages through Js, so the run uses the same registration path as the app.
 */
package io.belvinor.lovemo

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.ixderex.NativeTingSpec
import io.belvinor.lovemo.msgWidget.MsgWidgetConstants
import io.belvinor.lovemo.msgWidget.MsgWidgetDataModule
import io.belvinor.lovemo.msgWidget.MsgWidgetProvider
import io.belvinor.lovemo.storage.StorageModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): does React Native's part and calls the modules as the JavaScript would,
 * printing each result. Named so that the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // setup drives the activity to resumed, so it can act as React Native's current activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = Js.context(activity)

        val storage = Js.module<StorageModule>(context, "StorageModule")
        println("StorageModule.setValue(greeting, hello): " + Js.call { storage.setValue("greeting", "hello", it) })
        println("StorageModule.getValue(greeting): " + Js.call { storage.getValue("greeting", null, it) })
        println("StorageModule.getValue(missing, fallback): " + Js.call { storage.getValue("missing", "fallback", it) })
        println("StorageModule.remove(greeting): " + Js.call { storage.remove("greeting", it) })
        println("StorageModule.clear(): " + Js.call { storage.clear(it) })

        // The shadow widget manager lets the run create a widget instance without a launcher.
        val widgets = shadowOf(AppWidgetManager.getInstance(activity.application))
        val widgetId = widgets.createWidget(MsgWidgetProvider::class.java, R.layout.msg_widget_layout)
        val data = Js.module<MsgWidgetDataModule>(context, "MsgWidgetDataModule")
        val json = """{"name":"Mia","lastMessage":"See you tonight!","avatar":"icon"}"""
        println("MsgWidgetDataModule.updateWidgetData: " + Js.call { data.updateWidgetData(MsgWidgetConstants.MSG_WIDGET_DATA, json, it) })
        println("MsgWidgetDataModule.getWidgetData: " + Js.call { data.getWidgetData(MsgWidgetConstants.MSG_WIDGET_DATA, it) })
        println("MsgWidgetDataModule.reloadAllWidgets: " + Js.call { data.reloadAllWidgets(it) })
        // Reads the view Robolectric keeps for that widget id, after the reload has updated it.
        val widget = widgets.getViewFor(widgetId)
        // The avatar is identified by the drawable resource it was made from, so the JSON's "icon"
        // can be checked by name.
        val avatar = shadowOf(widget.requireViewById<ImageView>(R.id.message_bcg).drawable).createdFromResId
        println("widget shows: " + widget.requireViewById<TextView>(R.id.user_name).text + " / " +
            widget.requireViewById<TextView>(R.id.message_content).text + " / avatar " +
            activity.resources.getResourceEntryName(avatar))

        val ting = Js.module<NativeTingSpec>(context, "Ting")
        ting.toast(JavaOnlyMap.of("title", "Saved", "message", "Your profile is up to date"))
        ting.alert(JavaOnlyMap.of("title", "Loading", "preset", "spinner"))
        // Ting posts its work to the UI thread, so the main looper has to run before the windows
        // are read.
        shadowOf(activity.mainLooper).idle()
        println("on screen: " + onScreen())
        ting.dismissAlert()
        shadowOf(activity.mainLooper).idle()
        println("after Ting.dismissAlert(): " + onScreen())
    }

    /**
     * Lists only Ting's toast and alert windows among all window roots and skips the rest, such as
     * the activity's own. Each entry gives the kind and the visible title and message.
     */
    private fun onScreen() = WindowManagerGlobal.getInstance().windowViews.mapNotNull { view ->
        val kind = when (view.id) {
            com.ixderex.R.id.toast -> "toast"
            // An alert counts as a spinner alert when the spinner layout replaced its frame
            // content.
            com.ixderex.R.id.alert -> if (view.findViewById<View>(com.ixderex.R.id.loading_spinner) != null) "spinner alert" else "alert"
            else -> return@mapNotNull null
        }
        // Hidden lines are left out, so an empty message does not appear as a blank entry.
        val texts = listOf(com.ixderex.R.id.title, com.ixderex.R.id.message)
            .map { view.requireViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text }
        "$kind $texts"
    }
}
