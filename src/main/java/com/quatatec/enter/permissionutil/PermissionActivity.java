/*
 * Runs a runtime permission request through a short-lived activity and reports the outcome to a
 * listener. The static requestPermissions stores the permissions and listener in static fields and
 * starts the activity. onCreate reads them back and asks only for those not yet granted.
 * onRequestPermissionsResult then finishes the activity and picks one callback. Because this state
 * is static, a second request made before the first completes replaces the stored permissions and
 * listener.
 */
package com.quatatec.enter.permissionutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过启动一个透明的activity完成权限申请
 */
public class PermissionActivity extends Activity {
  /**
   * Request code matched in onRequestPermissionsResult; results that carry any other code produce
   * no callback.
   */
  private static final int PERMISSIONS_REQUEST_CODE = 1;     //用于权限申请
  private static PermissionListener sListener = null;        //权限监听器
  private static String[] sPermissions = null;               //待申请的权限

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestPermissions(sPermissions);
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void requestPermissions(@NonNull String[] permissions){
    if (permissions == null){
      return;
    }

    // For example, with [CAMERA, RECORD_AUDIO] and CAMERA already granted, only RECORD_AUDIO is
    // requested.
    List<String> deniedPermissions = new ArrayList<>();     //创建列表，用于保存未被用户允许的权限
    //首先判断sPermissions中的权限用户是否授予即可
    for (String permission :permissions){
      if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
        deniedPermissions.add(permission);
      }
    }

    //若用户已经全部允许，则直接返回
    if (deniedPermissions.isEmpty()||Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
      // Below API 23 there is no runtime prompt, so success is reported even when the denied list
      // is not empty; the activity finishes before the listener runs.
      this.finish();
      permissionAllGranted();
    }else {
      //用户拒绝一个或多个权限，当然也有可能是第一次申请
      requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),PERMISSIONS_REQUEST_CODE);
    }
  }

  /**
   * Requests permissions to be granted to this Activity.
   *
   * @param context               context 用于startActivity
   * @param permissions           待申请的权限
   * @param permissionListener    监听用户权限申请结果
   */
  public static void requestPermissions(Context context, String[] permissions,PermissionListener permissionListener){
    if (context != null && permissions != null){
      try {
        sPermissions = permissions;
        sListener = permissionListener;
        Intent intent = new Intent(context,PermissionActivity.class);
        // NEW_TASK is required when the caller passes a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        // If starting the activity throws, the listener gets onDenied with a null list instead of
        // a list of names.
        if (sListener != null){
          sListener.onDenied(null);
        }
      }
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode){
      case PERMISSIONS_REQUEST_CODE:
        finish();
        // An empty result array produces no callback at all.
        if (grantResults.length > 0){
          //记录所有被用户拒绝的权限
          List<String> deniedPermissions = new ArrayList<String>();
          //依次对申请的权限结果是否被用户允许做验证
          for (int i = 0;i < grantResults.length;i++){
            int grantResult = grantResults[i];
            String permission = permissions[i];
            if (grantResult != PackageManager.PERMISSION_GRANTED){
              deniedPermissions.add(permission);
            }
          }
          //所有权限都被授予
          if (deniedPermissions.isEmpty()){
            permissionAllGranted();
          }else {
            for (String permission : deniedPermissions) {
              // Right after a denial, a false rationale flag means the system will not prompt for
              // that permission again, so a single such permission sends the whole denied list to
              // onShouldShowRationale instead of onDenied.
              if (!shouldShowRequestPermissionRationale(permission)) {
                //若有一个权限第一次申请的时候用户拒绝了，之后系统不在提示申请
                permissionShouldShowRationale(deniedPermissions);
                return;
              }
            }
            //部分或者全部拒绝
            permissionHasDenied(deniedPermissions);
          }
        }
      // Also reached by falling through from the case above; it only breaks.
      default:
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //重写该方法，监听keyDown事件，禁止用户返回到对应的Activity
    if (keyCode == KeyEvent.KEYCODE_BACK){
      // Consuming the back key means this activity cannot be closed by the user; it ends only
      // through finish after a result.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 权限允许
   */
  private void permissionAllGranted(){
    if (sListener != null){
      sListener.onGranted();
    }
  }

  /**
   * 权限被拒绝时调用
   * @param deniedPermissions  被拒绝的权限列表
   */
  private void permissionHasDenied(List<String> deniedPermissions){
    if (sListener != null){
      sListener.onDenied(deniedPermissions);
    }
  }

  /**
   * 用户至少勾选了一个权限第一次申请的时候用户拒绝了，此时需要弹框提示用户手动去设置页面打开权限
   * @param rationalePermissions 被拒绝打开的权限列表
   */
  private void permissionShouldShowRationale(List<String> rationalePermissions){
    if (sListener != null){
      sListener.onShouldShowRationale(rationalePermissions);
    }
  }
}
