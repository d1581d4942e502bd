/*
 * Lets the user view and edit the passport or ID details of one passenger held in a shared
 * traveler list, then hands the edited passenger back to the caller. onCreate first picks the
 * passenger from intent extras in getData, then initView wires the form and prefills it from
 * either the US-citizen fields or the general fields of the Passport, with setSegment switching
 * between those two modes. Gender, ID type, country and dates are chosen through dialogs whose
 * callbacks write into the form and into shared fields such as us_id_type, isUSPassport and the
 * stored date strings. Tapping the title bar's check icon runs check(), which validates the
 * visible fields and only then writes them into the Passenger and Passport before finishing with
 * result code 2576.
 */
package com.quarevel.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.tools.AppTools;
import com.quarevel.widget.MySegmentedGroup;
import com.aldenex.common.widget.CustomDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class BookPassPortActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relGender, relIdType, relCountry,relBirthDate,relExpirationDate,relIssuingDate,
    relEmergencyPerson,relEmergencyPhone;
    private TextInputLayout firstName, middleName, lastName, gender, birthDate, issuingCountry,
            idType, passportNo, expirationDate, issuingDate, emergencyPerson, emergencyPhone;

    /**
     * Intent extra keys the caller sets: PASSENGER_INDEX and ROOM_INDEX locate the passenger and
     * both default to 0, and ISROOMTYPE picks the room list over the people list.
     */
    public static final String PASSENGER_INDEX = "PassengerIndex";
    public static final String ROOM_INDEX = "RoomIndex";
    public static final String ISROOMTYPE = "isRoomType";
    /**
     * Extra key under which the edited Passenger is returned in the result intent.
     */
    public static String PASSENGER = "PASSENGER";
    private int passengerIndex, roomIndex;
    private Passenger passenger;
    private Passport passport;
    private EditText tv_firstName, tv_middleName, tv_lastName, tv_Gender,
            tv_BirthDate, tv_IssuingCountry, tv_IdType, tv_PassportNo,
            tv_ExpirationDate, tv_IssuingDate, tv_EmergencyPerson, tv_EmergencyPhone;
    private String firstNameStr, issuingCityStr, idTypeStr;
    private MySegmentedGroup segmentCitizen;
    private String manStr, womenStr;
    /**
     * Copied from the passport's distinguish flag; when false the citizen segment is hidden and
     * the form stays in non-US mode.
     */
    private boolean isIDOrPassport;
    /**
     * When true, check() also requires expiration date, issue date and both emergency fields; it
     * is set when the US ID type is Passport at load or is picked from the ID type dialog.
     */
    private boolean isUSPassport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);
        // Applies the configuration from AppTools to the application resources before getData and
        // initView look up their localized strings.
        getApplicationContext().getResources().updateConfiguration(AppTools.getConfiguration(this), null);
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        // Missing extras fall back to index 0, so the first passenger (of the first room) is
        // edited.
        passengerIndex = intent.getIntExtra(PASSENGER_INDEX, 0);
        roomIndex = intent.getIntExtra(ROOM_INDEX, 0);
        boolean isRoomType = intent.getBooleanExtra(ISROOMTYPE, false);
        // The room list is fetched in both cases but only indexed when isRoomType is true.
        LinkedList<Room> rooms = RoomTravelerDetailEntry.getInstance().getRooms();
        if (isRoomType) {
            passenger = rooms.get(roomIndex).getPassengers().get(passengerIndex);
        } else {
            passenger = PeopleTravelerDetailEntry.getInstance().getPassengers().get(passengerIndex);
        }
        // The form edits this Passport object in place, so saved changes land in the shared
        // traveler list, not in a copy made here.
        passport = passenger.getPassport();
        // Whether the form separates US citizens from other travelers
        isIDOrPassport = passport.isDistinguish_passport();
        // US mode starts on only when the form distinguishes citizens and the passport is already
        // marked as a US citizen.
        if (isIDOrPassport && passport.isIs_us_citizen()) {
            isUsCitizen = true;
        }
        // currentTime is passed to the date pickers; all three stored date strings start as today
        // in yyyy-MM-dd form, so a picker opens on today until a date is picked, whatever text was
        // prefilled.
        currentTime = new Date().getTime();
        birthDateTime = expirationDateTime = issuingDateTime = sdf.format(new Date());

        manStr = getResourcesStringByResId(this, "male");
        womenStr = getResourcesStringByResId(this, "female");
        // sexStr order matters: index 0 maps to "Mr." and index 1 to "Ms." in genderClickListener.
        sexStr[0] = manStr;
        sexStr[1] = womenStr;

    }

    private void initView() {
        createTitleBarShowLogo();
        setTitleBarRightDrawable(CommunityMaterial.Icon.cmd_check);
        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
            @Override
            public void onClick() {
                // Nothing is written to the passenger unless every required field passes; on
                // failure check() has already shown a toast and the screen stays open.
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra(PASSENGER, passenger);
                    // The caller must match result code 2576 to read the passenger back under the
                    // PASSENGER key.
                    setResult(2576, intent);
                    finish();

                }
            }
        });
        relGender= findViewById(R.id.relGender);
        relIdType= findViewById(R.id.relIdType);
        relCountry= findViewById(R.id.relCountry);
        relBirthDate= findViewById(R.id.relBirthDate);
        relExpirationDate= findViewById(R.id.relExpirationDate);
        relIssuingDate= findViewById(R.id.relIssuingDate);
        relEmergencyPerson= findViewById(R.id.relEmergencyPerson);
        relEmergencyPhone= findViewById(R.id.relEmergencyPhone);

        firstName = findViewById(R.id.firstName);
        middleName = findViewById(R.id.middleName);
        lastName = findViewById(R.id.lastName);
        gender = findViewById(R.id.gender);
        birthDate = findViewById(R.id.birthDate);
        issuingCountry = findViewById(R.id.issuingCountry);
        idType = findViewById(R.id.idType);
        passportNo = findViewById(R.id.passportNo);
        expirationDate = findViewById(R.id.expirationDate);
        issuingDate = findViewById(R.id.issuingDate);
        emergencyPerson = findViewById(R.id.emergencyPerson);
        emergencyPhone = findViewById(R.id.emergencyPhone);
        // Must run after the rel* rows and passportNo are found, because checking a segment button
        // fires the listener that shows and hides them; us_id_type is still null here, so US mode
        // starts with the passport layout.
        setSegment();
        firstNameStr = getResourcesStringByResId(this, "firstName");
        issuingCityStr = getResourcesStringByResId(this, "issuingCountry");
        idTypeStr = getResourcesStringByResId(this, "idType");
        firstName.setHint(firstNameStr);
        middleName.setHint(getResourcesStringByResId(this, "middleName"));
        lastName.setHint(getResourcesStringByResId(this, "lastName"));
        gender.setHint(getResourcesStringByResId(this, "gender"));
        birthDate.setHint(getResourcesStringByResId(this, "birthDate"));
        issuingCountry.setHint(issuingCityStr);
        idType.setHint(idTypeStr);
        expirationDate.setHint(getResourcesStringByResId(this, "expirationDate"));
        issuingDate.setHint(getResourcesStringByResId(this, "issuingDate"));
        emergencyPerson.setHint(getResourcesStringByResId(this, "emergencyPerson"));
        emergencyPhone.setHint(getResourcesStringByResId(this, "emergencyPhone"));

        tv_firstName = firstName.getEditText();
        tv_middleName = middleName.getEditText();
        tv_lastName = lastName.getEditText();
        tv_Gender = gender.getEditText();
        tv_BirthDate = birthDate.getEditText();
        tv_IssuingCountry = issuingCountry.getEditText();
        tv_IdType = idType.getEditText();
        tv_PassportNo = passportNo.getEditText();
        tv_ExpirationDate = expirationDate.getEditText();
        tv_IssuingDate = issuingDate.getEditText();
        if (LanguageUtils.isChinese()) {
            // Names may only contain Latin letters, digits and spaces
            final String digits = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890 ";
            DigitsKeyListener dl = DigitsKeyListener.getInstance(digits);
            tv_firstName.setKeyListener(dl);
            tv_middleName.setKeyListener(dl);
            tv_lastName.setKeyListener(dl);
        }
        // These fields are filled through dialogs, not typed in
        tv_Gender.setKeyListener(null);
        tv_BirthDate.setKeyListener(null);
        tv_IdType.setKeyListener(null);
        tv_IssuingCountry.setKeyListener(null);
        tv_ExpirationDate.setKeyListener(null);
        tv_IssuingDate.setKeyListener(null);

        tv_EmergencyPerson = emergencyPerson.getEditText();

        tv_EmergencyPhone = emergencyPhone.getEditText();

        // US citizens are prefilled from the us_* passport fields, everyone else from the general
        // fields.
        if (isUsCitizen) {
            tv_firstName.setText(passport.getUs_name());
            tv_middleName.setText(passport.getUs_mid_name());
            tv_lastName.setText(passport.getUs_last_name());
            tv_BirthDate.setText(passport.getUs_birth_date());
            us_id_type = passport.getUs_id_type();
            setUsCitizen();

            // Only the exact values "Mr." and "Ms." map to a label; anything else leaves gender
            // empty, which check() then rejects with the selectGender toast.
            if ("Mr.".equals(passport.getUs_gender())) {
                tv_Gender.setText(manStr);
            } else if ("Ms.".equals(passport.getUs_gender())) {
                tv_Gender.setText(womenStr);
            }
            tv_PassportNo.setText(passport.getUs_id_number());

            // An empty ID type is treated as "Passport", e.g. a new US traveler shows the passport
            // number hint and all four passport-only rows.
            if (TextUtils.isEmpty(us_id_type) || us_id_type.equals("Passport")) {
                us_id_type = "Passport";
                isUSPassport = true;
                setIDTypePassport();
                tv_ExpirationDate.setText(passport.getUs_expiration_date());
                tv_IssuingDate.setText(passport.getUs_issue_date());
                tv_EmergencyPerson.setText(passport.getUs_emergency_contact_person());
                tv_EmergencyPhone.setText(passport.getUs_emergency_phone());
            } else {
                setIDTypeNoPassport(us_id_type);
            }
            // Shows the stored English ID type value, not the localized list entry.
            tv_IdType.setText(us_id_type);

        } else {
            passportNo.setHint(getResourcesStringByResId(this, "passportNo"));
            // The non-US branch reads gender from the Passenger rather than from the Passport.
            if ("Mr.".equals(passenger.getGender())) {
                tv_Gender.setText(manStr);
            } else if ("Ms.".equals(passenger.getGender())) {
                tv_Gender.setText(womenStr);
            }
            tv_firstName.setText(passport.getName());
            tv_middleName.setText(passport.getMid_name());
            tv_lastName.setText(passport.getLast_name());
            tv_BirthDate.setText(passport.getBirth_date());
            tv_IssuingCountry.setText(passport.getCountry());
            tv_PassportNo.setText(passport.getPassport_number());
            tv_ExpirationDate.setText(passport.getExpiration_date());
            tv_IssuingDate.setText(passport.getIssue_date());
            tv_EmergencyPerson.setText(passport.getEmergency_contact_person());
            tv_EmergencyPhone.setText(passport.getEmergency_phone());
        }
        // Listeners go on both the inner EditTexts and their TextInputLayouts so a tap on either
        // opens the same dialog; onClick matches both ids.
        tv_Gender.setOnClickListener(this);
        tv_IdType.setOnClickListener(this);
        tv_IssuingCountry.setOnClickListener(this);
        tv_BirthDate.setOnClickListener(this);
        tv_ExpirationDate.setOnClickListener(this);
        tv_IssuingDate.setOnClickListener(this);
        gender.setOnClickListener(this);
        idType.setOnClickListener(this);
        issuingCountry.setOnClickListener(this);
        birthDate.setOnClickListener(this);
        expirationDate.setOnClickListener(this);
        issuingDate.setOnClickListener(this);
    }

    private void setSegment() {
        segmentCitizen = findViewById(R.id.passport_segment);
        if (isIDOrPassport) {
            RadioButton rbOne = findViewById(R.id.button_one);
            RadioButton rbTwo = findViewById(R.id.button_two);
            rbOne.setText(getResourcesStringByResId(this, "us_citizen"));
            rbTwo.setText(getResourcesStringByResId(this, "Nus_citizen"));
            // Switching segments changes which fields check() validates and which passport fields
            // it writes, through isUsCitizen.
            segmentCitizen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.button_one) {
                        // Returning to US mode restores the layout for the last chosen ID type,
                        // with passport as the default when none is set.
                        if (TextUtils.isEmpty(us_id_type) || us_id_type.equals("Passport")) {
                            setIDTypePassport();
                        } else {
                            setIDTypeNoPassport(us_id_type);
                        }
                        setUsCitizen();
                    } else if (checkedId == R.id.button_two) {
                        // Non-US travelers always use the passport layout with issuing country
                        // instead of ID type.
                        setIDTypePassport();
                        setNonUsCitizen();
                    }
                }
            });
            // check() fires the listener above only when the selection changes, which sets the
            // matching row visibility.
            if (isUsCitizen) {
                segmentCitizen.check(R.id.button_one);
            } else {
                segmentCitizen.check(R.id.button_two);
            }
        } else {
            // Without the distinction the form is fixed in non-US mode and isUsCitizen stays
            // false.
            segmentCitizen.setVisibility(View.GONE);
            setNonUsCitizen();
        }
    }

    /**
     * isUsCitizen chooses the branches in check(); the ID type row replaces the issuing country
     * row.
     */
    private void setUsCitizen() {
        isUsCitizen = true;
        relIdType.setVisibility(View.VISIBLE);
        relCountry.setVisibility(View.GONE);
    }

    private void setNonUsCitizen() {
        isUsCitizen = false;
        relIdType.setVisibility(View.GONE);
        relCountry.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the passport number hint and the four rows that only a passport needs.
     */
    private void setIDTypePassport() {
        passportNo.setHint(getResourcesStringByResId(this, "passportNo"));
        relExpirationDate.setVisibility(View.VISIBLE);
        relIssuingDate.setVisibility(View.VISIBLE);
        relEmergencyPerson.setVisibility(View.VISIBLE);
        relEmergencyPhone.setVisibility(View.VISIBLE);
    }

    /**
     * "Driver License" gets its own hint and any other value gets the state ID hint, e.g. "State
     * ID"; the passport-only rows are hidden.
     */
    private void setIDTypeNoPassport(String us_id_type) {
        if (us_id_type.equals("Driver License")) {
            passportNo.setHint(getResourcesStringByResId(this, "driverLicenseNo"));
        } else {
            passportNo.setHint(getResourcesStringByResId(this, "stateIdNo"));
        }
        relExpirationDate.setVisibility(View.GONE);
        relIssuingDate.setVisibility(View.GONE);
        relEmergencyPerson.setVisibility(View.GONE);
        relEmergencyPhone.setVisibility(View.GONE);
    }

    private String getStringTrim(TextView tv) {
        String str = tv.getText().toString().trim();
        return str;
    }


    /**
     * Validates in a fixed order and shows a centered toast for the first missing field only;
     * middle and last names are never required. All writes to the passenger and passport happen
     * after every check passes.
     */
    private boolean check() {
        String firstName = getStringTrim(tv_firstName);
        String middleName = getStringTrim(tv_middleName);
        String lastName = getStringTrim(tv_lastName);
        String BirthDate = getStringTrim(tv_BirthDate);
        String IssuingCountry = getStringTrim(tv_IssuingCountry);
        String ExpirationDate = getStringTrim(tv_ExpirationDate);
        String IssuingDate = getStringTrim(tv_IssuingDate);
        String PassportNo = getStringTrim(tv_PassportNo);
        String EmergencyPerson = getStringTrim(tv_EmergencyPerson);
        String EmergencyPhone = getStringTrim(tv_EmergencyPhone);
        String Gender = getStringTrim(tv_Gender);
        // Prefix joined with a field label, e.g. the localized fill_out text plus " " plus the
        // birth date label.
        String fillOut = getResourcesStringByResId(this, "fill_out") + " ";
        if (TextUtils.isEmpty(firstName)) {
            AppTools.showCenterToast(this, fillOut + firstNameStr, Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(Gender)) {
            AppTools.showCenterToast(this, getResourcesStringByResId(this, "selectGender"), Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(BirthDate)) {
            AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "birthDate"), Toast.LENGTH_SHORT);
            return false;
        }
        // US citizens need an ID type, others need an issuing country, matching the row shown by
        // setUsCitizen or setNonUsCitizen.
        if (isUsCitizen) {
            if (TextUtils.isEmpty(us_id_type)) {
                AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "idType"), Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(IssuingCountry)) {
                AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "issuingCountry"), Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (TextUtils.isEmpty(PassportNo)) {
            AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "passportNo"), Toast.LENGTH_SHORT);
            return false;
        }
        // Passport-only fields are required only when isUSPassport is true, so a non-US traveler
        // can save with them empty.
        if (isUSPassport) {
            if (TextUtils.isEmpty(ExpirationDate)) {
                AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "expirationDate"), Toast.LENGTH_SHORT);
                return false;
            }
            if (TextUtils.isEmpty(IssuingDate)) {
                AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "issuingDate"), Toast.LENGTH_SHORT);
                return false;
            }
            if (TextUtils.isEmpty(EmergencyPerson)) {
                AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "emergencyPerson"), Toast.LENGTH_SHORT);
                return false;
            }
            if (TextUtils.isEmpty(EmergencyPhone)) {
                AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(this, "emergencyPhone"), Toast.LENGTH_SHORT);
                return false;
            }
        }
        // The full name joins three parts with single spaces, so an empty middle name gives a
        // double space, e.g. "Ann  Lee".
        passenger.setName(firstName + " " + middleName + " " + lastName);
        // a room tour's traveller step asks for the first and last names too
        passenger.setFirstName(firstName);
        passenger.setLastName(lastName);
        // The citizenship flag is stored as the string "1" or "0", and only the matching set of
        // passport fields is written.
        if (isUsCitizen) {
            passport.setIs_us_citizen("1");
            passport.setUs_name(firstName);
            passport.setUs_mid_name(middleName);
            passport.setUs_last_name(lastName);
            // Gender is taken from the text shown in tv_Gender, which is either manStr or
            // womenStr.
            passport.setUs_gender(manStr.equals(Gender) ? "Mr." : "Ms.");
            passport.setUs_birth_date(BirthDate);
            passport.setUs_id_type(us_id_type);
            passport.setUs_id_number(PassportNo);

            // For a driver license or state ID the four passport-only US fields are cleared to
            // empty strings rather than kept.
            if (us_id_type.equals("Passport")) {
                passport.setUs_expiration_date(ExpirationDate);
                passport.setUs_issue_date(IssuingDate);
                passport.setUs_emergency_contact_person(EmergencyPerson);
                passport.setUs_emergency_phone(EmergencyPhone);
            } else {
                passport.setUs_expiration_date("");
                passport.setUs_issue_date("");
                passport.setUs_emergency_contact_person("");
                passport.setUs_emergency_phone("");
            }
        } else {
            passport.setIs_us_citizen("0");
            passport.setName(firstName);
            passport.setMid_name(middleName);
            passport.setLast_name(lastName);
            // Non-US gender comes from the Passenger, which genderClickListener updates as soon as
            // a choice is made.
            passport.setGender(passenger.getGender());
            passport.setBirth_date(BirthDate);
            passport.setCountry(IssuingCountry);
            passport.setPassport_number(PassportNo);
            passport.setExpiration_date(ExpirationDate);
            passport.setIssue_date(IssuingDate);
            passport.setEmergency_contact_person(EmergencyPerson);
            passport.setEmergency_phone(EmergencyPhone);
        }
        return true;
    }

    /**
     * The list comes from R.array.issuingCountry and the chosen entry text itself is stored as the
     * country.
     */
    private void issuingCityClickListener() {
        createListDialog(BookPassPortActivity.this, issuingCityStr, getResources().getStringArray(R.array.issuingCountry), false);
    }

    /**
     * The displayed list depends on language, but the stored value is taken from IdTypes by index,
     * so both arrays must list their entries in the same order as IdTypes.
     */
    private void idTypeClickListener() {
        if (!LanguageUtils.isChinese()) {
            createListDialog(this, idTypeStr, getResources().getStringArray(R.array.idType_en), true);
        } else {
            createListDialog(this, idTypeStr, getResources().getStringArray(R.array.idType_zh), true);
        }
    }

    private void genderClickListener() {
        // The choice is written to the Passenger right away, before check() runs, and
        // sexCheckedItem preselects it the next time the dialog opens.
        new AlertDialog.Builder(BookPassPortActivity.this).setTitle(getResourcesStringByResId(this, "selectGender")).setSingleChoiceItems(sexStr, sexCheckedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sexCheckedItem = which;
                if (sexCheckedItem == 0) {
                    passenger.setGender("Mr.");
                    tv_Gender.setText(manStr);
                } else {
                    passenger.setGender("Ms.");
                    tv_Gender.setText(womenStr);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(getResourcesStringByResId(this, "cancel"), null).show();
    }

    /**
     * Last chosen index per list, used to preselect the dialog's entry; all start at the first
     * entry.
     */
    private int IdCheckedItem = 0;
    private int CityCheckedItem = 0;
    private int sexCheckedItem = 0;

    /**
     * Shared by the ID type and country dialogs; isIdType picks the remembered index and how a
     * choice is applied.
     */
    public void createListDialog(Context context, final String title, String[] lists, boolean isIdType) {
        int checkedItem;
        if (isIdType) {
            checkedItem = IdCheckedItem;
        } else {
            checkedItem = CityCheckedItem;
        }
        final String[] finalLists = lists;
        final boolean finalIsIdType = isIdType;
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(lists, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (finalIsIdType) {
                    IdCheckedItem = which;
                    // The position is mapped to the English constant, e.g. position 1 gives
                    // "Driver License", which then hides the passport-only rows and makes those
                    // fields optional.
                    us_id_type = IdTypes[which];
                    if (us_id_type.equals("Passport")) {
                        isUSPassport = true;
                        setIDTypePassport();
                    } else {
                        isUSPassport = false;
                        setIDTypeNoPassport(us_id_type);
                    }
                    tv_IdType.setText(us_id_type);
                } else {
                    CityCheckedItem = which;
                    // The country is stored as the displayed list text.
                    issuing_city = finalLists[which];
                    tv_IssuingCountry.setText(issuing_city);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(getResourcesStringByResId(this, "cancel"), null).show();
    }

    /**
     * Shared by the birth and issue date pickers; isGetIssuingTime, set in onClick, decides which
     * field receives the date.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Calendar months are zero-based, hence month + 1, and parts are not zero-padded, e.g.
            // 2001, month 2, day 5 gives "2001-3-5"; SimpleDateFormat still parses this back with
            // the yyyy-MM-dd pattern.
            updateTime(year + "-" + (month + 1) + "-" + day);
        }
    };

    /**
     * Seeds the picker from the last stored issue or birth date string; if parsing fails the stack
     * trace is printed and the calendar keeps its previous value.
     */
    public void getBirthDate(boolean isIssuingTime) {
        try {
            if (isIssuingTime) {
                calendar.setTime(sdf.parse(issuingDateTime));
            } else {
                calendar.setTime(sdf.parse(birthDateTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new CustomDatePickerDialog(this, dateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0L, currentTime).show();
    }

    /**
     * Stores the date so the next picker opens on it, and shows it in the field chosen by
     * isGetIssuingTime.
     */
    private void updateTime(String date) {
        if (isGetIssuingTime) {
            this.issuingDateTime = date;
            tv_IssuingDate.setText(date);
        } else {
            this.birthDateTime = date;
            tv_BirthDate.setText(date);
        }
    }

    /**
     * Set in onClick before getBirthDate opens the shared picker.
     */
    private boolean isGetIssuingTime = false;

    private void updateExpirationTime() {
        tv_ExpirationDate.setText(expirationDateTime);
    }

    /**
     * Works like getBirthDate but with its own stored string and listener, and passes only
     * currentTime as the extra argument.
     */
    private void getExpirationDate() {
        try {
            calendar.setTime(sdf.parse(expirationDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new CustomDatePickerDialog(this, expirationdateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), currentTime).show();
    }

    DatePickerDialog.OnDateSetListener expirationdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Same unpadded format as dateListener, e.g. "2030-12-1".
            expirationDateTime = year + "-" + (month + 1) + "-" + dayOfMonth;
            updateExpirationTime();
        }
    };

    /**
     * Canonical English ID type values: they are stored in the passport, compared against
     * "Passport" and "Driver License", and indexed by dialog position.
     */
    private String[] IdTypes = new String[]{"Passport", "Driver License", "State ID"};
    String us_id_type;
    private String[] sexStr = new String[2];

    private String issuing_city;
    private String expirationDateTime, birthDateTime, issuingDateTime;
    /**
     * One calendar and one formatter shared by all date pickers, both with a US locale so dates
     * parse and format independently of the device language.
     */
    private final Calendar calendar = Calendar.getInstance(Locale.US);
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private long currentTime;
    private boolean isUsCitizen = false;

    /**
     * Each case pairs an edt_ id with a layout id; the date cases set isGetIssuingTime before
     * opening the shared picker so updateTime writes to the right field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_expirationDate:
            case R.id.expirationDate:
                getExpirationDate();
                break;
            case R.id.edt_gender:
            case R.id.gender:
                genderClickListener();
                break;
            case R.id.edt_issuingDate:
            case R.id.issuingDate:
                isGetIssuingTime = true;
                getBirthDate(true);
                break;
            case R.id.birthDate:
            case R.id.edt_birthDate:
                isGetIssuingTime = false;
                getBirthDate(false);
                break;
            case R.id.edt_idType:
            case R.id.idType:
                idTypeClickListener();
                break;
            case R.id.edt_issuingCountry:
            case R.id.issuingCountry:
                issuingCityClickListener();
                break;
        }
    }


}
