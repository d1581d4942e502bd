/*
 * Shows a read-only summary of one traveller's identity document, passed in as the serializable
 * "PASSPORT" intent extra. onCreate inflates the layout, and initView does all the work. It reads
 * the Passport, fills the caption labels from string resources, then fills the value views and
 * hides rows according to one of two cases. A US citizen (possible only when the passport's
 * distinguish flag is set) gets the us_* fields, and the expiry, issue and emergency rows show
 * only for a passport-type ID. Everyone else gets the plain fields and no ID-type row.
 */
package com.quarevel.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevel.entry.xmlModel.Passport;

public class MyBookingPassportActivity extends BaseActivity {
    /**
     * Caption labels; their text comes from string resources looked up by name, not from the
     * passport.
     */
    private TextView citizen, fullName, gender,
            birthDate, issuingCountry, idType,
            passportNo, expirationDate, issuingDate,
            emergencyPerson, emergencyPhone;
    /**
     * Value views, filled from the Passport getters chosen by the citizen branch below.
     */
    private TextView tv_fullName, tv_sex,
            tv_BirthDate, tv_IssuingCountry, tv_IdType,
            tv_PassportNo, tv_ExpirationDate, tv_IssuingDate,
            tv_EmergencyPerson, tv_EmergencyPhone;
    /**
     * Whole rows, hidden with GONE so that a caption and its value disappear together when a field
     * doesn't apply.
     */
    private RelativeLayout relIdType, relCountry, relExpirationDate,
            relIssuingDate, relEmergencyPerson, relEmergencyPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybooking_passport);
        initView();
    }

    private void initView() {
        createTitleBarShowLogo();
        // If the extra is missing this is null, and the next line throws NullPointerException, so
        // callers must supply it.
        Passport uiPassport = (Passport) getIntent().getSerializableExtra("PASSPORT");
        boolean isDistinguishPassport = uiPassport.isDistinguish_passport();
        // The US-citizen flag is ignored unless the distinguish flag is set: distinguish=false
        // with is_us_citizen=true still takes the non-US branch below.
        boolean isUsCitizen = isDistinguishPassport && uiPassport.isIs_us_citizen();
        citizen = (TextView) findViewById(R.id.citizen);
        // When the passport is not distinguished, the citizen label keeps whatever visibility and
        // text the layout gives it.
        if (isDistinguishPassport) {
            citizen.setVisibility(View.VISIBLE);
            if (isUsCitizen) {
                citizen.setText(getResourcesStringByResId(this, "us_citizen"));
            } else {
                citizen.setText(getResourcesStringByResId(this, "Nus_citizen"));
            }
        }
        fullName = (TextView) findViewById(R.id.fullName);
        gender = (TextView) findViewById(R.id.gender);
        birthDate = (TextView) findViewById(R.id.birthDate);
        issuingCountry = (TextView) findViewById(R.id.issuingCountry);
        idType = (TextView) findViewById(R.id.idType);
        passportNo = (TextView) findViewById(R.id.passportNo);
        expirationDate = (TextView) findViewById(R.id.expirationDate);
        issuingDate = (TextView) findViewById(R.id.issuingDate);
        emergencyPerson = (TextView) findViewById(R.id.emergencyPerson);
        emergencyPhone = (TextView) findViewById(R.id.emergencyPhone);

        // passportNo's caption is not set here because it depends on the ID type; only the US
        // branch sets it, and otherwise it keeps the layout's text.
        fullName.setText(getResourcesStringByResId(this, "fullName"));
        gender.setText(getResourcesStringByResId(this, "gender"));
        birthDate.setText(getResourcesStringByResId(this, "birthDate"));
        issuingCountry.setText(getResourcesStringByResId(this, "issuingCountry"));
        idType.setText(getResourcesStringByResId(this, "idType"));
        expirationDate.setText(getResourcesStringByResId(this, "expirationDate"));
        issuingDate.setText(getResourcesStringByResId(this, "issuingDate"));
        emergencyPerson.setText(getResourcesStringByResId(this, "emergencyPerson"));
        emergencyPhone.setText(getResourcesStringByResId(this, "emergencyPhone"));

        tv_fullName = (TextView) findViewById(R.id.tv_fullName);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_BirthDate = (TextView) findViewById(R.id.tv_BirthDate);
        tv_IssuingCountry = (TextView) findViewById(R.id.tv_IssuingCountry);
        tv_IdType = (TextView) findViewById(R.id.tv_IdType);
        tv_PassportNo = (TextView) findViewById(R.id.tv_PassportNo);
        tv_ExpirationDate = (TextView) findViewById(R.id.tv_ExpirationDate);
        tv_IssuingDate = (TextView) findViewById(R.id.tv_IssuingDate);
        tv_EmergencyPerson = (TextView) findViewById(R.id.tv_EmergencyPerson);
        tv_EmergencyPhone = (TextView) findViewById(R.id.tv_EmergencyPhone);

        relIdType = (RelativeLayout) findViewById(R.id.relIdType);
        relCountry = (RelativeLayout) findViewById(R.id.relCountry);
        relExpirationDate = (RelativeLayout) findViewById(R.id.relExpirationDate);
        relIssuingDate = (RelativeLayout) findViewById(R.id.relIssuingDate);
        relEmergencyPerson = (RelativeLayout) findViewById(R.id.relEmergencyPerson);
        relEmergencyPhone = (RelativeLayout) findViewById(R.id.relEmergencyPhone);

        String tempIdType;
        // US branch: there is no issuing-country row, and the values come from the us_-prefixed
        // getters, while the name still uses getName.
        if (isUsCitizen) {
            relCountry.setVisibility(View.GONE);
            tv_fullName.setText(uiPassport.getName());
            tv_sex.setText(uiPassport.getUs_gender());
            tv_BirthDate.setText(uiPassport.getUs_birth_date());
            tempIdType = uiPassport.getUs_id_type();
            tv_IdType.setText(tempIdType);
            tv_PassportNo.setText(uiPassport.getUs_id_number());
            // A case-sensitive substring test on "assport" matches both "Passport" and "passport"
            // inside any longer type name, such as "US Passport"; a null type falls to the else
            // branch.
            if (tempIdType != null && tempIdType.contains("assport")) {
                passportNo.setText(getResourcesStringByResId(this, "passportNo"));
                tv_ExpirationDate.setText(uiPassport.getUs_expiration_date());
                tv_IssuingDate.setText(uiPassport.getUs_issue_date());
                tv_EmergencyPerson.setText(uiPassport.getUs_emergency_contact_person());
                tv_EmergencyPhone.setText(uiPassport.getUs_emergency_phone());
            } else {
                // Non-passport IDs carry no expiry, issue or emergency data here, so those four
                // rows are hidden.
                relExpirationDate.setVisibility(View.GONE);
                relIssuingDate.setVisibility(View.GONE);
                relEmergencyPerson.setVisibility(View.GONE);
                relEmergencyPhone.setVisibility(View.GONE);
                // Only the exact string "Driver License" gets the driver-licence caption; any
                // other type, including null, is captioned as a state ID.
                if (tempIdType != null && tempIdType.equals("Driver License")) {
                    passportNo.setText(getResourcesStringByResId(this, "driverLicenseNo"));
                } else {
                    passportNo.setText(getResourcesStringByResId(this, "stateIdNo"));
                }
            }
        } else {
            // Non-US branch: the ID-type row is hidden and tv_IdType is never filled.
            relIdType.setVisibility(View.GONE);
            tv_fullName.setText(uiPassport.getName());
            tv_sex.setText(uiPassport.getGender());
            tv_BirthDate.setText(uiPassport.getBirth_date());
            tv_IssuingCountry.setText(uiPassport.getCountry());
            tv_PassportNo.setText(uiPassport.getPassport_number());
            tv_ExpirationDate.setText(uiPassport.getExpiration_date());
            tv_IssuingDate.setText(uiPassport.getIssue_date());
            tv_EmergencyPerson.setText(uiPassport.getEmergency_contact_person());
            tv_EmergencyPhone.setText(uiPassport.getEmergency_phone());
        }

    }

}
