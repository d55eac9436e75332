/*
 * Gives React Native the app's storage and message-widget modules, building new instances each
 * time the host asks. There are no view managers because no native views are exported.
 */
package io.belvinor.lovemo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import io.belvinor.lovemo.msgWidget.MsgWidgetDataModule
import io.belvinor.lovemo.storage.StorageModule

/** Creates the app's own native modules. */
class LovemoPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(StorageModule(reactContext), MsgWidgetDataModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
