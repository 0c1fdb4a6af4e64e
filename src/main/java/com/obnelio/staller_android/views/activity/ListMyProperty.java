/*
 * Shows a web page inside a WebView behind a loading dialog. onCreate binds views with Butter
 * Knife, builds and shows the non-cancelable loader, enables JavaScript, and then attaches two
 * clients before loading. The chrome client hides the loader once progress reaches 100, and the
 * view client toasts load errors. onResume reports a screen view to analytics, and the back image
 * finishes the activity.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class ListMyProperty extends AppCompatActivity{
	private static final String TAG = ListMyProperty.class.getSimpleName();
	private Activity mActivity;
	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.webview)
	WebView webView;
	private Context mContext;
	private Dialog m_Dialog;
	String STR="";
	private ProgressBar m_ProgressBar;
	/**
	 * Static, but replaced with the App's default tracker on every onCreate; onResume relies on it
	 * being set.
	 */
	private static Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		Season season= Season.SUMMER;
		// Must come before any use of txtTitle or webView, since Butter Knife assigns those fields
		// here.
		ButterKnife.bind(this);
		mActivity=this;
		mContext=this;
		txtTitle.setText("Stableline");
		mTracker = ((App) getApplication()).getDefaultTracker();
		m_Dialog = new Dialog(this, R.style.Theme_Transparent);
		m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_Dialog.setContentView(R.layout.progress_loader);
		m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
		m_ProgressBar.setIndeterminate(true);
		Drawable draw=getResources().getDrawable(R.drawable.loader_anim);
		m_ProgressBar.setIndeterminateDrawable(draw);
		m_Dialog.setCancelable(false);
		m_Dialog.setCanceledOnTouchOutside(false);
		// Shown before loading starts. Only the progress callback at 100, or onDestroy, closes it,
		// because it cannot be cancelled.
		showProgressDialog();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					hideProgressDialog();
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}
		});
		loadData();
	}

	/**
	 * Attached to back_img by the generated binding; it finishes the activity when that view is
	 * clicked.
	 */
	@OnClick(R.id.back_img)
	void listenterAboutUs(View v)
	{
		if (v.getId()==R.id.back_img)
		{
			finish();
		}
	}

	private void loadData(){
		// The address passes through Constants.loadResponsive before the WebView loads it.
		webView.loadUrl(Constants.loadResponsive("https://www.stableline.example/"));
	}

	private void showProgressDialog() {
		if (!m_Dialog.isShowing()) {
			m_ProgressBar.setVisibility(View.VISIBLE);
			m_Dialog.show();
		}
	}

	private void hideProgressDialog() {
		if (m_Dialog.isShowing()) {
			m_ProgressBar.setVisibility(View.GONE);
			m_Dialog.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sends a screen-view hit named with this class's simple name each time the screen returns
		// to the front.
		mTracker.setScreenName(TAG);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing loader before teardown, so its window is not left attached to
		// a finished activity.
		if (m_Dialog != null && m_Dialog.isShowing()) {
			m_Dialog.dismiss();
		}
		super.onDestroy();
	}

	enum Season {
		WINTER,
		SPRING,
		SUMMER,
		FALL
	}
}
