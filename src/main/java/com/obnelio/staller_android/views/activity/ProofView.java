/*
 * Shows one proof document, either as an image or in a web viewer, chosen by the file extension of
 * an address read from stored values. onCreate builds a loader dialog that cannot be cancelled and
 * shows it. It then posts a task on the activity's Handler that loads the proof after two seconds
 * and hides the loader. onDestroy clears that Handler's queue first, so the delayed task cannot
 * reach views of a destroyed activity, and then dismisses the dialog if it is still showing.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.Constants;

public class ProofView extends AppCompatActivity{

    @BindView(R.id.imgProof)
    ImageView imgProof;
    @BindView(R.id.proofWebview)
    WebView proofWebview;
    private static final String TAG = ProofView.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    private String idProof = "";
    /**
     * Holds the delayed load task; kept as a field so onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_view);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;

        m_Dialog = new Dialog(ProofView.this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loader_anim));
        // Neither the back key nor an outside touch dismisses the loader; only hideProgressDialog
        // does.
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        idProof = Constants.getProof(mActivity);
        // Trimming keeps surrounding spaces out of both the extension lookup and the loaded
        // address.
        idProof = idProof.trim();

        showProgressDialog();

        // The loader is hidden right after loading starts, not when the image or page has
        // finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadProof();
                hideProgressDialog();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        super.onDestroy();
    }

    private void loadProof() {
        // The extension is the text after the last dot of the path, so ".../card.png" gives "png"
        // and goes to Glide, while "scan.pdf" or an address with no extension goes to the web
        // view.
        String docType = MimeTypeMap.getFileExtensionFromUrl(idProof);
        if (docType.contains("jpg") || docType.contains("png")) {
            imgProof.setVisibility(View.VISIBLE);
            // A nested thumbnail request for the same address, at 0.8 of the size, supplies the
            // placeholder while loading and on error.
            Glide.with(App.getInstance().getBaseContext())
                    .load(idProof)
                    .asBitmap()
                    .thumbnail(Glide.with(App.getInstance().getBaseContext()).load(idProof)
                            .asBitmap().placeholder(R.mipmap.profileplaceholder).error(R.mipmap.profileplaceholder)
                            .thumbnail(0.8f))
                    .into(imgProof);
        } else {
            Log.d(TAG, "docType: " + docType);
            proofWebview.setVisibility(View.VISIBLE);
            proofWebview.setWebViewClient(new AppWebViewClients());
            proofWebview.getSettings().setJavaScriptEnabled(true);
            proofWebview.getSettings().setUseWideViewPort(true);
            // Other file types are URL-encoded and passed as a query parameter to an embedded
            // online document viewer, so the file is rendered remotely.
            proofWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(idProof));
        }
    }

    /**
     * Loads each clicked link in this same WebView and returns true, so no outside browser handles
     * it.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void showProgressDialog()
    {
        // The isShowing check makes a repeated call do nothing.
        if (!m_Dialog.isShowing())
        {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    private void hideProgressDialog()
    {
        if (m_Dialog.isShowing())
        {

            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }
}
