/*
 * Checks and requests Android runtime permissions in two styles. The static verify and check
 * methods test permissions on the given activity. On API 23+ they ask the system directly with a
 * caller-chosen request code, so the answer later reaches that activity's
 * onRequestPermissionsResult, while the method itself returns false at once. The listener-based
 * requestPermissions instead delegates to PermissionActivity and turns its callbacks into the
 * SDK's success or failure callbacks. On first success it records a device ID for statistics, and
 * when the system will not ask again it shows a settings prompt.
 */
package com.quatatec.enter.permissionutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.im.IXNSDKPremissListener;
import com.quatatec.statistic.NiuDataAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions to make it easier to deal with application permissions.
 * Permission Util类方法用来处理应用程序权限
 */
public class PermissionUtil {

    /**
     * Tag used to find and add the headless fragment, so repeated constructions on the same
     * activity reuse one fragment.
     */
    private static final String TAG = PermissionUtil.class.getSimpleName();
    private PermissionFragment fragment;
    /**
     * Requested as a pair whenever the write check in verifyStoragePermission fails.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //相机Permission
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA};

    //录音Permission
    private static String[] PERMISSIONS_RECORD = {
        Manifest.permission.RECORD_AUDIO
    };

    //手机信息Permission
    private static String[] PERMISSIONS_PHONE = {
            Manifest.permission.READ_PHONE_STATE
    };

    //文件读写，手机信息
    public static String[] PERMISSIONS_GROUP_01={
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Constructing has the side effect of attaching the fragment to the activity.
     */
    public PermissionUtil(@NonNull Activity activity) {
        fragment = getPermissionFragment(activity);
    }

    private PermissionFragment getPermissionFragment(Activity activity) {
        PermissionFragment permissionFragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        boolean isNewInstance = permissionFragment == null;
        if (isNewInstance) {
            permissionFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(permissionFragment, TAG)
                    .commitAllowingStateLoss();
            // Executing pending transactions immediately makes the fragment findable by tag on the
            // next lookup, so a quick second construction does not add a duplicate.
            fragmentManager.executePendingTransactions();
        }
        return permissionFragment;
    }

    /**
     * Requests permissions to be granted to this Activity.
     *
     * @param activity              activity 用于startActivity
     * @param permissions           待申请的权限
     * @param permissionListener    监听用户权限申请结果
     */
    public void requestPermissions(Activity activity,String[] permissions,PermissionListener permissionListener){
        // The activity serves only as the context for starting PermissionActivity; the result
        // arrives through the listener, not through this activity.
        PermissionActivity.requestPermissions(activity,permissions,permissionListener);
    }

