/*
 * Tests ExtraFieldsPresenter's validation and saving rules against a recording fake view. The
 * presenter reads the current bug's extra fields from BugReporting and writes the bug's message
 * back there. That makes the bug, SettingsManager's configured fields and the extended report
 * state shared state, which resetSettings restores after each test.
 */
package com.instabug.bug.view.extrafields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.instabug.bug.BugReporting;
import com.instabug.bug.ReportField;
import com.instabug.bug.settings.SettingsManager;
import com.instabug.library.extendedbugreport.ExtendedBugReport;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtraFieldsRulesTest {

    /**
     * Keeps an error list that mirrors the view: showFieldError appends an index and
     * clearFieldError removes it, so the list holds the indexes still marked.
     */
    static final class FieldsView implements ExtraFieldsContract.View {
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void clearFieldError(int index) {
            // Integer.valueOf selects remove(Object), so the index value is removed rather than
            // the element at that position.
            errors.remove(Integer.valueOf(index));
        }

        @Override
        public void showFieldError(int index) {
            errors.add(index);
        }

        @Override
        public Fragment getViewContext() {
            // No fragment backs this fake view, so it returns null.
            return null;
        }
    }

    @After
    public void resetSettings() {
        SettingsManager.getInstance().setExtendedBugReportState(ExtendedBugReport.State.DISABLED);
        SettingsManager.getInstance().clearExtraReportFields();
        BugReporting.getInstance().discardBug();
    }

    @Test
    public void aRequiredFieldNeedsMoreThanWhitespaceAndTheFirstFailingOneIsMarked() {
        FieldsView view = new FieldsView();
        ExtraFieldsPresenter presenter = new ExtraFieldsPresenter(view);
        ReportField steps = new ReportField("steps", "Steps", "Steps", true);
        ReportField device = new ReportField("device", "Device", "Device", true);
        ReportField notes = new ReportField("notes", "Notes", "Notes", false);
        // Order matters: the optional notes field sits at index 0, and the required steps and
        // device fields at 1 and 2.
        BugReporting.getInstance().getBug().setExtraFields(Arrays.asList(notes, steps, device));

        // Whitespace alone counts as empty, so steps at index 1 fails and only index 1 is marked.
        steps.setValue("   ");
        assertFalse(presenter.validateFields());
        assertEquals(Arrays.asList(1), view.errors);

        // With steps filled, index 1 is cleared and the next empty required field, device at 2, is
        // marked. Only one error shows at a time.
        steps.setValue("Open the app");
        assertFalse(presenter.validateFields());
        assertEquals(Arrays.asList(2), view.errors);

        device.setValue("Pixel");
        // With every required field filled, validation passes and no index stays marked.
        assertTrue(presenter.validateFields());
        assertTrue(view.errors.isEmpty());
    }

    @Test
    public void theMessageIsPlainTextOrAJsonArrayByTheExtendedReportState() throws Exception {
        ExtraFieldsPresenter presenter = new ExtraFieldsPresenter(new FieldsView());
        // Added to SettingsManager so that saving can clear its value afterwards.
        ReportField configured = new ReportField("Steps", "Steps", "Steps", true);
        SettingsManager.getInstance().addExtraReportField(configured);
        configured.setValue("Open app");

        BugReporting.getInstance().getBug().setMessage("Crash");
        presenter.saveFields(Arrays.asList(configured));
        // With the extended report disabled, the message becomes the existing text followed by
        // each field's name and value on their own lines: Crash, Steps:, Open app.
        assertEquals("Crash\nSteps:\nOpen app", BugReporting.getInstance().getBug().getMessage());
        // saving clears the configured fields for the next report
        assertNull(configured.getValue());

        // With this extended state the message is a JSON array instead. It holds a description
        // entry, whose value is empty because the message was null, then one entry per field with
        // its id, name and value.
        SettingsManager.getInstance().setExtendedBugReportState(ExtendedBugReport.State.ENABLED_WITH_REQUIRED_FIELDS);
        ReportField actual = new ReportField("actual_result", "Actual result", "Actual result", true);
        actual.setValue("Nothing happens");
        BugReporting.getInstance().getBug().setMessage(null);
        presenter.saveFields(Arrays.asList(actual));
        JSONArray message = new JSONArray(BugReporting.getInstance().getBug().getMessage());
        assertEquals(2, message.length());
        assertEquals("description", message.getJSONObject(0).getString("id"));
        assertEquals("", message.getJSONObject(0).getString("value"));
        assertEquals("actual_result", message.getJSONObject(1).getString("id"));
        assertEquals("Actual result", message.getJSONObject(1).getString("name"));
        assertEquals("Nothing happens", message.getJSONObject(1).getString("value"));
    }
}
