/*
 * Shows shipping addresses so one can be picked. A check mark appears on the row whose id equals
 * selectAid, and a default marker appears on the row whose id equals defaultAddId. It never
 * changes the list or saves anything. The owner updates the two ids through changeDefaultAddId and
 * setSelectAid; neither setter redraws the rows, so notifyDataSetChanged has to be called for the
 * change to show.
 */
package com.galvalix.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.entry.Address;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.List;

/**
 * 选择送货地址的 Adapter
 *
 */
public class AddressSelectAdapter extends BaseAdapter {

    private List<Address> shippingAddressList;
    private String defaultAddId;
    private String selectAid;
    private String strDefault;
    private boolean isChinese;


    private Context mContext;


    @Override
    public int getCount() {
        return null == shippingAddressList ? 0 : shippingAddressList.size();
    }

    /**
     * Both ids come from the caller, not from BaseLoginInfo, so they can differ from what is
     * stored.
     */
    public AddressSelectAdapter(Context context, List<Address> shippingAddressList, String selectAid, String defaultid) {
        this.shippingAddressList = shippingAddressList;
        mContext = context;
        defaultAddId = defaultid;
        this.selectAid = selectAid;
        strDefault = mContext.getString(R.string.setDefault_zh);
        isChinese = LanguageUtils.isChinese();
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
        Address shippingAddress = shippingAddressList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shippingadd, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
            holder.imgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            // The check icon is built once per inflated row, tinted with the theme color at size
            // 18, and reused when the row is recycled.
            Drawable drawable = DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_check, mContext.getResources().getColor(R.color.themeColor), 18);
            holder.imgCheck.setImageDrawable(drawable);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tvName.setText(shippingAddress.getFirstName() + " " + shippingAddress.getLastName());
        holder.tvEmail.setText(shippingAddress.getEmail());

        String aid = shippingAddress.getAddressId();
        if (aid.equals(selectAid)) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the check mark's space so names line up, while the default label
            // below uses GONE and takes no space.
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }

        if (aid.equals(defaultAddId)) {
            if (isChinese) {
                // Outside Chinese, the label keeps its layout text.
                holder.tvDefault.setText(strDefault);
            }
            holder.tvDefault.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvDefault.setVisibility(View.GONE);

        }

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvEmail;
        TextView tvDefault;
        ImageView imgCheck;

    }


    /**
     * Null or empty ids are ignored. Otherwise defaultAddId is dereferenced, so it must be
     * non-null whenever a non-empty id is passed.
     */
    public void changeDefaultAddId(String addId) {
        if (!TextUtils.isEmpty(addId)) {
            if (!defaultAddId.equals(addId)) {
                defaultAddId = addId;
            }
        }
    }

    public void setSelectAid(String selectAid) {
        this.selectAid = selectAid;
    }

}
