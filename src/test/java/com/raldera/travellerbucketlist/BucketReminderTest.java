/*
 * Drives the bucket list, the details screen and the reminder screen against one shared database.
 * The tests check toasts, saved flags, scheduled alarms and notifications. Helpers build a fixed
 * place, start a Reminder for it, compute dates relative to today and press the add button. Alarms
 * and their notes are read back from Robolectric's alarm manager shadow.
 */
package com.raldera.travellerbucketlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The saved bucket list, reminders with their alarms, and the alarm's notification. */
public class BucketReminderTest extends AppTestBase {

    /**
     * The text fields derive from the name, such as "Desc of Mount Fuji", so assertions can tell
     * places apart; sub-images are empty.
     */
    static Cat_Model place(String id, String name) {
        return new Cat_Model(id, name, "2", "Japan", "http://localhost:8765/images/" + id + ".png", "geo:35.36,138.72",
                "Desc of " + name, "Speciality of " + name, "July", new ArrayList<SubImageModel>());
    }

    static Reminder reminder(Cat_Model place) {
        // The place goes under "moddel" with type "category".
        return start(Reminder.class, new Intent(RuntimeEnvironment.getApplication(), Reminder.class)
                .putExtra("type", "category").putExtra("moddel", place));
    }

    /**
     * day(1) is tomorrow and day(-1) is yesterday, in dd/MM/yyyy; relative days keep the tests
     * valid whenever they run.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /**
     * Types the date and time as text and presses add, without opening the pickers.
     */
    static void set(Reminder r, String date, String time) {
        ((EditText) r.findViewById(R.id.edtdate)).setText(date);
        ((EditText) r.findViewById(R.id.edttime)).setText(time);
        r.findViewById(R.id.btnaddreminder).performClick();
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms();
    }

    static String note(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The "NOTE" extra of the intent inside the alarm's PendingIntent, which is the text
        // AlarmReceiver shows.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("NOTE");
    }

