/*
 * Shows the saved contact addresses from the BaseLoginInfo singleton in a list, with an add button
 * in the title bar that opens EditShipAddActivity and a delete action on each row that sends a
 * ManagerAddressAsync request. Results from the edit screen (codes 101, 102 and 103) and a
 * successful delete task both update the adapter in place, and then showNoResult toggles the
 * empty-state text. Each change sets isChange. When the screen was opened with ISFROMSELECT,
 * leaving it returns result 2574 so the caller reloads its list.
 */
package com.galvalix.common.activity.userInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.adapter.AddressAdapter;
import com.galvalix.common.asyncTask.ManagerAddressAsync;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.util.List;

/**
 * 管理通讯信息列表
 */

public class MagrAddressActivity extends CompanyBaseActivity {


    /**
     * Intent extra key. When true, a change made here is reported back to the opener with result
     * code 2574 on exit.
     */
    public static final String ISFROMSELECT = "IS_FROM_SELECT";
    private List<Address> addressList;
    private AddressAdapter addressAdapter;
    private TextView tvNoResult;
    /**
     * Set by every add, edit or delete. It is checked together with isFromSelect on exit.
     */
    private boolean isChange;
    private boolean isFromSelect;
    /**
     * The id and default flag of the row being deleted, kept because onTaskSucceed only receives
     * the task params. They hold only the most recent delete request.
     */
    private String aid;
    private boolean isDefault;
    private boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview);
        // Read before initView, because the add button and the adapter both use this flag.
        mIsLogin = getIntent().getBooleanExtra("isLogin",false);
        isFromSelect = getIntent().getBooleanExtra(ISFROMSELECT, false);
        initView();
    }

    private void initView () {
        createTitleBar(getString(R.string.my_contact_info));
        tvNoResult = (TextView) findViewById(R.id.noResult);
        if(LanguageUtils.isChinese()){
            tvNoResult.setText(R.string.noData_zh);
        }else{
            tvNoResult.setText(R.string.noData_en);
        }
        // Builds a white add glyph and sizes it to a square of top_bar_right_drawable pixels, so
        // it fits the title bar's right slot.
        int iconColor = getResources().getColor(R.color.defaultWhite);
        int iconSize = getResources().getDimensionPixelOffset(R.dimen.space11);
        Drawable drawable = DrawableTools.getIconsDrawable(this, Ionicons.Icon.ion_android_add, iconColor, iconSize);
        int width = getResources().getDimensionPixelOffset(R.dimen.top_bar_right_drawable);
        drawable.setBounds(0,0,width,width);
        setThemeMode();
        titleBar.setRightImageDrawable(drawable);
        titleBar.setTitleBarOnClickListener(new BaseTitleBar.OnTitleBarClickListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(MagrAddressActivity.this, EditShipAddActivity.class);
                intent.putExtra("isLogin",mIsLogin);
                // MANAGER_TYPE 1 with request code 1. The edit screen answers with result codes
                // that onActivityResult handles.
                intent.putExtra("MANAGER_TYPE", 1);
                startActivityForResult(intent, 1);
            }

            @Override
            public void leftClick() {
                // Result 2574 is set only when both flags hold. Otherwise the default result is
                // left, so the selection screen does not reload.
                if(isFromSelect && isChange)
                    setResult(2574);
                finish();
            }
        });

        addressList = BaseLoginInfo.getInstance().getShippingAddList(this);
        addressAdapter = new AddressAdapter(this, addressList,mIsLogin);
        ListView listView = (ListView) findViewById(R.id.listView);
        // Must come after the adapter is created, since showNoResult reads the adapter's count.
        showNoResult();
        listView.setAdapter(addressAdapter);
        addressAdapter.setOnDeleteClickListener(new AddressAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(String id,boolean isDefault) {
                // Action "3" is the same value onTaskSucceed checks in params[1] before removing
                // the row. The row stays in the list until the task succeeds.
                ManagerAddressAsync async = new ManagerAddressAsync(MagrAddressActivity.this, "3", id);
                aid = id;
                MagrAddressActivity.this.isDefault = isDefault;
                asynTaskBeforeSend(async);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when the repeat count is 0 makes a held back key finish the screen once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getRepeatCount() == 0) {
            if(isFromSelect && isChange)
                setResult(2574);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the adapter's count rather than addressList, so adds and deletes made through the
     * adapter are reflected.
     */
    private void showNoResult() {
        if (addressAdapter.getCount() != 0){
            tvNoResult.setVisibility(View.GONE);
        }else{
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Any other code, such as a cancel, and a null
        // data intent leave the list untouched.
        switch (resultCode) {
        case 101:
            // 新增联系方式
            if (data != null) {
                isChange = true;
                Address address = (Address) data.getSerializableExtra("MANAGER_ADDRESS");
                addressAdapter.addAddress(address);
                showNoResult();
            }
            break;
        case 102:
            // 编辑联系方式
            if (data != null) {
                isChange = true;
                Address address = (Address) data.getSerializableExtra("MANAGER_ADDRESS");
                // Passes the returned address's own default flag along with it.
                addressAdapter.setModifyAddress(address, address.isDefault());
                showNoResult();
            }
            break;
        case 103:
            // 删除联系方式
            if (data != null) {
                isChange = true;
                String aid = data.getStringExtra("DELETE_ADDRESS_ID");
                // A delete from the edit screen passes the deleted id and a default-address id as
                // strings, unlike the list delete, which uses the remembered boolean.
                String did = data.getStringExtra("DEFAULTADDID");
                addressAdapter.deleteAddress(aid, did);
                showNoResult();
            }
            break;
        }
    }


    @Override
    public boolean onTaskSucceed(int flag, String... params) {
        // Handled only when the base class accepts the result and exactly two params arrive.
        // Otherwise it returns false so other handling can apply.
        if (super.onTaskSucceed(flag, params) && params.length == 2) {
            if ("3".equals(params[1])) {
                isChange = true;
                addressAdapter.deleteAddress(aid, isDefault);
                showNoResult();
            }
            return true;
        }
        return false;
    }

}
