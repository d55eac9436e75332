/*
 * Shows toasts and alerts as windows added to the current activity's WindowManager, so they float
 * over the React Native content without taking focus. Each call merges its options over the map
 * saved by setup, moves to the UI thread, inflates a layout, fills it with bind and adds it with
 * show. A delayed hide removes toasts and timed alerts, and a spinner alert stays until
 * dismissAlert. Only one alert is tracked, in alertView, which is read and written only on the UI
 * thread; toasts are not tracked and can stack.
 */
package com.ixderex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows toasts and alerts as windows over React Native's current activity.
 */
public class TingModule extends NativeTingSpec {
  /**
   * Options saved by setup. Repeated setup calls add or replace keys but never remove one, because
   * they are merged with putAll.
   */
  private final Map<String, Object> defaults = new HashMap<>();
  /**
   * The alert last shown. The next alert removes it first, so alerts never pile up.
   */
  private View alertView;

  public TingModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void setup(ReadableMap options) {
    defaults.putAll(options.toHashMap());
  }

  @Override
  public void toast(ReadableMap options) {
    // The merge runs on the calling thread, so the lambda keeps a private copy that a later setup
    // call cannot change.
    Map<String, Object> o = withDefaults(options);
    UiThreadUtil.runOnUiThread(() -> {
      Activity activity = getCurrentActivity();
      // With no activity there is no window to add to, so the call is dropped without an error.
      if (activity == null) return;
      View view = LayoutInflater.from(activity).inflate(R.layout.toast, null);
      bind(view, o);
      // Any position other than exactly "bottom", including a missing one, puts the toast at the
      // top.
      boolean bottom = "bottom".equals(o.get("position"));
      show(activity, view, bottom ? Gravity.BOTTOM : Gravity.TOP,
          bottom ? R.style.ToastBottomAnim : R.style.ToastTopAnim);
      hideAfter(view, o);
    });
  }

  @Override
  public void alert(ReadableMap options) {
    Map<String, Object> o = withDefaults(options);
    UiThreadUtil.runOnUiThread(() -> {
      Activity activity = getCurrentActivity();
      if (activity == null) return;
      // Removes the previous alert, whether timed or spinner; hide ignores null and views already
      // removed.
      hide(alertView);
      View view = LayoutInflater.from(activity).inflate(R.layout.alert, null);
      boolean spinner = "spinner".equals(o.get("preset"));
      // For the spinner preset, the frame's content is replaced by the spinner layout. This also
      // removes the icon view, so bind finds no icon.
      if (spinner) {
        ViewGroup frame = view.findViewById(R.id.layoutView);
        frame.removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.spinner, frame);
      }
      bind(view, o);
      show(activity, view, Gravity.CENTER, R.style.AlertAnim);
      // Kept even for timed alerts. After their timer removes them, hiding this reference does
      // nothing because the view has no parent.
      alertView = view;
      if (!spinner) hideAfter(view, o);
    });
  }

  @Override
  public void dismissAlert() {
    // When no alert is up, this does nothing visible, because hide skips null.
    UiThreadUtil.runOnUiThread(() -> {
      hide(alertView);
      alertView = null;
    });
  }

  /** The setup defaults, overridden by the call's own keys. */
  private Map<String, Object> withDefaults(ReadableMap options) {
    // Example: setup with preset error, then a call with title Saved, gives title Saved and preset
    // error.
    Map<String, Object> merged = new HashMap<>(defaults);
    merged.putAll(options.toHashMap());
    return merged;
  }

  private static void bind(View view, Map<String, Object> o) {
    setText(view.findViewById(R.id.title), o.get("title"));
    setText(view.findViewById(R.id.message), o.get("message"));
    ImageView icon = view.findViewById(R.id.icon);
    if (icon == null) return; // the spinner took its place
    Object preset = o.get("preset");
    // Any other preset, including none given, shows the done icon tinted with the done colour.
    if ("none".equals(preset)) {
      icon.setVisibility(View.GONE);
    } else {
      boolean error = "error".equals(preset);
      icon.setImageResource(error ? R.drawable.error : R.drawable.done);
      icon.setColorFilter(view.getContext().getColor(error ? R.color.error : R.color.done));
    }
  }

  private static void setText(TextView view, Object text) {
    // Non-strings such as numbers or null, and the empty string, hide the line instead of showing
    // it.
    boolean empty = !(text instanceof String) || ((String) text).isEmpty();
    view.setVisibility(empty ? View.GONE : View.VISIBLE);
    if (!empty) view.setText((String) text);
  }

  private static void show(Activity activity, View view, int gravity, int animation) {
    // Not focusable and not touch modal, so key input and touches outside the window still reach
    // the activity beneath.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSLUCENT);
    // The given vertical gravity is combined with horizontal centring.
    params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
    params.windowAnimations = animation;
    activity.getWindowManager().addView(view, params);
  }

  /** Takes the view away after the "duration" option, in seconds (3 by default). */
  private static void hideAfter(View view, Map<String, Object> o) {
    Object duration = o.get("duration");
    // Example: 1.5 gives 1500 ms. The long cast drops any fraction of a millisecond.
    double seconds = duration instanceof Number ? ((Number) duration).doubleValue() : 3;
    UiThreadUtil.runOnUiThread(() -> hide(view), (long) (seconds * 1000));
  }

  private static void hide(View view) {
    // The parent check skips views that were never added or were already removed, so a second hide
    // of the same view does nothing.
    if (view != null && view.getParent() != null) {
      ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
    }
  }
}
