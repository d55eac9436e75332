/*
 * Abstract React Native module, registered as a TurboModule under the name "Ting", that exposes
 * setup, toast, alert and dismissAlert to JavaScript; a concrete subclass must implement each,
 * with all but dismissAlert receiving a ReadableMap of options.
 */
package com.ixderex;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeTingSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this string, so JavaScript finds the module by it.
   */
  public static final String NAME = "Ting";

  public NativeTingSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void setup(ReadableMap options);

  @ReactMethod
  public abstract void toast(ReadableMap options);

  @ReactMethod
  public abstract void alert(ReadableMap options);

  /**
   * Takes no options.
   */
  @ReactMethod
  public abstract void dismissAlert();
}
