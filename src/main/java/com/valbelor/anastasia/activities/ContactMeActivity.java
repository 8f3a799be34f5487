/*
 * Shows a contact form for one profile and posts the entered name, email, phone and message to the
 * server together with the profile's id. The profile arrives through start() and the intent.
 * initViews reads the profile's name for the toolbar title and its id for the partner id field.
 * Both the submit button and the send icon run the same validate-then-send path. A progress
 * overlay is shown while the request runs. On success the form is replaced by a message view with
 * the server's reply; on an error reply or a failure the form stays so the user can send again.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.ApiResponse;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactMeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by start() and again in onCreate from the intent, which a screen rebuilt in a new process
     * still has. initViews reads its name and id.
     */
    private static Profile profile;
    private TextView input_partner_id;
    private Button btnSubmit;
    private EditText input_name, input_phone, input_email, description;
    private ImageView btnSendFeedback, back;
    private TextView title_toolbar, txtSuccessMessage;
    private ScrollView scroll_mainView;
    private RelativeLayout relative_success_view, progress_bar_layout;

    /**
     * The extra key "profile" must match the key onCreate reads.
     */
    public static void start(Context context, Profile profile) {
        Intent intent = new Intent(context, ContactMeActivity.class);
        intent.putExtra("profile", profile);
        context.startActivity(intent);
        ContactMeActivity.profile = profile;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the static copy with the one from the intent before initViews dereferences it.
        profile = (Profile) getIntent().getSerializableExtra("profile");
        initViews();
    }

    private void initViews() {
        btnSubmit = findViewById(R.id.btnSubmit);
        scroll_mainView = findViewById(R.id.scroll_mainView);
        relative_success_view = findViewById(R.id.relative_success_view);
        txtSuccessMessage = findViewById(R.id.txtSuccessMessage);
        // Starts on the form. The two views it toggles are looked up just above so the switch can
        // use them.
        switchToMainView();
        title_toolbar = findViewById(R.id.title_toolbar);
        // The title is the localized prefix followed by the profile name in lower case; for
        // example, a name "ABC" shows as "abc".
        title_toolbar.setText(String.format("%s %s", getString(R.string.string_contact_me_title), profile.getName().toLowerCase()));
        back = findViewById(R.id.back);
        progress_bar_layout=findViewById(R.id.progress_bar_layout);
        input_partner_id = findViewById(R.id.input_partner_id);
        input_name = findViewById(R.id.input_name);
        input_phone = findViewById(R.id.input_phone);
        input_email = findViewById(R.id.input_email);
        description = findViewById(R.id.description);
        input_partner_id.setText(profile.getId());
        btnSendFeedback = findViewById(R.id.btnSendFeedback);
        btnSendFeedback.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void switchToMainView() {
        scroll_mainView.setVisibility(View.VISIBLE);
        relative_success_view.setVisibility(View.GONE);
    }

    private void switchToMessageView(String message) {
        scroll_mainView.setVisibility(View.GONE);
        relative_success_view.setVisibility(View.VISIBLE);
        // The send icon is hidden along with the form, so it cannot send again from the message
        // view.
        btnSendFeedback.setVisibility(View.GONE);
        txtSuccessMessage.setText(message);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_contact_me;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:

                if (validateFields()) {
                    Cons.hideSoftKey(v,this);
                    sendContactRequest();
                }

                break;

            case R.id.back:
                Cons.hideSoftKey(v,this);
                finish();
                break;
            // Same path as btnSubmit: either control validates, then sends.
            case R.id.btnSendFeedback:
                if (validateFields()) {
                    Cons.hideSoftKey(v,this);
                    sendContactRequest();
                }


                break;
        }
    }

    private void sendContactRequest() {
        // The overlay is shown before enqueueing and hidden in both callbacks, so it never stays
        // up after a reply or an error.
        progress_bar_layout.setVisibility(View.VISIBLE);

        // Arguments go in the order id, name, email, phone, description, which must match
        // contactMe's parameter order in ApiInterface.
        ApiClient.getClient().create(ApiInterface.class).contactMe(profile.getId(),
                input_name.getText().toString(), input_email.getText().toString(),
                input_phone.getText().toString(), description.getText().toString()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progress_bar_layout.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Log.v("Anastasia", "On Contact me response======" + response.body().getMsg());
                    switchToMessageView(response.body().getMsg());
                    Snackbar.make(findViewById(android.R.id.content), response.body().getMsg(), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), response.message(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progress_bar_layout.setVisibility(View.GONE);
                Log.v("Anastasia", "On Contact me response failure======" + t.getMessage());
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.retrofit_failure_error), Snackbar.LENGTH_LONG).show();

            }
        });
    }


    /**
     * Checks fields in form order and stops at the first problem, focusing that field and showing
     * its error. Phone and description only need to be non-empty.
     */
    private boolean validateFields() {
        if (input_name.getText().toString().equalsIgnoreCase("")) {
            input_name.setError(getString(R.string.string_name_required));
            input_name.requestFocus();
            return false;
        }

        if (input_phone.getText().toString().equalsIgnoreCase("")) {
            input_phone.setError(getString(R.string.string_required));
            input_phone.requestFocus();
            return false;
        }


        if (input_email.getText().toString().equalsIgnoreCase("")) {
            input_email.setError(getString(R.string.string_required));
            input_email.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(input_email.getText()).matches()) {
            input_email.setError(getString(R.string.string_not_valid_email));
            input_email.requestFocus();
            return false;
        }


        if (description.getText().toString().equalsIgnoreCase("")) {
            description.setError(getString(R.string.string_required));
            description.requestFocus();
            return false;
        }


        return true;
    }

}
