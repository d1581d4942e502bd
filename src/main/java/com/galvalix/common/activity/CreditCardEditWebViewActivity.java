/*
 * Web view activity exposing intent keys, a login flag key and the add and update mode codes for
 * editing a credit card.
 */
package com.galvalix.common.activity;

public class CreditCardEditWebViewActivity extends BaseWebViewActivity {

    public static final String EDIT_TYPE = "editType";
    public static final String MANAGER_CREDIT_CARD = "MANAGER_CREDIT_CARD";
    public static final String SELECTED_CARD = "selectedCard";

    public static final String IS_LOGIN = "isLogin";

    public static final int ADD_CREDIT_CARD = 1;
    public static final int UPDATE_CREDIT_CARD = 2;

}
