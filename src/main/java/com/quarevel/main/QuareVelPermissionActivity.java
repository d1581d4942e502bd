/*
 * Base activity that asks for one runtime permission, chosen by a type string, and reports the
 * outcome to a PermissionListener. Subclasses supply the type, the listener and whether to ask
 * automatically through three abstract getters, which onCreate reads once. onStart then makes the
 * request on the first start only. startPermissionCallBack sends the request to the PermissionUtil
 * helper for that type, and AskForPermission shows a settings prompt. isGranted checks the
 * matching Manifest permission. All of them share mRxPermissions, which onCreate creates.
 */
package com.quarevel.main;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.mvp.IPresenter;
import com.galvalix.common.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.common.util.PermissionListener;

public abstract class QuareVelPermissionActivity<P extends IPresenter> extends BaseActivity<P> {
    protected PermissionListener listener;
    protected String mPermissionType = "";
    protected boolean isPermissionok = false;
    /**
     * Starts true but is overwritten in onCreate. After the first automatic request it stays
     * false, so returning to the screen does not ask again.
     */
    protected boolean firstCreatePermission = true;
    public static final int PERMISSION_START_ACTIVITY_REQUEST = 10086;

    protected abstract PermissionListener getPermissionCallBack();

    protected abstract boolean getFirstCreatePermission();

    protected abstract String getPermissionType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass getters run here, after super.onCreate, so they must not depend on state
        // that the subclass sets later.
        firstCreatePermission = getFirstCreatePermission();
        mRxPermissions = new RxPermissions(this);
        mPermissionType = getPermissionType();
        listener = getPermissionCallBack();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag before the request means later onStart calls skip it, even if the
        // request is still pending.
        if (firstCreatePermission) {
            firstCreatePermission = false;
            startPermissionCallBack();
        }
    }


    /**
     * Maps "Phone", "Location", "Camera" and "Calendar" to their PermissionUtil requests; any
     * other string does nothing. A null type would make the string switch throw, so
     * getPermissionType must not return null.
     */
    protected void startPermissionCallBack() {
        switch (mPermissionType) {
            case "Phone":
                PermissionUtil.callPhone(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // The callbacks read the listener field when they fire, so a listener set
                        // later through setPermissionListener still receives a pending result.
                        if (null != listener) {
                            listener.onRequestPermissionSuccess();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (null != listener) {
                            listener.onRequestPermissionFailure();
                        }
                    }
                }, mRxPermissions);
                break;
            case "Location":
                PermissionUtil.getlocation(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (null != listener) {
                            listener.onRequestPermissionSuccess();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (null != listener) {
                            listener.onRequestPermissionFailure();
                        }
                    }
                }, mRxPermissions);
                break;
            case "Camera":
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (null != listener) {
                            listener.onRequestPermissionSuccess();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (null != listener) {
                            listener.onRequestPermissionFailure();
                        }
                    }
                }, mRxPermissions);
                break;
            case "Calendar":
                PermissionUtil.readCalendars(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (null != listener) {
                            listener.onRequestPermissionSuccess();
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        if (null != listener) {
                            listener.onRequestPermissionFailure();
                        }
                    }
                }, mRxPermissions);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces the listener that onCreate took from getPermissionCallBack.
     */
    protected void setPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a dialog naming mPermissionType. Its two buttons only forward the choice to the
     * listener; any follow-up is up to the listener.
     */
    protected void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        // 设置内容
        builder.setMessage("QuareVel needs permission to use your " + mPermissionType + ",you can change this in app's settings");
        // 设置取消按钮
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != listener) {
                    listener.onPermissionClikCancel();
                }
            }
        });
        // 设置确定按钮
        builder.setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != listener) {
                    listener.onPermissionClikSetting();
                }
            }
        });
        // 设置不能通过返回键关闭dialog
        builder.setCancelable(false);
        // 显示对话框
        builder.create().show();
    }

    /**
     * Returns false for an unknown type. "Location" checks only ACCESS_COARSE_LOCATION.
     */
    protected boolean isGranted() {
        switch (mPermissionType) {
            case "Camera":
                return mRxPermissions.isGranted(Manifest.permission.CAMERA);
            case "Phone":
                return mRxPermissions.isGranted(Manifest.permission.CALL_PHONE);
            case "Calendar":
                return mRxPermissions.isGranted(Manifest.permission.READ_CALENDAR);
            case "Location":
                return mRxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return false;
    }

}
