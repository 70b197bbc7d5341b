/*
 * Lets the user pick a date and time for a reminder about one place and schedules an alarm for it.
 * onCreate loads the place from the intent, prefills the fields with the current date and time,
 * and wires the button; on click the entered values are combined into a Calendar, refused if not
 * in the future, saved to the database in place of any earlier reminder for that place, and handed
 * to AlarmManager under the row's id. Banner and interstitial ads load according to the adtype
 * string resource, and ad and screen events go to the analytics tracker.
 */
package com.raldera.travellerbucketlist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Reminder extends AppCompatActivity {
    EditText edtdate,edttime;

    DatabaseConnection db;
    int id=0;
    String note="";
    String Placeid="";
    String PlaceName ="";
    String type ="";
    InterstitialAd iad;
    Cat_Model category;
    Bucket bucket;
    Button btnaddreminder;
    private static final String TAG = "Reminder";
    Tracker mTracker;
    AdView mAdView;
    static int adcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        db=new DatabaseConnection(this);
        edtdate=(EditText)findViewById(R.id.edtdate);
        edttime=(EditText)findViewById(R.id.edttime);
        btnaddreminder=(Button)findViewById(R.id.btnaddreminder);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle("Reminder");
        mAdView = (AdView)findViewById(R.id.ad_view);
        ad_configuration();
        banner_tracker();
        adInterstitialAd_config();
        sendActivityName();
        // The "type" extra decides how the "moddel" extra is read: "category" in any case means a
        // Cat_Model, anything else a Bucket; either way it yields the place id and name the
        // reminder is stored under.
        type =  getIntent().getExtras().getString("type");
        if(type.equalsIgnoreCase("category"))
        {
            category= (Cat_Model) getIntent().getSerializableExtra("moddel");
            Placeid=category.getId().toString();
            PlaceName =category.getName().toString();
        }
        else {
            bucket= (Bucket) getIntent().getSerializableExtra("moddel");
            Placeid=bucket.getPlaceid();
            PlaceName =bucket.getName().toString();
        }
        update();
        allcontrols.setdatepicker(edtdate,this,"no");
        allcontrols.settimepicker(edttime,this);
        btnaddreminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This runs before validation, so every tap, even one later refused as Invalid
                // Date/Time, advances the interstitial counter.
                show_interstitial_ad();
                Calendar cal=Calendar.getInstance();
                SimpleDateFormat s=new SimpleDateFormat("dd/MM/yyyy");
                Date da=new Date();
                try {
                    // The date text must be dd/MM/yyyy and parses to midnight of that day; if
                    // parsing fails da keeps the current moment, so the reminder date falls back
                    // to now.
                    da=s.parse(edtdate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal1=Calendar.getInstance();
                cal1.setTime(da);
                // Convert the 12-hour time text into 24-hour "HH:mm"
                String time24="";
                try {
                    String time=edttime.getText().toString();
                     // Example: "07:30 PM" parses with hh:mm a and formats as "19:30". If the time
                     // text does not parse, time24 stays empty and cal1 keeps the time of da,
                     // midnight for a parsed date.
                     time24=new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("hh:mm a").parse(time));
                    Log.e("mitul",time24);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("mitul exception",e.toString());
                }
                if(!time24.equals("")){
                    // "19:30" splits into hour 19 and minute 30; seconds are zeroed so the alarm
                    // falls on the minute.
                    String a[]=time24.split(":");
                    int hour=Integer.parseInt(a[0]);
                    int min=Integer.parseInt(a[1]);
                    Log.e("hour and minute",hour+"min"+min);
                    cal1.set(Calendar.HOUR_OF_DAY,hour);
                    cal1.set(Calendar.MINUTE,min);
                    cal1.set(Calendar.SECOND,0);
                }
                Log.e("mn13curretn time:",cal.getTime().toString());
                Log.e("mn13settime time:",cal1.getTime().toString());
                // Times equal to or before now are refused; e.g. picking the current minute fails,
                // because with seconds zeroed it already lies in the past.
                if(cal1.compareTo(cal)<=0){
                    Toast.makeText(getApplicationContext(),"Invalid Date/Time",Toast.LENGTH_LONG).show();
                }
                else {
                    note=PlaceName+"is waiting for u.";
                    // getremind gives an empty string when the place has no stored reminder;
                    // otherwise the stored reminder for that place is deleted before the new one
                    // is added.
                    String count=db.getremind(Placeid);
                    if(count.equals("")){
                        db.addReminder(edtdate.getText().toString(),edttime.getText().toString(),note,Placeid);
                        Log.d("mn13",count+"123");
                    }
                    else {
                        db.delete_reminderlist(Placeid);
                        db.addReminder(edtdate.getText().toString(),edttime.getText().toString(),note,Placeid);
                    }
                    // The id is looked up by the same four values just inserted and becomes both
                    // the alarm's request code and its EXTRA value, so setAlarm must run after
                    // this line.
                    id=db.dataid(edtdate.getText().toString(),edttime.getText().toString(),note,Placeid);
                    Toast.makeText(getApplicationContext(),"Your Reminder is Set",Toast.LENGTH_LONG).show();
                    setAlarm(cal1);
                    finish();
                }
            }
        });
    }
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // mTracker, through which the ad listeners and show_interstitial_ad send events, is
        // assigned here.
        mTracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        sendActivityName();
        super.onResume();
    }
    private void sendActivityName() {
        Tracker tracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        tracker.setScreenName("Activity " + TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    private void adInterstitialAd_config()
    {
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

    }
    private void banner_tracker() {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Banner Ad Fail to Load")
                        .build());
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Banner Ad Opened")
                        .build());
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Banner Ad Loaded")
                        .build());
                super.onAdLoaded();
            }
        });
    }
    public void show_interstitial_ad() {
        adcount++;

        // Only every third click, counted across every opening of this screen, may show an
        // interstitial
        if (adcount % 3 == 0) {
            // If no ad is loaded yet the turn is spent: only a failure event is sent, and the
            // count moves on.
            if (iad.isLoaded()) {
                iad.show();

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Interstitial Ad Loaded")
                        .build());

            } else {

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Interstitial Ad Fail to Load")                        .build());

            }
        }
    }
    private void requestNewInterstitial() {
        // The hashed device id marks this device as a test device; only the TEST setting uses it.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        final String deviceId = md5(android_id).toUpperCase();

        // adtype picks the mode: TEST sends test requests, ON sends normal ones, and any other
        // value loads no interstitial.
        if (getString(R.string.adtype).equals("TEST")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            iad.loadAd(adRequest);

        } else if (getString(R.string.adtype).equals("ON")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            iad.loadAd(adRequest);
        }
    }
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            // The result is lowercase hex, two characters per byte, 32 in all for MD5, which
            // callers uppercase; on any exception the empty string is returned instead.
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff"; a one-digit result such as "a" is padded to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    private void ad_configuration() {
        // The same TEST/ON rule as for the interstitial, applied to the banner; any other value
        // leaves the banner unloaded.
        if (getString(R.string.adtype).equals("TEST")) {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            final String deviceId = md5(android_id).toUpperCase();
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice(deviceId)
                    .build();
            mAdView.loadAd(adRequest);
        } else if (getString(R.string.adtype).equals("ON")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
    private void setAlarm(Calendar targetCal){

            Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
            Bundle b1 = new Bundle();
            // The alarm's receiver gets the reminder id as text under EXTRA and the note under
            // NOTE.
            b1.putString("EXTRA", String.valueOf(id));
            b1.putString("NOTE",note);

            intent.putExtras(b1);
            Log.e("id in setalarm",""+id);
            // Using the row id as the request code keeps PendingIntents for different reminders
            // distinct, so scheduling one does not overwrite another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent, 0);
            Log.e("Pending Intent",pendingIntent.toString());
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device to deliver the
            // broadcast at that time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
        }

    private void update() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdf.format(new Date());
        edtdate.setText(date);
        // hh:mm aa writes the same 12-hour form with AM/PM that the click handler reads back with
        // hh:mm a, e.g. "07:30 PM".
        SimpleDateFormat stf = new SimpleDateFormat("hh:mm aa");
        Calendar cal = Calendar.getInstance();
        String time = stf.format(cal.getTime());
        edttime.setText(time);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
