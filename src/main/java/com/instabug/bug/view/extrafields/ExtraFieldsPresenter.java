/*
 * Supplies, validates and saves the extra report fields for the fragment. getFields returns the
 * list already on the bug if it has one, or else builds it once and stores it on the bug, so later
 * calls and validateFields see the same objects that the fragment edits. saveFields writes the
 * field values into the bug's message, as a JSON array when the extended bug report is enabled and
 * as plain text otherwise, and then clears the values on the configured extra fields.
 */
package com.instabug.bug.view.extrafields;

import com.instabug.bug.BugReporting;
import com.instabug.bug.ReportField;
import com.instabug.bug.extendedbugreport.ExtendedBugReport;
import com.instabug.bug.settings.SettingsManager;
import com.instabug.bug.settings.SettingsUtils;
import com.instabug.library.core.ui.BasePresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExtraFieldsPresenter extends BasePresenter<ExtraFieldsContract.View>
        implements ExtraFieldsContract.Presenter {

    ExtraFieldsPresenter(ExtraFieldsContract.View view) {
        super(view);
    }

    public final List<ReportField> getFields() {
        // use the fields already set on the bug if there are any
        List<ReportField> list = BugReporting.getInstance().getBug().getExtraFields();
        // Returning the stored list keeps values the user typed if the screen is opened again.
        if (list != null) return list;

        // otherwise take them from the extended bug report or the configured extra fields
        SettingsUtils.getInstance();
        final ExtendedBugReport.State state = SettingsUtils.getExtendedBugReportState();

        switch (state) {
            case ENABLED_WITH_OPTIONAL_FIELDS:
            case ENABLED_WITH_REQUIRED_FIELDS:
                // The extended fields need a Context. If the view has already gone, list stays
                // null and null is stored on the bug and returned.
                final ExtraFieldsContract.View view = this.view.get();
                if (view != null) {
                    list = ExtendedBugReport.getFields(view.getViewContext().getContext(), state);
                }
                break;
            default:
                SettingsUtils.getInstance();
                // Any other state uses the extra fields configured in SettingsManager.
                list = SettingsManager.getInstance().getExtraReportFields();
                break;
        }

        // Storing the list is what makes the early return above hit on later calls.
        BugReporting.getInstance().getBug().setExtraFields(list);
        return list;
    }


    public final void saveFields(List<ReportField> fields) {
        SettingsUtils.getInstance();
        ExtendedBugReport.State state = SettingsUtils.getExtendedBugReportState();
        // Builds an array whose first entry is the description, followed by one entry per field,
        // for example
        // [{"id":"description","name":"Description","value":"Crash"},{"id":"email","name":"Email","value":""}].
        // Null values become empty strings.
        if (state == ExtendedBugReport.State.ENABLED_WITH_OPTIONAL_FIELDS ||
                state == ExtendedBugReport.State.ENABLED_WITH_REQUIRED_FIELDS) {
            String description = BugReporting.getInstance().getBug().getMessage();
            JSONArray message = new JSONArray();
            try {
                // add description first
                JSONObject object = new JSONObject();
                object.put("id", "description");
                object.put("name", "Description");
                object.put("value", description == null ? "" : description);
                message.put(object);

                // then add all fields
                for (ReportField field : fields) {
                    object = new JSONObject();
                    object.put("id", field.getId());
                    object.put("name", field.getName());
                    object.put("value", field.getValue() != null ? field.getValue() : "");
                    message.put(object);
                }
            } catch (JSONException e) {
                // On a JSON error the array built so far is still written to the message.
                e.printStackTrace();
            }
            String temp = message.toString();
            BugReporting.getInstance().getBug().setMessage(temp);
            clearFieldValues();
        } else {
            saveAsPlainText(fields);
        }
    }

    /**
     * Appends each field as its hint, a colon and its value on separate lines after the existing
     * message. Description "Crash" with a field hinted "Email" holding "a@b" gives
     * "Crash\nEmail:\na@b". With no description, the first field starts without a leading newline,
     * and a null value is appended as "null".
     */
    private void saveAsPlainText(List<ReportField> fields) {
        String description = BugReporting.getInstance().getBug().getMessage();
        StringBuilder message = new StringBuilder();
        if (description != null) {
            message.append(description);
        }
        for (ReportField field : fields) {
            if (message.length() > 0)
                message.append("\n");
            message.append(field.getHint());
            message.append(":");
            message.append("\n");
            message.append(field.getValue());
        }
        BugReporting.getInstance().getBug().setMessage(message.toString());
        clearFieldValues();
    }

    /**
     * Only the field list from SettingsManager is reset, so the next report starts with empty
     * values in those fields.
     */
    private static void clearFieldValues() {
        SettingsUtils.getInstance();
        for (ReportField field : SettingsManager.getInstance().getExtraReportFields()) {
            field.setValue((String) null);
        }
    }

    /**
     * All error marks are cleared first, then checking stops at the first required field whose
     * value is null or only whitespace, which gets its error shown and makes the result false.
     * With no view attached, no field is checked and true is returned.
     */
    public final boolean validateFields() {
        List<ReportField> fields = BugReporting.getInstance().getBug().getExtraFields();

        ExtraFieldsContract.View view = this.view.get();
        if (view != null) {
            for (int index = 0; index < fields.size(); ++index) {
                view.clearFieldError(index);
            }
        }

        view = this.view.get();
        if (view != null) {
            for (int index = 0; index < fields.size(); ++index) {
                ReportField field = fields.get(index);
                if (field.isRequired() == true) {
                    if (field.getValue() == null || field.getValue().trim().isEmpty()) {
                        view.showFieldError(index);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
