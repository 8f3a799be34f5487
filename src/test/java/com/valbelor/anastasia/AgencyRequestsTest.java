/*
 * Robolectric tests that fill the contact and partner-check forms, submit them to the agency
 * server started before each test, and compare what the server recorded with what was entered.
 * Each test reads the size of the server's request list before submitting and finds the new entry
 * at that index. The contact form is reached through the profile screen of a woman fetched from
 * the server. The partner-check form works on a MenProfile built in man(), and a faked gallery
 * result feeds it pictures. fill and next come from AppJobsTest; api and waitForStart come from
 * AgencyJobsTest.
 */
package com.valbelor.anastasia;

import static com.valbelor.anastasia.AppJobsTest.fill;
import static com.valbelor.anastasia.AppJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valbelor.anastasia.activities.AddFinalInformationActivity;
import com.valbelor.anastasia.activities.ContactMeActivity;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.activities.ThankYouActivity;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.Profile_Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import agency.AgencyServer;

/**
 * The jobs that send requests to the agency server: contact me and partner check.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyRequestsTest {

    private AgencyServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The contact form, opened from the profile of woman 107. */
    private ContactMeActivity contactForm() throws Exception {
        // Fetches profile 107 from the server, opens its screen and taps contact me. next asserts
        // that ContactMeActivity was the screen started.
        Profile julia = AgencyJobsTest.api().getWomens("", "107", "", "", "", "", "", "", "", "", "", "")
                .execute().body().getData().getShow().get(0);
        ProfileActivity.start(app, julia, "");
        ProfileActivity profile = next(ProfileActivity.class);
        profile.findViewById(R.id.btn_contact_me).performClick();
        return next(ContactMeActivity.class);
    }

    @Test
    public void contactMeIsSentAndTheFormReplacedByTheServersMessage() throws Exception {
        final ContactMeActivity form = contactForm();
        fill(form, R.id.input_name, "Max Mustermann");
        fill(form, R.id.input_phone, "0301234567");
        fill(form, R.id.input_email, "max@example.org");
        fill(form, R.id.description, "Ich würde Julia gern kennenlernen.");
        // Index at which this submit's request should appear.
        int before = server.contactRequests().size();
        form.findViewById(R.id.btnSubmit).performClick();

        // Success swaps the scroll view for the success view. The message must name both the
        // sender and the chosen woman.
        TestServer.idleUntil(() -> form.findViewById(R.id.relative_success_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.scroll_mainView).getVisibility());
        String message = ((TextView) form.findViewById(R.id.txtSuccessMessage)).getText().toString();
        assertTrue(message, message.contains("Max Mustermann") && message.contains("Julia"));
        assertEquals(before + 1, server.contactRequests().size());
        // The recorded request is a field map: the id is the chosen woman's and the other values
        // echo the form.
        Map<String, String> sent = server.contactRequests().get(before);
        assertEquals("107", sent.get("id"));
        assertEquals("max@example.org", sent.get("email"));
        assertEquals("0301234567", sent.get("phone"));
        assertEquals("Ich würde Julia gern kennenlernen.", sent.get("description"));
    }

    @Test
    public void contactMeSendsNothingWhileAFieldIsEmpty() throws Exception {
        // The description is left empty while the other fields are filled, so the form must flag
        // that field and send nothing.
        ContactMeActivity form = contactForm();
        fill(form, R.id.input_name, "Max");
        fill(form, R.id.input_phone, "0301234567");
        fill(form, R.id.input_email, "max@example.org");
        int before = server.contactRequests().size();
        form.findViewById(R.id.btnSubmit).performClick();

        // sendContactRequest would show the progress overlay at once; it stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.progress_bar_layout).getVisibility());
        assertNotNull(((EditText) form.findViewById(R.id.description)).getError());
        // Idling lets any posted work run before checking that the form stays visible and that no
        // request reached the server.
        shadowOf(form.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.scroll_mainView).getVisibility());
        assertEquals(before, server.contactRequests().size());
    }

    private static MenProfile man() {
        // Complete profile for two chosen women, 101 and 107, with every text field set and the
        // optional ones empty, so the submission can be checked field by field.
        MenProfile man = new MenProfile();
        man.setWomenId(Arrays.asList("101", "107"));
        man.setFirstname("Max");
        man.setLastname("Mustermann");
        man.setBirthday("05-03-1980");
        man.setAge("44");
        man.setStreet("Hauptstraße");
        man.setHouse_number("5");
        man.setPost_code("10115");
        man.setPlace("Berlin");
        man.setCountry("Deutschland");
        man.setEmail("max@example.org");
        man.setAlt_email("");
        man.setTelephone("0301234567");
        man.setAlt_telephone("");
        man.setMobile("01701234567");
        man.setAlt_mobile("");
        man.setStar_sign("Fische");
        man.setSize("182");
        man.setMass("80");
        man.setEye_colour("blau");
        man.setHair_color("braun");
        man.setMarital_status("ledig");
        man.setChildren("keine");
        man.setJob("Lehrer");
        return man;
    }

    @Test
    public void partnerCheckSendsAllFieldsAndImagesThenThanksAndDeletesTheCopies() throws Exception {
        AddFinalInformationActivity form = Robolectric.buildActivity(AddFinalInformationActivity.class).setup().get();
        MenProfile man = man();
        // start is called with the form as its context, and the Intent it records is discarded.
        // The test keeps using the form already built and later reads the pictures from
        // man.getImages.
        AddFinalInformationActivity.start(form, man);
        shadowOf(app).getNextStartedActivity();

        // Two pictures picked in the gallery
        File dir = Files.createTempDirectory("gallery").toFile();
        File one = new File(dir, "eins.jpg");
        File two = new File(dir, "zwei.jpg");
        // The files hold AgencyServer.placeholder bytes, so the images the server receives can be
        // compared byte for byte with the form's copies.
        Files.write(one.toPath(), AgencyServer.placeholder("eins.jpg"));
        Files.write(two.toPath(), AgencyServer.placeholder("zwei.jpg"));
        form.findViewById(R.id.add_new_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_profile_picture).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Two Uris in one ClipData mimic a multi-select gallery answer: the first goes in through
        // newRawUri, the second through addItem.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(one));
        clip.addItem(new ClipData.Item(Uri.fromFile(two)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);

        fill(form, R.id.input_linguistic, "Deutsch, Englisch");
        fill(form, R.id.input_about_you, "Ruhig und humorvoll.");
        fill(form, R.id.input_about_your_partner, "Herzlich und ehrlich.");
        ((CheckBox) form.findViewById(R.id.checkBoxNewsLetter)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.checkBoxermOfUse)).setChecked(true);
        // Index at which this submit's partner check should appear.
        int before = server.partnerChecks().size();
        form.findViewById(R.id.btn_confirm).performClick();

        AgencyJobsTest.waitForStart(ThankYouActivity.class);
        assertEquals(before + 1, server.partnerChecks().size());
        AgencyServer.PartnerCheck check = server.partnerChecks().get(before);
        // Twenty-seven fields are expected. women_id arrives as a JSON-style array string holding
        // both ids.
        assertEquals(27, check.fields.size());
        assertEquals("[\"101\", \"107\"]", check.fields.get("women_id"));
        assertEquals("Mustermann", check.fields.get("lastname"));
        assertEquals("Hauptstraße", check.fields.get("street"));
        assertEquals("Deutsch, Englisch", check.fields.get("linguistic_proficiency"));
        assertEquals("Herzlich und ehrlich.", check.fields.get("about_your_partner"));
        // One image entry per picked file is expected on the profile the form filled.
        assertEquals(2, man.getImages().size());
        assertEquals(2, check.images.size());
        // Images are compared by position: the i-th received entry against the file of the i-th
        // image on the profile.
        int i = 0;
        for (byte[] received : check.images.values()) {
            File copy = new File(man.getImages().get(i++).getFilePath());
            assertTrue(Arrays.equals(Files.readAllBytes(copy.toPath()), received));
        }

        ThankYouActivity thanks = next(ThankYouActivity.class);
        String message = ((TextView) thanks.findViewById(R.id.responseMesage)).getText().toString();
        // The thank-you message names the first name and the picture count.
        assertTrue(message, message.contains("Max") && message.contains("2 Bildern"));
        // Once thanks are shown, every copy listed on the profile must be gone from disk.
        for (Profile_Image image : man.getImages()) {
            assertFalse(new File(image.getFilePath()).exists());
        }
    }
}
