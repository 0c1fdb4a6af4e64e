/*
 * Lets the user pick a country calling code from a searchable list. onCreate binds the views,
 * reads an optional FROM_TAG extra, loads every code row from DBHelper into display strings, and
 * hands them with the tag to a CountryCodesAdapter on the RecyclerView. Each edit of the search
 * box re-filters those strings by case-insensitive substring and shows the clear icon only while
 * text is present. The clear icon empties the box, and back hides the keyboard and finishes.
 * onResume reports a screen view named by TAG to the shared analytics Tracker.
 */
package com.obnelio.staller_android.views.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.CountryCodeMod;
import com.obnelio.staller_android.views.adapter.CountryCodesAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCountry extends AppCompatActivity {

    /**
     * Also used as the analytics screen name in onResume, so renaming it changes the reported
     * screen.
     */
    private static final String TAG = "SearchCountry";
    // Obtain the shared Tracker instance.
    private static Tracker mTracker;
    /**
     * Scratch value for the row being built in getCountryList; after the loop it holds only the
     * last row.
     */
    private String countyCodeStr = "";
    private String countyCodes = "";
    /**
     * Stays empty unless the launching intent carries FROM_TAG; it is passed unchanged to the
     * adapter.
     */
    private String fromTag = "";

    private Activity mActivity;
    private Context mContext;
    private DBHelper dbHelper;

    /**
     * Full unfiltered row list; filter always scans this and not the adapter's current subset, so
     * deleting characters widens the results again.
     */
    ArrayList<String> names;

    @BindView(R.id.backArrowIV)
    ImageView backArrowIV;
    @BindView(R.id.cancelIV)
    ImageView cancelIV;
    @BindView(R.id.searchCountryET)
    EditText searchCountryET;
    @BindView(R.id.resultsRV)
    RecyclerView resultsRV;

    private RecyclerView.LayoutManager mLayoutManager;
    private CountryCodesAdapter codesAdapter;

    private List<CountryCodeMod> countryCodeList;

    View.OnClickListener editTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == searchCountryET.getId())
            {
                searchCountryET.setCursorVisible(true);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_country);
        mActivity = SearchCountry.this;
        mContext = SearchCountry.this;
        dbHelper = new DBHelper();
        mLayoutManager = new LinearLayoutManager(mContext);

        // Obtain the shared Tracker instance.
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        // Must run before the listener setup and getCountryList below, which dereference the bound
        // views.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            fromTag = bundle.getString("FROM_TAG");
        }

        searchCountryET.setOnClickListener(editTextClickListener);

        // Runs after fromTag is read because the adapter is created with it.
        getCountryList();

        searchCountryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                Log.d(TAG, "onTextChanged query: "+query);
                Log.d(TAG, "onTextChanged: "+countyCodes.startsWith(query));
            }

            // Clearing through the cancel icon lands here with an empty string, which every row
            // contains, so the full list returns and the icon hides.
            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                filter(search);
                if (search.length() > 0) {
                    cancelIV.setVisibility(View.VISIBLE);
                }else{
                    cancelIV.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.backArrowIV, R.id.cancelIV})
    void clickListenterSearch(View v) {
        switch (v.getId()) {
            case R.id.backArrowIV:
                hideKeyboardwithoutPopulate(SearchCountry.this);
                finish();
                break;

            case R.id.cancelIV:
                searchCountryET.setText("");
                break;
        }
    }

    /**
     * Static and takes the activity so it can ask the input method service to hide, using the
     * focused view's window token.
     */
    public static void hideKeyboardwithoutPopulate(Activity context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(context.getCurrentFocus()
                .getWindowToken(), 0);
    }

    private void getCountryList(){
        names = new ArrayList<>();
        countryCodeList = dbHelper.getCodesList();
        Log.d(TAG, "getCountryListSize: "+countryCodeList.size());

        for (int i = 0; i < countryCodeList.size(); i++){
            String name = countryCodeList.get(i).getCountryName();
            String code = countryCodeList.get(i).getCountryCode();
            // For a row with code 1, name Canada and lengths 10 and 10 this yields 1-Canada-10-10,
            // so the lengths are searchable text too.
            countyCodeStr = code+"-"+name+"-"+countryCodeList.get(i).getMin_length()+"-"+countryCodeList.get(i).getMax_length();
            countyCodes = code+"-"+name;
            names.add(countyCodeStr);
        }

        codesAdapter = new CountryCodesAdapter(mActivity, names, fromTag);
        resultsRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        resultsRV.setItemAnimator(new DefaultItemAnimator());
        resultsRV.setHasFixedSize(true);
        resultsRV.setLayoutManager(mLayoutManager);
        resultsRV.setAdapter(codesAdapter);
    }

    /**
     * Case-insensitive substring match over every part of the row string, so typing can or 10
     * would both keep 1-Canada-10-10.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<String> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (String s : names) {
            //if the existing elements contains the search input
            if (s.toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list

        codesAdapter.filterList(filterdNames);
    }

    /**
     * Sends one screen-view hit each time the activity comes to the foreground, not just on first
     * creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
