/*
 * Collects the last part of a men's sign-up profile: a language-skills text, a self description, a
 * partner description, up to five photos and two required checkboxes. It then sends the whole
 * profile as one multipart request. The profile comes in through the static field set by start, so
 * start must run before the screen can submit anything. Photos come from camera or gallery results
 * in onActivityResult and go into the shared image list, which refreshRecyclerView shows. onClick
 * reads that list to enforce the photo limit and copies it into the profile on confirm. On a
 * status of "1" from the server the screen opens ThankYouActivity and closes itself; any other
 * outcome shows a snackbar.
 */
package com.valbelor.anastasia.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.adapters.ProfileImageAdapter;
import com.valbelor.anastasia.models.ApiResponse;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.Profile_Image;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.valbelor.anastasia.utils.ImageCompression;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * One View.OnClickListener serves the buttons on the screen and the options in the camera/gallery
 * bottom sheet, told apart by view id in onClick.
 */
public class AddFinalInformationActivity extends BaseActivity implements View.OnClickListener {


    private EditText input_linguistic, input_about_you, input_about_your_partner;
    private RecyclerView recycler_view;
    private Button btn_confirm, add_new_image;
    private TextView textChkTermsCondition;
    private CheckBox checkBoxermOfUse, checkBoxNewsLetter;
    /**
     * Holds the most recent bottom sheet so that picking camera or gallery can dismiss it before
     * the picker opens.
     */
    private Dialog dialog = null;
    private static List<Profile> womenLists;
    private ProfileImageAdapter adapter = null;
    /**
     * Images picked so far, in the order they were added; it backs the adapter and is copied into
     * the profile on confirm.
     */
    private List<Profile_Image> list = new ArrayList<>();
    private Uri resultUri;
    ImageCompression imageCompression;
    private RelativeLayout progress_bar_layout;
    /**
     * Static, so one profile is shared by every instance of this activity and stays set until
     * start is called again.
     */
    private static MenProfile mProfile;

    /**
     * The profile is handed over through the static field, not as an Intent extra, so the Intent
     * carries no data.
     */
    public static void start(Context context, MenProfile profile) {
        Intent intent = new Intent(context, AddFinalInformationActivity.class);
        context.startActivity(intent);
        mProfile = profile;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_add_final_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is set up before initViews runs, with the search button hidden and the
        // title set.
        initActionBar();
        setVisibilitySearchButton(View.GONE);
        setActionBarTitle(R.string.string_partner_check);
        initViews();
    }

    private void initViews() {
        // Created here so it exists before any onActivityResult compresses a picked image.
        imageCompression = new ImageCompression(this);
        textChkTermsCondition = findViewById(R.id.textChkTermsCondition);
        progress_bar_layout = findViewById(R.id.progress_bar_layout);
        btn_confirm = findViewById(R.id.btn_confirm);
        add_new_image = findViewById(R.id.add_new_image);

        checkBoxNewsLetter = findViewById(R.id.checkBoxNewsLetter);
        checkBoxermOfUse = findViewById(R.id.checkBoxermOfUse);

        input_linguistic = findViewById(R.id.input_linguistic);
        input_about_you = findViewById(R.id.input_about_you);
        input_about_your_partner = findViewById(R.id.input_about_your_partner);
        recycler_view = findViewById(R.id.recycler_view);

        // A horizontal list with reverseLayout set to true, so items are laid out from the end
        // edge back toward the start.
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);


        home.setVisibility(View.VISIBLE);

        checkBoxermOfUse.setText("");
        checkBoxermOfUse.setClickable(true);
        // LinkMovementMethod makes the link spans made by Html.fromHtml respond to taps on the
        // checkbox text, instead of the tap only toggling the box.
        checkBoxermOfUse.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxermOfUse.setText(Html.fromHtml("Ich habe die <a href='https://www.matchmaking.example/index.php/Web/anb'>Allgemeinen Nutzungsbedingungen</a> und die <a href='https://www.matchmaking.example/index.php/Web/datenschutz'>Datenschutzerklärung</a> gelesen und akzeptiere diese."));

