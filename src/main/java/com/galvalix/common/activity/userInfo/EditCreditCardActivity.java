/*
 * Lets a user add or edit a payment card and its billing address, then hands the result back to
 * the calling screen, either directly or after a server request. onCreate reads the mode, login
 * flag and save option from the intent. initData then builds the country lists, and initview wires
 * every field and, in edit mode, fills the fields from the card passed in. One creditCard object
 * is shared by the card-type radio listener, check(), the save and delete handlers and
 * onTaskSucceed, and each of them changes it in place. When a server request is sent through
 * ManagerCreditCardAsync, onTaskSucceed turns its reply into result code 101, 102 or 103 and
 * finishes; otherwise those codes are set at once.
 */
package com.galvalix.common.activity.userInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.ManagerCreditCardAsync;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.fragment.FragDollarPay;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.wheelview.DateWheelPicker;
import com.galvalix.common.widget.BaseTitleBar;
import com.galvalix.common.widget.SwitchButton;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.common.widget.MySegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the radio-group listener itself so the card-type segment writes straight into
 * creditCard; see onCheckedChanged.
 */
public class EditCreditCardActivity extends CompanyBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Intent keys and mode values shared with callers. MANAGER_TYPE carries ADD_CREDIT_CARD or
     * UPDATE_CREDIT_CARD, and MANAGER_CREDIT_CARD carries the serializable card both in and out.
     * The two ID keys appear only on result 103.
     */
    public static final String MANAGER_CREDIT_CARD = "MANAGER_CREDIT_CARD";
    public static final int ADD_CREDIT_CARD = 1;
    public static final int UPDATE_CREDIT_CARD = 2;
    public static final String DEFAULT_CREDIT_CARD_ID = "DEFAULT_CREDIT_CARD_ID";
    public static final String DELETE_CREDIT_CARD_ID = "DELETE_CREDIT_CARD_ID";
    public static final String MANAGER_TYPE = "MANAGER_TYPE";
    public static final String CAN_SELECT_SAVE = "CAN_SELECT_SAVE";
    private MySegmentedGroup segmentButton;
    private EditText editHolderName, editCardNumber, editCVV, editStreet, editCity, editOr, editZipCode;
    private TextView tvExpirationValue, tvCountryValue, tvStateValue;
    private CreditCard creditCard;
    /**
     * Maps a country display name to its two-letter code. It is filled once by initData and read
     * both ways: name to code in check(), and code back to name when an existing card is loaded.
     */
    private Map<String, String> countryKeyValuesM = new HashMap<>();
    /**
     * Operation mode from the intent, which defaults to UPDATE_CREDIT_CARD (2) when the extra is
     * absent. Its number is also sent as the server operation code on save.
     */
    private int type;
    /**
     * Copied from the loaded card in edit mode. Together with isSave it decides whether delete
     * goes to the server or is returned locally, and whether a successful update takes a new ID
     * from the reply.
     */
    private boolean isUUID;
    /**
     * countryA holds the country names in the order of the source list and serves as dialog items;
     * stateA comes from a string-array resource.
     */
    private String[] countryA, stateA;
    private String strHoolderName, strState, strZipcode, strCountry, str_Ok;
    /**
     * Positions preselected when the state and country dialogs reopen; each pick in a dialog
     * stores the new index. checkItem starts at 227 and is replaced in edit mode by the loaded
     * country's index.
     */
    private int checkStateItem = 0;
    private int checkItem = 227;
    /**
     * Year and month joined by '-'. It seeds the date picker and is replaced by the picker's value
     * on confirm.
     */
    private String expirationTime;
    /**
     * Decides whether Save calls the server or returns the card directly. It only changes through
     * the save switch, or through the logged-in default when that switch is offered.
     */
    private boolean isSave = false;
    private Boolean mIsLogin;
    /**
     * Mirrors the default switch and is copied onto the card on every save path.
     */
    private boolean isDefault;
    private boolean canSelectSave;
    /**
     * Looked up only when canSelectSave is true, so every use must sit behind that same check.
     */
    private TextView tvNotSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_edit_credit_card);
        Intent intent = getIntent();
        type = intent.getIntExtra(MANAGER_TYPE, 2);
        mIsLogin = intent.getBooleanExtra("isLogin", false);
        canSelectSave = intent.getBooleanExtra(CAN_SELECT_SAVE, false);
        // Created before initview because the scan icon's touch handler passes it to the camera
        // permission check.
        mRxPermissions = new RxPermissions(this);

        // initData must run first: in edit mode initview reads countryKeyValuesM and countryA to
        // show the loaded country.
        initData();
        initview();
    }

    private void initData() {
        stateA = getResources().getStringArray(R.array.state);

        // Alternating country code and country name, separated by '#'
        String[] strArray = "af#Afghanistan#ax#Aland Islands#al#Albania#dz#Algeria#as#American Samoa#ad#Andorra#ao#Angola#ai#Anguilla#aq#Antarctica#ag#Antigua and Barbuda#ar#Argentina#am#Armenia#aw#Aruba#au#Australia#at#Austria#az#Azerbaijan#bs#Bahamas#bh#Bahrain#bd#Bangladesh#bb#Barbados#by#Belarus#be#Belgium#bz#Belize#bj#Benin#bm#Bermuda#bt#Bhutan#bo#Bolivia#ba#Bosnia and Herzegovina#bw#Botswana#bv#Bouvet Island#br#Brazil#io#British Indian Ocean Territory#bn#Brunei Darussalam#bg#Bulgaria#bf#Burkina Faso#bi#Burundi#kh#Cambodia#cm#Cameroon#ca#Canada#cv#Cape Verde#ky#Cayman Islands#cf#Central African Republic#td#Chad#cl#Chile#cn#China#cx#Christmas Island#cc#Cocos (Keeling) Islands#co#Colombia#km#Comoros#cg#Congo#cd#Congo, The Democratic Republic of the#ck#Cook Islands#cr#Costa Rica#ci#Cote D'Ivoire#hr#Croatia#cu#Cuba#cy#Cyprus#cz#Czech Republic#dk#Denmark#dj#Djibouti#dm#Dominica#do#Dominican Republic#ec#Ecuador#eg#Egypt#sv#El Salvador#gq#Equatorial Guinea#er#Eritrea#ee#Estonia#et#Ethiopia#fk#Falkland Islands (Malvinas)#fo#Faroe Islands#fj#Fiji#fi#Finland#fr#France#fx#France, Metropolitan#gf#French Guiana#pf#French Polynesia#tf#French Southern Territories#ga#Gabon#gm#Gambia#ge#Georgia#de#Germany#gh#Ghana#gi#Gibraltar#gr#Greece#gl#Greenland#gd#Grenada#gp#Guadeloupe#gu#Guam#gt#Guatemala#gn#Guinea#gw#Guinea-Bissau#gy#Guyana#ht#Haiti#hm#Heard Island and McDonald Islands#va#Holy See (Vatican City State)#hn#Honduras#hk#Hong Kong#hu#Hungary#is#Iceland#in#India#id#Indonesia#ir#Iran, Islamic Republic of#iq#Iraq#ie#Ireland#il#Israel#it#Italy#jm#Jamaica#jp#Japan#jo#Jordan#kz#Kazakhstan#ke#Kenya#ki#Kiribati#kp#Korea, Democratic People's Republic of#kr#Korea, Republic of#kw#Kuwait#kg#Kyrgyzstan#la#Lao People's Democratic Republic#lv#Latvia#lb#Lebanon#ls#Lesotho#lr#Liberia#ly#Libyan Arab Jamahiriya#li#Liechtenstein#lt#Lithuania#lu#Luxembourg#mo#Macao#mk#Macedonia, the Former Yugoslav Republic of#mg#Madagascar#mw#Malawi#my#Malaysia#mv#Maldives#ml#Mali#mt#Malta#mh#Marshall Islands#mq#Martinique#mr#Mauritania#mu#Mauritius#yt#Mayotte#mx#Mexico#fm#Micronesia, Federated States of#md#Moldova, Republic of#mc#Monaco#mn#Mongolia#ms#Montserrat#ma#Morocco#mz#Mozambique#mm#Myanmar#na#Namibia#nr#Nauru#np#Nepal#nl#Netherlands#an#Netherlands Antilles#nc#New Caledonia#nz#New Zealand#ni#Nicaragua#ne#Niger#ng#Nigeria#nu#Niue#nf#Norfolk Island#mp#Northern Mariana Islands#no#Norway#om#Oman#pk#Pakistan#pw#Palau#ps#Palestinian Territory, Occupied#pa#Panama#pg#Papua New Guinea#py#Paraguay#pe#Peru#ph#Philippines#pn#Pitcairn#pl#Poland#pt#Portugal#pr#Puerto Rico#qa#Qatar#re#Reunion#ro#Romania#ru#Russian Federation#rw#Rwanda#sh#Saint Helena#kn#Saint Kitts and Nevis#lc#Saint Lucia#pm#Saint Pierre and Miquelon#vc#Saint Vincent and the Grenadines#ws#Samoa#sm#San Marino#st#Sao Tome and Principe#sa#Saudi Arabia#sn#Senegal#cs#Serbia and Montenegro#sc#Seychelles#sl#Sierra Leone#sg#Singapore#sk#Slovakia#si#Slovenia#sb#Solomon Islands#so#Somalia#za#South Africa#gs#South Georgia and the South Sandwich Islands#es#Spain#lk#Sri Lanka#sd#Sudan#sr#Suriname#sj#Svalbard and Jan Mayen#sz#Swaziland#se#Sweden#ch#Switzerland#sy#Syrian Arab Republic#tw#Taiwan, Province of China#tj#Tajikistan#tz#Tanzania, United Republic of#th#Thailand#tl#Timor-Leste#tg#Togo#tk#Tokelau#to#Tonga#tt#Trinidad and Tobago#tn#Tunisia#tr#Turkey#tm#Turkmenistan#tc#Turks and Caicos Islands#tv#Tuvalu#ug#Uganda#ua#Ukraine#ae#United Arab Emirates#gb#United Kingdom#us#United States#um#United States Minor Outlying Islands#uy#Uruguay#uz#Uzbekistan#vu#Vanuatu#ve#Venezuela#vn#Vietnam#vg#Virgin Islands, British#vi#Virgin Islands, U.S.#wf#Wallis and Futuna#eh#Western Sahara#ye#Yemen#zm#Zambia#zw#Zimbabwe".split("#");
        // Stopping at length - 1 keeps i + 1 in range, and a trailing unpaired entry would be
        // skipped. For example, a 4-entry array gives loop 3 and visits i = 0 and 2.
        int loop = strArray.length - 1;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < loop; i += 2) {
            // The name is the key and the code the value. A repeated name would overwrite its map
            // entry but still be added to the list twice.
            countryKeyValuesM.put(strArray[i + 1], strArray[i]);
            list.add(strArray[i + 1]);
        }
        countryA = list.toArray(new String[0]);
    }

    private void initview() {

        segmentButton = (MySegmentedGroup) findViewById(R.id.booking_segment);
        // Set before the edit branch performs clicks on the type buttons, so those clicks reach
        // onCheckedChanged.
        segmentButton.setOnCheckedChangeListener(this);
        TextView tvHolderNameTag = (TextView) findViewById(R.id.book3_holder_tag);
        TextView tvTypeTag = (TextView) findViewById(R.id.book3_type_tag);
        TextView tvCardNumberTag = (TextView) findViewById(R.id.book3_card_number_tag);
        TextView tvExpirationTag = (TextView) findViewById(R.id.book3_expiration_tag);
        TextView tvCVVTag = (TextView) findViewById(R.id.book3_cvv_tag);
        TextView tvStreetTag = (TextView) findViewById(R.id.book3_street_tag);
        TextView tvCityTag = (TextView) findViewById(R.id.book3_city_tag);
        TextView tvStartTag = (TextView) findViewById(R.id.book3_state_tag);
        TextView tvZipcodeTag = (TextView) findViewById(R.id.book3_zip_code_tag);
        TextView tvCountryTag = (TextView) findViewById(R.id.book3_country_tag);
        TextView setDefault = (TextView) findViewById(R.id.setDefault);

        editHolderName = (EditText) findViewById(R.id.book3_holder_value);
        editCardNumber = (EditText) findViewById(R.id.book3_card_number_value);
        tvExpirationValue = (TextView) findViewById(R.id.book3_expiration_value);
        editCVV = (EditText) findViewById(R.id.book3_cvv_value);
        editStreet = (EditText) findViewById(R.id.book3_street_value);
        editCity = (EditText) findViewById(R.id.book3_city_value);
        tvStateValue = (TextView) findViewById(R.id.book3_state_value);
        editOr = (EditText) findViewById(R.id.book3_or_value);
        editZipCode = (EditText) findViewById(R.id.book3_zip_code_value);
        tvCountryValue = (TextView) findViewById(R.id.book3_country_value);
        RelativeLayout rel_save = (RelativeLayout) findViewById(R.id.rel_save);
        SwitchButton slid_save = (SwitchButton) findViewById(R.id.slid_save);


        SwitchButton slid_default = (SwitchButton) findViewById(R.id.slid_default);
        RelativeLayout rel_default = (RelativeLayout) findViewById(R.id.rl_default);

        // Without canSelectSave the save switch gets no listener, so isSave stays false whatever
        // the switch shows.
        if (canSelectSave) {
            tvNotSave = (TextView) findViewById(R.id.notSave);
            slid_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSave = b;
                }
            });
            // Logged-in users default to saving. isSave is also set directly, so it does not
            // depend on the listener firing.
            if (mIsLogin) {
                slid_save.setChecked(true);
                isSave = true;
            }
        }
        slid_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isDefault = b;
            }
        });

        tvCountryValue.setOnClickListener(countryListener);
        tvExpirationValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePick();
            }
        });
        tvStateValue.setOnClickListener(stateListener);

        ImageView imgTips = (ImageView) findViewById(R.id.img_tips);

        imgTips.setImageDrawable(CompanyUtils.getFontDrawable(getResources().getColor(R.color.themeColor), 15, this, FontAwesome.Icon.faw_info_circle));
        imgTips.setVisibility(View.VISIBLE);
        if (HotelUtils.isQuareVel()) {
            imgTips.setImageDrawable(CompanyUtils.getFontDrawable(getResources().getColor(R.color.themeColor), 15, this, FontAwesome.Icon.faw_info_circle));
        }

        imgTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowMessage("Zipcode", getResourcesStringByResId(EditCreditCardActivity.this, "no_zip"));
            }

        });

        Button savebtn = (Button) findViewById(R.id.save);
        // A Chinese locale picks the _zh strings and any other locale the _en strings; the red
        // asterisk prefix marks required fields. Only the Chinese branch relabels the
        // remember-card text, the default label and the save button.
        if (LanguageUtils.isChinese()) {
            strHoolderName = getString(R.string.hoolder_name_zh);
            strState = getString(R.string.state_zh);
            strZipcode = getString(R.string.zipcode_zh);
            strCountry = getString(R.string.country_zh);
            str_Ok = getString(R.string.confirmed_zh);

            tvTypeTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.type_zh)));
            tvCardNumberTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.card_number_zh)));
            tvExpirationTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.expiration_zh)));
            tvCVVTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.cvv_zh)));
            tvStreetTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.street_zh)));
            tvCityTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.city_zh)));

            if (canSelectSave) {
                tvNotSave.setText(R.string.remember_card_zh);
            }
            setDefault.setText(R.string.setDefault_zh);

            savebtn.setText(R.string.keep_zh);
        } else {
            strHoolderName = getString(R.string.hoolder_name_en);
            strState = getString(R.string.state_en);
            strZipcode = getString(R.string.zipcode_en);
            strCountry = getString(R.string.country_en);
            str_Ok = getString(R.string.ok);

            tvTypeTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.type_en)));
            tvCardNumberTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.card_number_en)));
            tvExpirationTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.expiration_en)));
            tvCVVTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.cvv_en)));
            tvStreetTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.street_en)));
            tvCityTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + getString(R.string.city_en)));

        }

        tvHolderNameTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + strHoolderName));
        // State is the only tag here shown without the asterisk.
        tvStartTag.setText(strState);
        tvZipcodeTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + strZipcode));
        tvCountryTag.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + strCountry));

        if (type == ADD_CREDIT_CARD) {
            createTitleBar(getString(R.string.add_credit_card));
            // New cards start at the current year and month. Calendar.MONTH is zero-based, so 1 is
            // added, and the month is not zero-padded: month index 2 becomes "3".
            Calendar c = Calendar.getInstance();
            expirationTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);

            isDefault = false;
            creditCard = new CreditCard();
            // Type "1" matches the first segment in onCheckedChanged.
            creditCard.setCardType("1");
        } else {
            createTitleBar(getString(R.string.edit_credit_card));
            Intent ed = getIntent();
            // The card must be assigned before the performClick calls below, because
            // onCheckedChanged writes its type into creditCard. Type "1" gets no click here.
            creditCard = (CreditCard) ed.getSerializableExtra(MANAGER_CREDIT_CARD);
            String cardType = creditCard.getCardType();
            if ("2".equals(cardType)) {
                findViewById(R.id.book3_visa).performClick();
            } else if ("3".equals(cardType)) {
                findViewById(R.id.book3_AmEx).performClick();
            }

            isDefault = creditCard.isDefault();
            isUUID = creditCard.isIDUUID();

            editHolderName.setText(creditCard.getHolderName());
            editCardNumber.setText(creditCard.getCardNumber());
            // ar holds the year and yer the month. A card with month M and year Y shows as "M/Y"
            // in the field and is stored as "Y-M" in expirationTime.
            String ar = creditCard.getExpireYear();
            String yer = creditCard.getExpireMonth();

            tvExpirationValue.setText(yer + "/" + ar);

            expirationTime = ar + "-" + yer;
            editStreet.setText(creditCard.getBillingAddress().getStreet());
            editCity.setText(creditCard.getBillingAddress().getCity());
            tvStateValue.setText(creditCard.getBillingAddress().getState());
            editOr.setText(creditCard.getBillingAddress().getOtherState());
            editZipCode.setText(creditCard.getBillingAddress().getZipcode());
            editCVV.setText(creditCard.getX_card_code());

            // The map goes from name to code, so this scans every name for the one whose code
            // equals the stored country, and that name ends up in countryCode. No match falls back
            // to "United States".
            String countryCode = "";
            for (String key : countryKeyValuesM.keySet()) {
                if (creditCard.getBillingAddress().getCountry().equals(countryKeyValuesM.get(key))) {
                    countryCode = key;
                }
            }
            if (TextUtils.isEmpty(countryCode))
                countryCode = "United States";
            tvCountryValue.setText(countryCode);

            // Finds that name's position so the country dialog opens on it; if the name is not in
            // countryA, checkItem keeps its previous value.
            for (int i = 0; i < countryA.length; i++) {
                if (countryA[i].equals(countryCode))
                    checkItem = i;
            }
            int colorWhite = getResources().getColor(R.color.white);

            // Trash icon for the right side of the title bar, squared to the
            // top_bar_right_drawable dimension.
            Drawable blankDrawable = DrawableTools.getIconsDrawable(EditCreditCardActivity.this, FontAwesome.Icon.faw_trash, colorWhite);
            blankDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.top_bar_right_drawable), getResources().getDimensionPixelOffset(R.dimen.top_bar_right_drawable));
            titleBar.setRightImageDrawable(blankDrawable);
            titleBar.setTitleBarOnClickListener(new BaseTitleBar.OnTitleBarClickListener() {
                @Override
                public void rightClick() {
                    if (!mIsLogin) {
                        Intent i = new Intent();
                        creditCard = null;
                        i.putExtra(MANAGER_CREDIT_CARD, creditCard);
                        setResult(102, i);
                        finish();
                    } else if (isSave && mIsLogin) {
                        ManagerCreditCardAsync asy = new ManagerCreditCardAsync(EditCreditCardActivity.this, "3", creditCard.getCreditCardId());
                        asynTaskBeforeSend(asy);
                    } else if (!isSave && !isUUID) {
                        ManagerCreditCardAsync asy = new ManagerCreditCardAsync(EditCreditCardActivity.this, "3", creditCard.getCreditCardId());
                        asynTaskBeforeSend(asy);
                    } else {
                        Intent i = new Intent().putExtra(DELETE_CREDIT_CARD_ID, creditCard.getCreditCardId());
                        setResult(103, i);
                        finish();
                    }
                }

                @Override
                public void leftClick() {
                    finish();
                }
            });

        }
        setScanCard();
        // Applied once isDefault is settled for either mode; the listener above keeps it in sync
        // after that.
        slid_default.setChecked(isDefault);

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // check() copies every field into creditCard before validating, so the card
                // already carries the form's values in both branches below.
                if (check()) {
                    if (isSave) {
                        // type is sent as the operation code ("1" add, "2" update) together with
                        // the card's string form; the reply is handled in onTaskSucceed.
                        ManagerCreditCardAsync asy = new ManagerCreditCardAsync(EditCreditCardActivity.this, type + "", creditCard.toString());
                        asynTaskBeforeSend(asy);
                    } else {
                        // Without a server save the card is returned directly: a new card gets an
                        // empty ID and result 101, an edited card keeps its ID and gets 102.
                        creditCard.setSave(true);
                        Intent i = new Intent();
                        creditCard.setDefault(isDefault);
                        i.putExtra(MANAGER_CREDIT_CARD, creditCard);
                        if (type == ADD_CREDIT_CARD) {
                            creditCard.setCreditCardId("");
                            setResult(101, i);
                        } else {
                            setResult(102, i);
                        }
                        finish();
                    }

                }
            }
        });

        // Logged-out users see neither the save row nor the default row, so isSave stays false and
        // isDefault keeps its initial value.
        if (!mIsLogin) {
            rel_save.setVisibility(View.GONE);
            rel_default.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a scan icon on the right of the card-number field, blue or orange depending on
     * HotelUtils.isQuareVel(), and turns a tap on that icon into the camera permission check.
     */
    private void setScanCard() {
        Drawable emailFirstDrawable;
        if (HotelUtils.isQuareVel()) {
            emailFirstDrawable = getResources().getDrawable(R.drawable.scan_blue);
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set to its intrinsic size first.
            emailFirstDrawable.setBounds(0, 0, emailFirstDrawable.getIntrinsicWidth(), emailFirstDrawable.getIntrinsicHeight());
        } else {
            emailFirstDrawable = getResources().getDrawable(R.drawable.scan_orange);
            emailFirstDrawable.setBounds(0, 0, emailFirstDrawable.getIntrinsicWidth(), emailFirstDrawable.getIntrinsicHeight());
        }
        editCardNumber.setCompoundDrawables(null, null, emailFirstDrawable, null);
        editCardNumber.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of getCompoundDrawables is the right-hand drawable.
                Drawable drawable = editCardNumber.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A tap counts as on the icon when its x falls within the icon's width inside the
                // right padding. For example, width 600, padding 20 and icon 48 give a threshold
                // of 532.
                if (event.getX() > editCardNumber.getWidth()
                        - editCardNumber.getPaddingRight()
                        - drawable.getIntrinsicWidth())
                {
                    FragDollarPay.checkCameraPermission(EditCreditCardActivity.this, mRxPermissions);

                    // Returning true consumes the up event so the field does not also react to it;
                    // every other touch returns false and reaches the EditText as usual.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds creditCard from the form, with a fresh BillingAddress on each call, then returns
     * CompanyUtils.checkCreditCard's verdict. The fields are copied even when that check fails.
     */
    private boolean check() {
        creditCard.setHolderName(editHolderName.getText().toString().trim());
        creditCard.setCardNumber(editCardNumber.getText().toString().trim());
        String date = tvExpirationValue.getText().toString().trim();
        if (!TextUtils.isEmpty(date)) {
            // Expects the shown text as a two-character month, one separator, then the year: in
            // "MM/YYYY" characters 0-1 give the month and characters from 3 on give the year. An
            // empty field leaves the card's previous expiry as it was.
            creditCard.setExpireYear(date.substring(3));
            creditCard.setExpireMonth(date.substring(0, 2));
        }
        creditCard.setX_card_code(editCVV.getText().toString().trim());
        CreditCard.BillingAddress ba = new CreditCard.BillingAddress();
        ba.setStreet(editStreet.getText().toString());
        ba.setCity(editCity.getText().toString());
        ba.setZipcode(editZipCode.getText().toString().trim());
        ba.setOtherState(editOr.getText().toString().trim());
        ba.setState(tvStateValue.getText().toString().trim());
        // Converts the shown country name back to its code; a name not in the map yields null.
        ba.setCountry(countryKeyValuesM.get(tvCountryValue.getText().toString()));
        creditCard.setBillingAddress(ba);

        return CompanyUtils.checkCreditCard(creditCard, 0, mIsLogin, this, null);
    }

    @Override
    public boolean onTaskSucceed(int task_id, String... results) {
        if (super.onTaskSucceed(task_id, results)) {
            if (results.length == 2) {
                String result = results[1];
                Intent i = new Intent();
                switch (result) {
                    case "1":
                        creditCard.setDefault(isDefault);
                        creditCard.setSave(false);
                        // An added card takes its new ID from the text between <ccid> and </ccid>
                        // in the reply.
                        creditCard.setCreditCardId(CompanyUtils.getContent(results[0],"<ccid>", "</ccid>"));
                        i.putExtra(MANAGER_CREDIT_CARD, creditCard);
                        setResult(101, i);
                        finish();
                        break;
                    case "2":
                        creditCard.setDefault(isDefault);
                        creditCard.setSave(isSave);
                        // Only cards whose ID is a UUID take a new server ID; the others keep
                        // their current one.
                        if (isUUID)
                            creditCard.setCreditCardId(CompanyUtils.getContent(results[0],"<ccid>", "</ccid>"));
                        i.putExtra(MANAGER_CREDIT_CARD, creditCard);
                        setResult(102, i);
                        finish();
                        break;
                    case "3":
                        i.putExtra(DELETE_CREDIT_CARD_ID, creditCard.getCreditCardId());
                        // When the deleted card was the default, "0" is also sent under
                        // DEFAULT_CREDIT_CARD_ID.
                        if (creditCard.isDefault())
                            i.putExtra(DEFAULT_CREDIT_CARD_ID, "0");
                        setResult(103, i);
                        finish();
                        break;
                }
            }
            return true;
        }
        return false;
    }

    private View.OnClickListener countryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            createListDialog(EditCreditCardActivity.this, strCountry, countryA);
        }
    };

    /**
     * Shows the items as a single-choice list preselected at checkItem. Picking an item shows it
     * and remembers its index; Cancel changes nothing.
     */
    private void createListDialog(Context context, String title, final String[] stringsArray) {
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(stringsArray, checkItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tvCountryValue.setText(stringsArray[which]);
                checkItem = which;
                dialog.dismiss();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    private View.OnClickListener stateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            createStateListDialog(EditCreditCardActivity.this, strState, stateA);
        }
    };

    /**
     * Same pattern for states, using checkStateItem, which starts at 0 and is never set from a
     * loaded card's state.
     */
    private void createStateListDialog(Context context, String title, final String[] stringsArray) {
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(stringsArray, checkStateItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tvStateValue.setText(stringsArray[which]);
                checkStateItem = which;
                dialog.dismiss();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three segments to card type codes "1", "2" and "3". The group check keeps any
        // other radio group from changing the type.
        if (group == segmentButton) {
            if (checkedId == R.id.book3_master) {
                creditCard.setCardType("1");
            } else if (checkedId == R.id.book3_visa) {
                creditCard.setCardType("2");
            } else if (checkedId == R.id.book3_AmEx) {
                creditCard.setCardType("3");
            }
        }
    }


    /**
     * Opens a month-and-year picker seeded from expirationTime. On confirm, the picker's sTime
     * becomes the new expirationTime and is formatted into the field that check() later parses.
     */
    private void showDatePick() {

        DateWheelPicker.Builder builder = new DateWheelPicker.Builder(this, expirationTime);
        builder.setHasDay(false);
        builder.setMinTime();
        builder.setDistance(20);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                expirationTime = builder.sTime;
                updateExpirationDate(expirationTime);
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        DateWheelPicker yearPicker = builder.create();
        yearPicker.show();
    }

    private void updateExpirationDate(String date) {
        tvExpirationValue.setText(DateProcessor.formatDateButtomup(date));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses str_Ok, which initview sets, so this must only run after initview.
     */
    public void ShowMessage(String title, String r_msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(r_msg).setPositiveButton(str_Ok, null).show();
    }
}
