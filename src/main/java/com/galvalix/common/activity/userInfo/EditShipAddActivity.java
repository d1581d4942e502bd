/*
 * Lets the user add or edit one contact address and reports the outcome to the calling screen
 * through setResult. The mode comes from the MANAGER_TYPE extra, and for edits the address comes
 * from the MANAGER_ADDRESS extra. When the user is logged in, save and delete run a
 * ManagerAddressAsync task, and onTaskSucceed turns its reply into result code 101 (added), 102
 * (updated) or 103 (deleted). When not logged in nothing is sent; the edited or nulled address
 * goes back at once with result code 102.
 */
package com.galvalix.common.activity.userInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.ManagerAddressAsync;
import com.galvalix.common.entry.Address;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.galvalix.common.widget.SwitchButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import org.apache.commons.lang3.StringUtils;

public class EditShipAddActivity extends CompanyBaseActivity {
    /**
     * Extra key used both for the incoming address to edit and for the address returned to the
     * caller.
     */
    public static final String MANAGER_ADDRESS = "MANAGER_ADDRESS";
    //类别
    public static final String MANAGER_TYPE = "MANAGER_TYPE";
    /**
     * Result extra carrying the id of a deleted address.
     */
    public static final String DELETE_ADDRESS_ID = "DELETE_ADDRESS_ID";
    /**
     * Set to "0" on delete only when the deleted address was the default before editing began.
     */
    public static final String DEFAULTADDID = "DEFAULTADDID";

    //添加地址
    public static final int ADD_ADDRESS = 1;
    //更新编辑地址
    public static final int UPDATE_ADDRESS = 2;
    /**
     * Read from the "isLogin" extra; it decides between server calls and returning the address
     * locally, and whether the default switch is shown.
     */
    private boolean mIsLogin;
    /**
     * ADD_ADDRESS or UPDATE_ADDRESS; its number is also sent as the task's operation code "1" or
     * "2".
     */
    private int type;
    private Address address;

    private EditText edtFirstName;
    private EditText edtLastName;
    private EditText edtEmail;
    private EditText edtPhone;
    private EditText edtAltPhone;
    private SwitchButton slidDefault;
    private TextView tvsetDefault;
    private TextView firstName,lastName,email,phone,altPhone;
    private Button btn;
    /**
     * Live state of the default switch, copied into the address by check().
     */
    private boolean isDefault;
    /**
     * Default flag as it was on entry, kept so a delete can report that the default address went
     * away.
     */
    private boolean wasDefault;

