/*
 * Robolectric tests that drive the app's screens through clicks and check their limits and failure
 * paths: the wishlist cap, removing with cancel and confirm, field-by-field form checks, the image
 * cap, camera permission and cancel, the language spinner label, wishlist reloads, row rebinding,
 * profiles without images and Intents read back from a Parcel. Profiles, screens, snackbar text
 * and looper idling come from static helpers of AppJobsTest and AgencyJobsTest. Favourites are
 * stored through SessionManager before a screen is built, so the screen starts with them.
 */
package com.valbelor.anastasia;

import static com.valbelor.anastasia.AgencyJobsTest.tick;
import static com.valbelor.anastasia.AppJobsTest.app;
import static com.valbelor.anastasia.AppJobsTest.fill;
import static com.valbelor.anastasia.AppJobsTest.host;
import static com.valbelor.anastasia.AppJobsTest.idle;
import static com.valbelor.anastasia.AppJobsTest.jpeg;
import static com.valbelor.anastasia.AppJobsTest.multiple;
import static com.valbelor.anastasia.AppJobsTest.next;
import static com.valbelor.anastasia.AppJobsTest.openFinalForm;
import static com.valbelor.anastasia.AppJobsTest.openProfile;
import static com.valbelor.anastasia.AppJobsTest.pick;
import static com.valbelor.anastasia.AppJobsTest.profile;
import static com.valbelor.anastasia.AppJobsTest.row;
import static com.valbelor.anastasia.AppJobsTest.single;
import static com.valbelor.anastasia.AppJobsTest.snackbar;
import static com.valbelor.anastasia.AppJobsTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.activities.AddContactInfoActivity;
import com.valbelor.anastasia.activities.AddFinalInformationActivity;
import com.valbelor.anastasia.activities.AddPersonalInfoActivity;
import com.valbelor.anastasia.activities.ContactMeActivity;
import com.valbelor.anastasia.activities.MainActivity;
import com.valbelor.anastasia.activities.MakeContactActivity;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.models.MenProfile;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.utils.Cons;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules and error paths that the app's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    /**
     * JUnit makes this folder before each test and deletes it afterwards, so image files from one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a new file in the temporary folder and has AppJobsTest.jpeg make it an image,
     * passing 1600 and 1200 as its size; each call gives a distinct file.
     */
    private File jpg() throws Exception {
        return jpeg(tmp.newFile(), 1600, 1200);
    }

    /**
     * Ten stored favourites fill the wishlist, so an eleventh add from a profile screen must show
     * the limit snackbar, keep the button's add label and leave the stored count at ten.
     */
    @Test
    public void wishlistRefusesTheEleventhProfile() {
        SessionManager session = new SessionManager(app());
        // i runs 0 to 9, storing ten profiles with ids f0 to f9.
        for (int i = 0; i < 10; i++) {
            session.addFavorite(profile("f" + i));
        }
        ProfileActivity p = openProfile(profile("new"));
        Button add = p.findViewById(R.id.btn_add_to_wishlist);
        add.performClick();
        assertEquals(str(R.string.string_wishlist_limit_error_msg), snackbar(p));
        // The label still reading the add text shows the profile was not marked as a favourite.
        assertEquals(str(R.string.btn_add_to_wishlist), add.getText().toString());
        assertEquals(10, session.getFavorites().size());
    }

    /**
     * One favourite is stored and the wishlist tab, index 1, is opened; removal is cancelled once
     * and then confirmed, and only the confirmation empties the list, the store and the badge.
     */
    @Test
    public void emptyWishlistShowsTheEmptyStateAfterTheLastRemovalButCancelKeepsTheRow() {
        new SessionManager(app()).addFavorite(profile("1"));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Lets the tab switch settle before any row is read.
        idle();
        RecyclerView list = m.findViewById(R.id.recycler_wishlist);
        row(list, 0).findViewById(R.id.remove).performClick();
        // Cancel in the confirmation dialog must leave the single row in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        // A new SessionManager reads the stored favourites, so this checks storage and not only
        // the adapter.
        assertEquals(0, new SessionManager(app()).getFavorites().size());
        // With no rows left, the empty-state layout shows, the make-contact button is disabled and
        // the badge is hidden.
        assertEquals(View.VISIBLE, m.findViewById(R.id.error_layout).getVisibility());
        assertFalse(m.findViewById(R.id.btn_make_contact).isEnabled());
        assertEquals(View.GONE, m.findViewById(R.id.relative_badge).getVisibility());
    }

    /**
     * Each click on next must flag only the first wrong field and start no next screen until every
     * field passes.
     */
    @Test
    public void personalAndContactFormsStopAtTheFirstWrongField() {
        AddPersonalInfoActivity.start(host(), new ArrayList<>(Arrays.asList("1")));
        AddPersonalInfoActivity personal = next(AddPersonalInfoActivity.class);
        personal.findViewById(R.id.btn_next).performClick();
        // First name is checked before last name: with both empty, only the first carries an
        // error.
        assertEquals(str(R.string.string_first_name_required), error(personal, R.id.input_first_name));
        assertNull(error(personal, R.id.input_last_name));
        fill(personal, R.id.input_first_name, "Hans", R.id.input_last_name, "Meier");
        personal.findViewById(R.id.btn_next).performClick();
        // With both names filled, the birthday is the next field to fail.
        assertEquals(str(R.string.string_birthdate_required), error(personal, R.id.input_birthday));
        // No activity was started, so the form did not move on.
        assertNull(shadowOf((Application) app()).getNextStartedActivity());

        AddContactInfoActivity.start(host(), new MenProfile());
        AddContactInfoActivity contact = next(AddContactInfoActivity.class);
        // Every address field is filled, so the email is the first field left to fail.
        fill(contact, R.id.input_house_number, "5", R.id.input_street, "Ring", R.id.input_place, "Köln",
                R.id.input_country, "Deutschland", R.id.input_post_code, "50667");
        contact.findViewById(R.id.btn_next).performClick();
        assertEquals(str(R.string.string_email_required), error(contact, R.id.input_email));
        // A value without an at sign fails as an invalid email, not as a missing one.
        fill(contact, R.id.input_email, "hans.example.de");
        contact.findViewById(R.id.btn_next).performClick();
        assertEquals(str(R.string.string_not_valid_email), error(contact, R.id.input_email));
        // The second email may be empty but, once given, must be valid too: "zweite@" fails while
        // the first email is fine.
        fill(contact, R.id.input_email, "hans@example.de", R.id.input_email_alt, "zweite@");
        contact.findViewById(R.id.btn_next).performClick();
        assertEquals(str(R.string.string_not_valid_email), error(contact, R.id.input_email_alt));
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
        // With the second email cleared the form passes, and next() expects the final-information
        // screen to have been started.
        fill(contact, R.id.input_email_alt, "");
        contact.findViewById(R.id.btn_next).performClick();
        next(AddFinalInformationActivity.class);
    }

    /**
     * A pick of four fits, a pick of two that would make six is refused whole, a single pick
     * reaches five, and from then on the add button only shows the limit snackbar.
     */
    @Test
    public void imageRowHoldsAtMostFive() throws Exception {
        AddFinalInformationActivity a = openFinalForm();
        RecyclerView row = a.findViewById(R.id.recycler_view);
        pick(a, multiple(jpg(), jpg(), jpg(), jpg()));
        assertEquals(4, row.getAdapter().getItemCount());

        // 4 + 2 = 6 is over five, so neither file is added; the count stays 4 rather than being
        // topped up to 5.
        pick(a, multiple(jpg(), jpg()));
        assertEquals(str(R.string.maximum_upload_limit_error_for_men), snackbar(a));
        assertEquals(4, row.getAdapter().getItemCount());

        pick(a, single(jpg()));
        assertEquals(5, row.getAdapter().getItemCount());
        // The latest dialog is kept so the next tap can be shown to open no new one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.add_new_image).performClick();
        // At five images the tap opened no dialog: the latest dialog is still the same object.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertEquals(str(R.string.maximum_upload_limit_error_for_men), snackbar(a));
    }

    /**
     * Without permissions the camera option asks for them; once granted it starts the capture
     * Intent, and a cancelled capture adds no image.
     */
    @Test
    public void cameraWaitsForItsPermissionsAndACancelledPhotoAddsNothing() {
        AddFinalInformationActivity a = openFinalForm();
        a.findViewById(R.id.add_new_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_new_profile_image).performClick();
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // The permission request is also recorded as an activity started for result, carrying the
        // app's permission request code.
        assertEquals(Cons.PERMISSION_REQUEST_CODE, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // Granting all three permissions lets the next tap go straight to the camera.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.add_new_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_new_profile_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // RESULT_CANCELED with null data stands for a photo the user did not take.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // The row still has no adapter, as no image was added.
        assertNull(((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter());
    }

    /**
     * The spinner shows the all-languages text at start and again once every language is ticked,
     * and the names of the ticked ones while only some are.
     */
    @Test
    public void languageSpinnerShowsAllWhileEveryLanguageIsTicked() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.btn_add_to_wishlist).performClick();
        idle();
        Spinner languages = m.findViewById(R.id.spinner_Languages);
        assertEquals(str(R.string.string_all_language), languages.getSelectedItem().toString());

        // Toggling items 2 to 6 leaves only the first two ticked, and the label lists them by
        // name, joined with a comma and a space.
        tick(m, 2, 3, 4, 5, 6);
        assertEquals("Deutsch, Englisch", languages.getSelectedItem().toString());

        languages.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking items 2 to 6 in the dialog ticks them again; the label after cancel shows the
        // clicks were kept even though the dialog was cancelled.
        for (int i = 2; i < 7; i++) {
            dialog.getListView().performItemClick(null, i, i);
        }
        dialog.cancel();
        idle();
        assertEquals(str(R.string.string_all_language), languages.getSelectedItem().toString());
    }

    /**
     * Favourites added on another screen while the wishlist is open appear after a swipe refresh
     * and after a pause and resume.
     */
    @Test
    public void wishlistShowsFavouritesAddedElsewhereOnRefreshAndOnReturn() {
        new SessionManager(app()).addFavorite(profile("1"));
        // The whichTab extra "1" opens the main screen on the wishlist tab.
        Intent tab = new Intent(app(), MainActivity.class).putExtra("whichTab", "1");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, tab).setup();
        MainActivity m = screen.get();
        idle();
        RecyclerView list = m.findViewById(R.id.recycler_wishlist);
        row(list, 0).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The only favourite is removed first, so the later counts hold only profiles added from
        // outside.
        assertEquals(View.VISIBLE, m.findViewById(R.id.error_layout).getVisibility());

        openProfile(profile("2")).findViewById(R.id.btn_add_to_wishlist).performClick();
        SwipeRefreshLayout swipe = m.findViewById(R.id.swipeView);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // After the refresh the new favourite shows, the empty state is gone and the contact
        // button is enabled again.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, m.findViewById(R.id.error_layout).getVisibility());
        assertTrue(m.findViewById(R.id.btn_make_contact).isEnabled());

        openProfile(profile("3")).findViewById(R.id.btn_add_to_wishlist).performClick();
        // Pausing and resuming also reloads the list, which then holds both profiles added from
        // outside.
        screen.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * A row bound first to a named profile and then to one whose name is null must show an empty
     * name.
     */
    @Test
    public void aRecycledWishlistRowKeepsNoEarlierName() {
        SessionManager session = new SessionManager(app());
        session.addFavorite(profile("1"));
        Profile nameless = profile("2");
        nameless.setName(null);
        session.addFavorite(nameless);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = m.findViewById(R.id.recycler_wishlist);
        View first = row(list, 0);
        // Binding the first row's holder to position 1 imitates recycling: the view keeps the text
        // from position 0 unless binding sets it again.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals("", ((TextView) first.findViewById(R.id.title_name)).getText().toString());
    }

    /**
     * A profile whose image is null must still open, with its id shown in txt_girl_id.
     */
    @Test
    public void profileWithoutImagesOpens() {
        Profile plain = profile("41");
        plain.setImage(null);
        assertEquals("41", ((TextView) openProfile(plain).findViewById(R.id.txt_girl_id)).getText().toString());
    }

    /**
     * Both screens must get their profiles from the Intent, as the static fields that start() sets
     * are cleared before they are built.
     */
    @Test
    public void contactScreensRebuiltInANewProcessKeepTheirProfiles() {
        ContactMeActivity.start(host(), profile("31"));
        // The Intent is parcelled and read back, so its extras must survive serialisation.
        Intent contact = acrossProcesses(shadowOf((Application) app()).getNextStartedActivity());
        MakeContactActivity.start(host(), new ArrayList<>(Arrays.asList(profile("32"), profile("33"))));
        Intent make = acrossProcesses(shadowOf((Application) app()).getNextStartedActivity());
        // A new process holds none of the static fields that start() set.
        ReflectionHelpers.setStaticField(ContactMeActivity.class, "profile", null);
        ReflectionHelpers.setStaticField(MakeContactActivity.class, "womenList", null);

        ContactMeActivity c = Robolectric.buildActivity(ContactMeActivity.class, contact).setup().get();
        assertEquals("31", ((TextView) c.findViewById(R.id.input_partner_id)).getText().toString());
        MakeContactActivity grid = Robolectric.buildActivity(MakeContactActivity.class, make).setup().get();
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.recycler_womens)).getAdapter().getItemCount());
    }

    /** The Intent as the system hands it to a new process: written to a Parcel and read back. */
    private static Intent acrossProcesses(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without it the read would begin after the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The Parcel goes back to the pool; the copy no longer needs it.
        parcel.recycle();
        return copy;
    }

    /**
     * Returns the field's error as a String, or null when none is set, so tests can assertNull a
     * field without an error.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
