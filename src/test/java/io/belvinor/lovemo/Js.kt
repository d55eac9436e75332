/*
 * Stands in for React Native's runtime in JVM tests. It builds a context with a resumed activity,
 * finds modules through the application's own host, and turns promise callbacks into return
 * values. call works only for methods that settle their promise before returning.
 */
package io.belvinor.lovemo

import android.app.Activity
import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import java.lang.reflect.Proxy

/** Does React Native's part for the example and the tests: its JavaScript runtime cannot run here. */
object Js {
    /** The context on Robolectric's application, resumed with [activity] as the current activity. */
    fun context(activity: Activity): ReactApplicationContext =
        ReactApplicationContext(activity.application).apply { onHostResume(activity) }

    /** The module that MainApplication's packages give for [name], taken as React Native does. */
    @Suppress("UNCHECKED_CAST")
    fun <T : NativeModule> module(context: ReactApplicationContext, name: String): T {
        // The cast needs the Robolectric application to be a ReactApplication, which is
        // MainApplication here.
        val host = (context.applicationContext as ReactApplication).reactNativeHost
        // getPackages is protected on ReactNativeHost, so it is reached by reflection.
        val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
        getPackages.isAccessible = true
        // Packages are tried in list order and the first non-null module wins. firstNotNullOf
        // throws NoSuchElementException when no package knows the name.
        return (getPackages.invoke(host) as List<ReactPackage>).firstNotNullOf { p ->
            if (p is BaseReactPackage) p.getModule(name, context)
            else p.createNativeModules(context).firstOrNull { it.name == name }
        } as T
    }

    /** Runs [method] with a promise; returns "resolve" or "reject" with the value or code given. */
    fun call(method: (Promise) -> Unit): Pair<String, Any?> {
        var result: Pair<String, Any?>? = null
        // The proxy handles every Promise method the same way, recording the method name and its
        // first argument. For example, resolve(x) gives resolve to x, and reject(code, message)
        // gives reject to code.
        val promise = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, m, args ->
            result = m.name to args?.firstOrNull()
            null
        } as Promise
        method(promise)
        // Throws if the method returned without touching the promise, for example when it settles
        // the promise later on another thread.
        return result!!
    }
}
