/*
 * Collects a search on the guest landing screen: a city picked from a drop-down loaded from the
 * server, a date range from the range picker, and a stall count from a horizontal list. The city
 * list arrives through the presenter, is posted to the Handler and parsed in handleMessage, which
 * fills the auto-complete adapter. The picked city id lives in Constants, while the dates sit in
 * fields set by onDateSet. The search button checks all three, stores the stall and day counts in
 * Constants for later screens, and opens SearchResultsAct.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.lib.GravitySnapHelper;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.multidatepicker.date.DatePickerDialog;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.SearchCityAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The guest's search landing: a city (request 4), dates and a stall count hand the search to
 * SearchResultsAct; login and sign-up open their pages.
 */
public class DashBoardInitial extends AppCompatActivity implements ApiResponseView, Handler.Callback, DatePickerDialog.OnDateSetListener {

    /**
     * Tag for cancelling requests in onDestroy; also the analytics screen name.
     */
    private static final String TAG = DashBoardInitial.class.getSimpleName();

    AutoCompleteTextView editAutoCompleteSearchCityJ;
    TextView txtDatesJ;
    TextView txtStallsJ;
    Button searchBtnJ;
    RecyclerView stallsCountRecyclerViewJ;
    Button loginBtn;
    Button signUpBtn;
    ImageView cancelIV;

