/*
 * Checks each StorageModule promise result. setValue, remove and clear resolve with no value,
 * getValue resolves with the stored string or the given fallback, and a stored non-string rejects.
 * Results are compared as the name and value pairs that Js.call records.
 */
package io.belvinor.lovemo

import android.app.Activity
import android.content.Context
import io.belvinor.lovemo.storage.StorageModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageModuleTest {
    private val context = Js.context(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val storage = Js.module<StorageModule>(context, "StorageModule")

    @Test
    fun setsGetsRemovesAndClears() {
        assertEquals("resolve" to null, Js.call { storage.setValue("token", "abc", it) })
        assertEquals("resolve" to "abc", Js.call { storage.getValue("token", null, it) })
        // A missing key resolves with the fallback, here none.
        assertEquals("resolve" to "none", Js.call { storage.getValue("missing", "none", it) })
        assertEquals("resolve" to null, Js.call { storage.remove("token", it) })
        assertEquals("resolve" to null, Js.call { storage.getValue("token", null, it) })
        Js.call { storage.setValue("theme", "dark", it) }
        assertEquals("resolve" to null, Js.call { storage.clear(it) })
        // After clear the key is gone, so the fallback light comes back.
        assertEquals("resolve" to "light", Js.call { storage.getValue("theme", "light", it) })
    }

    @Test
    fun nonStringValueRejects() {
        // Writes an int straight into the module's preferences file, which setValue never could,
        // to reach the error path. commit makes the write visible before the read.
        context.getSharedPreferences("lovemo_storage", Context.MODE_PRIVATE).edit().putInt("count", 3).commit()
        assertEquals("reject" to "STORAGE_EXCEPTION", Js.call { storage.getValue("count", null, it) })
    }
}
