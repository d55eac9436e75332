/*
 * Registers TingModule with React Native under the spec's name. The module is created only when
 * asked for, and the provider describes it for the module registry. getModule returns null for any
 * other name, so the host can ask each package in turn. The module is flagged as a TurboModule
 * only when the build enables the new architecture.
 */
package com.ixderex;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class TingPackage extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    if (name.equals(NativeTingSpec.NAME)) {
      return new TingModule(reactContext);
    }
    return null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(NativeTingSpec.NAME, new ReactModuleInfo(
          NativeTingSpec.NAME,
          NativeTingSpec.NAME,
          false, // canOverrideExistingModule
          false, // needsEagerInit
          false, // isCxxModule
          BuildConfig.IS_NEW_ARCHITECTURE_ENABLED // isTurboModule
      ));
      return moduleInfos;
    };
  }
}
