/*
 * Base checkout activity for bookings: it reads a CheckPrice from the launching intent and lets
 * the subclass prepare data and the layout. It then wires up the contact block, the coupon list,
 * the points and wallet switches and the localized labels. Applying or deleting a coupon, or
 * flipping a switch, calls the abstract checkPriceAndAvailibility, with a semicolon-joined coupon
 * string or an empty one. Subclasses pass the price result back through the setHasCheckPrice and
 * setCouponHasCheckPrice helpers, which refresh the dollar payment fragment when currentIndex is 1
 * and the RMB fragment otherwise. Address screens report back through onActivityResult with
 * request code 1 (add or edit) or 2 (select), and changes are saved to shared preferences.
 */
package com.galvalix.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvalix.common.R;
import com.galvalix.common.activity.userInfo.EditShipAddActivity;
import com.galvalix.common.activity.userInfo.SelectAddressActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.entry.ContactInfo;
import com.galvalix.common.entry.event.PaymentChangeNormalEvent;
import com.galvalix.common.entry.xmlModel.Coupon;
import com.galvalix.common.fragment.FragDollarPay;
import com.galvalix.common.fragment.FragPay;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseSegmentedGroup;
import com.galvalix.common.widget.SwitchButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 公共 BaseFragmentActivity
 */

public abstract class BasePaymentFragActivity extends CompanyBaseActivity implements PActivity {

    /**
     * Holds this instance so that the anonymous click listeners can start activities with it as
     * the context.
     */
    private BasePaymentFragActivity mContext = this;
    /**
     * Intent extra key under which the launching screen passes the CheckPrice, which onCreate
     * reads before anything else.
     */
    public static final String CHECK_PRICE = "checkPrice";
    public static final String FRAG_CREDIT_CARD = "creditCard";
    public static final String FRAG_PAY_PAL = "payPal";
    public boolean isDyncmic;

    /**
     * 支付方式 rb
     */
    protected RadioButton rb_RMB_payment;
    protected RadioButton rb_dollars_payment;
    
    /**
     * 禁用会员帐户
     */
    protected boolean disable_my_account;

    /**
     * Layout resource handed to setContentView; it stays 0 unless initData assigns it, so
     * subclasses must set it there.
     */
    protected int layout_2 = 0;
    public boolean isNotSupportPayPal;


    /**
     * 当前fragment的下标, 用于记录当前选中的是哪个Fragment
     */
    protected int currentIndex = 0;

    protected BaseSegmentedGroup sg_pay_type;

    protected FragDollarPay fragDollarPay;

    public FragmentManager fragmentManager;

    public Button mBtn_apply;
    public EditText mEdt_couponcode;
    public ListView mListView;
    public LinearLayout ll_coupon_code;
    public TextView mTvSuccess;
    public TextView mTvAdd_address;
    public TextView mTvCouponTitle;

    protected RelativeLayout relAddress;
    protected ImageView imgSelect;

    protected int color_2;

    /**
     * Address id of the contact currently shown; it is passed as SELECT_AID so the selection
     * screen can mark it.
     */
    protected String aaId;

    /** 联系人 */
    protected TextView tvName, tvEmailLogin;
    /**
     * Contact used for the order; checkCustomerInfo copies it into ContactInfo, so it must be
     * non-null by the time an order is submitted.
     */
    protected Address address;
    private List<Address> addressList;

    protected CheckPrice checkPrice;
    protected BasePaymentInfo mBasePaymentInfo;

    protected FragPay mBaseFragRMBPay;

    protected RadioGroup llPayType;
    protected String strValidEmail;
    protected String strOrderSummary;
    protected String strFirstName;
    protected String strLastName;
    protected String strEmail;
    protected String strPhone;

    private String str_add_contact_infomation;
    protected String strCharge;
    protected String strAgreeContidition;
    protected String strAgreement;
    protected String strTermsAndConditions;

    protected TextView mTv_discount;
    protected TextView mTvOrderFee;
    protected ImageView priceDetailInfoIV;
    protected String strCouponTip;
    protected String strCouponWarnning;
    protected String strCoupon;
    protected String strCouponCode;
    protected String strCouponApply;
    protected String strCouponRepeat;
    /**
     * Backing list for MyBaseAdapter; deleteClick removes entries from it by position.
     */
    protected List<Coupon> mCouponList = new ArrayList<>();
    /**
     * Applied coupon codes, each followed by ';', e.g. "C3;A1;B2;", sent as the argument to
     * checkPriceAndAvailibility.
     */
    protected String mCouponString;
    protected boolean isLogin;
    protected BaseLoginInfo mBaseLoginInfo;

