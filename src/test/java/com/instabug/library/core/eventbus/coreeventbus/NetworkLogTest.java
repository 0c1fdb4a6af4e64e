/*
 * Checks that BugReportingBridge keeps a bounded network log and exports it as a JSON array
 * ordered newest first.
 */
package com.instabug.library.core.eventbus.coreeventbus;

import static org.junit.Assert.assertEquals;

import com.instabug.library.model.NetworkLog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLogTest {

    @Test
    public void theLogKeepsTheNewestHundredAndExportsThemNewestFirst() throws Exception {
        // Inserts 105 logs with rising dates; even i gets status 200 and odd i gets 500.
        for (int i = 0; i < 105; i++) {
            NetworkLog log = new NetworkLog();
            log.setUrl("http://127.0.0.1/api/v2/item/" + i);
            log.setMethod("GET");
            log.setResponse("{\"success\":true}");
            log.setResponseCode(i % 2 == 0 ? 200 : 500);
            // Dates are zero-padded to 13 digits, from 1000 to 1104, so each log is later than the
            // one before it.
            log.setDate(String.format("%013d", 1000L + i));
            log.setTotalDuration(i);
            BugReportingBridge.insertNetworkLog(log);
        }
        // Trimming keeps 100 of the 105, dropping items 0 to 4. Index 0 is then item 104 with
        // status 200, index 1 is item 103 with 500, and index 99 is item 5.
        BugReportingBridge.trimNetworkLogs();

        JSONArray logs = new JSONArray(BugReportingBridge.getNetworkLogsAsJson());
        assertEquals(100, logs.length());
        assertEquals("http://127.0.0.1/api/v2/item/104", logs.getJSONObject(0).getString("url"));
        assertEquals(200, logs.getJSONObject(0).getInt("status"));
        assertEquals(500, logs.getJSONObject(1).getInt("status"));
        assertEquals("http://127.0.0.1/api/v2/item/5", logs.getJSONObject(99).getString("url"));
    }
}
