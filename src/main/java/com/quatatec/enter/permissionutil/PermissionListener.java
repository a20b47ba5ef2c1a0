/*
 * Receives a permission request's outcome: all granted, denied, or blocked from further prompts.
 */
package com.quatatec.enter.permissionutil;

import java.util.List;

public interface PermissionListener {
  void onGranted();
  void onDenied(List<String> deniedPermissions);
  void onShouldShowRationale(List<String> rationalePermissions);
}
