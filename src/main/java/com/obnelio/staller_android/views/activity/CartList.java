/*
 * Shows the cart for one property. It loads that property's add-on products from the local
 * database, shows a loader for one second, then fills in the dry-stall cost, the product sum, an
 * optional full-board row and the grand total, and lists the add-ons with CartListAdapter. The
 * activity passes itself to the adapter as an UpdateCostCallback, and each update_ method rewrites
 * total_cost. Continue stores total_cost through Constants.setCartCost, then either returns
 * RESULT_OK to its caller or opens ConfirmOrder. Clear deletes the add-ons, broadcasts
 * "cartUpdate" and closes the screen.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.models.Property;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.utils.CustomScrollLayoutManager;
import com.obnelio.staller_android.utils.UpdateCostCallback;
import com.obnelio.staller_android.views.adapter.CartListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three interfaces. ApiResponseView gives the presenter's loader hooks,
 * Handler.Callback serves apiCallHandler, and UpdateCostCallback is the route by which cost
 * changes come back in after the list is built.
 */
public class CartList extends AppCompatActivity implements ApiResponseView, Handler.Callback, UpdateCostCallback {
	
	
	@BindView(R.id.btnBackPS)
	ImageView btnBackPS;
	@BindView(R.id.clearCartTv)
	TextView clearCartTv;
	
	@BindView(R.id.totalCostTV)
	TextView totalCostTV;
	@BindView(R.id.dry_stalls_cost)
	TextView dryStallsCost;
	@BindView(R.id.full_board_cost)
	TextView fullBoardCost;
	@BindView(R.id.total_cost)
	TextView totalCost;
	@BindView(R.id.totalProducts)
	RelativeLayout totalProdCost;
	@BindView(R.id.fullBoardStalls)
	RelativeLayout fullBoardStalls;
	@BindView(R.id.cartRecycler)
	RecyclerView cartRecycler;
	@BindView(R.id.continueBtn)
	Button continueBtn;
	private CartListAdapter cartListAdapter;
	private CustomScrollLayoutManager scrollLayoutManager;
	/**
	 * Full-screen transparent loader dialog that the user cannot cancel; both showProgressDialog
	 * and hideProgressDialog work on it.
	 */
	private Dialog m_Dialog;
	private ProgressBar m_ProgressBar;
	private Context mContext;
	private Property mProperty;
	private Activity mActivity;
	ApiViewPresenter apiViewPresenter;
	private Handler apiCallHandler;
	/**
	 * Grand total shown with a "$" prefix: product sum plus dry cost plus full-board cost. It is
	 * written by updateUI and the update_ callbacks and read only when Continue is tapped.
	 */
	private int total_cost;
	
	private boolean apiCallInvoked = false;
	private boolean apiCallAlreadyInvoked = false;
	
