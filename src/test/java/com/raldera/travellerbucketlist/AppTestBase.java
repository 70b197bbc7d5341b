/*
 * Base for Robolectric tests. Before each test it calls WebService.start() and makes AsyncTasks
 * run inline. Its helpers start activities, drain the main looper and read back the intents the
 * activities launched.
 */
package com.raldera.travellerbucketlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/** Starts the web service stand-in and runs each AsyncTask's background work at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startWebService() throws Exception {
        WebService.start();
        // doInBackground then runs at once on the calling thread, while onPostExecute is still
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives create, start and resume. idle() then runs whatever those posted, such as
        // an onPostExecute.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Intent next(Activity activity) {
        // Null when no further activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
