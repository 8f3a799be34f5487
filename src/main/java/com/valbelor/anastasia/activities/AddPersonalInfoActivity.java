/*
 * Collects a person's details on a form, checks that the required fields are filled, and hands
 * them on to the contact-info step. start() launches the screen with a list of strings. onCreate
 * reads that list back from the intent, and onClick later copies it into the profile. Tapping the
 * birthday field opens a date picker seeded from myCalendar; the chosen date is stored back in
 * myCalendar and shown as text. Tapping Next runs validateFields, and only when it passes are all
 * field texts copied into the single MenProfile instance and passed to
 * AddContactInfoActivity.start.
 */
package com.valbelor.anastasia.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.utils.Cons;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText input_birthday, input_first_name, input_last_name, input_age, input_size, input_mass, input_star_sign,
            input_marital_status, input_eye_color, input_hair_color, input_children, input_job;
    private Button btn_next;
    /**
     * Holds the last picked birthday. It starts at the current date and time, so the first picker
     * opens on today.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener date;
    /**
     * One instance per screen, filled in place each time Next passes validation, so a second press
     * overwrites the earlier values on the same object.
     */
    private MenProfile menProfile=new MenProfile();
    /**
     * Also sent as an Intent extra, which a screen rebuilt in a new process still has; onCreate
     * reads it from there.
     */
    private static ArrayList<String> womenLists;
    private TextInputLayout text_input_layout_first_name, text_input_layout_last_name;


    /**
     * The extra key "womenLists" must match what onCreate reads. The static copy is set after
     * startActivity, which only queues the launch, so it is in place before the new screen's
     * onCreate runs.
     */
    public static void start(Context context, ArrayList<String> womenLists) {
        Intent intent = new Intent(context, AddPersonalInfoActivity.class);
        intent.putStringArrayListExtra("womenLists", womenLists);
        context.startActivity(intent);
        AddPersonalInfoActivity.womenLists = womenLists;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_partner_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view from getContentResId, so it must come before any
        // findViewById here.
        super.onCreate(savedInstanceState);
        // Overwrites the static list with the intent's copy; this yields null if the extra is
        // absent, which onClick tolerates.
        womenLists = getIntent().getStringArrayListExtra("womenLists");
        // initActionBar assigns home and search, so it must run before they are touched below.
        initActionBar();
        setActionBarTitle(R.string.string_partner_check);
        setVisibilitySearchButton(View.GONE);
        home.setVisibility(View.VISIBLE);
        initViews();
    }

    private void initViews() {
        btn_next = findViewById(R.id.btn_next);
        input_birthday = findViewById(R.id.input_birthday);
        input_first_name = findViewById(R.id.input_first_name);
        input_last_name = findViewById(R.id.input_last_name);
        input_age = findViewById(R.id.input_age);
        input_size = findViewById(R.id.input_size);
        input_mass = findViewById(R.id.input_mass);
        input_eye_color = findViewById(R.id.input_eye_color);
        input_marital_status = findViewById(R.id.input_marital_status);
        input_hair_color = findViewById(R.id.input_hair_color);
        input_star_sign = findViewById(R.id.input_star_sign);
        input_children = findViewById(R.id.input_children);
        input_job = findViewById(R.id.input_job);
        text_input_layout_first_name = findViewById(R.id.text_input_layout_first_name);
        text_input_layout_last_name = findViewById(R.id.text_input_layout_last_name);
        // calendarInit runs before the birthday click listener is registered, so a tap never opens
        // the picker with a null date callback.
        calendarInit();
        btn_next.setOnClickListener(this);
        input_birthday.setOnClickListener(this);
    }


    private void calendarInit() {
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

    }

    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        // Locale.US keeps the digits ASCII whatever the device locale is; for example 5 March 1990
        // becomes "05-03-1990".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        input_birthday.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.input_birthday:
                // The dialog opens on myCalendar's current fields, so it shows the last chosen
                // date, or today before any pick.
                new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_next:
                if (validateFields()) {
                    // The keyboard is hidden only after validation passes, so on failure it stays
                    // up over the field that just got focus.
                    Cons.hideSoftKey(view,this);
                    if (menProfile != null) {
                        if (womenLists != null) {
                            // The list is attached only when present; otherwise the profile keeps
                            // its earlier value for it.
                            menProfile.setWomenId(womenLists);
                        }

                        // Values are copied as raw strings with no trimming or numeric parsing, so
                        // age, size and mass reach the next step exactly as typed.
                        menProfile.setFirstname(input_first_name.getText().toString());
                        menProfile.setLastname(input_last_name.getText().toString());
                        menProfile.setBirthday(input_birthday.getText().toString());
                        menProfile.setAge(input_age.getText().toString());
                        menProfile.setSize(input_size.getText().toString());
                        menProfile.setMass(input_mass.getText().toString());
                        menProfile.setStar_sign(input_star_sign.getText().toString());
                        menProfile.setMarital_status(input_marital_status.getText().toString());
                        menProfile.setEye_colour(input_eye_color.getText().toString());
                        menProfile.setHair_color(input_hair_color.getText().toString());
                        menProfile.setChildren(input_children.getText().toString());
                        menProfile.setJob(input_job.getText().toString());
                        Log.v("Anastasia", "Men's profile====" + menProfile.toString());
                        AddContactInfoActivity.start(AddPersonalInfoActivity.this, menProfile);
                    }

                }
                break;
        }
    }

    /**
     * Checks fields top to bottom and stops at the first empty one, focusing it and showing its
     * error. Returns true only when all eleven checked fields have text. input_star_sign is not
     * checked, so it may be empty.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(input_first_name.getText())) {
            input_first_name.requestFocus();
            input_first_name.setError(getString(R.string.string_first_name_required));
            return false;
        }
        if (TextUtils.isEmpty(input_last_name.getText())) {
            input_last_name.requestFocus();
            input_last_name.setError(getString(R.string.string_last_name_required));
            return false;

        }
        // Only an empty string fails here; any date text set by the picker passes.
        if (input_birthday.getText().toString().equalsIgnoreCase("")) {
            input_birthday.requestFocus();
            input_birthday.setError(getString(R.string.string_birthdate_required));
            return false;
        }


        if (TextUtils.isEmpty(input_age.getText())) {
            input_age.requestFocus();
            input_age.setError(getString(R.string.string_age_required));
            return false;

        }
        if (TextUtils.isEmpty(input_size.getText())) {
            input_size.requestFocus();
            input_size.setError(getString(R.string.string_size_required));
            return false;

        }
        if (TextUtils.isEmpty(input_mass.getText())) {
            input_mass.requestFocus();
            input_mass.setError(getString(R.string.string_lmass_required));
            return false;
        }

        if (TextUtils.isEmpty(input_marital_status.getText())) {
            input_marital_status.requestFocus();
            input_marital_status.setError(getString(R.string.string_marital_status_required));
            return false;
        }

        if (TextUtils.isEmpty(input_eye_color.getText())) {
            input_eye_color.requestFocus();
            input_eye_color.setError(getString(R.string.string_eye_color_required));
            return false;
        }

        if (TextUtils.isEmpty(input_hair_color.getText())) {
            input_hair_color.requestFocus();
            input_hair_color.setError(getString(R.string.string_hair_color_required));
            return false;
        }

        if (TextUtils.isEmpty(input_children.getText())) {
            input_children.requestFocus();
            input_children.setError(getString(R.string.string_required));
            return false;
        }

        if (TextUtils.isEmpty(input_job.getText())) {
            input_job.requestFocus();
            input_job.setError(getString(R.string.string_Job_required));
            return false;
        }


        return true;
    }
}
