/*
 * Sends widget errors, with any throwable, to the error log under one fixed tag.
 */
package io.belvinor.lovemo

import android.util.Log

object WidgetDebugUtils {
    private const val TAG = "LovemoWidget"

    fun logError(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }
}