    @Test
    public void bucketListShowsSavedPlacesDecodedAndKeepsThemReadableWhenReAdded() {
        // With an empty table the screen shows the "No Data " toast and no rows.
        BucketList empty = start(BucketList.class, null);
        assertEquals("No Data ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getAdapter().getCount());

        DetailsTest.details("category", place("21", "Mount Fuji")).findViewById(R.id.mybucketlist).performClick();
        ActivityController<BucketList> controller = Robolectric.buildActivity(BucketList.class).setup();
        BucketList list = controller.get();
        ListView view = list.findViewById(R.id.listView);
        assertEquals(1, view.getAdapter().getCount());
        // Tapping row 0 starts Country_details; next() reads that intent back.
        view.performItemClick(null, 0, 0);
        Intent opened = next(list);
        assertEquals("bucket", opened.getStringExtra("from"));

        Country_details d = start(Country_details.class, opened);
        // The table stores this text as Base64, yet the screen shows it plain.
        assertEquals("Desc of Mount Fuji", DetailsTest.text(d, R.id.desc));
        d.findViewById(R.id.mybucketlist).performClick();
        // pause and resume reread the table through onResume; the click just before removed the
        // row, so the list is now empty.
        controller.pause().resume();
        assertEquals(0, view.getAdapter().getCount());
        // A second click saves the place again, this time from the Bucket this screen was opened
        // with.
        d.findViewById(R.id.mybucketlist).performClick();

        // A screen opened from that new row must still show plain description, speciality and
        // time.
        Country_details again = start(Country_details.class, new Intent(opened).putExtra("modelcat", d.db.select_bucketlist().get(0)));
        assertEquals("Desc of Mount Fuji", DetailsTest.text(again, R.id.desc));
        assertEquals("Speciality of Mount Fuji", DetailsTest.text(again, R.id.speciality));
        assertEquals("July", DetailsTest.text(again, R.id.time));
    }

    /**
     * Saves Mount Fuji, opens the bucket list, taps its only row and returns the intent that tap
     * started.
     */
    static Intent openedFromBucketList() {
        DetailsTest.details("category", place("21", "Mount Fuji")).findViewById(R.id.mybucketlist).performClick();
        BucketList list = start(BucketList.class, null);
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        return next(list);
    }

    @Test
    public void fabAfterARemovalFromTheBucketListSavesThePlaceAgainAndOpensTheReminder() {
        Intent opened = openedFromBucketList();
        Country_details d = start(Country_details.class, opened);
        // This click removes the saved row, so the fab below starts from a place that is not in
        // the bucket.
        d.findViewById(R.id.mybucketlist).performClick();
        d.findViewById(R.id.fab).performClick();
        Intent reminder = next(d);
        assertEquals(Reminder.class.getName(), reminder.getComponent().getClassName());
        assertEquals("bucket", reminder.getStringExtra("type"));

        // The table's first row here is the one the fab saved again.
        Country_details again = start(Country_details.class, new Intent(opened).putExtra("modelcat", d.db.select_bucketlist().get(0)));
        assertEquals("Desc of Mount Fuji", DetailsTest.text(again, R.id.desc));
    }

    @Test
    public void aReminderFromTheBucketViewReplacesTheOneFromTheCategoryView() {
        set(reminder(place("21", "Mount Fuji")), day(1), "10:00 AM");
        Country_details d = start(Country_details.class, openedFromBucketList());
        d.findViewById(R.id.fab).performClick();
        Reminder second = start(Reminder.class, next(d));
        set(second, day(2), "11:00 AM");
        // dataid gives 0 when no reminder row matches and a positive id when one does. The note is
        // the name followed directly by "is waiting for u.".
        assertEquals(0, second.db.dataid(day(1), "10:00 AM", "Mount Fujiis waiting for u.", "21"));
        assertTrue(second.db.dataid(day(2), "11:00 AM", "Mount Fujiis waiting for u.", "21") > 0);
    }

    @Test
    public void aReminderInTheFutureIsStoredWithAnAlarmThatShowsItsNote() throws Exception {
        Reminder r = reminder(place("21", "Mount Fuji"));
        set(r, day(1), "10:00 AM");
        assertEquals("Your Reminder is Set", ShadowToast.getTextOfLatestToast());
        // getremind answers "YES" for a place that has a reminder.
        assertEquals("YES", r.db.getremind("21"));
        // Setting a reminder also closes the screen.
        assertTrue(r.isFinishing());
        assertEquals(1, alarms().size());

        // Sending the PendingIntent delivers the broadcast the alarm would send; idle() lets
        // AlarmReceiver run before the notification is read.
        alarms().get(0).operation.send(RuntimeEnvironment.getApplication(), 0, null);
        idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Mount Fujiis waiting for u.", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aMomentNotInTheFutureIsRefused() {
        Reminder r = reminder(place("21", "Mount Fuji"));
        set(r, day(-1), "10:00 AM");
        // Yesterday at that time is in the past, so nothing is stored and no alarm is scheduled.
        assertEquals("Invalid Date/Time", ShadowToast.getTextOfLatestToast());
        assertEquals("", r.db.getremind("21"));
        assertEquals(0, alarms().size());
    }

    @Test
    public void aNewReminderReplacesThePlacesOldOneAndKeepsItInTheBucket() {
        // The place is put in the bucket first, so the check below shows that replacing a reminder
        // leaves it in the list.
        DetailsTest.details("category", place("21", "Mount Fuji")).findViewById(R.id.mybucketlist).performClick();
        set(reminder(place("21", "Mount Fuji")), day(1), "10:00 AM");
        Reminder second = reminder(place("21", "Mount Fuji"));
        set(second, day(2), "11:00 AM");
        assertEquals("YES", second.db.getBucketList("21"));
        // The first reminder's row is gone, and only the second one's remains.
        assertEquals(0, second.db.dataid(day(1), "10:00 AM", "Mount Fujiis waiting for u.", "21"));
        assertTrue(second.db.dataid(day(2), "11:00 AM", "Mount Fujiis waiting for u.", "21") > 0);
    }

    @Test
    public void remindersForTwoPlacesKeepTwoAlarmsWithTheirOwnNotes() {
        set(reminder(place("21", "Mount Fuji")), day(1), "10:00 AM");
        set(reminder(place("22", "Fushimi Inari")), day(1), "10:00 AM");
        // Two alarms remain because each place's PendingIntent differs; AlarmManager replaces an
        // alarm that is set again with an equal PendingIntent.
        assertEquals(2, alarms().size());
        List<String> notes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            notes.add(note(alarm));
        }
        assertTrue(notes.contains("Mount Fujiis waiting for u."));
        assertTrue(notes.contains("Fushimi Inariis waiting for u."));
    }

    @Test
    public void pickersWriteTheirTextFormats() {
        Reminder r = reminder(place("21", "Mount Fuji"));
        EditText date = r.findViewById(R.id.edtdate);
        EditText time = r.findViewById(R.id.edttime);
        // The time field must not take focus.
        assertFalse(time.isFocusable());
        date.setText("05/03/2031");
        // The click opens a picker fragment tagged "date"; idle lets that transaction run before
        // done() looks it up.
        date.performClick();
        idle();
        done(r, "date");
        // The picker opened on the field's text, and done wrote the same value back in dd/MM/yyyy.
        assertEquals("05/03/2031", date.getText().toString());

        time.setText("03:05 PM");
        time.performClick();
        idle();
        done(r, "time");
        // The time picker likewise writes back two-digit hh:mm with AM/PM, so the typed text
        // returns unchanged.
        assertEquals("03:05 PM", time.getText().toString());
    }

    /**
     * Presses the betterpickers done button of the picker with the given tag and checks that the
     * fragment is then removed.
     */
    static void done(Reminder r, String tag) {
        DialogFragment picker = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag(tag);
        picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle();
        assertNull(r.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
