package com.obnelio.staller_android.utils;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the result of InputMethodManager.showSoftInput (RESULT_SHOWN, RESULT_UNCHANGED_SHOWN,
 * ...). getResult waits briefly for it and gives -1 when none came.
 */
public class IMMResult extends ResultReceiver {

    private final CountDownLatch latch = new CountDownLatch(1);
    private int result = -1;

    public IMMResult() {
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        result = resultCode;
        latch.countDown();
    }

    public int getResult() {
        try {
            latch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
