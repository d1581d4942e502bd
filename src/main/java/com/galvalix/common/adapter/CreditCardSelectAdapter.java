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
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.List;

/**
 * 选择信用卡的 Adapter: one row per card with its brand, masked number, a default badge and a check
 * mark on the selected card.
 */
public class CreditCardSelectAdapter extends BaseAdapter {

    private List<CreditCard> creditCardList;
    private String defaultCCId;
    private String selectCCId;
    private String strDefault;
    private boolean isChinese;

    private Context mContext;

    /**
     * Both ids are only compared against. A selectCCId that matches no card shows no check mark.
     */
    public CreditCardSelectAdapter(Context context, List<CreditCard> creditCardList, String defaultCCId, String selectCCId) {
        this.creditCardList = creditCardList;
        mContext = context;
        this.defaultCCId = defaultCCId;
        this.selectCCId = selectCCId;
        strDefault = mContext.getString(R.string.setDefault_zh);
        isChinese = LanguageUtils.isChinese();
    }

    @Override
    public int getCount() {
        return null == creditCardList ? 0 : creditCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return creditCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditCard creditCard = creditCardList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_creditcard, parent, false);
            holder = new ViewHolder();
            holder.imgCard = (ImageView) convertView.findViewById(R.id.img_card);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);
            holder.imgCheck = (ImageView) convertView.findViewById(R.id.img_check);
            // The check icon is built once per inflated row; only its visibility changes per bind.
            Drawable drawable = DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_check, mContext.getResources().getColor(R.color.themeColor), 18);
            holder.imgCheck.setImageDrawable(drawable);
            // The badge text is replaced only for Chinese; otherwise the layout's own text stays.
            if (isChinese) {
                holder.tvDefault.setText(strDefault);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Brand: "1" MasterCard, "2" Visa, "3" American Express.
        String cardType = creditCard.getCardType();
        if ("2".equals(cardType)) {
            holder.imgCard.setImageResource(R.drawable.icon_visa);
            holder.tvType.setText("Visa");
        } else if ("3".equals(cardType)) {
            holder.imgCard.setImageResource(R.drawable.icon_amex);
            holder.tvType.setText("American Express");
        } else {
            holder.imgCard.setImageResource(R.drawable.icon_mastercard);
            holder.tvType.setText("MasterCard");
        }

        // Only the last four digits are shown: "1234567890123456" becomes "**** 3456".
        String cardNumber = creditCard.getCardNumber();
        if (cardNumber != null && cardNumber.length() > 4) {
            holder.tvCardNumber.setText("**** " + cardNumber.substring(cardNumber.length() - 4));
        } else {
            holder.tvCardNumber.setText(cardNumber);
        }

        String ccid = creditCard.getCreditCardId();
        // INVISIBLE keeps the icon's space, so the text stays in place whether or not the row is
        // selected.
        holder.imgCheck.setVisibility(ccid != null && ccid.equals(selectCCId) ? View.VISIBLE : View.INVISIBLE);
        holder.tvDefault.setVisibility(ccid != null && ccid.equals(defaultCCId) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class ViewHolder {
        ImageView imgCard;
        TextView tvType;
        TextView tvCardNumber;
        TextView tvDefault;
        ImageView imgCheck;
    }

    /**
     * An empty id is ignored. Neither setter calls notifyDataSetChanged; the caller refreshes the
     * list.
     */
    public void changeDefaultCCId(String ccId) {
        if (!TextUtils.isEmpty(ccId)) {
            defaultCCId = ccId;
        }
    }

    public void setSelectCCId(String selectCCId) {
        this.selectCCId = selectCCId;
    }
}
