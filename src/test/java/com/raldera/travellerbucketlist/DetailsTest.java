/*
 * Drives Country_details with one fixed place and checks its labels, the bucket toggle, the
 * floating button, the map intent and the slide viewer, then MoreInformation fed the same place.
 * Each test builds a fresh screen through details(). The helpers text() and icon() read back a
 * TextView's string and the resource id the bucket ImageView's drawable was made from. The tests
 * treat next from AppTestBase as the intent the screen last launched, or null when it launched
 * none. The saved bucket state in d.db outlives a single screen within a test.
 */
package com.raldera.travellerbucketlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Place details, its bucket toggle, FAB, map and slides, and the more-information window. */
public class DetailsTest extends AppTestBase {

    /**
     * The image URLs point at the port the web service stub listens on by default. The main image
     * comes first and the two sub-images follow, which is the order the first test expects in
     * d.images.
     */
    static Cat_Model eiffel() {
        return new Cat_Model("11", "Eiffel Tower", "1", "France", "http://localhost:8765/images/eiffel.png",
                "geo:48.8584,2.2945", "Iron tower – 330 m", "The view", "April to June",
                new ArrayList<>(Arrays.asList(new SubImageModel("http://localhost:8765/images/a.png"),
                        new SubImageModel("http://localhost:8765/images/b.png"))));
    }

    /**
     * The from extra is echoed back as the Reminder's type in the toggle test. The place rides in
     * the Intent as modelcat, so it must be Serializable.
     */
    static Country_details details(String from, java.io.Serializable model) {
        return start(Country_details.class, new Intent(RuntimeEnvironment.getApplication(), Country_details.class)
                .putExtra("from", from).putExtra("modelcat", model));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Goes through Robolectric's shadow to get the drawable's source resource, so the tests can
     * tell bag (not saved) from remove (saved).
     */
    static int icon(Country_details d) {
        return shadowOf(((ImageView) d.findViewById(R.id.mybucketlist)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowThePlaceAndItsSlidesAndBackCloses() {
        Country_details d = details("category", eiffel());
        assertEquals("Eiffel Tower", text(d, R.id.place));
        assertEquals("France", text(d, R.id.country));
        assertEquals("April to June", text(d, R.id.time));
        assertEquals("Iron tower – 330 m", text(d, R.id.desc));
        assertEquals("The view", text(d, R.id.speciality));
        // Only checks that some custom typeface was set on the title, not which one.
        assertNotEquals(Typeface.DEFAULT, ((TextView) d.findViewById(R.id.place)).getTypeface());
        // The slider list is the main image followed by each sub-image in order, three URLs in
        // all.
        assertEquals(Arrays.asList("http://localhost:8765/images/eiffel.png", "http://localhost:8765/images/a.png",
                "http://localhost:8765/images/b.png"), d.images);
        assertEquals(R.drawable.bag, icon(d));

        d.findViewById(R.id.back).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void bucketToggleSavesBase64TextsOffersAReminderAndRemovesOnSecondTap() {
        Country_details d = details("category", eiffel());
        // The first tap saves the place, storing its detail Base64-encoded, so decoding gives back
        // the description.
        d.findViewById(R.id.mybucketlist).performClick();
        Bucket saved = d.db.select_bucketlist().get(0);
        assertEquals("11", saved.getPlaceid());
        assertEquals("Iron tower – 330 m", new String(Base64.decode(saved.getDetail(), Base64.DEFAULT)));
        assertEquals(R.drawable.remove, icon(d));

        // Saving also opens a reminder dialog; cancelling must close it and launch nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, next(d));
        // A brand-new screen for the same place already shows remove, so the state is read from
        // the database, not held by the screen.
        assertEquals(R.drawable.remove, icon(details("category", eiffel())));

        d.findViewById(R.id.mybucketlist).performClick();
        assertEquals("Place removed from bucket.", ShadowToast.getTextOfLatestToast());
        // Once the only row is gone, select_bucketlist gives null rather than an empty list.
        assertEquals(null, d.db.select_bucketlist());
        assertEquals(R.drawable.bag, icon(d));

        // The third tap saves again, and confirming the dialog opens Reminder with the opening
        // list's name as its type.
        d.findViewById(R.id.mybucketlist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        Intent reminder = next(d);
        assertEquals(Reminder.class.getName(), reminder.getComponent().getClassName());
        assertEquals("category", reminder.getStringExtra("type"));
    }

    @Test
    public void fabSavesAnUnsavedPlaceOnceAndOpensTheReminder() {
        Country_details d = details("category", eiffel());
        d.findViewById(R.id.fab).performClick();
        d.findViewById(R.id.fab).performClick();
        // Two taps leave exactly one row, so the second tap does not insert the already saved
        // place again.
        assertEquals(1, d.db.select_bucketlist().size());
        assertEquals(R.drawable.remove, icon(d));
        assertEquals(Reminder.class.getName(), next(d).getComponent().getClassName());
    }

    @Test
    public void mapButtonViewsThePlacesLocation() {
        Country_details d = details("category", eiffel());
        d.findViewById(R.id.sendmap).performClick();
        Intent map = next(d);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:48.8584,2.2945", map.getDataString());
    }

    @Test
    public void aTappedSlideOpensTheViewerAtThatImageWithItsCounter() {
        Country_details d = details("category", eiffel());
        // Position 2 is the third image; the viewer receives it as the string "2", and its counter
        // shows it one-based as 3/3.
        d.mDemoSlider.setCurrentPosition(2);
        d.mDemoSlider.getCurrentSlider().getView().performClick();
        Intent viewer = next(d);
        assertEquals(Imageslider.class.getName(), viewer.getComponent().getClassName());
        assertEquals("2", viewer.getStringExtra("position"));

        Imageslider slider = start(Imageslider.class, viewer);
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // Builds page 2 directly through the adapter so that its counter label can be read.
        android.view.View page = (android.view.View) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals("3/3", ((TextView) page.findViewById(R.id.imgtext)).getText().toString());
    }

    @Test
    public void moreInformationShowsDetailsAndSpecialityAndCloses() {
        MoreInformation info = start(MoreInformation.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreInformation.class).putExtra("moreinfo", eiffel()));
        assertEquals("Details : \nIron tower – 330 m", text(info, R.id.second_detail));
        assertEquals("Speciality : \nThe view", text(info, R.id.second_detail1));
        info.findViewById(R.id.button2).performClick();
        assertTrue(info.isFinishing());
    }
}
