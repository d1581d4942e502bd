/*
 * Base activity that asks for one runtime permission group chosen by the subclass and reports the
 * outcome through a PermissionListener. In onCreate it reads three subclass hooks (first-start
 * flag, permission type string and listener) and builds the RxPermissions helper. The first
 * onStart then fires the request once if the flag was true. startPermissionCallBack and isGranted
 * both switch on the same type strings, "Location", "Camera", "Phone" and "Calendar", so a new
 * type has to be added to both. The static AskForPermission overloads stand alone: each shows an
 * explanation dialog and, on OK, hands the permission or permissions to an ActivityResultLauncher.
 */
package com.galvalix.common.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvalix.common.R;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.common.util.PermissionListener;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 继承此Activity需要首先的方法:
 *  getPermissionCallBack();
 *  getPermissionType();
 *  getfirstCreatePermission();
 */
public abstract class CommonPermissionActivity extends CompanyBaseActivity {

    /**
     * Matched exactly and case-sensitively against the four type strings. Any other value makes
     * startPermissionCallBack do nothing and makes isGranted return false.
     */
    protected String mPermissionType = "";
    protected boolean isPermissionok = false;
    /**
     * Copied from getfirstCreatePermission in onCreate and cleared on the first onStart. Later
     * onStart calls, such as after returning from the background, do not request again, but a
     * recreated instance reads the hook afresh.
     */
    protected boolean firstCreatePermission = true;

    /**
     * May be null. Every callback checks it before use, so with a null listener the results are
     * dropped.
     */
    protected PermissionListener listener;

