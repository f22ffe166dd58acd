package com.valtedor.verpleegkundigrekenen;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Keeps the static entry point callable; both arguments are never used.
 */
public class ReactNativeFlipper {
  /** Intentionally a no-op: Flipper is not initialized. */
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {}
}
