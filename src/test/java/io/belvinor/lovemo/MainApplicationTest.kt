/*
 * Checks that the registered packages return the expected module class for each name JavaScript
 * uses. It covers both the name-based lookup of a plain ReactPackage and Ting's BaseReactPackage
 * lookup. A wrong or duplicated name would make a lookup return another class or throw.
 */
package io.belvinor.lovemo

import android.app.Activity
import com.facebook.react.bridge.NativeModule
import com.ixderex.TingModule
import io.belvinor.lovemo.msgWidget.MsgWidgetDataModule
import io.belvinor.lovemo.storage.StorageModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun packagesGiveTheModulesByName() {
        val context = Js.context(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(StorageModule::class.java, Js.module<NativeModule>(context, "StorageModule").javaClass)
        assertEquals(MsgWidgetDataModule::class.java, Js.module<NativeModule>(context, "MsgWidgetDataModule").javaClass)
        assertEquals(TingModule::class.java, Js.module<NativeModule>(context, "Ting").javaClass)
    }
}
