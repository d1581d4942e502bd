/*
 * Declares a contract for components that can supply an RxPermissions instance for requesting
 * runtime permissions.
 */
package com.galvalix.common.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public interface PActivity {

    RxPermissions getRxPermissions();

}
