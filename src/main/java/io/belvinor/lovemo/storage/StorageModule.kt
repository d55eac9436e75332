/*
 * Exposes a string key-value store to React Native JavaScript, backed by one private
 * SharedPreferences file named in StorageConstants. Each bridge method fetches the preferences,
 * does one synchronous read or commit, and settles its promise once: resolve on success,
 * STORAGE_ERROR when commit returns false, STORAGE_EXCEPTION when anything throws.
 */
package io.belvinor.lovemo.storage

import android.content.Context
import android.content.SharedPreferences
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/** Native module for React Native widget data storage using SharedPreferences */
class StorageModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up by the returned name, so renaming it breaks callers.
     */
    override fun getName(): String {
        return "StorageModule"
    }

    private fun getPrefs(): SharedPreferences {
        return reactApplicationContext.getSharedPreferences(
            StorageConstants.WIDGET_STORAGE_PREFS,
            Context.MODE_PRIVATE
        )
    }

    /** Set value in storage */
    @ReactMethod
    fun setValue(key: String, value: String, promise: Promise) {
        try {
            // commit() writes synchronously and returns whether the change was persisted, which is
            // what the promise reports; apply() would give nothing to check.
            val success = getPrefs().edit().putString(key, value).commit()
            if (success) {
                promise.resolve(null)
            } else {
                promise.reject("STORAGE_ERROR", "Failed to save value for key: $key")
            }
        } catch (e: Exception) {
            // The message may be null; the exception itself is still passed to the rejection.
            promise.reject("STORAGE_EXCEPTION", e.message, e)
        }
    }

    /** Get value from storage */
    @ReactMethod
    fun getValue(key: String, defaultValue: String?, promise: Promise) {
        try {
            // An absent key resolves the caller's defaultValue, which may be null; a non-string
            // value under the key makes getString throw into the catch.
            val value = getPrefs().getString(key, defaultValue)
            promise.resolve(value)
        } catch (e: Exception) {
            promise.reject("STORAGE_EXCEPTION", e.message, e)
        }
    }

    /** Remove value from storage */
    @ReactMethod
    fun remove(key: String, promise: Promise) {
        try {
            val success = getPrefs().edit().remove(key).commit()
            if (success) {
                promise.resolve(null)
            } else {
                promise.reject("STORAGE_ERROR", "Failed to remove key: $key")
            }
        } catch (e: Exception) {
            promise.reject("STORAGE_EXCEPTION", e.message, e)
        }
    }

    /** Clear all storage */
    @ReactMethod
    fun clear(promise: Promise) {
        try {
            // This empties the whole preferences file, including every key other code stores
            // there, not only keys written through setValue.
            val success = getPrefs().edit().clear().commit()
            if (success) {
                promise.resolve(null)
            } else {
                promise.reject("STORAGE_ERROR", "Failed to clear storage")
            }
        } catch (e: Exception) {
            promise.reject("STORAGE_EXCEPTION", e.message, e)
        }
    }

    companion object {
        private const val TAG = "StorageModule"
    }
}
