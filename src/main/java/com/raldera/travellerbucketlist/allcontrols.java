/*
 * Static helpers that turn an EditText into a tap target for a betterpickers date or time dialog
 * and write the chosen value back as text. setdatepicker writes dd/MM/yyyy and, for type "no",
 * passes the day it was attached as the start of the date range. settimepicker writes 12-hour text
 * with an AM/PM marker and reads that text back into a 24-hour start time on the next tap. Both
 * cast the context to FragmentActivity to show the dialog, so the context passed in must be one.
 */
package com.raldera.travellerbucketlist;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class allcontrols {

    /**
     * type "no" adds the date range; every other value leaves it unset. Both branches format the
     * chosen date the same way.
     */
    public static void setdatepicker(final EditText e1, final Context context, final String type) {

        // With focus off, no keyboard opens and a tap goes to the click listener, so the text
        // normally changes only through the picker.
        e1.setFocusable(false);

        // The lower bound is taken once, when the helper is called, not on each tap.
        Calendar calendarmindue=Calendar.getInstance();
        int day = calendarmindue.get(Calendar.DAY_OF_MONTH);
        final MonthAdapter.CalendarDay mindaytoday = new MonthAdapter.CalendarDay(calendarmindue.get(Calendar.YEAR),
                calendarmindue.get(Calendar.MONTH), day);

        e1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment;

                if (type.equals("no")) {


                    calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                            .setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                                @Override
                                public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

                                    String dayofmonth = String.valueOf(dayOfMonth);
                                    // monthOfYear arrives zero-based, as the +1 shows: day 5 with
                                    // monthOfYear 2 is written as "05/03/" followed by the year.
                                    String month = String.valueOf(monthOfYear + 1);
                                    if (dayOfMonth < 10)
                                        dayofmonth = "0" + dayOfMonth;
                                    if (monthOfYear + 1 < 10)
                                        month = "0" + (monthOfYear + 1);
                                    String spdate = dayofmonth + "/" + month + "/" + year;
                                    e1.setText(spdate);
                                }
                            })
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setDateRange(mindaytoday, null)
                            .setDoneText("Yes")
                            .setCancelText("No")
                            .setThemeDark();
                } else {
                    calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                            .setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                                @Override
                                public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

                                    String dayofmonth = String.valueOf(dayOfMonth);
                                    String month = String.valueOf(monthOfYear + 1);
                                    if (dayOfMonth < 10)
                                        dayofmonth = "0" + dayOfMonth;
                                    if (monthOfYear + 1 < 10)
                                        month = "0" + (monthOfYear + 1);
                                    String spdate = dayofmonth + "/" + month + "/" + year;
                                    e1.setText(spdate);
                                }
                            })
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setDoneText("Yes")
                            .setCancelText("No")
                            .setThemeDark();

                }

                // An empty field preselects today. Otherwise the text is parsed back with the same
                // dd/MM/yyyy pattern, and text that fails to parse is printed and gets no
                // preselection from this code.
                if (e1.getText().toString().equals("")) {
                    calendarDatePickerDialogFragment.setPreselectedDate(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                } else {
                    String someDate = e1.getText().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date mDate = sdf.parse(someDate);
                        Calendar cl = Calendar.getInstance();
                        cl.setTime(mDate);
                        int yr = cl.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based too, so the parsed month matches the
                        // convention onDateSet receives.
                        int month = cl.get(Calendar.MONTH);
                        int day = cl.get(Calendar.DAY_OF_MONTH);
                        calendarDatePickerDialogFragment.setPreselectedDate(yr, month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Throws ClassCastException unless the context is a FragmentActivity.
                calendarDatePickerDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "date");

            }
        });
    }

    public static void settimepicker(final EditText e1, final Context context) {

        e1.setFocusable(false);
        e1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int cal_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int cal_min = Calendar.getInstance().get(Calendar.MINUTE);
                String fromtime_meridiam = "";

                // Non-empty text must have the shape hour:minute, a space, then a marker, as
                // onTimeSet writes it. Other shapes make parseInt or the array indexing throw
                // inside this click handler.
                if (!e1.getText().toString().equals("")) {
                    String fromtime = e1.getText().toString();
                    String[] time = fromtime.split(":");
                    cal_hour = Integer.parseInt(time[0]);
                    String[] time_meridiam = time[1].split(" ");
                    cal_min = Integer.parseInt(time_meridiam[0]);
                    fromtime_meridiam = time_meridiam[1];
                }
                // The hour is kept as text before any change, so the AM branch below can still
                // tell that the field said 12.
                String nhour = String.valueOf(cal_hour);

                // Convert the 12-hour text back to a 24-hour start time
                if (fromtime_meridiam.equalsIgnoreCase(new DateFormatSymbols().getAmPmStrings()[1])) {
                    if (cal_hour != 12) {
                        cal_hour += 12;
                    }
                } else if (!fromtime_meridiam.equals("") && nhour.equals("12")) {
                    cal_hour = 0;
                }


                // setStartTime receives the 24-hour values worked out above, so the dial opens on
                // the field's time or, when the field is empty, on the current time.
                RadialTimePickerDialogFragment timePickerDialogFragment =
                        new RadialTimePickerDialogFragment()
                                .setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
                                        String minut = String.valueOf(minute);
                                        String hour = String.valueOf(hourOfDay);

                                        if (minute < 10)
                                            minut = "0" + minut;
                                        // Hours and minutes are padded to two digits so the text
                                        // matches HH:mm, and an hour of 24 becomes "0". For
                                        // example, hour 19 and minute 5 give "19:05".
                                        if (hourOfDay < 10)
                                            hour = "0" + hour;
                                        else if (hourOfDay==24)
                                            hour = "0" ;

                                        try {
                                            String _24HourTime = hour + ":" + minut;
                                            Log.d("mn1324hour:", _24HourTime);
                                            // Parsing with HH:mm and formatting with hh:mm a turns
                                            // "19:05" into "07:05" plus the default locale's PM
                                            // marker, the shape the click handler parses next
                                            // time.
                                            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                                            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
                                            Date _24HourDt = _24HourSDF.parse(_24HourTime);
                                            Log.d("mn1324:", _12HourSDF.format(_24HourDt));
                                            e1.setText(_12HourSDF.format(_24HourDt));
                                        } catch (Exception e) {
                                            // If parsing fails, the unformatted 24-hour text is
                                            // written instead.
                                            e1.setText(hour + ":" + minut);
                                            e.printStackTrace();
                                        }
                                    }

                                })
                                .setForced12hFormat()
                                .setStartTime(cal_hour, cal_min)
                                .setDoneText("Yes")
                                .setCancelText("No")
                                .setThemeDark();
                timePickerDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "time");


            }
        });
    }
}
