/*
 * Wraps two platform DatePicker views in a dialog fragment that returns a start and end date.
 * newInstance stores the listener and the starting dates. setMinDate and setAccentColor are read
 * only in onCreateView, so they take effect only if called before the view is built. onCreateView
 * wires the pickers so that a change to the start resets the end picker's lower bound, and onClick
 * reports the picker values. Only the minimum date is written to the saved bundle. The listener,
 * the starting dates and the accent colour are not saved.
 */
package com.obnelio.staller_android.multidatepicker.date;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obnelio.staller_android.R;

import java.util.Calendar;

/**
 * Dialog that picks a date range: a start date no earlier than the minimum date and an end date
 * no earlier than the start. Months are zero-based, as in Calendar. OK hands the range to the
 * OnDateSetListener.
 */
public class DatePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Called at most once per dialog, and only when OK is pressed; Cancel and other dismissals do
     * not call it.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    /**
     * Set by newInstance, or in onCreate from the hosting activity when still null. It is not
     * saved, so after recreation only the activity path can restore it.
     */
    private OnDateSetListener mCallBack;

    /**
     * mStart and mEnd hold only the dates the pickers open on; the user's choices are read from
     * the pickers, not written back here.
     */
    private final Calendar mStart = Calendar.getInstance();

    private final Calendar mEnd = Calendar.getInstance();

    /**
     * Null means the start picker gets no lower bound.
     */
    private Calendar mMinDate;

    /**
     * Boxed so that null can mean "no colour given", leaving the layout's own colours in place.
     */
    private Integer mAccentColor;

    private DatePicker mStartPicker;

    private DatePicker mEndPicker;

    /**
     * Opens on a one-day range. A day past the month's end carries into the next month, so
     * (2027, 0, 33) opens on 2 February 2027.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(callBack, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        // Calendar.set changes only year, month and day, so the time of day stays the clock time
        // when the dialog object was created.
        dialog.mStart.set(year, monthOfYear, dayOfMonth);
        dialog.mEnd.set(yearEnd, monthOfYearEnd, dayOfMonthEnd);
        return dialog;
    }

    public void setMinDate(Calendar calendar) {
        mMinDate = calendar;
    }

    public void setAccentColor(int color) {
        mAccentColor = color;
    }

    /**
     * A dialog rebuilt after a turn of the device or a restore keeps its minimum date and hands
     * the range to the activity that showed it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value written in onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            mMinDate = (Calendar) savedInstanceState.getSerializable("min_date");
        }
        if (mCallBack == null && getActivity() instanceof OnDateSetListener) {
            mCallBack = (OnDateSetListener) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("min_date", mMinDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested here, before the inflated view is returned and attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.mdtp_date_picker_dialog, container, false);
        mStartPicker = (DatePicker) view.findViewById(R.id.mdtp_start_picker);
        mEndPicker = (DatePicker) view.findViewById(R.id.mdtp_end_picker);
        Button okButton = (Button) view.findViewById(R.id.mdtp_ok);
        Button cancelButton = (Button) view.findViewById(R.id.mdtp_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (mMinDate != null) {
            mStartPicker.setMinDate(mMinDate.getTimeInMillis());
        }
        mStartPicker.init(mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        // the end date moves up with a later start date
                        mEndPicker.setMinDate(dateOf(picker).getTimeInMillis());
                    }
                });
        // The end picker needs no listener, because nothing depends on its changes.
        mEndPicker.init(mEnd.get(Calendar.YEAR), mEnd.get(Calendar.MONTH), mEnd.get(Calendar.DAY_OF_MONTH), null);
        // The start picker's listener fires only on later changes, not on init, so the end
        // picker's first lower bound is set here from the start date shown. With a start of 10
        // March, the end picker cannot go below 10 March.
        mEndPicker.setMinDate(dateOf(mStartPicker).getTimeInMillis());

        if (mAccentColor != null) {
            ((TextView) view.findViewById(R.id.mdtp_start_title)).setTextColor(mAccentColor);
            ((TextView) view.findViewById(R.id.mdtp_end_title)).setTextColor(mAccentColor);
            okButton.setTextColor(mAccentColor);
            cancelButton.setTextColor(mAccentColor);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The range comes from the pickers' current values. Both buttons dismiss the dialog, but
        // only OK with a listener present reports.
        if (v.getId() == R.id.mdtp_ok && mCallBack != null) {
            mCallBack.onDateSet(this, mStartPicker.getYear(), mStartPicker.getMonth(), mStartPicker.getDayOfMonth(),
                    mEndPicker.getYear(), mEndPicker.getMonth(), mEndPicker.getDayOfMonth());
        }
        dismiss();
    }

    /**
     * Builds a Calendar for the picker's date at the current time of day, not at midnight, because
     * set(year, month, day) leaves the hour fields from getInstance.
     */
    private static Calendar dateOf(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar;
    }
}
