/*
 * Robolectric tests for features that need no agency server: wishlist add and remove, the three
 * partner-check forms, picture picking and compression, the contact form's email check, the more
 * tab's web links, the offline toast and loading the profiles asset. Each test starts a screen and
 * taps through it as a user would. It then calls next to build whichever activity the tap started,
 * so screens are chained by their recorded Intents. The static helpers at the bottom are also used
 * by the agency test classes. jpeg(int,int) is an instance method because it needs the
 * TemporaryFolder rule.
 */
package com.valbelor.anastasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.activities.AddContactInfoActivity;
import com.valbelor.anastasia.activities.AddFinalInformationActivity;
import com.valbelor.anastasia.activities.AddPersonalInfoActivity;
import com.valbelor.anastasia.activities.ContactMeActivity;
import com.valbelor.anastasia.activities.MainActivity;
import com.valbelor.anastasia.activities.MakeContactActivity;
import com.valbelor.anastasia.activities.NoResultActivity;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.activities.WebsiteLinkActivity;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Utils;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * One test per job that needs no agency server, each driven through the screens as a user
 * meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * A fresh folder per test for the generated JPEGs; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addingAProfileToTheWishlistLabelsItCountsItAndRefusesASecondAdd() {
        ProfileActivity p = openProfile(profile("7"));
        Button add = p.findViewById(R.id.btn_add_to_wishlist);
        assertEquals(str(R.string.btn_add_to_wishlist), add.getText().toString());

        // First add: the button is relabelled, a snackbar confirms, the badge shows 1 and the
        // profile is stored.
        add.performClick();
        assertEquals(str(R.string.btn_added_to_wishlist), add.getText().toString());
        assertEquals(str(R.string.btn_added_to_wishlist), snackbar(p));
        assertEquals("1", ((TextView) p.findViewById(R.id.badge_text)).getText().toString());
        assertEquals("7", new SessionManager(app()).getFavorites().get(0).getId());

        // A second add of the same id is refused with a different snackbar, and the stored count
        // stays at 1.
        add.performClick();
        assertEquals(str(R.string.string_already_added_to_wishlist), snackbar(p));
        assertEquals(1, new SessionManager(app()).getFavorites().size());
    }

    @Test
    public void wishlistTabListsFavouritesAndYesRemovesOne() {
        // Two favourites are stored before MainActivity is built, so tab 1 lists both and the
        // badge reads 2.
        SessionManager session = new SessionManager(app());
        session.addFavorite(profile("1"));
        session.addFavorite(profile("2"));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = m.findViewById(R.id.recycler_wishlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", ((TextView) m.findViewById(R.id.badge_text)).getText().toString());

        // row lays the list out first so a holder exists. Removing row 0 opens a confirmation
        // dialog, and its submit button confirms.
        row(list, 0).findViewById(R.id.remove).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btnSubmit).performClick();
        idle();

        // Only the profile with id 2 remains in the adapter, the session and the badge, and the
        // make-contact screen offers that single favourite.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2", session.getFavorites().get(0).getId());
        assertEquals(1, session.getFavorites().size());
        assertEquals("1", ((TextView) m.findViewById(R.id.badge_text)).getText().toString());
        m.findViewById(R.id.btn_make_contact).performClick();
        RecyclerView offered = next(MakeContactActivity.class).findViewById(R.id.recycler_womens);
        assertEquals(1, offered.getAdapter().getItemCount());
    }

    @Test
    public void partnerCheckFormsHandTheFilledProfileOn() {
        // Starts the first form with two profiles. Tapping grid row 1 toggles its selection, and
        // next is enabled only while it is selected. After three taps it is selected, so only id
        // 12 is handed on.
        MakeContactActivity.start(host(), new ArrayList<>(Arrays.asList(profile("11"), profile("12"))));
        MakeContactActivity make = next(MakeContactActivity.class);
        Button next = make.findViewById(R.id.btn_next);
        RecyclerView grid = make.findViewById(R.id.recycler_womens);
        row(grid, 1).performClick();
        assertTrue(next.isEnabled());
        row(grid, 1).performClick();
        assertFalse(next.isEnabled());
        row(grid, 1).performClick();
        next.performClick();

        AddPersonalInfoActivity personal = next(AddPersonalInfoActivity.class);
        fill(personal, R.id.input_first_name, "Hans", R.id.input_last_name, "Meier", R.id.input_age, "45",
                R.id.input_size, "180", R.id.input_mass, "80", R.id.input_marital_status, "ledig",
                R.id.input_eye_color, "blau", R.id.input_hair_color, "braun", R.id.input_children, "0",
                R.id.input_job, "Lehrer");
        personal.findViewById(R.id.input_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (1978, 2, 5) is 5 March and is shown as
        // 05-03-1978.
        picker.updateDate(1978, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-03-1978", text(personal, R.id.input_birthday));
        personal.findViewById(R.id.btn_next).performClick();

        AddContactInfoActivity contact = next(AddContactInfoActivity.class);
        fill(contact, R.id.input_house_number, "5", R.id.input_street, "Hauptstraße", R.id.input_place, "Köln",
                R.id.input_country, "Deutschland", R.id.input_post_code, "50667", R.id.input_email, "hans@example.de");
        contact.findViewById(R.id.btn_next).performClick();

        next(AddFinalInformationActivity.class);
        // The filled profile is read by reflection from the static mProfile field. The star sign
        // was never entered, so it is expected to be empty.
        MenProfile men = ReflectionHelpers.getStaticField(AddFinalInformationActivity.class, "mProfile");
        assertEquals(Arrays.asList("12"), men.getWomenId());
        assertEquals("Hans", men.getFirstname());
        assertEquals("05-03-1978", men.getBirthday());
        assertEquals("", men.getStar_sign());
        assertEquals("Hauptstraße", men.getStreet());
        assertEquals("hans@example.de", men.getEmail());
    }

    @Test
    public void finalFormTakesGalleryAndCameraPicturesAsCompressedCopies() throws Exception {
        // One single pick, one two-file pick and one camera shot give four pictures in all. Each
        // must be a copy under files/compressed whose longer side is at most 1024 pixels, although
        // sources reach 2400x1600 and 3000x2000.
        AddFinalInformationActivity a = openFinalForm();
        pick(a, single(jpeg(2400, 1600)));
        pick(a, multiple(jpeg(800, 600), jpeg(1200, 1200)));
        // Camera and storage permissions are granted so the camera option starts the capture
        // Intent.
        shadowOf((Application) app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.add_new_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_new_profile_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes through the content Uri it was handed.
        ImageIO.write(new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB), "jpg", app().getContentResolver().openOutputStream(photo));
        // Null data, because a capture result leaves the picture in the EXTRA_OUTPUT Uri rather
        // than in the result Intent.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        File[] copies = new File(app().getFilesDir(), "compressed").listFiles();
        assertEquals(4, copies.length);
        for (File copy : copies) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the dimensions without decoding pixels; a non-positive width means the
            // file could not be decoded as an image.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(copy.getPath(), bounds);
            assertTrue(copy.getName(), bounds.outWidth > 0 && Math.max(bounds.outWidth, bounds.outHeight) <= 1024);
        }
    }

    @Test
    public void contactMeRefusesAWrongEmailAndSendsNothing() {
        ProfileActivity p = openProfile(profile("21"));
        p.findViewById(R.id.btn_contact_me).performClick();
        ContactMeActivity c = next(ContactMeActivity.class);
        assertEquals("21", text(c, R.id.input_partner_id));
        // The email has nothing after the @, so submitting must set the invalid-email error, keep
        // the progress overlay hidden and leave the form showing.
        fill(c, R.id.input_name, "Hans", R.id.input_phone, "0221 123", R.id.input_email, "hans@", R.id.description, "Hallo");
        c.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals(str(R.string.string_not_valid_email), ((EditText) c.findViewById(R.id.input_email)).getError().toString());
        assertEquals(View.GONE, c.findViewById(R.id.progress_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.scroll_mainView).getVisibility());
    }

    @Test
    public void moreTabRowsOpenTheirPagesInTheWebView() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(3).select();
        idle();
        String web = "https://www.dating-service.example/index.php/Web/";
        // Each row holds a view id, the URL the web view must load and the expected toolbar title;
        // most URLs share the base prefix held in web.
        Object[][] rows = {
                {R.id.poweredBy, "https://www.dating-service.example/", str(R.string.app_name)},
                {R.id.relative_create_women, web + "anfrage", str(R.string.string_create_women)},
                {R.id.relative_policy, web + "datenschutz", str(R.string.string_privacy)},
                {R.id.relative_service, web + "OurService", str(R.string.string_services)},
                {R.id.Datenschutzerklärung, web + "datenschutz", "Datenschutzerklärung"},
                {R.id.Impressum, web + "impressum", "Impressum/Kontakt"},
                {R.id.Allgemeine_Geschäftsbedingungen, web + "agb", "Allgemeine Geschäftsbedingungen"},
                {R.id.Ablauf_Der_Partnervermittlung, web + "ablauf", "Ablauf Der Partnervermittlung"},
                {R.id.Häufige_Fragen, web + "faq", "Häufige Fragen (FAQ)"},
                {R.id.Walter_Kommentar, web + "bernds_kommentar", "Bernd's Kommentar"}};
        for (Object[] row : rows) {
            // Each click starts WebsiteLinkActivity, which next builds; its WebView's last loaded
            // URL and its title are then checked.
            m.findViewById((Integer) row[0]).performClick();
            WebsiteLinkActivity w = next(WebsiteLinkActivity.class);
            assertEquals(row[1], shadowOf((WebView) w.findViewById(R.id.privacy_policy)).getLastLoadedUrl());
            assertEquals(row[2], text(w, R.id.title_toolbar));
        }
    }

    @Test
    public void offlineScreensWarnWithAToast() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so building NoResultActivity shows the toast. A
        // connected Wi-Fi network afterwards must show none.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NoResultActivity.class).setup();
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());

        // Clears the toast record so the count below covers only the second screen.
        ShadowToast.reset();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(NoResultActivity.class).setup();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void loadProfilesReadsEveryProfileOfTheAsset() throws Exception {
        InputStream in = app().getAssets().open("profiles.json");
        // The \A delimiter makes Scanner return the whole stream as one token. The parsed array's
        // length and first id and First field are compared with what Utils.loadProfiles returns.
        JSONArray json = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        List<Profile> profiles = Utils.loadProfiles(app(), null);
        assertEquals(json.length(), profiles.size());
        assertTrue(profiles.size() > 0);
        assertEquals(json.getJSONObject(0).getString("id"), profiles.get(0).getId());
        assertEquals(json.getJSONObject(0).getString("First"), profiles.get(0).getName());
    }

    // ---- helpers shared with AppRulesTest ----

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An Activity to start screens from, as the screen before them would.
     */
    static Activity host() {
        // Plain Activity with no layout; setup takes it through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static String str(int id) {
        return app().getString(id);
    }

    static void idle() {
        // Runs the tasks queued on the main looper now, so posted UI work has happened before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Profile profile(String id) {
        // Minimal profile: an id, a name made of Frau plus the id, and the same file name for both
        // images; other fields stay unset.
        Profile p = new Profile();
        p.setId(id);
        p.setName("Frau" + id);
        p.setImage("p" + id + ".jpg");
        p.setImage_primary("p" + id + ".jpg");
        return p;
    }

    static ProfileActivity openProfile(Profile profile) {
        // Passes the home string as the third argument, where the agency tests pass an empty
        // string.
        ProfileActivity.start(app(), profile, str(R.string.string_home));
        return next(ProfileActivity.class);
    }

    static AddFinalInformationActivity openFinalForm() {
        // FileProvider keeps its roots in a static cache, which outlives the data folder
        // Robolectric makes for each test.
        try {
            // Reaches FileProvider's private sCache field by reflection; if the field is missing,
            // the test fails with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // start records its Intent on the host, and next then builds the form from it.
        AddFinalInformationActivity.start(host(), new MenProfile());
        return next(AddFinalInformationActivity.class);
    }

    /**
     * Builds the activity that was started last, from the Intent it was started with.
     */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity consumes the Intent, so each started screen can be taken only
        // once. The class name check fails the test if another screen was started.
        Intent intent = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the original Intent, and the idle after it lets
        // the new screen's posted work run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static View row(RecyclerView list, int position) {
        // Measures and lays out at a fixed 1080x1920 so the RecyclerView binds its visible
        // holders; a position outside the visible rows gives a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void fill(Activity a, Object... idsAndTexts) {
        // Arguments alternate id and text, as (id1, text1, id2, text2). An odd count throws
        // ArrayIndexOutOfBoundsException after the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The text of the newest Snackbar on the screen, or null.
     */
    static String snackbar(Activity a) {
        // Idles first so a posted Snackbar is attached. The last match in depth-first order is
        // taken as the newest.
        idle();
        List<TextView> found = new ArrayList<>();
        collectSnackbars(a.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collectSnackbars(View v, List<TextView> found) {
        // Matches on the Material library's snackbar_text id, then still descends into the view's
        // children.
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    File jpeg(int width, int height) throws Exception {
        // Writes the image into a new file inside the rule's temporary folder.
        return jpeg(tmp.newFile(), width, height);
    }

    static File jpeg(File file, int width, int height) throws Exception {
        // Creates missing parent folders before writing. A new BufferedImage is all black, which
        // is enough for size checks.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    static Intent single(File file) {
        return new Intent().setData(Uri.fromFile(file));
    }

    static Intent multiple(File... files) {
        // Needs at least one file: files[0] seeds the ClipData and the rest are added in order.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        return result;
    }

    /**
     * Opens the picture sheet, chooses the gallery and returns the given result to the form.
     */
    static void pick(AddFinalInformationActivity a, Intent result) {
        a.findViewById(R.id.add_new_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_profile_picture).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // The gallery request must be GET_CONTENT with multiple selection allowed. The given
        // result is then returned as if the user had picked.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        idle();
    }
}