    /**
     * Checks whether storage permission is granted
     * 检查是否已经获取权限(Storage)
     *
     * @param activity
     * @param writeStorageCode    判断权限请求
     */
    public static boolean verifyStoragePermission(Activity activity, int writeStorageCode) {

        // Returns true only if write access is already granted. A false return on API 23+ means a
        // request was started, and its answer arrives later in the activity's
        // onRequestPermissionsResult under writeStorageCode.
        boolean is_grant = true;
        //检查权限(WRITE_EXTERNAL_STORAGE)
        int permission = ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有写的权限，去申请写的权限，会弹出对话框
            is_grant = false;
            // Below API 23 nothing is requested, so a false result there is final and no result
            // callback follows.
            if (Build.VERSION.SDK_INT>=23) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,writeStorageCode);
            }
        }

        return is_grant;
    }


    /**
     * Checks whether camera permission is granted
     * 检查是否已经获取权限(camera)
     * @param activity
     */
    public static boolean verifyCameraPermission(Activity activity,int CameraCode) {

        boolean is_grant = true;
        // Same pattern as the storage check: true if granted, otherwise false, plus a request
        // under CameraCode on API 23+.
        int permission = ActivityCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有相机权限，去申请相机权限，会弹出对话框
            is_grant = false;
            if (Build.VERSION.SDK_INT>=23) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA,CameraCode);
            }
        }


        return is_grant;
    }


    /**
     * Checks whether record permission is granted
     * 检查是否已经获取权限(RECORD)
     * @param activity
     */
    public static boolean verifyRecordPermission(Activity activity,int RecordCode) {

        boolean is_grant = true;
        // Same pattern, requesting RECORD_AUDIO under RecordCode.
        int permission = ActivityCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有录音权限，去申请录音权限，会弹出对话框
            is_grant = false;
            if (Build.VERSION.SDK_INT>=23) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_RECORD,RecordCode);
            }
        }


        return is_grant;
    }

    /**
     * Checks whether phone permission is granted
     * 检查是否已经获取权限(PHONE)
     * @param activity
     */
    public static boolean verifyPhonePermission(Activity activity,int PhoneCode) {

        boolean is_grant = true;
        // Same pattern, requesting READ_PHONE_STATE under PhoneCode.
        int permission = ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_PHONE_STATE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有手机信息权限，去申请手机信息权限，会弹出对话框
            is_grant = false;
            if (Build.VERSION.SDK_INT>=23) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_PHONE,PhoneCode);
            }
        }


        return is_grant;
    }


    /***
     * PermissionG01 group
     * @param activity
     * @param requestCode
     */
    @SuppressLint("NewApi")
    public static boolean verifyPermissionG01(Activity activity,int requestCode) {
        // Only missing members are requested; for example, with phone state granted and both
        // storage permissions missing, the system dialog asks for the two storage permissions
        // alone.
        List<String> deniedPermissions = new ArrayList<String>();

        for(String permission:PERMISSIONS_GROUP_01){
            if(PackageManager.PERMISSION_GRANTED!=ContextCompat.checkSelfPermission(activity,permission)){
                deniedPermissions.add(permission); //记录被拒绝的权限，去申请权限
            }
        }
        //存在至少一个被拒绝的权限，去申请权限
        if (!deniedPermissions.isEmpty()){
            if (Build.VERSION.SDK_INT>=23) {
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray
                        (new String[deniedPermissions.size()]),requestCode);
            }
            // Returns false even below API 23, where no request is made.
            return false;
        }

        return true;
    }


    /**
     * Same check-then-request pattern for any single permission; cxt must be an Activity whenever
     * the permission is missing on API 23+, because it is cast for the request.
     */
    public static boolean checkSelfPermission(Context cxt, String permission, int requestCode) {
        boolean flag = true;
        int result = ContextCompat.checkSelfPermission(cxt, permission);
        if (result != PackageManager.PERMISSION_GRANTED) {
            flag = false;
            if (Build.VERSION.SDK_INT>=23) {
                ActivityCompat.requestPermissions((Activity) cxt, new String[]{permission}, requestCode);
            }
        }
        return flag;
    }

    /**
     * Checks the same three permissions as PERMISSIONS_GROUP_01 without requesting anything,
     * returning false at the first one not granted.
     */
    public static boolean checkPermissions(Activity activity) {
        final String[] STOTAGE_PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        for(int i=0;i < STOTAGE_PERMISSION.length;i++){
            if (ContextCompat.checkSelfPermission(activity, STOTAGE_PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, final IXNSDKPremissListener premissListener) {
        // Creating a PermissionUtil here attaches the fragment as a side effect; the request
        // itself goes through PermissionActivity.
        new PermissionUtil(activity).requestPermissions(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {

            @Override
            public void onGranted() {
                // The SDK listener is told first. Then the device ID is passed to the statistics
                // API once, with a stored flag preventing repeats on later grants.
                if (premissListener != null) {
                    premissListener.onPremissOK();
                }

                if (!SPUtils.getNiudateSetImei()) {
                    NiuDataAPI.setIMEI(DeviceUtils.getNiuDeviceID(activity));
                    SPUtils.setNiudateSetImei();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // Reports failure without reading the list, so a null list from a failed activity
                // start is handled the same way.
                if (premissListener != null) {
                    premissListener.onPremissFail();
                }
            }

            @Override
            public void onShouldShowRationale(List<String> rationalePermissions) {
                // The SDK listener gets no callback on this path; the user is pointed to settings
                // instead.
                showSettingDialog(rationalePermissions);
            }
        });
    }

    /**
     * 显示提示框
     *
     * @param deniedPermissions
     */
    private static void showSettingDialog(List<String> deniedPermissions) {
        // Builds the message from the text Permission.transformText returns for the list, one
        // entry per line. It uses the activity XNSDK currently holds rather than the one that made
        // the request.
        String permissions =  TextUtils.join("\n",Permission.transformText(XNSDK.getInstance().getActivity(), deniedPermissions));
        String message = "必须去设置中授予如下权限："+permissions;

        // Not cancelable, so it closes only through one of its two buttons.
        new AlertDialog.Builder(XNSDK.getInstance().getActivity())
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens settings via Permission.permissionSetting; the dialog closes, and
                        // no result is reported back here.
                        Permission.permissionSetting(XNSDK.getInstance().getActivity());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; no listener is notified.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