    protected MyBaseAdapter mBaseAdapter;

    protected String sPaymentItem, sPayPriceItem, strPaymentAccepted;
    protected String paymentId;
    protected boolean isNeedXCardCode;

    /**
     * Coupon list adapter that reads mCouponList directly, so any change to that list has to
     * happen before the ListView redraws.
     */
    public class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCouponList.size();
        }

        @Override
        public Coupon getItem(int position) {
            return mCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused.
            convertView = View.inflate(BasePaymentFragActivity.this, R.layout.item_coupon_code, null);
            TextView tv_couponcode = (TextView) convertView.findViewById(R.id.tv_coupon_code);
            ImageView btn_couponcode_delete = (ImageView) convertView.findViewById(R.id.btn_couponcode_delete);
            // Delete icon drawn from the FontAwesome times-circle glyph at 30dp, tinted with
            // tab_gray.
            IconicsDrawable ico = new IconicsDrawable(BasePaymentFragActivity.this)
                    .icon(FontAwesome.Icon.faw_times_circle)
                    .color(getResources().getColor(R.color.tab_gray))
                    .sizeDp(30);
            btn_couponcode_delete.setImageDrawable(ico);
            btn_couponcode_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the row's index in mCouponList, and deleteClick
                    // removes that entry.
                    deleteClick(v, position);
                }
            });
            tv_couponcode.setText(mCouponList.get(position).getCode_number());
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData and findView, because findView dereferences checkPrice for its
        // hide-contact, disable-account, points and wallet fields.
        checkPrice = (CheckPrice) getIntent().getSerializableExtra(CHECK_PRICE);
        // Runs before setContentView because it is where layout_2 gets its value; findView also
        // relies on mBasePaymentInfo existing, and the switch listeners and notify methods write
        // to it.
        initData();
        setContentView(layout_2);

        fragmentManager = getSupportFragmentManager();
        // Must run after setContentView, since every view lookup inside it reads the inflated
        // layout.
        findView();

        mRxPermissions = new RxPermissions(this);
    }

    public void setLlCouponVisibility(boolean isSupportCoupon) {
        if (ll_coupon_code != null){
            if(isSupportCoupon){
                ll_coupon_code.setVisibility(View.GONE);
            }else {
                ll_coupon_code.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the checkout views, then chooses how the contact block behaves based on checkPrice
     * and login state. It also loads the Chinese or English labels, builds the agreement text and
     * sets up the points and wallet switches. At the end it may pre-check the wallet switch.
     */
    private void findView() {
        ll_coupon_code = findViewById(R.id.ll_coupon_code);
        mTvCouponTitle = findViewById(R.id.tv_coupon_title);
        mTvAdd_address = findViewById(R.id.add_address);
        mTvSuccess = (TextView) findViewById(R.id.tv_success);
        mBtn_apply = (Button) findViewById(R.id.btn_couponcode_apply);
        mEdt_couponcode = (EditText) findViewById(R.id.edt_couponcode);
        mListView = (ListView) findViewById(R.id.lv_couponcode);


        LinearLayout contact_info_layout = (LinearLayout) findViewById(R.id.contact_info_layout);


        color_2 = getResources().getColor(R.color.themeColor);

        mBtn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyClick();
            }
        });

        llPayType = (RadioGroup) findViewById(R.id.ll_pay); //支付方式
        rb_RMB_payment = (RadioButton) findViewById(R.id.rb_RMB_payment); //wxPay
        rb_dollars_payment = (RadioButton) findViewById(R.id.rb_dollars_payment);//pay easy

        sg_pay_type = findViewById(R.id. sg_pay_type);

        relAddress = (RelativeLayout) findViewById(R.id.relAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvEmailLogin = (TextView) findViewById(R.id.tv_email);
        imgSelect = (ImageView) findViewById(R.id.img_select);
        BaseLoginInfo loginInfo = BaseLoginInfo.getInstance();

        addressList = loginInfo.getShippingAddList(this);
        String id = loginInfo.getDefaultShippingAddId(this);

        // When checkPrice's hide-contact flag is "1", the contact section is hidden and a contact
        // is built from the logged-in user's email, name and phone, with an empty last name. In
        // that case no address listeners are attached.
        if ("1".equals(checkPrice.getHide_contact_info())) {
            address = new Address();
            address.setEmail(CompanyUtils.replaceNull(BaseLoginInfo.getInstance().getEmail()));
            address.setFirstName(CompanyUtils.replaceNull(BaseLoginInfo.getInstance().getUserName()));
            address.setPhone(CompanyUtils.replaceNull(BaseLoginInfo.getInstance().getMobilePhone()));
            address.setLastName("");
            contact_info_layout.setVisibility(View.GONE);
        } else {
            // mBaseLoginInfo is read here, so it must be assigned before findView runs.
            isLogin = mBaseLoginInfo.isLoggedIn();
            if (isLogin) {
                // A logged-in user with no saved addresses, and any user who is not logged in,
                // sees the "add contact" link instead of the address row.
                if (tools.isEmpty(addressList)) {
                    mTvAdd_address.setVisibility(View.VISIBLE);
                    relAddress.setVisibility(View.GONE);
                } else {
                    mTvAdd_address.setVisibility(View.GONE);
                    relAddress.setVisibility(View.VISIBLE);

                    // Picks the contact to show from the saved list, using the stored default id,
                    // before initAddress fills in the name and email.
                    initDefaultAddress(id);

                    initAddress(address);
                }
            } else {
                mTvAdd_address.setVisibility(View.VISIBLE);
                relAddress.setVisibility(View.GONE);
            }

            mTvAdd_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The isQuareVel config chooses between the web-view contact editor and the
                    // native EditShipAddActivity; both open with request code 1 in "new" mode
                    // (editType or MANAGER_TYPE 1).
                    if (!CompanyConfig.isQuareVel()) {
                        Intent addAddressIntent = new Intent(BasePaymentFragActivity.this, ContactInformationEditWebViewActivity.class);
                        addAddressIntent.putExtra("isLogin", isLogin);
                        addAddressIntent.putExtra("editType", 1);
                        startActivityForResult(addAddressIntent, 1);
                    } else {
                        Intent addAddressIntent = new Intent(mContext, EditShipAddActivity.class);
                        addAddressIntent.putExtra("isLogin", isLogin);
                        addAddressIntent.putExtra("MANAGER_TYPE", 1);
                        startActivityForResult(addAddressIntent, 1);
                    }
                }
            });

            relAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Logged-in users open a selector with request code 2 and get their pick back
                    // as SELECT_ADDRESS with result 2574. Guests instead edit their single contact
                    // through request code 1.
                    if (isLogin) {
                        if(!CompanyConfig.isQuareVel()){
                            Intent mIntent = new Intent(BasePaymentFragActivity.this, ContactInformationListWebViewActivity.class);
                            mIntent.putExtra("isChooseMode", true);
                            // For the web-view selector, address must be non-null here; the row is
                            // only visible after an address has been set.
                            mIntent.putExtra("selectedId", address.getAddressId());
                            startActivityForResult(mIntent, 2);
                        }else {
                            Intent mIntent = new Intent(mContext, SelectAddressActivity.class);
                            mIntent.putExtra("isLogin", true);
                            mIntent.putExtra("SELECT_AID", aaId);
                            startActivityForResult(mIntent, 2);
                        }
                    } else {
                        // A guest with no contact yet opens the editor in mode 1 (create). A guest
                        // who already has one reopens it in mode 2 with the current address
                        // attached, so it can be edited.
                        if (address == null) {
                            if(!CompanyConfig.isQuareVel()){
                                Intent addAddressIntent = new Intent(BasePaymentFragActivity.this, ContactInformationEditWebViewActivity.class);
                                addAddressIntent.putExtra("isLogin", false);
                                addAddressIntent.putExtra("editType", 1);
                                startActivityForResult(addAddressIntent, 1);
                            }else {
                                Intent addAddressIntent = new Intent(mContext, EditShipAddActivity.class);
                                addAddressIntent.putExtra("isLogin", false);
                                addAddressIntent.putExtra("MANAGER_TYPE", 1);
                                startActivityForResult(addAddressIntent, 1);
                            }

                        } else {
                            if(!CompanyConfig.isQuareVel()) {
                                Intent addAddressIntent = new Intent(BasePaymentFragActivity.this, ContactInformationEditWebViewActivity.class);
                                addAddressIntent.putExtra("isLogin", false);
                                addAddressIntent.putExtra("editType", 2);
                                addAddressIntent.putExtra("selectedAddress", address);
                                startActivityForResult(addAddressIntent, 1);
                            }else {
                                Intent addAddressIntent = new Intent(mContext, EditShipAddActivity.class);
                                addAddressIntent.putExtra("isLogin", false);
                                addAddressIntent.putExtra("MANAGER_ADDRESS", address);
                                addAddressIntent.putExtra("MANAGER_TYPE", 2);
                                startActivityForResult(addAddressIntent, 1);
                            }
                        }
                    }

                }
            });
        }


        String travelerContactInformation;
        // Every label string comes in a _zh and an _en resource, picked by the device language.
        if (LanguageUtils.isChinese()) {
            //中文
            strFirstName = getString(R.string.first_name_zh);
            strLastName = getString(R.string.last_name_zh);
            strEmail = getString(R.string.contact_email_zh);
            strPhone = getString(R.string.contact_phone_zh);
            strValidEmail = getString(R.string.valid_email_zh);

            travelerContactInformation = getString(R.string.traveler_contact_information_zh);
            str_add_contact_infomation = getString(R.string.add_contact_info_zh);
            strCouponTip = getString(R.string.coupon_tip_zh);
            strCouponWarnning = getString(R.string.coupon_warnning_zh);
            strCoupon = getString(R.string.coupon_zh);
            strCouponCode = getString(R.string.coupon_code_zh);
            strCouponApply = getString(R.string.coupon_apply_zh);
            strCouponRepeat = getString(R.string.coupon_repeat_zh);

        } else {
            //英文
            strFirstName = getString(R.string.first_name_en);
            strLastName = getString(R.string.last_name_en);
            strEmail = getString(R.string.contact_email_en);
            strPhone = getString(R.string.contact_phone_en);
            strValidEmail = getString(R.string.valid_email_en);

            travelerContactInformation = getString(R.string.traveler_contact_information_en);
            str_add_contact_infomation = getString(R.string.add_contact_info_en);
            strCouponTip = getString(R.string.coupon_tip_en);
            strCouponWarnning = getString(R.string.coupon_warnning_en);


            strCoupon = getString(R.string.coupon_en);
            strCouponCode = getString(R.string.coupon_code_en);
            strCouponApply = getString(R.string.coupon_apply_en);
            strCouponRepeat = getString(R.string.coupon_repeat_en);
        }

        mTvCouponTitle.setText(strCoupon);
        mEdt_couponcode.setHint(strCouponCode);
        mBtn_apply.setText(strCouponApply);

        mTvAdd_address.setText(str_add_contact_infomation);
        ((TextView) findViewById(R.id.contact_info_two_title)).setText(travelerContactInformation);


        TextView completeOrder = (TextView) findViewById(R.id.completeOrder);


        mTv_discount = (TextView) findViewById(R.id.tv_discount);
        mTvOrderFee = (TextView) findViewById(R.id.book_fee); //订单总额

        priceDetailInfoIV = (ImageView) findViewById(R.id.iv_price_detail_info);
        priceDetailInfoIV.setImageDrawable(DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_info_circle, getResources().getColor(R.color.themeColor), 15));

        // lan is "_zh" for Chinese and null otherwise; it is only used as the suffix argument when
        // the agreement text is looked up by name under isQuareVel.
        String lan = "_zh";
        if (LanguageUtils.isChinese()) {
            strAgreeContidition = getString(R.string.agree_contidition_zh);
            strTermsAndConditions = getString(R.string.termsAndConditions_zh);
        } else {
            lan = null;
            strAgreeContidition = getString(R.string.agree_contidition_en);
            strTermsAndConditions = getString(R.string.termsAndConditions_en);
        }

        // total_price is used as a format pattern later (setHasCheckPrice formats the amount into
        // it), so it must contain one placeholder.
        strCharge = getString(R.string.total_price);
        if (HotelUtils.isQuareVel()) {
            strAgreement = HotelUtils.getResourcesStringByResId(this, "agreement", lan);
        } else {
            strAgreement = getString(R.string.agreement);
        }
        // Only the exact string "1" disables the member account; null or any other value leaves it
        // enabled.
        disable_my_account = "1".equals(checkPrice.getDisable_my_account());

        // Subclass hook that runs once the labels and the disable flag are ready and before the
        // switches are bound.
        checkRMBPay();

        pointsPaySwitch = findViewById(R.id.activity_book_final_points_sb);
        // Points and wallet payment exclude each other. Turning points on clears the wallet switch
        // without firing its listener and resets the wallet flag. The price check then runs again
        // with no coupon argument.
        pointsPaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (walletSwitch.isChecked() && isChecked){
                    walletSwitch.setCheckedNoEvent(false);
                    mBasePaymentInfo.setPaid_by_wallet("0");
                }

                mBasePaymentInfo.setPaid_by_point(isChecked ? "1" : "0");
                checkPriceAndAvailibility("");
            }
        });
        walletSwitch = findViewById(R.id.activity_book_final_wallet_sb);
        // Mirror of the points listener: turning the wallet on switches points off silently and
        // clears the points flag before the price is checked again.
        walletSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pointsPaySwitch.isChecked() && isChecked){
                    pointsPaySwitch.setCheckedNoEvent(false);
                    mBasePaymentInfo.setPaid_by_point("0");
                }

                mBasePaymentInfo.setPaid_by_wallet(isChecked ? "1" : "0");
                checkPriceAndAvailibility("");
            }
        });
        // Called after both listeners are attached, so a hidden section also resets its switch and
        // its payment flag to "0".
        notifyPointChanged();
        notifyWalletChanged();


        double pay_wallet = NumberUtils.toDouble(checkPrice.getPay_wallet());
        double my_wallet = NumberUtils.toDouble(checkPrice.getMy_wallet());
        if (pay_wallet > 0 && my_wallet >= pay_wallet){
            walletSwitch.setChecked(true);
        }
    }

    protected SwitchButton pointsPaySwitch, walletSwitch;

    /**
     * Shows the points row only when both the points required and the points available are
     * non-empty, with both numbers in bold through Html.fromHtml. Otherwise it hides the row and
     * clears the points flag.
     */
    public void notifyPointChanged(){
        LinearLayout pointsLayout = findViewById(R.id.activity_book_final_points_ll);
        TextView contentTV = findViewById(R.id.activity_book_final_points_content_tv);
        if (StringUtils.isNotEmpty(checkPrice.getPay_point()) && StringUtils.isNotEmpty(checkPrice.getMy_point())){
            pointsLayout.setVisibility(View.VISIBLE);
            String format = LanguageUtils.isChinese() ? "积分支付: <b>%s</b> (您有<b>%s</b>可用积分)" : "Pay by <b>%s</b> points (You have <b>%s</b> available points)";
            String html = String.format(format, checkPrice.getPay_point(), checkPrice.getMy_point());
            contentTV.setText(Html.fromHtml(html));
        }else {
            pointsLayout.setVisibility(View.GONE);
            pointsPaySwitch.setChecked(false);
            mBasePaymentInfo.setPaid_by_point("0");
        }
    }

    /**
     * Shows the wallet row whenever a wallet amount to pay is present, with the amount and balance
     * shown in dollars. Otherwise it hides the row, unchecks the switch and sets the wallet flag
     * to "0".
     */
    public void notifyWalletChanged(){
        LinearLayout walletLayout = findViewById(R.id.activity_book_final_wallet_ll);
        TextView contentTV = findViewById(R.id.activity_book_final_wallet_content_tv);
        if (StringUtils.isNotEmpty(checkPrice.getPay_wallet())){
            walletLayout.setVisibility(View.VISIBLE);
            String format = LanguageUtils.isChinese() ? "钱包支付: <b>$%s</b> (您有<b>$%s</b>钱包余额)" : "Pay <b>$%s</b> by wallet (You have <b>$%s</b> wallet balance)";
            String html = String.format(format, checkPrice.getPay_wallet(), checkPrice.getMy_wallet());
            contentTV.setText(Html.fromHtml(html));
        }else {
            walletLayout.setVisibility(View.GONE);
            walletSwitch.setChecked(false);
            mBasePaymentInfo.setPaid_by_wallet("0");
        }
    }


    /**
     * Chooses the contact to show. An address whose id matches the stored default id wins and is
     * marked default. If no entry matches, the first saved address is used. The caller only calls
     * this when the list is non-empty.
     */
    private void initDefaultAddress(String id) {
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            address = addressList.get(0);
        }

        for (Address add : addressList) {
            if (id.equals(add.getAddressId())) {
                address = add;
                address.setDefault(true);
                break;
            }
        }

        if (address == null) {
            address = addressList.get(0);
        }
    }

    /**
     * Remembers the shown address id in aaId and fills the name and email rows. Missing parts
     * become empty text, and the last name is appended only when the first name exists.
     */
    private void initAddress(Address add) {
        aaId = add.getAddressId();

        tvEmailLogin.setText(TextUtils.isEmpty(add.getEmail()) ? "" : add.getEmail());
        tvName.setText(TextUtils.isEmpty(add.getFirstName()) ? "" : (add.getFirstName() + " " + (TextUtils.isEmpty(add.getLastName()) ? "" : add.getLastName())));
    }

    protected abstract void checkRMBPay();

    protected abstract void hideFragments(FragmentTransaction fragmentTransaction);

    protected abstract void setTabSelection(int index);

    protected abstract void initData();

    /**
     * Subclass price request; the argument is the semicolon-joined coupon string, or "" when only
     * the payment flags changed.
     */
    protected abstract void checkPriceAndAvailibility(String getCaptureId);

    public void setPaymentId(String paymentId){
        this.paymentId = paymentId;
    }

    /**
     * Returns false when the contact section is visible and CompanyUtils rejects the current
     * address for this login state. Otherwise it copies the address into the shared ContactInfo
     * singleton and returns true. When contact info is hidden, the address built in findView is
     * used without that check.
     */
    public boolean checkCustomerInfo(){

        if (!"1".equals(checkPrice.getHide_contact_info())) {
            boolean isContactNull = CompanyUtils.checkContactAddress(BasePaymentFragActivity.this, address, isLogin, 1);
            if (!isContactNull) {
                return false;
            }
        }

        ContactInfo contactInfo = ContactInfo.getInstance();
        contactInfo.setAddressId(address.getAddressId());
        contactInfo.setFirst_name(address.getFirstName());
        contactInfo.setLast_name(address.getLastName());
        contactInfo.setEmail(address.getEmail());
        contactInfo.setPhone(address.getPhone());
        contactInfo.setPhone2(address.getAltPhone());
        return true;
    }

    /** 提交订单 检测重复的返回时*/
    protected void checkDuplicated(String doc) {
        // Any error reported for code 101 in the response resets the dollar fragment to payment
        // step 0, and no duplicate check is recorded.
        if (!TextUtils.isEmpty(CompanyUtils.hasError(101, doc, this))) {
            fragDollarPay.payStep = 0;
            return;
        }

        //是否重复订单 弹框确认
        if ("1".equals((Utils.getContentByTagName(doc, "isDuplicated")))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.duplicatedBooking));
            builder.setPositiveButton(getString(R.string.continue_checkout), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Continuing makes the progress dialog non-cancelable by touch and routes its
                    // cancel to the abandon-booking prompt, like the non-duplicate path below.
                    setProgressCancelable(false);
                    setHasCheckDuplicated(true);
                    setOnProgressDialogCancelListener(() -> {
                        showDialogTip();
                    });

                }
            })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Backing out restores a cancelable progress dialog and clears the
                            // duplicate flag. It resets the payment step to 0 locally and through
                            // the EventBus event, so any listening payment view starts over.
                            setProgressCancelable(true);
                            setOnProgressDialogCancelListener(null);
                            setHasCheckDuplicated(false);
                            dialog.dismiss();

                            if(fragDollarPay != null){
                                fragDollarPay.payStep = 0;
                            }

                            PaymentChangeNormalEvent paymentPayEvent = new PaymentChangeNormalEvent();
                            paymentPayEvent.setPayStep(0);
                            EventBus.getDefault().post(paymentPayEvent);

                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {

            setProgressCancelable(false);

            setOnProgressDialogCancelListener(() -> {
                showDialogTip();
            });
            setHasCheckDuplicated(true);
        }
    }

    /*订舱中取消时的确认弹框*/
    protected void showDialogTip(){
        // Skips the dialog once the activity is no longer running, because showing a dialog on a
        // finishing activity fails.
        if (!isActivityRunning()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.want_to_cancel_booking));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining keeps the booking; for payment ways 0, 2 and 3 during an
                        // active payment, the duplicate check is cleared so it runs again on the
                        // next submit.
                        if(fragDollarPay != null && fragDollarPay.isPaying() && (fragDollarPay.getChoosePaymentWay() == 0 || fragDollarPay.getChoosePaymentWay() == 3 || fragDollarPay.getChoosePaymentWay() == 2 )){
                            setHasCheckDuplicated(false);}
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     *  根据选择的支付方式 调用相关方法
     */
    protected void setCouponHasCheckPrice(String checkPrice, String curreny){
        // Payment way 1 rebuilds the PayPal payment with the new amount and currency. Ways 0, 2
        // and 3 refresh the coupon-adjusted payment, and any other way does nothing.
        if(fragDollarPay != null){
            if(fragDollarPay.getChoosePaymentWay() == 1){
                fragDollarPay.setPaypalNewPayment(checkPrice, curreny);
            }else if(fragDollarPay.getChoosePaymentWay() == 0 || fragDollarPay.getChoosePaymentWay() == 3 || fragDollarPay.getChoosePaymentWay() == 2 ){
                fragDollarPay.setNewPaymentCoupon();
            }
        }
    }

    protected void setCouponHasCheckPrice(String checkPrice){
        // Same dispatch as the two-argument version, but only while the dollar tab (index 1) is
        // selected, and without a currency.
        if(currentIndex == 1){
            if(fragDollarPay.getChoosePaymentWay() == 1 ){
                fragDollarPay.setPaypalNewPayment(checkPrice);
            }else if(fragDollarPay.getChoosePaymentWay() == 0 || fragDollarPay.getChoosePaymentWay() == 3 || fragDollarPay.getChoosePaymentWay() == 2){
                fragDollarPay.setNewPaymentCoupon();
            }
        }
    }

    protected void setHasCheckPrice(String checkmoney, String curreny){
        //绘制界面更新
        mTvOrderFee.setText(String.format(strCharge, checkmoney));

        // The dollar payment is always rebuilt; for PayPal (way 1) the amount and currency are
        // passed on as well.
        fragDollarPay.setNewPayment();
        if(fragDollarPay.getChoosePaymentWay() == 1){
            fragDollarPay.setPaypalNewPayment(checkmoney, curreny);
        }
    }

    /**
     * checkPrice 后刷新支付
     * @param  checkPrice
     * @param  isCheckedRMBPay
     */
    protected void setHasCheckPrice(String checkPrice, boolean isCheckedRMBPay){

        // The flag chooses the fragment: false rebuilds the dollar payment, adding the amount for
        // PayPal, and true refreshes the RMB payment when that fragment exists.
        if (!isCheckedRMBPay) {
            fragDollarPay.setNewPayment();
            if (fragDollarPay.getChoosePaymentWay() == 1) {
                fragDollarPay.setPaypalNewPayment(checkPrice);
            }
        } else {
            if (mBaseFragRMBPay != null) {
                mBaseFragRMBPay.setNewPaymentRMBPay();
            }
        }
    }

    /**
     * checkprice完成
     */
    protected void setHasCheckPrice(boolean hasCheckPrice){
        // Records whether the price check is finished on whichever fragment is selected; the RMB
        // fragment is skipped when it was never created.
        if(currentIndex == 1){
            fragDollarPay.hasCheckPrice = hasCheckPrice;
        }else {
            if(mBaseFragRMBPay != null){
                mBaseFragRMBPay.hasCheckPrice = hasCheckPrice;
            }
        }

    }

    /**
     *  设置checkduplicated为已完成
     */
    protected void setHasCheckDuplicated(boolean hasCheckDup){

        // On the dollar tab, PayPal (way 1) has its own duplicate flag, while ways 0, 2 and 3
        // share the general one; any other way is left unchanged. On other tabs the flag goes to
        // the RMB fragment's WeChat Pay setter.
        if(currentIndex == 1){
            if(fragDollarPay.getChoosePaymentWay() == 0){
                fragDollarPay.setHasCheckDuplicated(hasCheckDup);
            }else if(fragDollarPay.getChoosePaymentWay() == 1){
                fragDollarPay.setPaypalHasCheckDuplicated(hasCheckDup);
            }else if(fragDollarPay.getChoosePaymentWay() == 2 || fragDollarPay.getChoosePaymentWay() == 3 ){
                fragDollarPay.setHasCheckDuplicated(hasCheckDup);
            }
        }else {
            if(mBaseFragRMBPay != null){
                mBaseFragRMBPay.setHasCheckDuplicatedWeChatPay(hasCheckDup);
            }
        }

    }

    /**
     * 标记订舱出错
     */
    protected void paypalErrorBookBus(){
        // On the dollar tab only the PayPal way records a booking error; on any other tab the RMB
        // fragment's error flag is set.
        if(currentIndex == 1){
            if(fragDollarPay.getChoosePaymentWay() == 1){
                fragDollarPay.hasBookError = true;
            }
        }else {
            mBaseFragRMBPay.hasBookError = true;
        }
    }


    public abstract void bookAgain();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, so a screen closed without returning data leaves
        // the current contact as it is.
        if (data != null) {
            // Request 1 with result 101 is a newly added contact. It is appended, shown, saved as
            // the default id, and the whole list is written to preferences.
            if (requestCode == 1 && resultCode == 101) {
                address = (Address) data.getSerializableExtra("MANAGER_ADDRESS");

                if (address != null) {
                    if (addressList == null) {
                        // a user with no kept contacts: this one starts the list, as AddressAdapter does
                        addressList = new ArrayList<>();
                    }
                    addressList.add(address);
                    initAddress(address);
                    relAddress.setVisibility(View.VISIBLE);
                    mTvAdd_address.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = getSharedPreferences(CompanyConfig.PREFS_NAME, 0).edit();
                    editor.putString("defaultShippingAddId", address.getAddressId());
                    editor.putString("shippingAddList", CompanyUtils.listToString(addressList));
                    editor.apply();
                }

            } else if (requestCode == 1 && resultCode == 102) {
                address = (Address) data.getSerializableExtra("MANAGER_ADDRESS");

                if (address != null) {
                    initAddress(address);
                    mTvAdd_address.setVisibility(View.GONE);
                    relAddress.setVisibility(View.VISIBLE);

                    refreshAddressList(address);
                } else {
                    mTvAdd_address.setVisibility(View.VISIBLE);
                    relAddress.setVisibility(View.GONE);
                    addressList.clear();
                }

            }else if (requestCode == 2 && resultCode == 2574) {
                address = (Address) data.getSerializableExtra("SELECT_ADDRESS");
                addressList = BaseLoginInfo.getInstance().getShippingAddList(this);
                if (address != null){

                    initAddress(address);
                    mTvAdd_address.setVisibility(View.GONE);
                    relAddress.setVisibility(View.VISIBLE);
                }else {

                    mTvAdd_address.setVisibility(View.VISIBLE);
                    relAddress.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Replaces every stored entry whose id matches the edited address. It saves the list back to
     * BaseLoginInfo and to the shippingAddList preference; an empty or null list is saved
     * unchanged.
     */
    private void refreshAddressList(Address address) {
        BaseLoginInfo mBaseLoginInfo = BaseLoginInfo.getInstance();
        List<Address> addList = mBaseLoginInfo.getShippingAddList(this);
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                if (addList.get(i).getAddressId().equals(address.getAddressId())) {
                    addList.set(i, address);
                }
            }
        }

        mBaseLoginInfo.setShippingAddList(addList);
        SharedPreferences.Editor editor = getSharedPreferences(CompanyConfig.PREFS_NAME, 0).edit();// 获取编辑器
        editor.putString("shippingAddList", CompanyUtils.listToString(addList));
        editor.apply();
    }


    /**
     * The entered code gets a trailing ';', so blank input becomes ";" and returns right away.
     */
    protected void applyClick() {
        String couponCode = mEdt_couponcode.getText().toString().trim() + ";";
        if (couponCode.equals(";")) return;

        mCouponString = "";



        if (!couponCode.equals("")) {

            // With no applied coupons, the new code alone is sent, e.g. "A1;".
            if (mCouponList.size() == 0) {
                mCouponString = couponCode;
            } else if (mCouponList.size() > 0) {
                for (Coupon coupon : mCouponList) {
                    mCouponString += (coupon.getCode_number() + ";");
                }
                // The leading ';' and the code's own trailing ';' match whole codes only. Example:
                // applied A1 and B2 give ";A1;B2;", so entering "B2" (";B2;") is rejected and "B"
                // is not. A new "C3" is then sent as "C3;A1;B2;".
                if ((";" + mCouponString).contains(";" + couponCode)) {
                    Toast.makeText(this, strCouponRepeat, Toast.LENGTH_SHORT).show();
                    mEdt_couponcode.setText("");
                    return;
                }
                mCouponString = couponCode + mCouponString;
            }

            // The success label is hidden and the field cleared before the request; the list
            // itself is not changed here.
            mTvSuccess.setVisibility(View.GONE);
            mEdt_couponcode.setText("");


            checkPriceAndAvailibility(mCouponString);
        }

    }


    /**
     * 删除
     *
     * @param view
     * @param position
     */
    protected void deleteClick(View view, final int position) {
        // Ignores clicks from a row that is no longer attached to a parent.
        if (view.getParent() == null) return;
        mCouponString = "";

        // Removes the coupon at the row's position, then re-sends the remaining codes; deleting
        // the last one sends an empty string.
        mCouponList.remove(position);

        for (Coupon coupon : mCouponList) {
            mCouponString += (coupon.getCode_number() + ";");
        }

        mTvSuccess.setVisibility(View.GONE);
        checkPriceAndAvailibility(mCouponString);
    }


}
