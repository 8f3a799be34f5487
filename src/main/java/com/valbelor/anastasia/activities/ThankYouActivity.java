/*
 * Shows a confirmation screen with the message given to start and, when that message is not empty,
 * deletes the local image files listed on the given profile. start stores message and profile in
 * static fields that onCreate reads, so each launch uses the values from the most recent start
 * call. The toolbar back button and the system back key both clear this task's stack and open
 * MainActivity.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.models.Profile_Image;

import java.io.File;

public class ThankYouActivity extends BaseActivity {

    private TextView responseMesage;
    private static String message;
    private static MenProfile profile;

    /**
     * start Activity
     */
    public static void start(Context context, String message, MenProfile profile) {
        Intent starter = new Intent(context, ThankYouActivity.class);
        // startActivity only queues the launch, so onCreate runs after these static assignments
        // and sees the new values.
        context.startActivity(starter);
        ThankYouActivity.message = message;
        ThankYouActivity.profile = profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setActionBarTitle(getString(R.string.string_request_send));
        responseMesage = findViewById(R.id.responseMesage);
        // Only an empty string skips both showing the text and deleting the image files.
        if (!"".equals(message)) {
            responseMesage.setText(message);
            deleteCompressedImages();
        }
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                MainActivity.start(ThankYouActivity.this);
            }
        });
    }

    /**
     * Deletes the file at each image's path on the stored profile; a path whose file does not
     * exist is skipped, and a failed delete is only logged and not retried.
     */
    private void deleteCompressedImages() {
        Log.d("Leena", "deleteCompressedImages: inside=");

        if (profile != null) {
            if (profile.getImages() != null) {
                if (profile.getImages().size() > 0) {
                    for (Profile_Image profile_image : profile.getImages()) {
                        String filePath = profile_image.getFilePath();

                        File file = new File(filePath);

                        if (file.exists()) {
                            if (file.delete()) {
                                System.out.println("file Deleted :" + filePath);
                                Log.d("AnastasiaError", "deleteCompressedImages: file Deleted :" + filePath);
                            } else {
                                System.out.println("file not Deleted :" + filePath);
                                Log.d("AnastasiaError", "deleteCompressedImages: file not Deleted :" + filePath);
                            }

                        }

                    }
                }


            }
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_thank_you;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this screen and those beneath it with the same affinity before
        // MainActivity opens, so back cannot return to them.
        finishAffinity();
        MainActivity.start(ThankYouActivity.this);
    }

}