    public static final int PERMISSION_START_ACTIVITY_REQUEST = 10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base class setup is done before the subclass hooks
        // below are called.
        super.onCreate(savedInstanceState);
        firstCreatePermission = getfirstCreatePermission();
        // Built here because startPermissionCallBack and isGranted read the field directly rather
        // than through getRxPermissions. The base class sets the field to null in onDestroy.
        mRxPermissions = new RxPermissions(this);
        // getPermissionType must not return null, because a switch on a null String throws
        // NullPointerException in startPermissionCallBack and isGranted.
        mPermissionType = getPermissionType();
        listener = getPermissionCallBack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstCreatePermission) {
            firstCreatePermission = false;
            startPermissionCallBack();
        }
    }

    /**
     * Each branch wraps the listener in an anonymous PermissionUtil.RequestPermission that
     * forwards success and failure. The listener field is read when the callback fires, not when
     * the wrapper is made, so a listener set later with setPermissionListener still gets the
     * result.
     */
    protected void startPermissionCallBack(){
        switch (mPermissionType) {
            case "Location":
                PermissionUtil.getlocation(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (listener!=null) listener.onRequestPermissionSuccess();
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (listener!=null) listener.onRequestPermissionFailure();
                    }
                },mRxPermissions);
                break;
            case "Camera":
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (listener!=null) listener.onRequestPermissionSuccess();
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (listener!=null) listener.onRequestPermissionFailure();
                    }
                },mRxPermissions);
                break;
            case "Phone":
                PermissionUtil.callPhone(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (listener!=null) listener.onRequestPermissionSuccess();
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (listener!=null) listener.onRequestPermissionFailure();
                    }
                },mRxPermissions);
                break;
            case "Calendar":
                PermissionUtil.readCalendars(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (listener!=null) listener.onRequestPermissionSuccess();
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (listener!=null) listener.onRequestPermissionFailure();
                    }
                },mRxPermissions);
                break;
        }
    }

    /**
     * Replaces the listener returned by getPermissionCallBack, for every callback that has not
     * fired yet.
     */
    protected void setPermissionListener(PermissionListener listener){
        this.listener = listener;
    }

    /**
     * Shows a non-cancelable explanation dialog for the current type, so the user must tap CANCEL
     * or SETTING. Each button only forwards to the listener, which decides what happens next; the
     * dialog opens no settings screen itself. With type "Camera" the message reads "<app name>
     * needs permission to use your Camera,...".
     */
    protected void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage(CompanyConfig.getAppName() +" needs permission to use your " + mPermissionType + ",you can change this in app's settings");
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener!=null) listener.onPermissionClikCancel();
            }
        });
        builder.setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener!=null) listener.onPermissionClikSetting();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Checks one permission per type, for example CAMERA for "Camera" and ACCESS_COARSE_LOCATION
     * for "Location". Unknown types give false. It needs mRxPermissions, which is null after
     * onDestroy.
     */
    protected boolean isGranted(){
        boolean flag = false;
        switch (mPermissionType) {
            case "Location":
                flag = mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "Camera":
                flag = mRxPermissions.isGranted(Manifest.permission.CAMERA);
                break;
            case "Phone":
                flag = mRxPermissions.isGranted(Manifest.permission.CALL_PHONE);
                break;
            case "Calendar":
                flag = mRxPermissions.isGranted(Manifest.permission.READ_CALENDAR);
                break;
        }
        return flag;
    }

    /**
     * Only RECORD_AUDIO and CAMERA get a localized name. CALL_PHONE and POST_NOTIFICATIONS use
     * their own messages without a name, and any other permission falls into allow_permission with
     * an empty name. Cancel has no handler and only closes the dialog, while OK passes the single
     * permission string to the launcher. Because the launcher type is raw, the compiler does not
     * check that it takes a String. fragment.getContext() is null when the fragment is detached,
     * so call this only while it is attached.
     */
    public static void AskForPermission(Fragment fragment, String permission, ActivityResultLauncher autoPermissionLauncher1) {
        String permissionName = "";
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            permissionName = fragment.getString(R.string.RECORD_AUDIO);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            permissionName = fragment.getString(R.string.CAMERA);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(fragment.getString(R.string.info_title));
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            builder.setMessage(fragment.getString(R.string.allow_phone, CompanyConfig.getAppName()));
        } else if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
            builder.setMessage(fragment.getString(R.string.allow_notification, CompanyConfig.getAppName()));
        } else {
            builder.setMessage(fragment.getString(R.string.allow_permission, CompanyConfig.getAppName(), permissionName));
        }
        builder.setNegativeButton(fragment.getString(R.string.cancel), null);
        builder.setPositiveButton(fragment.getString(R.string.ok), (dialog, which) -> autoPermissionLauncher1.launch(permission));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Same flow as the Fragment overload, but the strings and the dialog come from the activity.
     */
    public static void AskForPermission(AppCompatActivity mContext, String permission, ActivityResultLauncher autoPermissionLauncher) {
        String permissionName = "";
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            permissionName = mContext.getString(R.string.RECORD_AUDIO);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            permissionName = mContext.getString(R.string.CAMERA);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.info_title));
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            builder.setMessage(mContext.getString(R.string.allow_phone, CompanyConfig.getAppName()));
        } else if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
            builder.setMessage(mContext.getString(R.string.allow_notification, CompanyConfig.getAppName()));
        } else {
            builder.setMessage(mContext.getString(R.string.allow_permission, CompanyConfig.getAppName(), permissionName));
        }
        builder.setNegativeButton(mContext.getString(R.string.cancel), null);
        builder.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> autoPermissionLauncher.launch(permission));
        builder.setCancelable(false);
        builder.create().show();
    }

    public static void AskForPermission(Fragment fragment, String[] permissions, ActivityResultLauncher autoPermissionLauncher1){
        // A set makes permissions that map to one name appear once: ACCESS_COARSE_LOCATION plus
        // ACCESS_FINE_LOCATION gives a single LOCATION entry. HashSet order is not fixed, so with
        // CAMERA and RECORD_AUDIO the joined text may list either one first.
        Set<String> permissionArray = new HashSet<>();
        for (String permission : permissions){
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                permissionArray.add(fragment.getString(R.string.LOCATION));
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                permissionArray.add(fragment.getString(R.string.RECORD_AUDIO));
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                permissionArray.add(fragment.getString(R.string.CAMERA));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(fragment.getString(R.string.info_title));
        // With no recognized permission the set is empty and join yields an empty name.
        builder.setMessage(fragment.getString(R.string.allow_permission, CompanyConfig.getAppName(), StringUtils.join(permissionArray, ", ")));
        builder.setNegativeButton(fragment.getString(R.string.cancel), null);
        // The whole array is launched, including permissions that added no name, so the launcher
        // must take a String array.
        builder.setPositiveButton(fragment.getString(R.string.ok), (dialog, which) -> autoPermissionLauncher1.launch(permissions));
        builder.setCancelable(false);
        builder.create().show();
    }

    public static void AskForPermission(AppCompatActivity mContext, String[] permissions, ActivityResultLauncher autoPermissionLauncher){
        // Only RECORD_AUDIO and CAMERA are named here. Location permissions add nothing to the
        // message but are still launched on OK.
        Set<String> permissionArray = new HashSet<>();
        for (String permission : permissions){
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                permissionArray.add(mContext.getString(R.string.RECORD_AUDIO));
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                permissionArray.add(mContext.getString(R.string.CAMERA));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.info_title));
        builder.setMessage(mContext.getString(R.string.allow_permission, CompanyConfig.getAppName(), StringUtils.join(permissionArray, ", ")));
        builder.setNegativeButton(mContext.getString(R.string.cancel), null);
        builder.setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> autoPermissionLauncher.launch(permissions));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Called once from onCreate; the result is stored in listener.
     */
    protected abstract PermissionListener getPermissionCallBack();
    /**
     * Called once from onCreate. It must return one of the four type strings for a request to
     * happen, and never null.
     */
    protected abstract String getPermissionType();
    /**
     * Called once from onCreate; true makes the first onStart start the request.
     */
    protected abstract boolean getfirstCreatePermission();
}
