/*
 * Shows a closable vertical list of stall images passed in as a JSON array string under the
 * "images" extra. onCreate converts the array into a list of strings and hands it to
 * StallsImageAdapter inside the RecyclerView. ButterKnife binds the views and the close handler,
 * and the close icon only finishes the activity. onDestroy calls setDestroyAct on the adapter when
 * one was made.
 */
package com.obnelio.staller_android.views.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.views.adapter.StallsImageAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class StallsImagesAct extends AppCompatActivity {

    private static final String TAG = StallsImagesAct.class.getSimpleName();
    /**
     * Static, but reassigned from the application on every onCreate before onResume uses it.
     */
    private static Tracker mTracker;
    private List<String> imageList;
    private StallsImageAdapter stallsImageAdapter;
    private List<Map> items;

    @BindView(R.id.stallsImagesRecyclerView)
    RecyclerView stallsImagesRecyclerViewJ;

    @BindView(R.id.closeStallsImgIcon)
    ImageView closeStallsImgIconJ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stalls_images_activity);
        ButterKnife.bind(this);
        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        try {
            // The launch intent must carry extras with an "images" string holding a JSON array.
            // Only JSONException is caught here.
            JSONArray jsonArrayData = new JSONArray(getIntent().getExtras().getString("images"));
            Log.i(TAG, "jsonArray :::: " + jsonArrayData);

            Log.i(TAG, "jsonArrayData :::: " + jsonArrayData.toString());
            // Arrays.asList wraps the array without copying, so the list rebuilt on each pass
            // already sees every filled slot. For example, ["a","b"] ends as imageList ["a","b"].
            // An empty array never enters the loop and leaves imageList null.
            String[] splitStrings = new String[jsonArrayData.length()];
            for (int m = 0; m < jsonArrayData.length(); m++) {
                splitStrings[m] = jsonArrayData.getString(m);
                Log.i(TAG, " allIdsArray: " + splitStrings);
                imageList = Arrays.asList(splitStrings);
                String strImg = imageList.get(m);
                Log.i(TAG, "strimg :::: " + strImg);
            }

            // imageList is null only when the array was empty. In that case no adapter is set and
            // the list stays blank.
            if (imageList != null) {
                stallsImageAdapter = new StallsImageAdapter(StallsImagesAct.this, imageList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                stallsImagesRecyclerViewJ.setLayoutManager(layoutManager);
                stallsImagesRecyclerViewJ.setItemAnimator(new DefaultItemAnimator());
                stallsImagesRecyclerViewJ.smoothScrollToPosition(0);
                stallsImagesRecyclerViewJ.setHasFixedSize(true);
                stallsImagesRecyclerViewJ.setAdapter(stallsImageAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This handler is bound only to the close icon, so only that case acts.
     */
    @OnClick(R.id.closeStallsImgIcon)
    void onClickClosePage(View v) {
        switch (v.getId()) {
            case R.id.closeStallsImgIcon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "StallsImagesAct" with "Act" removed gives the screen name "StallsImages".
        mTracker.setScreenName(TAG.replace("Act", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // The adapter exists only when at least one image was parsed, hence the null check.
        if (stallsImageAdapter != null) {
            stallsImageAdapter.setDestroyAct();
        }
        super.onDestroy();
    }
}
