package com.instabug.bug.extendedbugreport;

import android.content.Context;

import com.instabug.bug.R;
import com.instabug.bug.ReportField;

import java.util.ArrayList;
import java.util.List;

/**
 * The extended report's fields; State is the library's, so both imports name one enum.
 */
public class ExtendedBugReport extends com.instabug.library.extendedbugreport.ExtendedBugReport {

    public static List<ReportField> getFields(Context context, State state) {
        boolean required = state == State.ENABLED_WITH_REQUIRED_FIELDS;
        List<ReportField> fields = new ArrayList<>();
        fields.add(new ReportField("repro_steps", "Steps to reproduce",
                context.getString(R.string.instabug_str_steps_to_reproduce), required));
        fields.add(new ReportField("expected_result", "Expected result",
                context.getString(R.string.instabug_str_expected_results), required));
        fields.add(new ReportField("actual_result", "Actual result",
                context.getString(R.string.instabug_str_actual_results), required));
        return fields;
    }
}