	private static final String TAG = "CartList";
	/**
	 * Starts as an empty list so it is never null, and init replaces it with the database rows for
	 * the current property.
	 */
	private List<AddonProductMod> addonProductsMods = new ArrayList<>();
	private DBHelper mDbHelper;
	/**
	 * Created with the activity on the main thread, so the delayed runnable in init runs on the UI
	 * thread and may touch views.
	 */
	private final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		ButterKnife.bind(this);
		mContext = this;
		mActivity = this;
		mDbHelper = new DBHelper();
		// The dialog is built before init runs, because init shows it straight away.
		m_Dialog = new Dialog(this, R.style.Theme_Transparent);
		m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_Dialog.setContentView(R.layout.progress_loader);
		m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
		m_ProgressBar.setIndeterminate(true);
		m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
		m_Dialog.setCancelable(false);
		m_Dialog.setCanceledOnTouchOutside(false);
		init();
	}
	
	private void init() {
		// The caller must put a Serializable Property under the key "Property". The next lines
		// dereference it at once with getId.
		mProperty = (Property) getIntent().getSerializableExtra("Property");
		apiViewPresenter = new ApiViewPresenterImpl(this);
		// Messages posted to this handler reach handleMessage because the activity is passed as
		// its Callback.
		apiCallHandler = new Handler(this);
		addonProductsMods = mDbHelper.getAddonData(mProperty.getId());
		showProgressDialog();
		// Fill the cart views after a short delay while the loader is shown
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateUI();
			}
		}, 1000L);
	}
	
	/**
	 * Fills the cost rows and builds the list. With a product sum of 40, a dry cost of 100 and a
	 * full-board cost of 50, total_cost becomes 190 and the screen shows "$190". The full-board
	 * row is shown according to the value stored in Constants, but the sum always adds the
	 * property's own getFullBoardCost.
	 */
	private void updateUI() {
		dryStallsCost.setText("$" + mProperty.getDryCost());
		totalCostTV.setText("$" + mDbHelper.priceTotalSum(mProperty.getId()));
		// With no add-ons the products row is hidden; otherwise it keeps its layout visibility.
		if (addonProductsMods.isEmpty() && addonProductsMods.size() == 0) {
			totalProdCost.setVisibility(View.GONE);
		}
		// The full-board row is made visible only when Constants holds a non-zero full-board cost.
		// This method never hides it.
		if (Constants.getFullBoardCost(mActivity) != 0) {
			fullBoardStalls.setVisibility(View.VISIBLE);
			fullBoardCost.setText("$" + mProperty.getFullBoardCost());
		}
		total_cost = mDbHelper.priceTotalSum(mProperty.getId()) + mProperty.getDryCost() + mProperty.getFullBoardCost();
		totalCost.setText("$" + total_cost);
		
		cartListAdapter = new CartListAdapter(mContext, mActivity, this, addonProductsMods, mProperty);
		CustomScrollLayoutManager manager = new CustomScrollLayoutManager(this);
		// Scrolling is turned off on the list's own layout manager.
		manager.setScrollEnabled(false);
		cartRecycler.setLayoutManager(manager);
		cartRecycler.setItemAnimator(new DefaultItemAnimator());
		cartRecycler.smoothScrollToPosition(0);
		cartRecycler.setHasFixedSize(true);
		cartRecycler.setAdapter(cartListAdapter);
		cartListAdapter.notifyDataSetChanged();
		hideProgressDialog();
	}
	
	/**
	 * A single handler serves the back, clear and continue views, and it picks the action by view
	 * ID.
	 */
	@OnClick({R.id.btnBackPS, R.id.clearCartTv, R.id.continueBtn})
	void clickListenterDashboard(View view) {
		switch (view.getId()) {
			case R.id.btnBackPS:
				onBackPressed();
				break;
			case R.id.clearCartTv:
				// The database rows are deleted before the broadcast. Receivers of "cartUpdate"
				// therefore read an empty cart for this property.
				mDbHelper.deleteAddon(mProperty.getId());
				cartListAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.setAction("cartUpdate");
				sendBroadcast(intent);
				finish();
				break;
			case R.id.continueBtn:
				// The total is saved before either branch, so the caller and ConfirmOrder both see
				// the same value. It holds the figure computed by the last updateUI or update_
				// call.
				Constants.setCartCost(mActivity, total_cost);
				// When FROM_TAG is "OrderSummary", the screen was opened for a result. It hands
				// back RESULT_OK with an empty intent instead of starting a new screen.
				if (getIntent() != null && getIntent().hasExtra("FROM_TAG") &&
						getIntent().getStringExtra("FROM_TAG").equals("OrderSummary")) {
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Log.d(TAG, "Property: " + mProperty.toString());
					if (mProperty != null) {
						// All of the incoming extras are forwarded, and "Property" is added again
						// explicitly.
						startActivity(new Intent(mContext, ConfirmOrder.class).putExtras(getIntent()).putExtra("Property", mProperty));
					}
				}
				break;
			default:
				break;
		}
	}
	
	private void showProgressDialog() {
		// The isShowing check makes repeated calls harmless. The same holds for
		// hideProgressDialog.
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
	public void onSuccessData(String data, int request) {
	
	
	}
	
	@Override
	public void onSuccessException(String data, Throwable error, int request) {
	
	
	}
	
	@Override
	public void onErrorData(Throwable error, int request) {
	
	
	}
	
	@Override
	public void onNoInternet(int request) {
	
	
	}
	
	@Override
	public void showProgress(int request) {
		showProgressDialog();
	}
	
	@Override
	public void hideProgress(int request) {
		// Finishing a presenter call clears apiCallAlreadyInvoked before the loader is hidden.
		apiCallAlreadyInvoked = false;
		hideProgressDialog();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;
		}
		// Returning false tells Handler to go on to its own handleMessage for every message.
		return false;
	}
	
	/**
	 * Rewrites the product row and the total from a new product sum. The row is shown again when
	 * add-ons exist. With prodCost 60, a dry cost of 100 and a full-board cost of 0, total_cost
	 * becomes 160.
	 */
	@Override
	public void update_prod_cost(int prodCost) {
		Log.d(TAG, "prodCost: " + prodCost);
		totalCostTV.setText("$" + prodCost);
		if (addonProductsMods.isEmpty() && addonProductsMods.size() == 0) {
			totalProdCost.setVisibility(View.GONE);
		} else {
			totalProdCost.setVisibility(View.VISIBLE);
			totalCostTV.setText("$" + prodCost);
		}
		total_cost = prodCost + mProperty.getDryCost() + mProperty.getFullBoardCost();
		totalCost.setText("$" + total_cost);
	}
	
	@Override
	public void update_total_cost(int totalCost) {
		total_cost = totalCost + mProperty.getDryCost() + mProperty.getFullBoardCost();
		this.totalCost.setText("$" + total_cost);
	}
	
	@Override
	public void after_delete_prod_total_cost(int totalCost) {
	
	}
}
