package com.torvovia.android.genericclasses;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Services related to date and time selection functionality
 */
public class DateTimePickerWork {

    public static final String DATE_FORMAT_SERVER = "YYYY-MM-DD";
    public static final String DATE_FORMAT_USER = "DD-MM-YYYY";

    /**
     * Turns the picked date into a zero-padded DD-MM-YYYY string before passing it to the
     * listener.
     */
    public static class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
        private OnDateSelectedListener listener;

        public MyDateSetListener(OnDateSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String date;
            // DatePicker months are zero-based, so index 0 becomes 1. Day 5 in month index 0 gives
            // "05-01-" followed by the year.
            month = month + 1;
            // Pads day and month separately, so each of the four mixes of one-digit and two-digit
            // values needs its own branch.
            if (dayOfMonth >= 0 && dayOfMonth < 10 && month >= 0 && month < 10) {
                date = "0" + dayOfMonth + "-0" + month + "-" + year;
            } else if (dayOfMonth >= 0 && dayOfMonth < 10) {
                date = "0" + dayOfMonth + "-" + month + "-" + year;
            } else if (month >= 0 && month < 10) {
                date = dayOfMonth + "-0" + month + "-" + year;
            } else {
                date = dayOfMonth + "-" + month + "-" + year;
            }
            listener.onDateSelected(date);
        }
    }

    /**
     * Formats the picked time as HH:MM, or as HH:MM with AM/PM when the 12-hour view is used.
     * is24HourView should match the flag given to the dialog.
     */
    public static class MyTimeSetListener implements TimePickerDialog.OnTimeSetListener {
        private OnTimeSelectedListener listener;
        private boolean is24HourView;

        MyTimeSetListener(OnTimeSelectedListener listener, boolean is24HourView) {
            this.listener = listener;
            this.is24HourView = is24HourView;
        }

        @Override public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            String time;
            if (is24HourView) {
                if (hourOfDay < 10) {
                    if (minute >= 0 && minute < 10) {
                        time = "0" + hourOfDay + ":0" + minute;
                    } else {
                        time = "0" + hourOfDay + ":" + minute;
                    }
                } else {
                    if (minute >= 0 && minute < 10) {
                        time = hourOfDay + ":0" + minute;
                    } else {
                        time = hourOfDay + ":" + minute;
                    }
                }
            } else {
                if (checkIfAM(hourOfDay)) {
                    // The midnight hour shows as 12 AM.
                    hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                    if (hourOfDay < 10) {
                        if (minute >= 0 && minute < 10) {
                            time = "0" + hourOfDay + ":0" + minute + " AM";
                        } else {
                            time = "0" + hourOfDay + ":" + minute + " AM";
                        }
                    } else {
                        if (minute >= 0 && minute < 10) {
                            time = hourOfDay + ":0" + minute + " AM";
                        } else {
                            time = hourOfDay + ":" + minute + " AM";
                        }
                    }
                } else {
                    // Afternoon hours are moved onto a 12-hour clock, so 13:05 gives "01:05 PM"; the
                    // noon hour stays 12.
                    hourOfDay = hourOfDay == 12 ? 12 : hourOfDay - 12;
                    if (hourOfDay < 10) {
                        if (minute >= 0 && minute < 10) {
                            time = "0" + hourOfDay + ":0" + minute + " PM";
                        } else {
                            time = "0" + hourOfDay + ":" + minute + " PM";
                        }
                    } else {
                        if (minute >= 0 && minute < 10) {
                            time = hourOfDay + ":0" + minute + " PM";
                        } else {
                            time = hourOfDay + ":" + minute + " PM";
                        }
                    }
                }
            }
            listener.onTimeSelected(time);
        }
    }

    /**
     * Shows a date picker that will allow selecting today's date & Any date ahead
     */
    public static void showDatePicker(Activity activity, OnDateSelectedListener onDateSelectedListener) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new MyDateSetListener(onDateSelectedListener), mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        // The minimum sits one second before now, so today stays selectable and earlier days do
        // not.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Shows date picker that will allow old dates
     * @param allowOldDates true to allow dates in the past
     */
    public static void showDatePicker(Activity activity, OnDateSelectedListener onDateSelectedListener,
                                      boolean allowOldDates) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);

        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new MyDateSetListener(onDateSelectedListener), mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        if (allowOldDates) {
            // Earliest selectable date lies around the start of 1910
            datePickerDialog.getDatePicker().setMinDate(-1893475799000L);
        } else {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        datePickerDialog.show();
    }

    /**
     * Shows a date picker that would allow a date only after the mentioned number of days
     * @param daysAhead number of days from now before which no date can be selected
     */
    public static void showDatePicker(Activity activity, OnDateSelectedListener onDateSelectedListener,
                                      int daysAhead) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);

        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new MyDateSetListener(onDateSelectedListener), mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        // The 24L keeps the product in long arithmetic. In int it would overflow from 25 days on,
        // since 25 × 86,400,000 is more than 2^31. For 3 days the offset is 259,200,000 ms.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (daysAhead * 24L * 60 * 60 * 1000));
        datePickerDialog.show();
    }

    /**
     * Shows time picker dialog based on hour and minutes too
     * @param is24HourView true for 24 hrs view, false for AM and PM view
     */
    public static void showTimePicker(Activity activity, boolean is24HourView, OnTimeSelectedListener onTimeSelectedListener) {
        // Get current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // The same flag sets the dialog's clock style and the listener's output format, so the two
        // always agree.
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new MyTimeSetListener(onTimeSelectedListener,
                is24HourView), mHour, mMinute, is24HourView);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * helper method to convert 24 hr clock to AM PM clock
     * @param hour based on a 24 hr clock
     * @return true if AM and false otherwise
     */
    private static boolean checkIfAM(int hour) {
        // Hours 0–11 count as AM and 12 and up as PM. Negative input is only logged and treated as
        // PM.
        if (hour >=0 && hour < 12) {
            return true;
        } else if (hour >= 12) {
            return false;
        } else {
            Log.d("dateTimePickerWork", "onTimeSet: Somethings not right");
        }
        return false;
    }

    /**
     * Converts a date string to server understandable format i.e. YYYY-MM-DD
     * @param date is by default considered as DD-MM-YYYY format
     * @return converted date is returned if successful else original string is returned
     */
    public static String convertDateToServerFormat(String date) {
        String finalDate;
        try {
            // Input with fewer than three parts throws on indexing, and null input throws on
            // split. Both land in the catch, which returns the input unchanged.
            String[] dateComponents = date.split("-");

            // A two-character first part is taken as a day, so DD-MM-YYYY is reversed. Anything
            // else is rejoined in its own order.
            if (dateComponents[0].length() == 2) {
                finalDate = dateComponents[2] + "-" + dateComponents[1] + "-" + dateComponents[0];
                return finalDate;
            }else {
                finalDate = dateComponents[0] + "-" + dateComponents[1] + "-" + dateComponents[2];
                return finalDate;
            }
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Converts a date string to user understandable format i.e. DD-MM-YYYY
     * @param date is assumed to be in format YYYY-MM-DD
     * @return successfully converted date string is returned else original string is returned
     */
    public static String convertDateToUserFormat(String date) {
        String finalDate;
        try {
            String[] dateComponents = date.split("-");

            // The logic mirrors convertDateToServerFormat: a two-character first part means the
            // string is already DD-MM-YYYY and is kept, and otherwise the parts are reversed.
            if (dateComponents[0].length() == 2) {
                finalDate = dateComponents[0] + "-" + dateComponents[1] + "-" + dateComponents[2];
                return finalDate;
            }else {
                finalDate = dateComponents[2] + "-" + dateComponents[1] + "-" + dateComponents[0];
                return finalDate;
            }
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Returns a string implying the current time stamp
     * @param formatType not mentioned would result in "MMM dd, yyyy hh:mm a" format else mentioned format is used
     */
    public static String fetchCurrentDateTime(String formatType) {
        SimpleDateFormat simpleDateFormat;
        if (formatType == null) {
            simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        } else {
            // The caller's pattern is used as given. An invalid pattern throws
            // IllegalArgumentException, which is not caught here. Formatting uses the default
            // locale and time zone.
            simpleDateFormat = new SimpleDateFormat(formatType);
        }
        return simpleDateFormat.format(new Date());
    }

    public interface OnDateSelectedListener {
        public void onDateSelected(String selectedDate);
    }

    public interface OnTimeSelectedListener {
        public void onTimeSelected(String selectedTime);
    }
}
