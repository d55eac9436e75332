/*
 * Hosts the React Native screen. The returned name must match the component registered in
 * JavaScript.
 */
package io.belvinor.lovemo

import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {

    /**
     * The name of the main component registered from JavaScript.
     */
    override fun getMainComponentName(): String = "main"
}
