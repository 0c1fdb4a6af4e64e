/*
 * Checks the range DatePickerDialog inside a plain Activity. show() sets a fixed minimum date and
 * opens the dialog fragment, and the tests then read and move its start and end DatePickers. The
 * listener copies the six values it is given into the range array. OK must pass the chosen range
 * to the listener and remove the fragment, while Cancel must remove it without calling the
 * listener.
 */
package com.obnelio.staller_android.multidatepicker.date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import com.obnelio.staller_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    private Activity activity;
    /**
     * Stays null until the listener runs; the cancel test relies on that to prove the listener was
     * never called.
     */
    private int[] range;

    private final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                              int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
            // Months are zero-based as in Calendar, so February is stored as 1.
            range = new int[]{year, monthOfYear, dayOfMonth, yearEnd, monthOfYearEnd, dayOfMonthEnd};
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every test gets the same minimum, 30 January 2027. Pending transactions are executed and the
     * looper is drained so that the dialog's view exists before getView is called.
     */
    private View show(DatePickerDialog dpd) {
        Calendar min = Calendar.getInstance();
        min.set(2027, Calendar.JANUARY, 30);
        dpd.setMinDate(min);
        dpd.setAccentColor(0xFFFF0000);
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dpd.getView();
    }

    private static int[] dateOf(DatePicker picker) {
        return new int[]{picker.getYear(), picker.getMonth(), picker.getDayOfMonth()};
    }

    @Test
    public void okReturnsTheChosenRange() {
        // callers open on today + 3 days, which may run past the month's end: 33 January is 2 February
        DatePickerDialog dpd = DatePickerDialog.newInstance(listener, 2027, Calendar.JANUARY, 33);
        View view = show(dpd);
        DatePicker start = (DatePicker) view.findViewById(R.id.mdtp_start_picker);
        DatePicker end = (DatePicker) view.findViewById(R.id.mdtp_end_picker);
        // Day 33 of January has been normalised to 2 February (month 1) on both pickers.
        assertArrayEquals(new int[]{2027, 1, 2}, dateOf(start));
        assertArrayEquals(new int[]{2027, 1, 2}, dateOf(end));

        start.updateDate(2027, Calendar.FEBRUARY, 10);
        end.updateDate(2027, Calendar.MARCH, 4);
        view.findViewById(R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both ends come back exactly as set: 10 February (month 1) to 4 March (month 2).
        assertArrayEquals(new int[]{2027, 1, 10, 2027, 2, 4}, range);
        // A null lookup by tag shows that OK removed the dialog fragment.
        assertNull(activity.getFragmentManager().findFragmentByTag("Datepickerdialog"));
    }

    @Test
    public void rangeStaysAfterTheMinimumAndEndsNoEarlierThanItStarts() {
        // Reopens the range 20 January to 5 February, whose start falls before the minimum.
        DatePickerDialog dpd = DatePickerDialog.newInstance(listener, 2027, Calendar.JANUARY, 20, 2027, Calendar.FEBRUARY, 5);
        View view = show(dpd);
        DatePicker start = (DatePicker) view.findViewById(R.id.mdtp_start_picker);
        DatePicker end = (DatePicker) view.findViewById(R.id.mdtp_end_picker);
        // a reopened range that now starts before the minimum starts on the minimum
        assertArrayEquals(new int[]{2027, 0, 30}, dateOf(start));
        assertArrayEquals(new int[]{2027, 1, 5}, dateOf(end));

        // Moving the start past the end drags the end forward to the same day, so the range never
        // ends before it starts.
        start.updateDate(2027, Calendar.FEBRUARY, 12);
        assertArrayEquals(new int[]{2027, 1, 12}, dateOf(end));

        view.findViewById(R.id.mdtp_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel has to leave range null, proving the listener was not called.
        assertNull(range);
        assertNull(activity.getFragmentManager().findFragmentByTag("Datepickerdialog"));
    }
}
