/*
 * Web view activity that only exposes intent keys and the add and update mode codes for editing a
 * contact address.
 */
package com.galvalix.common.activity;

public class ContactInformationEditWebViewActivity extends BaseWebViewActivity {

    public static final String EDIT_TYPE = "editType";
    public static final String MANAGER_ADDRESS = "MANAGER_ADDRESS";
    public static final String SELECTED_ADDRESS = "selectedAddress";

    public static final int ADD_MODE = 1;
    public static final int UPDATE_MODE = 2;
}
