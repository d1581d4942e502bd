/*
 * Backs a list of saved credit cards, showing a masked number with an optional default tag, a
 * brand icon and name chosen from the card type code, a delete icon and a tap target that opens
 * the edit screen. The adapter owns the card list and the default card id. addCreditCard,
 * setModifyCreditCard and deleteCreditCard change them, copy both into the BaseLoginInfo singleton
 * and shared preferences, then redraw. The trash icon only forwards the card id, its default flag
 * and isIDUUID to the registered listener.
 */
package com.galvalix.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.activity.userInfo.EditCreditCardActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息的信用卡信息
 *
 */
public class CreditCardAdapter extends BaseAdapter {


    private List<CreditCard> creditCardList;

    /**
     * Compared with each card id in getView; set to "0" when the default card is unset or deleted.
     */
    private String defaultCreditCardId;
    private String htmlDefault;
    private boolean mIsLogin;

    private Context mContext;
    private OnDeleteClickListener onDeleteClickListener;

    /**
     * Loaded once in the constructor with bounds set to their intrinsic size, and shared by every
     * row.
     */
    private Drawable drawableMaster;
    private Drawable drawableVisa;
    private Drawable drawableAmEx;

    /**
     * Leaves the list null, so getCount returns 0 until addCreditCard creates it.
     */
    public CreditCardAdapter(Context context) {
        mContext = context;
    }

    public CreditCardAdapter(Context context, List<CreditCard> creditCardList, boolean isLogin) {
        this.creditCardList = creditCardList;
        mContext = context;
        // Read once here, like the address adapter, so changes made elsewhere are seen only by a
        // new adapter.
        defaultCreditCardId = BaseLoginInfo.getInstance().getDefaultCreditCardId(context);
        Resources resources = mContext.getResources();
        drawableMaster = resources.getDrawable(R.drawable.icon_mastercard);
        drawableVisa = resources.getDrawable(R.drawable.icon_visa);
        drawableAmEx = resources.getDrawable(R.drawable.icon_amex);
        drawableMaster.setBounds(0, 0, drawableMaster.getIntrinsicWidth(), drawableMaster.getIntrinsicHeight());
        drawableVisa.setBounds(0, 0, drawableVisa.getIntrinsicWidth(), drawableVisa.getIntrinsicHeight());
        drawableAmEx.setBounds(0, 0, drawableAmEx.getIntrinsicWidth(), drawableAmEx.getIntrinsicHeight());
        mIsLogin = isLogin;
        String defaultString = "Default";
        if (LanguageUtils.isChinese()) {
            defaultString = context.getString(R.string.setDefault_zh);
        }
        // An HTML font tag coloured with the theme colour holding "[Default]", or the Chinese
        // label, followed by two spaces; getView appends it to the default card's masked number.
        htmlDefault = "<font color=" + CompanyUtils.getHexString(mContext.getResources().getColor(R.color.themeColor)) + ">[" + defaultString + "]  </font>";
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
        final CreditCard creditCard = creditCardList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_editcreditcard, null);
            holder = new ViewHolder();
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvCardNumber = (TextView)convertView.findViewById(R.id.tv_card_number);
            holder.imgCard = (ImageView) convertView.findViewById(R.id.img_card);
            holder.imgTrash = (ImageView) convertView.findViewById(R.id.trash);
            holder.relItem = (RelativeLayout) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String cardId = creditCard.getCreditCardId();
        // An empty card id is never treated as default, even if the stored default id is also
        // empty.
        boolean isDefault = !TextUtils.isEmpty(cardId) && cardId.equals(defaultCreditCardId);
        // Written back so the card sent to the edit screen carries the default state the row
        // shows.
        creditCard.setDefault(isDefault);
        // card number
        String cardNumber = creditCard.getCardNumber();
        if (cardNumber != null) {
            int length = cardNumber.length();
            String subStr = "";
            // Keeps only the last four characters: "1234567890123456" has length 16, so
            // substring(12, 16) gives "3456" and the text is "**** 3456". Numbers of four
            // characters or fewer show an empty string.
            if (length > 4) {
                subStr = "**** " + cardNumber.substring(length - 4, length);
            }

            if (isDefault) {

                // Html.fromHtml renders the font tag so the default marker appears in the theme
                // colour.
                holder.tvCardNumber.setText(Html.fromHtml(subStr + " " + htmlDefault));
            }
            else {
                holder.tvCardNumber.setText(subStr);
            }
        }
        else {
            holder.tvCardNumber.setText("");
        }