    private String sFirstName,sLastName,sEmail,sPhone,sAltPhone,sSetDefault;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_editshippingadd);
        // 默认是更新地址
        type = getIntent().getIntExtra(MANAGER_TYPE, UPDATE_ADDRESS);
        mIsLogin = getIntent().getBooleanExtra("isLogin", false);
        initview();
    }

    private void initview() {
        firstName = (TextView)findViewById(R.id.firstName);
        lastName = (TextView)findViewById(R.id.lastName);
        email = (TextView)findViewById(R.id.email);
        phone = (TextView)findViewById(R.id.phone);
        altPhone = (TextView)findViewById(R.id.altPhone);

        edtFirstName = (EditText) findViewById(R.id.edt_firstName);
        edtLastName = (EditText) findViewById(R.id.edt_lastName);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtAltPhone = (EditText) findViewById(R.id.edt_altPhone);

        tvsetDefault = (TextView)findViewById(R.id.setDefault);
        slidDefault = (SwitchButton)findViewById(R.id.slid_default);

        btn = (Button)findViewById(R.id.save);

        // The save button text is set only for Chinese; otherwise the layout's own text stays.
        if(LanguageUtils.isChinese()){
            sFirstName = getString(R.string.first_name_zh);
            sLastName = getString(R.string.last_name_zh);
            sEmail = getString(R.string.email_zh);
            sPhone = getString(R.string.phone_zh);
            sAltPhone = getString(R.string.altphone_zh);
            sSetDefault = getString(R.string.setDefault_zh);
            btn.setText(R.string.keep_zh);
        }
        else{
            sFirstName = getString(R.string.first_name_en);
            sLastName = getString(R.string.last_name_en);
            sEmail = getString(R.string.contact_email_en);
            sPhone = getString(R.string.contact_phone_en);
            sAltPhone = getString(R.string.altphone_en);
            sSetDefault = getString(R.string.setDefault_en);
        }
        // A red asterisk marks the four fields that are required; the alternate phone label has
        // none.
        firstName.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>"+sFirstName));
        lastName.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>"+sLastName));
        email.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>"+sEmail));
        phone.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>"+sPhone));
        altPhone.setText(sAltPhone);
        tvsetDefault.setText(sSetDefault);

        if (type == ADD_ADDRESS) {
            address = new Address();
            isDefault = true;
            createTitleBar(getString(R.string.add_contact_info));

        } else {
            address = (Address) getIntent().getSerializableExtra(MANAGER_ADDRESS);
            edtFirstName.setText(address.getFirstName());
            edtLastName.setText(address.getLastName());
            edtEmail.setText(address.getEmail());
            edtPhone.setText(address.getPhone());
            // An alternate phone stored as the literal text "null" is treated as absent, leaving
            // the field empty.
            if (!StringUtils.isEmpty(address.getAltPhone())&&!address.getAltPhone().trim().equals("null")) {
                edtAltPhone.setText(address.getAltPhone());
            }
            isDefault = address.isDefault();
            wasDefault = isDefault;

            createTitleBar(getString(R.string.edit_contact_info));

            int iconColor = getResources().getColor(R.color.white);
            Drawable rightDrawable = DrawableTools.getIconsDrawable(this,
                    FontAwesome.Icon.faw_trash, iconColor);
            rightDrawable.setBounds(0, 0,
                    getResources().getDimensionPixelOffset(R.dimen.top_bar_right_drawable),
                    getResources().getDimensionPixelOffset(R.dimen.top_bar_right_drawable));
            // The trash button exists only in edit mode; add mode installs no title-bar listener
            // here.
            titleBar.setRightImageDrawable(rightDrawable);
            titleBar.setTitleBarOnClickListener(new BaseTitleBar.OnTitleBarClickListener() {
                @Override
                public void rightClick() {
                    if (mIsLogin) {

                        // The operation code "3" sent here is the delete case in onTaskSucceed.
                        ManagerAddressAsync async = new ManagerAddressAsync(EditShipAddActivity.this, "3",
                                address.getAddressId());
                        asynTaskBeforeSend(async);
                    } else {
                        // Offline delete returns a null address under result code 102, the same
                        // code an offline save uses, so the caller must tell them apart by the
                        // null.
                        address = null;
                        Intent data = new Intent();
                        data.putExtra(MANAGER_ADDRESS, address);
                        EditShipAddActivity.this.setResult(102, data);
                        EditShipAddActivity.this.finish();
                    }
                }

                @Override
                public void leftClick() {
                    EditShipAddActivity.this.finish();
                }
            });
        }
        // 未登录时不显示设为默认
        if (!mIsLogin) {
            tvsetDefault.setVisibility(View.GONE);
            slidDefault.setVisibility(View.GONE);
            findViewById(R.id.cutoff6).setVisibility(View.GONE);
            // Offline addresses are never default, whatever was read from the incoming address.
            isDefault = false;
        } else {
            tvsetDefault.setVisibility(View.VISIBLE);
            slidDefault.setVisibility(View.VISIBLE);
            findViewById(R.id.cutoff6).setVisibility(View.VISIBLE);
        }

        slidDefault.setChecked(isDefault);
        slidDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only the flag changes here; the address picks it up when check() runs on save.
                isDefault = checked;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() validates the form; if it fails, nothing is sent or returned.
                if (check()) {
                    if (mIsLogin) {
                        // type + "" gives "1" or "2", and the whole address is passed as its
                        // string form.
                        ManagerAddressAsync async = new ManagerAddressAsync(EditShipAddActivity.this,
                                type + "", address.toString());
                        asynTaskBeforeSend(async);
                    } else {
                        Intent data = new Intent();
                        data.putExtra(MANAGER_ADDRESS, address);
                        EditShipAddActivity.this.setResult(102, data);
                        EditShipAddActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Copies every trimmed field into the shared address before validating, so the address is
     * changed even when validation fails.
     */
    private boolean check() {
        address.setFirstName(edtFirstName.getText().toString().trim());
        address.setLastName(edtLastName.getText().toString().trim());
        address.setEmail(edtEmail.getText().toString().trim());
        address.setPhone(edtPhone.getText().toString().trim());
        address.setAltPhone(edtAltPhone.getText().toString().trim());
        address.setDefault(isDefault);
        return CompanyUtils.checkContactAddress(this, address,
                mIsLogin, 0);
    }

    @Override
    public boolean onTaskSucceed(int taskCode, String... result) {

        // Results are handled only when the base class accepts the task; a reply of any length
        // other than two is still reported as handled.
        if (super.onTaskSucceed(taskCode, result)) {
            // result[0] holds the reply body and result[1] the operation code; the switch handles
            // "1", "2" and "3", the values passed to ManagerAddressAsync in this class.
            if (result.length == 2) {// 添加、更新或删除地址后返回结果
                String type = result[1];
                Intent intent = new Intent();
                switch (type) {
                    case "1":
                        // The new id is the text between <aid> and </aid> in the reply and is
                        // stored on the address before it is returned.
                        String addressId = CompanyUtils.getContent(result[0], "<aid>", "</aid>");
                        address.setAddressId(addressId);
                        intent.putExtra(EditShipAddActivity.MANAGER_ADDRESS, address);
                        EditShipAddActivity.this.setResult(101, intent);
                        EditShipAddActivity.this.finish();
                        break;
                    case "2":
                        intent.putExtra(EditShipAddActivity.MANAGER_ADDRESS, address);
                        EditShipAddActivity.this.setResult(102, intent);
                        EditShipAddActivity.this.finish();
                        break;
                    case "3":

                        intent.putExtra(EditShipAddActivity.DELETE_ADDRESS_ID,
                                address.getAddressId());
                        // wasDefault, not the current switch state, decides this, so toggling the
                        // switch before deleting does not change the outcome.
                        if (wasDefault) {
                            intent.putExtra(EditShipAddActivity.DEFAULTADDID, "0");
                        }
                        EditShipAddActivity.this.setResult(103, intent);
                        EditShipAddActivity.this.finish();
                        break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTaskFail(String... result) {
        // No handling of its own beyond the base class.
        super.onTaskFail(result);
    }
}
