/*
 * Tests the screens that load lists over HTTP from the web service stub's data: the country grid,
 * a country's places in Category, a place's sub-images in Subimage and the vendor's other apps in
 * Moreapps. category() builds the Intent that Category reads, a Model1 carried as the ID extra.
 * The last test holds every fetch back in a collecting executor so that each screen can be
 * destroyed while its loading dialog is up, then runs the fetches against the dead screens.
 */
package com.raldera.travellerbucketlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that fetch from the web service: home grid, places, sub-images and more apps. */
public class WebServiceTest extends AppTestBase {

    /**
     * The id selects which places the service returns, and the name becomes the action bar title.
     */
    static Intent category(String id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), Category.class)
                .putExtra("ID", new Model1(id, name, ""));
    }

    @Test
    public void homeGridShowsEachCountryAndATapOpensItsPlaces() {
        MainActivity home = start(MainActivity.class, null);
        GridView grid = home.findViewById(R.id.gridView);
        // The stub's data holds three countries; position 1 is Japan, with id 2.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Japan", ((Model1) grid.getAdapter().getItem(1)).getName());
        assertTrue(grid.getAdapter().getView(1, null, grid).findViewById(R.id.country_photo) != null);

        // The tapped country is handed on whole as the ID extra.
        grid.performItemClick(null, 1, 1);
        Intent opened = next(home);
        assertEquals(Category.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", ((Model1) opened.getSerializableExtra("ID")).getId());
    }

    @Test
    public void withoutAConnectionTheHomeScreenOffersOnlyToExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the home screen shows a dialog and skips the fetch, so the grid
        // never gets an adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity home = start(MainActivity.class, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(((GridView) home.findViewById(R.id.gridView)).getAdapter());

        // The positive button exits; the screen reads as finishing only after the queued work has
        // run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void categoryListsTheCountrysPlacesAndHandsEachOn() {
        Category category = start(Category.class, category("1", "France"));
        assertEquals("France", category.getSupportActionBar().getTitle());
        ListView list = category.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Eiffel Tower", ((TextView) row.findViewById(R.id.txtPrimary)).getText().toString());

        // A row click opens details with from set to category and the whole place, including the
        // country name and sub-images the service attached to it.
        list.performItemClick(row, 0, 0);
        Intent details = next(category);
        assertEquals(Country_details.class.getName(), details.getComponent().getClassName());
        assertEquals("category", details.getStringExtra("from"));
        Cat_Model place = (Cat_Model) details.getSerializableExtra("modelcat");
        assertEquals("France", place.getCountryName());
        assertEquals(2, place.getSubImageModelArrayList().size());

        // The info button hands on the whole place, while the images button passes only the place
        // id as a string.
        row.findViewById(R.id.btnInfo).performClick();
        Intent info = next(category);
        assertEquals(MoreInformation.class.getName(), info.getComponent().getClassName());
        assertEquals("11", ((Cat_Model) info.getSerializableExtra("moreinfo")).getId());

        row.findViewById(R.id.btnImages).performClick();
        Intent images = next(category);
        assertEquals(Subimage.class.getName(), images.getComponent().getClassName());
        assertEquals("11", images.getStringExtra("subimages"));
    }

    @Test
    public void aCountryWithoutPlacesShowsNoData() {
        // Country 3 has no places in the stub's data, so the empty list gives a No Data toast,
        // with its trailing space, and no adapter.
        Category category = start(Category.class, category("3", "Peru"));
        assertEquals("No Data ", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) category.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void subimageHandsTheFetchedImagesToItsPager() {
        Subimage subimage = start(Subimage.class,
                new Intent(RuntimeEnvironment.getApplication(), Subimage.class).putExtra("subimages", "21"));
        ViewPager pager = subimage.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter() instanceof PageAdapter);

        // Place 22 has no sub-images and gets the same toast.
        start(Subimage.class, new Intent(RuntimeEnvironment.getApplication(), Subimage.class).putExtra("subimages", "22"));
        assertEquals("No Data ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsListsTheVendorsOtherAppsAndOpensTheStorePage() {
        Moreapps moreapps = start(Moreapps.class, null);
        ListView list = moreapps.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The loading dialog is dismissed once the list arrives.
        assertTrue(shadowOf(moreapps.dialog).hasBeenDismissed());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("World Currency Converter", ((TextView) row.findViewById(R.id.txtPrimary)).getText().toString());

        list.performItemClick(row, 0, 2);
        // Activity checks are off, so the first choice, the market URI, is what starts.
        assertEquals("market://details?id=com.raldera.currencyconverter", next(moreapps).getDataString());
    }

    static void closeWhileLoading(Class<? extends Activity> type, Intent intent) {
        // setup runs the screen through resume, so its loading dialog is showing. Destroying the
        // screen must dismiss it, and the message names the screen that left it open.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(type.getName(), loading.isShowing());
    }

    @Test
    public void aScreenClosedWhileItsFetchRunsLeavesNoLoadingDialogOpen() {
        List<Runnable> fetches = new ArrayList<>();
        // The executor only collects the fetches, so none has finished while each screen is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        closeWhileLoading(MainActivity.class, null);
        closeWhileLoading(Category.class, category("1", "France"));
        closeWhileLoading(Subimage.class, new Intent(RuntimeEnvironment.getApplication(), Subimage.class).putExtra("subimages", "21"));
        closeWhileLoading(Moreapps.class, null);
        // Running them afterwards delivers results to destroyed screens, and the test requires
        // only that nothing throws.
        fetches.forEach(Runnable::run);
        idle();
    }
}