        // credit card type
        switch (String.valueOf(creditCard.getCardType())) {
            case "1":
                holder.imgCard.setImageDrawable(drawableMaster);
                holder.tvType.setText("MasterCard");
                break;
            case "2":
                holder.imgCard.setImageDrawable(drawableVisa);
                holder.tvType.setText("Visa");
                break;
            case "3":
                holder.imgCard.setImageDrawable(drawableAmEx);
                holder.tvType.setText("American Express");
                break;
            default:
                // Any other code clears the icon and name so a recycled row does not keep the
                // previous card's brand.
                holder.imgCard.setImageDrawable(null);
                holder.tvType.setText("");
                break;
        }
        // Final copy so the listener, replaced on each bind, reports this bind's default state.
        final boolean isDefaultCard = isDefault;
        holder.imgTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDelete(cardId, isDefaultCard, creditCard.isIDUUID());
                }
            }
        });
        holder.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in manage mode; the result returns to the hosting Activity with
                // request code 1, which requires mContext to be an Activity.
                Intent intent = new Intent(mContext, EditCreditCardActivity.class);
                intent.putExtra("isLogin", mIsLogin);
                intent.putExtra("CAN_SELECT_SAVE", true);
                intent.putExtra("MANAGER_CREDIT_CARD", creditCard);
                intent.putExtra("MANAGER_TYPE", 2);
                intent.putExtra("managerSave", true);
                ((Activity)mContext).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    /**
     * Null is ignored. The card becomes the default only if it is flagged so; getView recomputes
     * every row's flag from defaultCreditCardId.
     */
    public void addCreditCard(CreditCard creditCard) {
        if (creditCard == null) {
            return;
        }
        if (creditCardList == null) {
            creditCardList = new ArrayList<>();
        }
        creditCardList.add(creditCard);
        if (creditCard.isDefault()) {
            defaultCreditCardId = creditCard.getCreditCardId();
        }
        refreshCreditCardList();
        notifyDataSetChanged();
    }


    /**
     * Unlike setModifyAddress, the default decision comes from the card's own isDefault flag. If
     * true, the card becomes the default. If false and it was the default, the default becomes
     * "0". A null card, an empty id or no matching entry changes and saves nothing.
     */
    public void setModifyCreditCard(CreditCard creditCard) {
        if (creditCard == null) {
            return;
        }
        String cardId = creditCard.getCreditCardId();
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        if (null == creditCardList || creditCardList.size() == 0) {
            return;
        }
        for (CreditCard tempCrt : creditCardList) {
            if (cardId.equals(tempCrt.getCreditCardId())) {
                creditCardList.set(creditCardList.indexOf(tempCrt), creditCard);
                if (creditCard.isDefault()) {
                    defaultCreditCardId = creditCard.getCreditCardId();
                }
                else if (cardId.equals(defaultCreditCardId)) {
                    defaultCreditCardId = "0";
                }
                refreshCreditCardList();
                notifyDataSetChanged();
                // Stops right after the replacement, so the loop does not continue over the
                // changed list.
                break;
            }
        }
    }


    /**
     * Deleting the default card passes "0" so no default remains; otherwise null keeps the current
     * default.
     */
    public void deleteCreditCard(String cardId, boolean isDefault) {
        if (isDefault) {
            deleteCreditCard(cardId, "0");
        }
        else {
            deleteCreditCard(cardId, null);
        }
    }

    /**
     * @param cardId           信用卡ID
     * @param changeDefaultAid 更换的默认信用卡ID
     */
    public void deleteCreditCard(String cardId, String changeDefaultAid) {
        // Removes the first card with this id. A null or empty changeDefaultAid keeps the default
        // id.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        if (null == creditCardList || creditCardList.size() == 0) {
            return;
        }
        for (CreditCard tempCrt : creditCardList) {
            if (cardId.equals(tempCrt.getCreditCardId())) {
                creditCardList.remove(tempCrt);
                if (!TextUtils.isEmpty(changeDefaultAid)) {
                    defaultCreditCardId = changeDefaultAid;
                }
                refreshCreditCardList();
                notifyDataSetChanged();
                // The break is required, because continuing a for-each loop after remove throws
                // ConcurrentModificationException.
                break;
            }
        }
    }

    class ViewHolder {
        TextView tvType;
        TextView tvCardNumber;
        ImageView imgCard;
        ImageView imgTrash;
        RelativeLayout relItem;
    }


    /**
     * 刷新信用卡列表
     */
    private void refreshCreditCardList() {
        // Updates the singleton first, then persists under "defaultCreditCardId" and
        // "creditCardList"; commit blocks until written.
        BaseLoginInfo baseInfo = BaseLoginInfo.getInstance();
        baseInfo.setCreditCardList(creditCardList);
        baseInfo.setDefaultCreditCardId(defaultCreditCardId);
        SharedPreferences preferences = mContext.getSharedPreferences(CompanyConfig.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("defaultCreditCardId", defaultCreditCardId);
        editor.putString("creditCardList", CompanyUtils.listToString(creditCardList));
        editor.commit();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Receives the card id, whether the card was default at bind time, and the card's isIDUUID
     * value.
     */
    public interface OnDeleteClickListener {
        void onDelete(String cardId, boolean isDefault, boolean isIDUUID);
    }
}
