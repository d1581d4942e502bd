/*
 * Lists the saved addresses so the user can pick one. Tapping a row returns that Address with
 * result 2574 and closes the screen. The right title button opens MagrAddressActivity for
 * selection. When that screen returns 2574, the list and the default id are reloaded from
 * BaseLoginInfo, initAddress decides which address to highlight, and isChange makes the back
 * button return it.
 */
package com.galvalix.common.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.adapter.AddressSelectAdapter;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;

import java.util.List;

/**
 * Function: 选择通讯地址
 */
public class SelectAddressActivity extends CompanyBaseActivity {
    private List<Address> addressList;
    private String aid;
    public String defaultAId;
    private AddressSelectAdapter adapter;
    private TextView tvNoResult;
    private Address address;
    private boolean isChange;
    /**
     * Intent extra key for the id of the address already chosen by the caller. It may be absent,
     * which leaves aid null.
     */
    public final static String SELECT_AID = "SELECT_AID";
    public final static String SELECT_ADDRESS = "SELECT_ADDRESS";
    private boolean mIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listview);
        aid = getIntent().getStringExtra(SELECT_AID);
        mIsLogin = getIntent().getBooleanExtra("isLogin",false);
        defaultAId = BaseLoginInfo.getInstance().getDefaultShippingAddId(this);
        initView();
    }

    private void initView() {

        createTitleBar(getString(R.string.select_contact_info));

        titleBar.setTitleBarOnClickListener(new BaseTitleBar.OnTitleBarClickListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(SelectAddressActivity.this, MagrAddressActivity.class);
                intent.putExtra("isLogin",mIsLogin);
                intent.putExtra(MagrAddressActivity.ISFROMSELECT, true);
                startActivityForResult(intent, 1);
            }

            @Override
            public void leftClick() {
                if (isChange) {
                    // Returns the address chosen by initAddress. It is null when the reloaded list
                    // is empty.
                    setResult(2574, new Intent().putExtra(SELECT_ADDRESS, address));
                }
                finish();
            }
        });

        tvNoResult = (TextView) findViewById(R.id.noResult);
        if (LanguageUtils.isChinese()) {
            tvNoResult.setText(R.string.noData_zh);
            titleBar.setRightText(getString(R.string.manage_zh));
        } else {
            tvNoResult.setText(R.string.noData_en);
            titleBar.setRightText(getString(R.string.manage_en));
        }
        addressList = BaseLoginInfo.getInstance().getShippingAddList(this);
        // Reads addressList, not the adapter, so it can run before the adapter exists.
        showNoResult();

        // The adapter receives the caller's selected id and the default id, in that order.
        adapter = new AddressSelectAdapter(this, addressList, aid,defaultAId);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped row from the current addressList field.
                setResult(2574, new Intent().putExtra(SELECT_ADDRESS, addressList.get(position)));
                finish();
            }
        });

    }

    /**
     * Picks the address to highlight. The first choice is the one whose id equals aid, then the
     * default when defaultAId is neither empty nor "0", then the first entry. Example: aid "7" not
     * in the list and defaultAId "3" present gives address 3, while defaultAId "0" gives the first
     * entry.
     */
    private void initAddress() {
        address = null;
        // With no incoming aid, the first entry is taken here, so the default lookup below is
        // skipped. Example: aid null and default "3" still selects the first entry.
        if (TextUtils.isEmpty(aid) && !tools.isEmpty(addressList)){
            address = addressList.get(0);
        }
        if (!tools.isEmpty(addressList)) {
            tvNoResult.setVisibility(View.GONE);
            for (Address add : addressList) {
                if (aid != null && aid.equals(add.getAddressId())) {
                    address = add;
                    break;
                }
            }

            if (address == null) {
                if ("0".equals(defaultAId) || TextUtils.isEmpty(defaultAId)) {
                    address = addressList.get(0);
                } else {
                    for (Address add : addressList) {
                        if (defaultAId.equals(add.getAddressId())) {
                            address = add;
                            break;
                        }
                    }
                    // A default id missing from the list falls back to the first entry.
                    if (address == null) {
                        address = addressList.get(0);
                    }
                }

            }
            adapter.setSelectAid(address.getAddressId());

        } else {
            tvNoResult.setVisibility(View.VISIBLE);
            address = null;
        }
    }

    private void showNoResult() {
        if (addressList != null && addressList.size() != 0) {
            tvNoResult.setVisibility(View.GONE);
        } else {
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 2574 reloads, which the manage screen sends only when it changed something.
        if (resultCode == 2574) {
            BaseLoginInfo info = BaseLoginInfo.getInstance();
            addressList = info.getShippingAddList(this);
            defaultAId = info.getDefaultShippingAddId();
            initAddress();
            adapter.changeDefaultAddId(defaultAId);
            adapter.notifyDataSetChanged();
            // Makes the back button return the newly chosen address.
            isChange = true;
        }
    }


}