    private Context mContext;
    private static Tracker mTracker;
    private ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;
    /**
     * True once the city request has been sent; only then does onDestroy cancel tagged requests.
     */
    private boolean apiCallInvoked = false;
    private Dialog m_Dialog;
    private ProgressBar m_ProgressBar;
    /**
     * Filled by handleMessage and handed to the adapter; it is cleared on each response so entries
     * do not pile up.
     */
    private ArrayList<CityMod> cityArrayList = new ArrayList<>();
    private SearchCityAdapter searchCityAdapter;
    /**
     * Dates as yyyy-MM-dd text, null until a range is picked.
     */
    private String selectedStartDate, selectedEndDate;
    /**
     * 1 while the stall list is open and 0 while it is closed; tapping the field flips it, and
     * picking a row resets it to 0.
     */
    private int clickStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_initial);
        ButterKnife.bind(this);
        mContext = this;
        mTracker = ((App) getApplication()).getDefaultTracker();
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        m_Dialog = new Dialog(this, R.style.Theme_Transparent);
        m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Dialog.setContentView(R.layout.progress_loader);
        m_ProgressBar = (ProgressBar) m_Dialog.findViewById(R.id.progressBar);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loader_anim));
        m_Dialog.setCancelable(false);
        m_Dialog.setCanceledOnTouchOutside(false);

        // Clears any city id kept from an earlier visit, so the search check demands a fresh pick.
        Constants.setCityID(mContext, "");
        new GravitySnapHelper(Gravity.BOTTOM).attachToRecyclerView(stallsCountRecyclerViewJ);
        stallsCountRecyclerViewJ.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The stall choices come from a string-array resource, one row each.
        stallsCountRecyclerViewJ.setAdapter(new StallsCountAdapter(Arrays.asList(getResources().getStringArray(R.array.stalls))));

        editAutoCompleteSearchCityJ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows whenever the field holds any text.
                cancelIV.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        if (Constants.isNetworkAvailable()) {
            // The city list is fetched once, with GET and no parameters.
            ApiModel apiModel = new ApiModel();
            apiModel.FROM_TAG = TAG;
            apiModel.serviceType = ServerApi.CODE_SEARCH_CITY;
            apiModel.method = Request.Method.GET;
            apiModel.context = getApplicationContext();
            apiCallInvoked = true;
            apiViewPresenter.validateToHitRequest(apiModel);
        } else {
            Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the given cities in the drop-down; a pick stores its id for the search.
     */
    public void updateCityAdapter(final List<CityMod> cityList) {
        // Rebuilt on each call. A threshold of 1 starts suggestions after one typed character.
        searchCityAdapter = new SearchCityAdapter(this, R.layout.drop_down_layout_row, cityList, cityArrayList);
        editAutoCompleteSearchCityJ.setThreshold(1);
        editAutoCompleteSearchCityJ.setAdapter(searchCityAdapter);
        editAutoCompleteSearchCityJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityMod city = (CityMod) parent.getItemAtPosition(position);
                // setText fires the text watcher, which shows the clear icon, so hiding it
                // afterwards keeps it hidden after a pick.
                editAutoCompleteSearchCityJ.setText(city.getCityName());
                editAutoCompleteSearchCityJ.setSelection(editAutoCompleteSearchCityJ.getText().length());
                Constants.setCityID(DashBoardInitial.this, city.getCityID());
                cancelIV.setVisibility(View.GONE);
            }
        });
    }

    void clickListenterDashboard(View view) {
        switch (view.getId()) {
            case R.id.txtDates:
                Calendar now = Calendar.getInstance();
                // The picker opens three days ahead and cannot go earlier than today plus three
                // days. add moves this same Calendar only after its fields were read for the
                // opening date.
                DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE) + 3);
                now.add(Calendar.DATE, 3);
                dpd.setMinDate(now);
                dpd.setAccentColor(getResources().getColor(R.color.red));
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.txtStalls:
                clickStatus = clickStatus == 0 ? 1 : 0;
                stallsCountRecyclerViewJ.setVisibility(clickStatus == 1 ? View.VISIBLE : View.GONE);
                break;
            case R.id.searchBtn:
                // Checked in order (city, then dates, then stalls), and only the first missing
                // item is reported.
                String cityID = Constants.getCityID(mContext);
                String stalls = txtStallsJ.getText().toString();
                if (cityID.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                } else if (selectedStartDate == null) {
                    Toast.makeText(getApplicationContext(), "Select Dates", Toast.LENGTH_SHORT).show();
                } else if (!stalls.matches("\\d+")) {
                    Toast.makeText(getApplicationContext(), "Select Stalls", Toast.LENGTH_SHORT).show();
                } else {
                    Constants.setStalls(mContext, Integer.parseInt(stalls));
                    // The stored day count covers both ends of the range, as daysBetween computes
                    // it.
                    Constants.setDays(mContext, daysBetween(selectedStartDate, selectedEndDate));
                    Intent intent = new Intent(this, SearchResultsAct.class);
                    intent.putExtra("city_id", cityID);
                    intent.putExtra("start_date", selectedStartDate);
                    intent.putExtra("end_date", selectedEndDate);
                    intent.putExtra("stalls", stalls);
                    intent.putExtra("nav_pos", 1);
                    intent.putExtra("FROM_TAG", TAG);
                    startActivity(intent);
                }
                break;
        }
    }

    void dashBoardClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                startActivity(new Intent(mContext, LoginPage.class).putExtra("FROM_TAG", TAG));
                break;
            case R.id.signUpBtn:
                startActivity(new Intent(mContext, SignUpPage.class).putExtra("fb_email", "staller"));
                break;
            case R.id.cancelIV:
                editAutoCompleteSearchCityJ.setText("");
                Constants.setCityID(mContext, "");
                break;
        }
    }

    /**
     * Both the check-in and the check-out day count; 0 when a date does not parse.
     */
    private int daysBetween(String start, String end) {
        // Worked example: check-in on the 10th and check-out on the 12th of the same month differ
        // by 2 days, and adding 1 gives 3. Rounding absorbs a 23- or 25-hour day caused by a clock
        // change.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            return (int) Math.round(diff / (1000.0 * 60 * 60 * 24)) + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // Picker months are zero-based, hence the + 1. Zero padding keeps the text in the
        // yyyy-MM-dd form that daysBetween parses.
        selectedStartDate = String.format(Locale.ENGLISH, "%d-%02d-%02d", yearStart, monthStart + 1, dayStart);
        selectedEndDate = String.format(Locale.ENGLISH, "%d-%02d-%02d", yearEnd, monthEnd + 1, dayEnd);
        txtDatesJ.setText(Constants.nameOfTheMonth((monthStart + 1) + "") + " " + dayStart + ", " + yearStart + " - "
                + Constants.nameOfTheMonth((monthEnd + 1) + "") + " " + dayEnd + ", " + yearEnd);
    }

    @Override
    public void showProgress(int serviceType) {
        if (!m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.VISIBLE);
            m_Dialog.show();
        }
    }

    @Override
    public void hideProgress(int serviceType) {
        if (m_Dialog.isShowing()) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Dialog.dismiss();
        }
    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle data = new Bundle();
        data.putString("response", response);
        message.setData(data);
        // Parsed on the main thread after 100 ms; onDestroy removes any such message still
        // pending.
        apiCallHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onSuccessException(String response, Throwable error, int serviceType) {

    }

    @Override
    public void onErrorData(Throwable error, int serviceType) {

    }

    @Override
    public void onNoInternet(int serviceType) {
        Toast.makeText(mContext, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            // Every message here carries the city response, so what is not checked. A null
            // response fails inside JSONObject and shows the trouble toast.
            JSONObject parentObj = new JSONObject(message.getData().getString("response", null));
            JSONArray dataArray = parentObj.optJSONArray("data");
            // Without success 1 or a data array, the drop-down keeps its old list and no message
            // is shown.
            if (parentObj.optInt("success") == 1 && dataArray != null) {
                cityArrayList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    CityMod cityMod = new CityMod();
                    // Missing keys become empty text through optString.
                    cityMod.setCityID(jsonObject.optString("id"));
                    cityMod.setCityName(jsonObject.optString("name"));
                    cityMod.setStatus(jsonObject.optString("status"));
                    cityMod.setStateName(jsonObject.optString("state_name"));
                    cityArrayList.add(cityMod);
                }
                updateCityAdapter(cityArrayList);
            }
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
            Toast.makeText(getApplicationContext(), "Get Search City having trouble!", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // Tagged requests are cancelled only if the city request was ever sent.
        if (apiCallInvoked) {
            MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
        }
    }

    /**
     * The stall counts to pick from; a pick fills the stalls field and closes the list.
     */
    private class StallsCountAdapter extends RecyclerView.Adapter<StallsCountAdapter.ViewHolder> {

        private final List<String> items;

        StallsCountAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stalls_count_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String item = items.get(position);
            holder.txtCounts.setText(item);
            // The listener is set on each bind and captures that row's item, so a recycled row
            // reports its current count.
            holder.stallsRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtStallsJ.setText(item);
                    stallsCountRecyclerViewJ.setVisibility(View.GONE);
                    // Reset so that the next tap on the stalls field opens the list again.
                    clickStatus = 0;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView txtCounts;
            private final RelativeLayout stallsRL;

            ViewHolder(View view) {
                super(view);
                txtCounts = (TextView) view.findViewById(R.id.txtCounts);
                stallsRL = (RelativeLayout) view.findViewById(R.id.stallsRL);
            }
        }
    }
}
