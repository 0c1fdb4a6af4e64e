/*
 * Requests the city list as soon as the activity is created. When the reply arrives through
 * onSuccessData and the Handler, its data array is turned into CityMod items that feed the city
 * field's suggestions. A separate click opens the range date picker three days ahead, and
 * onDateSet writes the chosen start and end as text. The Handler is the only route from the
 * network callback to the views, and onDestroy empties it and cancels requests tagged with TAG.
 */
package com.obnelio.staller_android.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.obnelio.staller_android.MyVolley;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.api.ApiModel;
import com.obnelio.staller_android.api.ApiResponseView;
import com.obnelio.staller_android.api.ApiViewPresenter;
import com.obnelio.staller_android.api.ApiViewPresenterImpl;
import com.obnelio.staller_android.api.ServerApi;
import com.obnelio.staller_android.models.CityMod;
import com.obnelio.staller_android.multidatepicker.date.DatePickerDialog;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.adapter.SearchCityAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A trial of the search inputs: the city field suggests the cities of request 4, and the dates
 * field opens the range picker and shows the range chosen.
 */
public class SampleActivityToUse extends AppCompatActivity implements ApiResponseView, Handler.Callback, DatePickerDialog.OnDateSetListener {

    private static final String TAG = SampleActivityToUse.class.getSimpleName();

    AutoCompleteTextView editAutoCompleteSearchCityJ;
    TextView txtDatesJ;

    private ApiViewPresenter apiViewPresenter;
    private Handler apiCallHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_activity_to_use);
        ButterKnife.bind(this);
        apiViewPresenter = new ApiViewPresenterImpl(this);
        apiCallHandler = new Handler(this);

        ApiModel apiModel = new ApiModel();
        apiModel.FROM_TAG = TAG;
        apiModel.serviceType = ServerApi.CODE_SEARCH_CITY;
        apiModel.method = Request.Method.GET;
        apiModel.context = getApplicationContext();
        // A GET with no params, sent once per creation; nothing is shown while it runs because the
        // progress callbacks are empty.
        apiViewPresenter.validateToHitRequest(apiModel);
    }

    void clickListenterDashboard(View view) {
        Calendar now = Calendar.getInstance();
        // The start values are read from today before add moves now forward. The day argument is
        // today's day of month plus 3, with the current month and year.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE) + 3);
        now.add(Calendar.DATE, 3);
        // setMinDate receives the Calendar after add, so nothing earlier than today plus three
        // days can be chosen.
        dpd.setMinDate(now);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // Month values follow Calendar's zero-based months, the same as those passed to
        // newInstance. Each is shifted by one and passed as text, so monthStart 0 is sent as "1",
        // followed by the day, a comma and the year.
        txtDatesJ.setText(Constants.nameOfTheMonth((monthStart + 1) + "") + " " + dayStart + ", " + yearStart + " - "
                + Constants.nameOfTheMonth((monthEnd + 1) + "") + " " + dayEnd + ", " + yearEnd);
    }

    @Override
    public void showProgress(int serviceType) {

    }

    @Override
    public void hideProgress(int serviceType) {

    }

    @Override
    public void onSuccessData(String response, int serviceType) {
        Message message = apiCallHandler.obtainMessage();
        message.what = serviceType;
        Bundle data = new Bundle();
        data.putString("response", response);
        message.setData(data);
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
        Toast.makeText(this, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            // A reply without a data array gives an empty list, which still installs an adapter
            // with no suggestions.
            JSONArray dataArray = new JSONObject(message.getData().getString("response", null)).optJSONArray("data");
            List<CityMod> cities = new ArrayList<>();
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                CityMod cityMod = new CityMod();
                // optString gives an empty string for a missing key, so an entry lacking id, name
                // or state_name is still added.
                cityMod.setCityID(dataArray.getJSONObject(i).optString("id"));
                cityMod.setCityName(dataArray.getJSONObject(i).optString("name"));
                cityMod.setStateName(dataArray.getJSONObject(i).optString("state_name"));
                cities.add(cityMod);
            }
            // Suggestions start after the first typed character.
            editAutoCompleteSearchCityJ.setThreshold(1);
            editAutoCompleteSearchCityJ.setAdapter(new SearchCityAdapter(this, R.layout.drop_down_layout_row, cities, cities));
        } catch (Exception e) {
            Log.i(TAG, "parseResponseData Exception ", e);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCallHandler != null) {
            apiCallHandler.removeCallbacksAndMessages(null);
            apiCallHandler = null;
        }
        apiViewPresenter.onDestroy();
        // The cancel runs unconditionally because onCreate always sends a request.
        MyVolley.getInstance(getApplicationContext()).getRequestQueue().cancelAll(TAG);
    }
}