        // The two sheet options, camera and gallery, get their listener in showDialogBox, so
        // onClick handles five ids in all.
        textChkTermsCondition.setOnClickListener(this);
        add_new_image.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Log.v("Anastasia", "Men's profile======inside btn confirm");
                // validateFields shows its own error or focus change, so the else branch only
                // logs.
                if (validateFields()) {
                    Cons.hideSoftKey(v, this);
                    Log.v("Anastasia", "Men's profile======inside btn confirm==== with validation true");

                    if (mProfile != null) {
                        // The form text is written into the shared profile before sendToServer,
                        // which reads every field back from mProfile and not from the views.
                        mProfile.setLinguistic_proficiency(input_linguistic.getText().toString());
                        mProfile.setAbout_you(input_about_you.getText().toString());
                        mProfile.setAbout_your_partner(input_about_your_partner.getText().toString());
                        if (list != null) {
                            mProfile.setImages(list);
                        }

                        Log.v("AnastasiaError", "Men's profile====" + mProfile.toString());
                        sendToServer();
                    }
                } else {
                    Log.v("Anastasia", "Men's profile======inside btn confirm==== with validation false");
                }
                break;
            case R.id.take_new_profile_image:
                Log.v("AnastasiaError", "On Camera");
                // The photo comes back through onActivityResult, which compresses it and adds it
                // to the list.
                imageRequests.getCameraReady();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.select_profile_picture:
                imageRequests.getMultipleGalleryReady();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.add_new_image:

                if (list != null) {
                    // The limit is five images: with 4 in the list the sheet opens, and with 5 the
                    // snackbar shows and nothing opens.
                    if (list.size() > 4) {
                        Snackbar.make(findViewById(android.R.id.content), R.string.maximum_upload_limit_error_for_men, Snackbar.LENGTH_LONG).show();

                    } else {
                        add_new_image.setEnabled(true);
                        // A new bottom sheet is built on each tap and replaces the earlier
                        // reference.
                        dialog = showDialogBox();
                        dialog.show();
                    }
                } else {
                    dialog = showDialogBox();
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Joins the items into a bracketed list of double-quoted strings without escaping them. For
     * example, the items 3 and 7 give ["3", "7"] and an empty list gives "". A null list throws
     * NullPointerException at isEmpty.
     */
    public String toStringArray(List<String> array) {

        // Empty list, empty string
        if (array.isEmpty()) {
            return "";
        }

        // Quoted items in square brackets
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = array.iterator();
        // The first item is written before the loop, so every later item gets a ", " separator in
        // front of it and there is no trailing comma.
        sb.append("[\"").append(it.next()).append('\"');
        while (it.hasNext()) {
            sb.append(", \"").append(it.next()).append('\"');
        }
        return sb.append("]").toString();
    }


    /**
     * Wraps each profile field as a text/plain part and each image file as an image part, then
     * enqueues one asynchronous makeContact call. The progress overlay shown here is hidden in
     * both callbacks.
     */
    private void sendToServer() {

        progress_bar_layout.setVisibility(View.VISIBLE);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The array length equals the image count, and each slot is filled by the index loop
        // below.
        MultipartBody.Part[] imageParts = new MultipartBody.Part[mProfile.getImages().size()];

        // The list of women ids goes as a single text part holding the bracketed string built by
        // toStringArray.
        RequestBody womenId = RequestBody.create(MediaType.parse("text/plain"), toStringArray(mProfile.getWomenId()));
        RequestBody firstname = RequestBody.create(MediaType.parse("text/plain"), mProfile.getFirstname());
        RequestBody lastname = RequestBody.create(MediaType.parse("text/plain"), mProfile.getLastname());
        RequestBody birthday = RequestBody.create(MediaType.parse("text/plain"), mProfile.getBirthday());
        RequestBody age = RequestBody.create(MediaType.parse("text/plain"), mProfile.getAge());
        RequestBody street = RequestBody.create(MediaType.parse("text/plain"), mProfile.getStreet());
        RequestBody house_number = RequestBody.create(MediaType.parse("text/plain"), mProfile.getHouse_number());
        RequestBody post_code = RequestBody.create(MediaType.parse("text/plain"), mProfile.getPost_code());
        RequestBody place = RequestBody.create(MediaType.parse("text/plain"), mProfile.getPlace());
        RequestBody country = RequestBody.create(MediaType.parse("text/plain"), mProfile.getCountry());
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), mProfile.getEmail());
        RequestBody alt_email = RequestBody.create(MediaType.parse("text/plain"), mProfile.getAlt_email());
        RequestBody telephone = RequestBody.create(MediaType.parse("text/plain"), mProfile.getTelephone());
        RequestBody alt_telephone = RequestBody.create(MediaType.parse("text/plain"), mProfile.getAlt_telephone());
        RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), mProfile.getMobile());
        RequestBody alt_mobile = RequestBody.create(MediaType.parse("text/plain"), mProfile.getAlt_mobile());
        RequestBody star_sign = RequestBody.create(MediaType.parse("text/plain"), mProfile.getStar_sign());
        RequestBody size = RequestBody.create(MediaType.parse("text/plain"), mProfile.getSize());
        RequestBody mass = RequestBody.create(MediaType.parse("text/plain"), mProfile.getMass());
        RequestBody eye_colour = RequestBody.create(MediaType.parse("text/plain"), mProfile.getEye_colour());
        RequestBody hair_color = RequestBody.create(MediaType.parse("text/plain"), mProfile.getHair_color());
        RequestBody marital_status = RequestBody.create(MediaType.parse("text/plain"), mProfile.getMarital_status());
        RequestBody children = RequestBody.create(MediaType.parse("text/plain"), mProfile.getChildren());
        RequestBody job = RequestBody.create(MediaType.parse("text/plain"), mProfile.getJob());
        RequestBody linguistic_proficiency = RequestBody.create(MediaType.parse("text/plain"), mProfile.getLinguistic_proficiency());
        RequestBody about_you = RequestBody.create(MediaType.parse("text/plain"), mProfile.getAbout_you());
        RequestBody about_your_partner = RequestBody.create(MediaType.parse("text/plain"), mProfile.getAbout_your_partner());


        //Fill the array with file
        if (mProfile.getImages() != null && mProfile.getImages().size() > 0) {
            for (int index = 0; index < mProfile.getImages().size(); index++) {
                Log.w("AnastasiaError", "filePath===" + mProfile.getImages().get(index).getFilePath());
                // Create a file instance from the photoPath
                File file = new File(mProfile.getImages().get(index).getFilePath());
                Log.v("AnastasiaError", "File path======" + file.getName());
                // OkHttp reads a file request body when the request is written, so the file must
                // still exist when the call runs, not only now.
                RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                // Every image part uses the same form name with a [] suffix, so the server
                // receives the photos as repeated values of one field.
                imageParts[index] = MultipartBody.Part.createFormData("UploadImage[]", file.getName(), imageBody);

            }

        }


        // makeContact Api call

        api.makeContact(imageParts, womenId, firstname, lastname, birthday, age, street, house_number,
                post_code, place, country, email, alt_email, telephone, alt_telephone,
                mobile, alt_mobile, star_sign, size, mass, eye_colour, hair_color,
                marital_status, children, job, linguistic_proficiency, about_you, about_your_partner).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progress_bar_layout.setVisibility(View.GONE);
                // isSuccessful covers only HTTP 2xx. The app's own outcome is then read from the
                // status field in the body.
                if (response.isSuccessful()) {
                    Log.v("AnastasiaError", "On response of create contact======" + response.body().getMsg());
                    // A status of "1" opens the thank-you screen with the server message and the
                    // profile. finish removes this screen from the back stack so Back does not
                    // return to the filled form.
                    if (response.body().getStatus().equalsIgnoreCase("1")) {
                        ThankYouActivity.start(AddFinalInformationActivity.this, response.body().getMsg(), mProfile);
                        finish();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), response.body().getMsg(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // For a non-2xx reply the HTTP reason phrase is shown, not any body text.
                    Log.v("AnastasiaError", "On response of create contact====error==" + response.message());
                    Snackbar.make(findViewById(android.R.id.content), response.message(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progress_bar_layout.setVisibility(View.GONE);
                // When the failure is an HttpException, the error body is parsed into Error with
                // the client's own converter and printed. The user still sees the generic message
                // below.
                if (t instanceof HttpException) {
                    ResponseBody body = ((HttpException) t).response().errorBody();
                    Converter<ResponseBody, Error> errorConverter = ApiClient.getClient().responseBodyConverter(Error.class, new Annotation[0]);
                    Error error = null;
                    try {
                        error = errorConverter.convert(body);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.out.println("ERROR: " + error.getMessage());
                }
                Log.v("AnastasiaError", "On response of create contact====failure==" + t.getMessage());
                // The same failure text is shown whatever the cause of the failure.
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.retrofit_failure_error), Snackbar.LENGTH_LONG).show();
            }
        });
    }


    /**
     * This is a method to validate all fields
     */
    private boolean validateFields() {


        // The adapter stays null until refreshRecyclerView first runs, which happens only on the
        // image-adding paths. So this check stands for "no photo has been added yet".
        if (adapter == null) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_profile_images_error_for_men), Snackbar.LENGTH_LONG).show();
            return false;
        }

        // Checks run in order and stop at the first failure, so only one error shows at a time,
        // with focus moved to that field.
        if (TextUtils.isEmpty(input_linguistic.getText())) {
            input_linguistic.setError("required");
            input_linguistic.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(input_about_you.getText())) {
            input_about_you.setError("required");
            input_about_you.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(input_about_your_partner.getText())) {
            input_about_your_partner.setError("required");
            input_about_your_partner.requestFocus();
            return false;
        }


        // Both checkboxes must be ticked. The newsletter box is checked before the terms box.
        if (!checkBoxNewsLetter.isChecked()) {
            checkBoxNewsLetter.requestFocus();
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.check_box_newsletter_required_error), Snackbar.LENGTH_LONG).show();
            return false;
        }

        if (!checkBoxermOfUse.isChecked()) {
            checkBoxermOfUse.requestFocus();
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.check_box_newsletter_required_error), Snackbar.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * To set the dialog box
     */
    private Dialog showDialogBox() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.bottom_menu_for_camera_gallery, null);
        Dialog myBottomSheetDialog = new BottomSheetDialog(this);
        RelativeLayout take_new_profile_image = layout.findViewById(R.id.take_new_profile_image);
        RelativeLayout select_profile_picture = layout.findViewById(R.id.select_profile_picture);

        select_profile_picture.setOnClickListener(this);
        take_new_profile_image.setOnClickListener(this);

        myBottomSheetDialog.setContentView(layout);
        // Cancelable, so Back or a tap outside closes the sheet without starting a picker.
        myBottomSheetDialog.setCancelable(true);

        return myBottomSheetDialog;
    }


    /**
     * On activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.w("AnastasiaError", "data files===onActivity Result");
        if (data != null) {
            Log.w("AnastasiaError", "data files===" + data.getData());
        }

        // Results that are not RESULT_OK, such as a cancelled camera or picker, are ignored and
        // the list stays as it was.
        if (resultCode == RESULT_OK) {

            if (requestCode == Cons.PERMISSION_REQUEST_CODE) {
                imageRequests.requestForPermissionRequestCode();
            } else if (requestCode == Cons.IMAGE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                Log.v("Anastasia", "Inside onActivityResult====IMAGE_CAMERA_REQUEST_CODE" + resultCode);
                // This local shadows the resultUri field, which this block leaves unchanged.
                Uri resultUri = imageRequests.getCameraUri();
                Profile_Image profile_image = new Profile_Image();

                // compress the image and get the path of the compressed file
                String filePath = imageCompression.compressImage(imageRequests.getPath(this, resultUri));
                Log.d("AnastasiaError", "onActivityResult: file name and size==" + filePath);

                // get bitmap of the captured image
                Bitmap bitmap = imageRequests.requestForImageRequestCode();
                // The image is added and the list refreshed only when a bitmap could be made from
                // the capture.
                if (bitmap != null) {

                    profile_image.setBitmap(bitmap);
                    profile_image.setUri(resultUri);
                    profile_image.setFilePath(filePath);
                    list.add(profile_image);

                    refreshRecyclerView();

                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();

                } else {
                    Log.v("AnastasiaError", "Bitmap is nulll");
                }
            } else if (requestCode == Cons.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {

                if (data != null) {
                    if (data != null) {

                        // Picking more than one image returns the URIs in ClipData, while a single
                        // pick returns one URI in getData, so both shapes are handled.
                        if (data.getClipData() != null) {

                            ClipData clipData = data.getClipData();

                            Log.d("AnastasiaError", "onActivityResult: list size===" + list.size());
                            Log.d("AnastasiaError", "onActivityResult: clipData size===" + clipData.getItemCount());

                            // The selection is all or nothing. With 3 images already added,
                            // picking 2 gives 5 and all are added, while picking 3 gives 6, which
                            // shows the limit snackbar and adds none.
                            if ((list.size() + clipData.getItemCount()) <= 5) {

                                ArrayList<Uri> multipleImages = new ArrayList<>();

                                if (clipData.getItemCount() > 5) {

                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.maximum_upload_limit_error_for_men), Snackbar.LENGTH_LONG).show();

                                } else {
                                    for (int index = 0; index < clipData.getItemCount(); index++) {
                                        ClipData.Item item = clipData.getItemAt(index);
                                        Uri uri = item.getUri();
                                        multipleImages.add(uri);
                                    }

                                    Log.v("SocialApp", "multiple imagess==" + multipleImages.toString());

                                    // Each URI is compressed and turned into a bitmap, and any URI
                                    // whose bitmap is null is skipped. The list is refreshed once
                                    // after the loop, not after each image.
                                    for (Uri resultUri : multipleImages) {

                                        Profile_Image profile_image = new Profile_Image();

                                        //getting file path
                                        String filePath = imageCompression.compressImage(imageRequests.getPath(this, resultUri));
                                        Log.d("AnastasiaError", "onActivityResult: file name and size==" + filePath);
                                        //getting bitmap
                                        Bitmap galleryBitmap = imageRequests.getBitmapFromUri(resultUri);
                                        if (galleryBitmap != null) {
                                            profile_image.setBitmap(galleryBitmap);
                                            profile_image.setUri(resultUri);
                                            profile_image.setFilePath(filePath);
                                            list.add(profile_image);
                                        }
                                    }

                                    refreshRecyclerView();
                                }
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.maximum_upload_limit_error_for_men), Snackbar.LENGTH_LONG).show();

                            }
                        } else if (data.getData() != null) {
                            // A single pick is accepted only while fewer than five images are in
                            // the list.
                            if ((list.size() + 1) <= 5) {
                                Uri resultUri = data.getData();
                                Profile_Image profile_image = new Profile_Image();

                                // compress the image and get the path of the compressed file
                                String filePath = imageCompression.compressImage(imageRequests.getPath(this, resultUri));
                                Log.d("AnastasiaError", "onActivityResult: file name and size==" + filePath);

                                // Unlike the multi-pick path, the bitmap here comes from the whole
                                // result Intent rather than from the URI.
                                Bitmap bitmap = imageRequests.requestForGalleryRequestCode(data);
                                if (bitmap != null) {

                                    profile_image.setBitmap(bitmap);
                                    profile_image.setUri(resultUri);
                                    profile_image.setFilePath(filePath);
                                    list.add(profile_image);

                                    refreshRecyclerView();

                                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.maximum_upload_limit_error_for_men), Snackbar.LENGTH_LONG).show();

                            }
                        }

                    }


                }
            }
        }
    }


    /*
    To setup data in adapter and set it in recyclerview
     */
    private void refreshRecyclerView() {
        adapter = new ProfileImageAdapter(list, this);
        recycler_view.setAdapter(adapter);
        // Requests a smooth scroll to the position equal to the item count, toward the most
        // recently appended image.
        recycler_view.smoothScrollToPosition(adapter.getItemCount());
    }
}
