/*
 * Collects address and contact details for the MenProfile handed over by start. When the next
 * button is pressed, it checks them in validateFields, copies every field into that profile and
 * opens AddFinalInformationActivity with it. The profile travels through a static field rather
 * than the Intent. So start must run before the screen is used, and the screen edits the same
 * object the caller passed in.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.utils.Cons;

public class AddContactInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance of this screen, it holds the profile from the most recent start
     * call. It stays null if the screen is opened some other way, and then the next button only
     * hides the keyboard.
     */
    private static MenProfile mProfile;
    private EditText input_house_number,
            input_street,
            input_place,
            input_post_code,
            input_country,
            input_email,
            input_telephone,
            input_mobile,
            input_email_alt,
            input_telephone_alt,
            input_mobile_alt;
    private Button btn_next;

    /**
     * The profile is stored after startActivity is called; this still works because the new screen
     * is created later, after the calling code returns to the main thread.
     */
    public static void start(Context context, MenProfile profile) {
        Intent intent = new Intent(context, AddContactInfoActivity.class);
        context.startActivity(intent);
        mProfile = profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setActionBarTitle(R.string.string_partner_check);
        home.setVisibility(View.VISIBLE);
        setVisibilitySearchButton(View.GONE);
        // findViewById only finds these fields once the layout is in place, so initViews runs
        // after super.onCreate.
        initViews();
    }

    private void initViews() {
        input_house_number = findViewById(R.id.input_house_number);
        input_street = findViewById(R.id.input_street);
        input_place = findViewById(R.id.input_place);
        input_country = findViewById(R.id.input_country);
        input_post_code = findViewById(R.id.input_post_code);
        input_email = findViewById(R.id.input_email);
        input_email_alt = findViewById(R.id.input_email_alt);
        input_telephone = findViewById(R.id.input_telephone);
        input_telephone_alt = findViewById(R.id.input_telephone_alt);
        input_mobile = findViewById(R.id.input_mobile);
        input_mobile_alt = findViewById(R.id.input_mobile_alt);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_add_contact_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Nothing is copied unless every check passes, and the keyboard is hidden only on
                // success.
                if (validateFields()) {
                    Cons.hideSoftKey(v, this);
                    if (mProfile != null) {
                        // All eleven fields are copied, including the telephone and mobile fields
                        // that validateFields never checks, so blank ones are stored as empty
                        // strings.
                        mProfile.setHouse_number(input_house_number.getText().toString());
                        mProfile.setStreet(input_street.getText().toString());
                        mProfile.setPlace(input_place.getText().toString());
                        mProfile.setCountry(input_country.getText().toString());
                        mProfile.setPost_code(input_post_code.getText().toString());
                        mProfile.setEmail(input_email.getText().toString());
                        mProfile.setAlt_email(input_email_alt.getText().toString());
                        mProfile.setTelephone(input_telephone.getText().toString());
                        mProfile.setAlt_telephone(input_telephone_alt.getText().toString());
                        mProfile.setMobile(input_mobile.getText().toString());
                        mProfile.setAlt_mobile(input_mobile_alt.getText().toString());
                        Log.v("Anastasia", "Men's profile====" + mProfile.toString());
                        AddFinalInformationActivity.start(this, mProfile);
                    }
                }
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, focusing that field and
     * showing its error, so only one error appears per press. House number, street, place,
     * country, post code and email are required, and the email must match Android's email pattern.
     * The telephone and mobile fields are not checked.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(input_house_number.getText())) {
            input_house_number.requestFocus();
            input_house_number.setError(getString(R.string.string_house_number_required));
            return false;
        }
        if (TextUtils.isEmpty(input_street.getText())) {
            input_street.requestFocus();
            input_street.setError(getString(R.string.string_street_required));
            return false;
        }
        if (TextUtils.isEmpty(input_place.getText())) {
            input_place.requestFocus();
            input_place.setError(getString(R.string.string_required));
            return false;
        }
        if (TextUtils.isEmpty(input_country.getText())) {
            input_country.requestFocus();
            input_country.setError(getString(R.string.string_country_required));
            return false;
        }
        if (TextUtils.isEmpty(input_post_code.getText())) {
            input_post_code.requestFocus();
            input_post_code.setError(getString(R.string.string_post_code_required));
            return false;
        }
        if (TextUtils.isEmpty(input_email.getText())) {
            input_email.requestFocus();
            input_email.setError(getString(R.string.string_email_required));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(input_email.getText()).matches()) {
            input_email.requestFocus();
            input_email.setError(getString(R.string.string_not_valid_email));
            return false;
        }
        // The alternative email is optional: an empty value skips the check, while any text, such
        // as abc, must match the email pattern or the press fails.
        if (!input_email_alt.getText().toString().equalsIgnoreCase("")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(input_email_alt.getText()).matches()) {
                input_email_alt.requestFocus();
                input_email_alt.setError(getString(R.string.string_not_valid_email));
                return false;
            }
        }
        return true;
    }
}
