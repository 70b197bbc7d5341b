/*
 * Exercises each drawer entry, the back-press logic and the ad and analytics side effects from
 * MainActivity, reading the side effects from the log that the ad and Tracker stubs write. tap()
 * opens the drawer, clicks an entry by list position (0 is the header, 1 to 7 the items), pumps
 * the closing slide and returns what next gives. handled() makes exactly one intent resolvable, so
 * a test can switch an entry between its branch for when no app handles the intent and its branch
 * for when one does. hits() counts Analytics log lines that contain a text.
 */
package com.raldera.travellerbucketlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's items, back, and the ads and analytics hits, each from the home screen. */
public class DrawerBackAdsTest extends AppTestBase {

    /**
     * The drawer opens without animation, so the click lands at once; the close that follows the
     * click is animated and must be pumped before the drawer reads as shut.
     */
    static Intent tap(MainActivity home, int position) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        ListView list = home.findViewById(R.id.left_drawer);
        list.performItemClick(null, position, position);
        assertClosesAfterItsAnimation(drawer);
        return next(home);
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    static void assertClosesAfterItsAnimation(DrawerLayout drawer) {
        // 60 frames of 16 ms come to 960 ms of looper time, and computeScroll moves the drawer's
        // scroller on each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    /** Lets only this intent find an activity. */
    static void handled(String action, String uri) {
        // With checkActivities on, starting an intent that nothing resolves fails as it would on a
        // device, so only the intent registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Any package and class name will do; all that matters is that the intent matches.
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(action, Uri.parse(uri)), info);
    }

    static long hits(String text) {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void homeStartsTheHomeScreenAgainAndAboutUsOpensAndClosesByUp() {
        MainActivity home = start(MainActivity.class, null);
        // Position 1 restarts MainActivity itself, 2 opens the bucket list and 3 the about screen.
        assertEquals(MainActivity.class.getName(), tap(home, 1).getComponent().getClassName());
        assertEquals(BucketList.class.getName(), tap(home, 2).getComponent().getClassName());
        Intent about = tap(home, 3);
        assertEquals(Aboutus.class.getName(), about.getComponent().getClassName());

        Aboutus aboutus = start(Aboutus.class, about);
        // The Up item in the action bar finishes the about screen.
        shadowOf(aboutus).clickMenuItem(android.R.id.home);
        assertTrue(aboutus.isFinishing());
    }

    @Test
    public void contactUsMailsTheDeviceInformationOnlyWhenAnAppCanSendIt() {
        MainActivity home = start(MainActivity.class, null);
        // Before handled() runs, nothing resolves mailto:, so this entry starts nothing.
        assertNull(tap(home, 4));

        handled(Intent.ACTION_SENDTO, "mailto:");
        Intent mail = tap(home, 4);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback Enquiry From Traveller Bucket List", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the device-information opening of the body is checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Device Information:\nOs:"));
    }

    @Test
    public void shareViaOffersTheChooserWithTheAppsText() {
        Intent chooser = tap(start(MainActivity.class, null), 5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Share Traveller Bucket List", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Android :https://links.example/travel"));
    }

    @Test
    public void rateUsOpensTheStoreAppOrElseTheWebStore() {
        MainActivity home = start(MainActivity.class, null);
        // Robolectric leaves activity checks off by default, so the market URI starts. Once only
        // the web URL resolves, the market start fails and the entry falls back to the web store.
        assertEquals("market://details?id=com.raldera.travellerbucketlist&hl=en", tap(home, 6).getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.raldera.travellerbucketlist&hl=en";
        handled(Intent.ACTION_VIEW, web);
        assertEquals(web, tap(home, 6).getDataString());
    }

    @Test
    public void moreAppsOpensTheWebStoreWhenNoStoreAppHandlesTheMarketUri() {
        Intent more = tap(start(MainActivity.class, null), 7);
        assertEquals(Moreapps.class.getName(), more.getComponent().getClassName());

        Moreapps moreapps = start(Moreapps.class, more);
        String web = "https://play.google.com/store/apps/details?id=com.raldera.packingchecklist";
        handled(Intent.ACTION_VIEW, web);
        ((ListView) moreapps.findViewById(R.id.listView)).performItemClick(null, 1, 3);
        assertEquals(web, next(moreapps).getDataString());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity home = start(MainActivity.class, null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // Back with the drawer open only closes it and launches nothing.
        home.onBackPressed();
        assertClosesAfterItsAnimation(drawer);
        assertNull(next(home));

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s runs past the two-second window, so the next press is again a first press
        // and only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertNull(next(home));

        // This press comes within two seconds of the one before, so the app leaves by starting the
        // launcher's home intent.
        home.onBackPressed();
        Intent launcher = next(home);
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void adsAreRequestedAndEveryThirdClickReportsTheUnfilledInterstitial() {
        MainActivity home = start(MainActivity.class, null);
        // One banner is requested, and the AdView stub answers with no fill, which the app reports
        // once to analytics.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("banner requested")).count());
        assertTrue(hits("Activity MainActivity") >= 2);
        assertEquals(1, hits("Banner Ad Fail to Load"));

        GridView grid = home.findViewById(R.id.gridView);
        // Every third grid click tries the interstitial, and with nothing loaded it sends a
        // failure hit, so after click n there are n/3 hits in integer division: 0, 0, 1, 1, 1, 2.
        for (int click = 1; click <= 6; click++) {
            grid.performItemClick(null, 0, 0);
            assertEquals(click / 3, hits("Interstitial Ad Fail to Load"));
        }
    }

    @Test
    public void subimageReportsTheUnfilledInterstitialFiveSecondsAfterEveryThirdClose() {
        // The close count carries across separate Subimage instances. Only the third close
        // schedules a hit, five seconds later, so at 4.9 s there are none and at 5.1 s there is
        // one.
        for (int close = 0; close < 3; close++) {
            start(Subimage.class, new Intent(RuntimeEnvironment.getApplication(), Subimage.class).putExtra("subimages", "21"))
                    .findViewById(R.id.button2).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, hits("Interstitial Ad Fail to Load"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, hits("Interstitial Ad Fail to Load"));
    }

    @Test
    public void reminderReportsTheUnfilledInterstitialOnceInThreeSetReminders() {
        for (int set = 0; set < 3; set++) {
            // Three reminders set through BucketReminderTest's helpers yield one failure hit.
            BucketReminderTest.set(BucketReminderTest.reminder(BucketReminderTest.place("21", "Mount Fuji")),
                    BucketReminderTest.day(1), "10:00 AM");
        }
        assertEquals(1, hits("Interstitial Ad Fail to Load"));
    }
}
