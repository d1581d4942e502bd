/*
 * Shows a checkout footer with a total price, a discount or note line, a currency toggle and a
 * continue button, inflated from check_out_bottom. Construction reads the app language once.
 * Chinese starts in cny with a visible, clickable toggle and larger button text, while any other
 * language starts in usd with the toggle hidden. setTotalPrice and setCurrencyCode later format
 * the price and toggle label from mCurrencyCode, and clicks are forwarded to three optional
 * listeners. Labels come from language-suffixed string resources looked up by name.
 */
package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;

public class CheckOutBottomView extends FrameLayout {

    private TextView mTvTotalPrice;
    private TextView mTvDiscount;
    private LinearLayout mLlPrice;
    private Context mContext;
    private TextView book1_lv_bt_continue;
    private LinearLayout mLlUSCN;


    private onPriceDetailClickListener priceDetailClickListener;
    private onCheckOutClickListener checkoutListener;
    private onUsCnTransformClickListener transformListener;
    /**
     * Set to "cny" or "usd" at construction, or to any string through setCurrencyCode.
     * setTotalPrice compares it to pick the price symbol.
     */
    private String mCurrencyCode;
    private TextView mTvUsCn;
    protected Drawable drawableNotice;

    public CheckOutBottomView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs exactly
        // once.
        this(context, null);
    }

    public CheckOutBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckOutBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.check_out_bottom, this);
        mTvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        mTvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        mLlPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        mLlUSCN = (LinearLayout) view.findViewById(R.id.ll_US_CN);
        mTvUsCn = (TextView) view.findViewById(R.id.tv_US_CN);
        // The inflate call returned this view, so looking up from this searches the same tree as
        // the lines above.
        book1_lv_bt_continue = (TextView) findViewById(R.id.book1_lv_bt_continue);
        drawableNotice = getResources().getDrawable(R.drawable.icon_notice_blue);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to the
        // intrinsic size here. Without them the icon would render at zero size.
        drawableNotice.setBounds(0, 0, drawableNotice.getIntrinsicWidth(), drawableNotice.getIntrinsicHeight());
        mTvTotalPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceDetailClickListener != null) {
                    priceDetailClickListener.onClick(v);
                }
            }
        });
        // The language is read only here for sizing and wiring. setTotalPrice and setCurrencyCode
        // check it again on each call.
        if (LanguageUtils.isChinese()) {
            mCurrencyCode = "cny";
            book1_lv_bt_continue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            book1_lv_bt_continue.setPadding(getResources().getDimensionPixelSize(R.dimen.process_textview_margin_ch), 0, getResources().getDimensionPixelSize(R.dimen.process_textview_margin_ch), 0);
            // The toggle gets a click handler only in Chinese. In other languages it is hidden and
            // has none.
            mLlUSCN.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (transformListener != null) {
                        transformListener.onClick(v);
                    }
                }
            });
        } else {
            mCurrencyCode = "usd";
            mLlUSCN.setVisibility(GONE);
            book1_lv_bt_continue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            book1_lv_bt_continue.setPadding(getResources().getDimensionPixelSize(R.dimen.process_textview_margin_en), 0, getResources().getDimensionPixelSize(R.dimen.process_textview_margin_en), 0);
        }
        // The resource name is "process_to_checkout" plus "_" plus the saved language code.
        book1_lv_bt_continue.setText(getResourcesStringByResId(mContext, "process_to_checkout"));
        book1_lv_bt_continue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkoutListener != null) {
                    checkoutListener.onClick(v);
                }
            }
        });
    }

    public void setInfoImageGone() {
        // Clears every compound drawable on the price text. setTotalPrice(..., true) puts the
        // notice icon back.
        mTvTotalPrice.setCompoundDrawables(null, null, null, null);
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setOnUsCnTransformClickListener(onUsCnTransformClickListener transformListener) {
        this.transformListener = transformListener;
    }

    public interface onUsCnTransformClickListener {
        void onClick(View view);
    }

    public void setOnCheckOutClickListener(onCheckOutClickListener checkoutListener) {
        this.checkoutListener = checkoutListener;
    }

    public interface onCheckOutClickListener {
        void onClick(View view);
    }

    public void setPriceDetailClickListener(onPriceDetailClickListener clickListener) {
        this.priceDetailClickListener = clickListener;
    }

    public interface onPriceDetailClickListener {
        void onClick(View view);
    }

    /**
     * Worked example: totalPrice "120.00" in Chinese with code "cny" gives the total_price label +
     * ": ￥120.00", while any other code or language gives ": $120.00".
     */
    public void setTotalPrice(String totalPrice, boolean showDrawableNotice) {
        if (showDrawableNotice) {
            mTvTotalPrice.setCompoundDrawables(null, null, drawableNotice, null);
        } else {
            mTvTotalPrice.setCompoundDrawables(null, null, null, null);
        }

        //设置文本和drawable间隔
        mTvTotalPrice.setCompoundDrawablePadding(CompanyUtils.dip2px(mContext, 5.0f));

        if (LanguageUtils.isChinese()) {
            if (mCurrencyCode.equals("cny")) {
                mTvTotalPrice.setText(getResourcesStringByResId(mContext, "total_price") + ": ￥" + totalPrice);
            } else {
                mTvTotalPrice.setText(getResourcesStringByResId(mContext, "total_price") + ": $" + totalPrice);
            }
            // Re-shows the toggle on every call in Chinese.
            mLlUSCN.setVisibility(VISIBLE);
        } else {
            mTvTotalPrice.setText(getResourcesStringByResId(mContext, "total_price") + ": $" + totalPrice);
        }
        // This is the only place the continue button is enabled, so before the first total it
        // keeps whatever state the layout gives it.
        book1_lv_bt_continue.setEnabled(true);
    }

    public void setDiscount(String discount) {
        // Text is set only in Chinese, and visibility is left alone. A line hidden by
        // setCurrencyCode stays hidden until setNote.
        if (LanguageUtils.isChinese()) {
            mTvDiscount.setText("(人民币支付立减￥" + discount + ")");
        }
    }

    public void setNote(String str) {
        // Shows the line regardless of language.
        mTvDiscount.setVisibility(VISIBLE);
        mTvDiscount.setText(str);
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
        // A null code throws NullPointerException here. For "cny" or "usd" the toggle is labelled
        // with the other currency's name, and other codes leave the label unchanged.
        if (mCurrencyCode.equals("cny")) {
            mTvDiscount.setVisibility(GONE);
            mTvUsCn.setText("美元");
        }
        if (mCurrencyCode.equals("usd")) {
            mTvDiscount.setVisibility(GONE);
            mTvUsCn.setText("人民币");
        }

        // Outside Chinese the discount line is always hidden, whatever the code.
        if (!LanguageUtils.isChinese()) {
            mTvDiscount.setVisibility(GONE);
        }
    }

    private String getResourcesStringByResId(Context context, String resID) {
        // Looks the name up as resID + "_" + language code; for example, "total_price" becomes
        // "total_price_" plus the code. A missing name gives id 0, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getString(context.getResources().getIdentifier(resID + "_" + LanguageUtils.getLanguageSP(context), "string", context.getPackageName()));
    }


}
