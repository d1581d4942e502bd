/*
 * Backs a list of saved shipping addresses, showing each entry's name, email, a default marker, a
 * delete icon and a tap target that opens the edit screen. The adapter owns the address list and
 * the default address id. addAddress, setModifyAddress and deleteAddress change them, then copy
 * both into the BaseLoginInfo singleton and shared preferences before asking the list to redraw.
 * The trash icon deletes nothing itself; it only hands the row's id and default flag to the
 * registered listener, which can then call deleteAddress.
 */
package com.galvalix.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.userInfo.EditShipAddActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private List<Address> shippingAddressList;
    private String strDefault;
    /**
     * Id of the default address, compared with each row's id in getView; it becomes "0" when the
     * default is cleared by an edit or a delete, and then only an address whose id is "0" would
     * show the marker.
     */
    private String defaultAddId;
    private boolean isChinese;
    private boolean mIsLogin;

    private Context mContext;
    private OnDeleteClickListener onDeleteClickListener;

    @Override
    public int getCount() {
        return null == shippingAddressList ? 0 : shippingAddressList.size();
    }

    /**
     * Leaves the list and default id null: getCount returns 0 until addAddress creates the list on
     * first use.
     */
    public AddressAdapter(Context context) {
        mContext = context;
    }

    public AddressAdapter(Context context, List<Address> shippingAddressList,boolean isLogin) {
        this.shippingAddressList = shippingAddressList;
        mContext = context;
        // Read once here, so a default changed elsewhere is only seen by an adapter built
        // afterwards.
        defaultAddId = BaseLoginInfo.getInstance().getDefaultShippingAddId(context);
        // The localized label is set only for Chinese; in other languages tvDefault keeps the text
        // from the layout.
        strDefault = mContext.getString(R.string.setDefault_zh);
        isChinese = LanguageUtils.isChinese();
        mIsLogin = isLogin;
    }

    @Override
    public Object getItem(int position) {
        return shippingAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Address shippingAddress = shippingAddressList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_editshipadd, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            holder.imgTrash = (ImageView) convertView.findViewById(R.id.trash);
            holder.relItem = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }


        final String aid = shippingAddress.getAddressId();
        boolean isDefault;
        if (aid.equals(defaultAddId)) {
            if (isChinese) {
                holder.tvDefault.setText(strDefault);
            }
            holder.tvDefault.setVisibility(View.VISIBLE);
            isDefault = true;
        }
        else {
            holder.tvDefault.setVisibility(View.GONE);
            isDefault = false;
        }
        // The flag is recomputed from defaultAddId on every bind and written back into the
        // Address, so the object sent to the edit screen carries the same default state the row
        // shows.
        shippingAddress.setDefault(isDefault);
        // Captured in a final local so the listener, replaced on every bind of a recycled row,
        // reports the state of this bind.
        final boolean checkIsDefault = isDefault;
        holder.imgTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDelete(aid, checkIsDefault);
                }
            }
        });
        // The edit screen's result returns to the hosting Activity with request code 1; the cast
        // throws ClassCastException if the adapter was built with a non-Activity context.
        holder.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditShipAddActivity.class);
                intent.putExtra("isLogin", mIsLogin);
                intent.putExtra("MANAGER_ADDRESS", shippingAddress);
                intent.putExtra("MANAGER_TYPE", 2);
                ((Activity)mContext).startActivityForResult(intent, 1);
            }
        });
        holder.tvName.setText(shippingAddress.getFirstName() + " " + shippingAddress.getLastName());
        holder.tvEmail.setText(shippingAddress.getEmail());
        return convertView;
    }

    /**
     * Null is ignored. The new address becomes the default only if it is flagged so; other rows
     * lose their marker because getView compares every id against defaultAddId.
     */
    public void addAddress(Address address) {
        if (address == null) {
            return;
        }
        if (shippingAddressList == null) {
            shippingAddressList = new ArrayList<>();
        }
        shippingAddressList.add(address);
        if (address.isDefault()) {
            defaultAddId = address.getAddressId();
        }
        refreshAddressList();
        notifyDataSetChanged();
    }


    /**
     * Replaces the entry with the same id by the given object. With isDefault true it becomes the
     * default; with false, and if it was the default, the default becomes "0". For example, if the
     * default is "12" and address 12 is saved with isDefault false, no row shows the marker. An
     * empty id or no matching entry changes and saves nothing.
     */
    public void setModifyAddress(Address address, boolean isDefault) {
        String aid = address.getAddressId();
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        if (null != shippingAddressList && shippingAddressList.size() != 0) {
            for (Address tempAddress : shippingAddressList) {
                if (aid.equals(tempAddress.getAddressId())) {
                    shippingAddressList.set(shippingAddressList.indexOf(tempAddress), address);
                    if (isDefault) {
                        defaultAddId = address.getAddressId();
                    }
                    else if (aid.equals(defaultAddId)) {
                        defaultAddId = "0";
                    }
                    refreshAddressList();
                    notifyDataSetChanged();
                    // Leaving the loop right after the replacement keeps it from continuing over
                    // the changed list.
                    break;
                }
            }
        }
    }


    /**
     * Deleting the default address passes "0" so that no default remains; otherwise null keeps the
     * current default.
     */
    public void deleteAddress(String addId, boolean isDefault) {
        if (isDefault) {
            deleteAddress(addId, "0");
        }
        else {
            deleteAddress(addId, null);
        }
    }

    /**
     * @param addressId        地址ID
     * @param changeDefaultAid 更换的默认地址ID
     */
    public void deleteAddress(String addressId, String changeDefaultAid) {
        // Removes the first entry with this id. A null or empty changeDefaultAid leaves the
        // default id as it is.
        if (TextUtils.isEmpty(addressId)) {
            return;
        }
        if (null == shippingAddressList || shippingAddressList.size() == 0) {
            return;
        }
        for (Address tempAddress : shippingAddressList) {
            if (addressId.equals(tempAddress.getAddressId())) {
                shippingAddressList.remove(tempAddress);
                if (!TextUtils.isEmpty(changeDefaultAid)) {
                    defaultAddId = changeDefaultAid;
                }
                refreshAddressList();
                notifyDataSetChanged();
                // The break is required: continuing a for-each loop after remove would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }


    class ViewHolder {
        TextView tvName;
        TextView tvEmail;
        TextView tvDefault;
        RelativeLayout relItem;
        ImageView imgTrash;
    }


    /**
     * 刷新地址列表
     */
    private void refreshAddressList() {
        // Puts the list and default id into the singleton first, then persists them under
        // "defaultShippingAddId" and "shippingAddList"; commit writes synchronously on the calling
        // thread.
        BaseLoginInfo baseInfo = BaseLoginInfo.getInstance();
        baseInfo.setShippingAddList(shippingAddressList);
        baseInfo.setDefaultShippingAddId(defaultAddId);
        SharedPreferences preferences = mContext.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("defaultShippingAddId", defaultAddId);
        editor.putString("shippingAddList", CompanyUtils.listToString(shippingAddressList));
        editor.commit();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Called from the trash icon with the row's address id and whether that row was the default
     * when it was bound.
     */
    public interface OnDeleteClickListener {
        void onDelete(String aid, boolean isDefault);
    }
}
