/*
 * Declares a broadcast receiver whose constructor, onReceive and static init have empty bodies, so
 * a received broadcast has no effect.
 */
package com.telvelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReportReceiver extends BroadcastReceiver {
  public ReportReceiver() {
  }

  @Override
  public void onReceive(Context context, Intent intent) {
  }

  public static void init() {
  }
}
