/*
 * Shows an about page in a WebView, with a full-screen loader dialog that appears before loading
 * starts and closes once the page reports 100% progress. onCreate binds the views and then calls
 * init. init builds the dialog, installs the WebView callbacks and only then calls loadData, so
 * the callbacks are in place before any load begins. Each resume sends a screen-view hit to the
 * analytics tracker taken from the App instance. onDestroy closes the dialog if it is still
 * showing.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;

public class AboutUs extends AppCompatActivity {
    /**
     * Serves as both the log tag and the screen name sent to analytics in onResume.
     */
    private static final String TAG = AboutUs.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; init assigns it in onCreate, which Android runs
     * before onResume reads it.
     */
    private static Tracker mTracker;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.webview)
    WebView webView;


    private Activity mActivity;
    /**
     * Used by the WebViewClient's error toast, which runs inside an anonymous class.
     */
    private Context mContext;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;

        init();

    }



    /**
     * ButterKnife routes clicks on back_img here; the id check keeps other bound views from
     * closing the screen.
     */
    @OnClick({R.id.back_img})
    void listenterAboutUs(View view) {
        if (view.getId() == R.id.back_img) {
            finish();
        }

    }


    private void init(){
        txtTitle.setText("AboutUs");

        mTracker = ((App)getApplication()).getDefaultTracker();

        // The dialog cannot be cancelled by back or by an outside touch, so only
        // hideProgressDialog (on full progress or in onDestroy) closes it.
        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);
        showProgressDialog();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            // Progress runs from 0 to 100, and the loader is hidden only at exactly 100.
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {

                    hideProgressDialog();

                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // Shows the error text but leaves the loader up; only onProgressChanged reaching 100,
            // or onDestroy, closes it.
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        loadData();
    }


    private void loadData() {
        // Constants.loadResponsive turns the base address into the prefix, and "about-us" is
        // appended to it; the log line prints the same string that gets loaded.
        String sUrl = Constants.loadResponsive("https://www.shop.example/");
        Log.d(TAG, "loadData: "+sUrl+"about-us");
        sUrl = sUrl + "about-us";
        webView.loadUrl(sUrl);
    }

    private void showProgressDialog() {
        // The isShowing check makes repeat calls harmless.
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }


    private void hideProgressDialog() {
        // The isShowing check makes this a no-op once the dialog is closed, so the progress
        // callback and onDestroy can both call it.
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the dialog is closed while its window is still attached
        // to the activity.
        hideProgressDialog();
        super.onDestroy();
    }
}
