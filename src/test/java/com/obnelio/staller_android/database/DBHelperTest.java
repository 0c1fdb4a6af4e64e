package com.obnelio.staller_android.database;

import static org.junit.Assert.assertEquals;

import com.obnelio.staller_android.models.CancellationReasonsMod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The local cache: rows written by DBHelper are read back, and the table wipes, which go through
 * DatabaseManager (set up by App), open and close the database each time.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void cancellationReasonsAreStoredReadBackAndWiped() {
        DBHelper dbHelper = new DBHelper();
        CancellationReasonsMod reason = new CancellationReasonsMod();
        reason.setId(3);
        reason.setReason("Plans changed");
        dbHelper.createDBCancelReasons(reason);

        assertEquals(1, dbHelper.getCancelReasonsExists(3));
        List<CancellationReasonsMod> reasons = dbHelper.getCanelReasonsList();
        assertEquals(1, reasons.size());
        assertEquals(3, reasons.get(0).getId());
        assertEquals("Plans changed", reasons.get(0).getReason());

        dbHelper.deleteCancellationReasons();
        assertEquals(0, dbHelper.getCanelReasonsList().size());

        // A second wipe opens the database again after the first one closed it.
        dbHelper.createDBCancelReasons(reason);
        dbHelper.deleteCancellationReasons();
        assertEquals(0, dbHelper.getCancelReasonsExists(3));
    }
}
