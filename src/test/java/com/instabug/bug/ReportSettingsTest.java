/*
 * Checks that settings pushed through BugReportingBridge shape the report screen: which input
 * views show, whether a screenshot is attached when the report starts, and whether the options
 * menu offers Next or Send. resetSettings puts the bridge back to email visible, no extra fields,
 * all four attachment flags on and no categories, so later tests start from those values.
 */
package com.instabug.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.instabug.bug.settings.SettingsManager;
import com.instabug.bug.view.BugReportingActivity;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.model.BugCategory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportSettingsTest {

    @After
    public void resetSettings() {
        BugReportingBridge.setEmailFieldVisibility(true);
        BugReportingBridge.clearExtraReportFields();
        BugReportingBridge.setAttachmentTypesEnabled(true, true, true, true);
        BugReportingBridge.setLegacyBugCategories(Collections.<BugCategory>emptyList());
    }

    @Test
    public void settingsSetThroughTheBridgeShapeTheReportScreen() {
        BugReportingBridge.setEmailFieldVisibility(false);
        BugReportingBridge.addExtraReportField("Booking id", true);
        // Only the second of the four flags is on. The asserts below tie this to the
        // add-screenshot button showing, the video button hidden and no screenshot attached at
        // start.
        BugReportingBridge.setAttachmentTypesEnabled(false, true, false, false);
        // Two legacy categories are enough for the category spinner to be visible.
        BugReportingBridge.setLegacyBugCategories(Arrays.asList(new BugCategory("Payments"), new BugCategory("Search")));

        Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        BugReporting.getInstance().startReport(appScreen);
        // no screenshot attachment
        assertTrue(BugReporting.getInstance().getBug().getAttachments().isEmpty());
        BugReportingActivity report = Robolectric.buildActivity(BugReportingActivity.class,
                shadowOf(appScreen).getNextStartedActivity()).setup().get();

        assertEquals(View.GONE, report.findViewById(R.id.instabug_edit_email).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.instabug_btn_add_screenshot).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.instabug_btn_record_video).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.instabug_spinner_category).getVisibility());
        // The PopupMenu is only a source of a Menu object. Calling onCreateOptionsMenu and then
        // onPrepareOptionsMenu, in that order, fills it and sets item visibility the way the
        // activity would.
        Menu menu = new PopupMenu(report, report.findViewById(R.id.instabug_report_form)).getMenu();
        report.onCreateOptionsMenu(menu);
        report.onPrepareOptionsMenu(menu);
        // the extra field makes a second step
        assertTrue(menu.findItem(R.id.instabug_bugreporting_next).isVisible());
        assertFalse(menu.findItem(R.id.instabug_bugreporting_send).isVisible());
        // The configured field's hint is the label given to addExtraReportField above.
        assertEquals("Booking id", SettingsManager.getInstance().getExtraReportFields().get(0).getHint());
    }
}
