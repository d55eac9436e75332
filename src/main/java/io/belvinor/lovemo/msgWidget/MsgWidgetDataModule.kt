/*
 * Exposes a React Native module that reads and writes string entries in the widget preferences
 * file and asks the message widget to redraw. JavaScript writes a value with updateWidgetData,
 * then calls reloadAllWidgets so MsgWidgetProvider rereads it. Each call settles its promise
 * exactly once.
 */
package io.belvinor.lovemo.msgWidget

import android.content.Context
import android.content.SharedPreferences

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import io.belvinor.lovemo.storage.StorageConstants

class MsgWidgetDataModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object { private const val TAG = "MsgWidgetDataModule" }

  override fun getName(): String = "MsgWidgetDataModule"

    private fun getPrefs(): SharedPreferences =
        reactApplicationContext.getSharedPreferences(StorageConstants.WIDGET_STORAGE_PREFS, Context.MODE_PRIVATE)

  @ReactMethod
  fun updateWidgetData(key: String, value: String, promise: Promise) {
    try {
            // commit writes synchronously and reports success, so the promise resolves only once
            // the value is stored and a following reload can read it.
            val ok = getPrefs().edit().putString(key, value).commit()
            if (ok) promise.resolve(null) else promise.reject("ERROR", "Failed to update widget data")
    } catch (e: Exception) {
      promise.reject("ERROR", e.message, e)
    }
  }

  @ReactMethod
  fun reloadAllWidgets(promise: Promise) {
    try {
      MsgWidgetProvider.updateAllWidgets(reactApplicationContext)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject("ERROR", e.message, e)
    }
  }

  @ReactMethod
  fun getWidgetData(key: String, promise: Promise) {
    try {
            // Resolves null when the key is absent.
            val value = getPrefs().getString(key, null)
      promise.resolve(value)
    } catch (e: Exception) {
      promise.reject("ERROR", e.message, e)
    }
  }
}
