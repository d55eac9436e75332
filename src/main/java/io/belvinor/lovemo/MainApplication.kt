/*
 * Supplies the React Native host with the core package, the app's own modules and the Ting
 * modules, with developer support off. Js.module searches this package list in the order given
 * here.
 */
package io.belvinor.lovemo

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.ixderex.TingPackage

class MainApplication : Application(), ReactApplication {

    // SoLoader is not called here: the bridge initialises it when it starts.
    override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            listOf(MainReactPackage(), LovemoPackage(), TingPackage())

        override fun getUseDeveloperSupport(): Boolean = false
    }
}
