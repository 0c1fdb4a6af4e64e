// Stand-in for Google Places' autocomplete screen: the user types the place; it is returned as typed
// (name and address alike) in the result intent. There is no place search behind it.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlaceAutocompleteActivity extends Activity {

    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        Button done = new Button(this);
        done.setText("OK");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick();
            }
        });
        layout.addView(query);
        layout.addView(done);
        setContentView(layout);
    }

    private void pick() {
        String text = query.getText().toString().trim();
        Intent result = new Intent();
        // Pressing OK with nothing typed fails with RESULT_ERROR; the real screen has no OK button
        // and ends only by picking a suggestion or backing out (RESULT_CANCELED, which back also
        // gives here).
        if (text.isEmpty()) {
            result.putExtra(PlaceAutocomplete.EXTRA_STATUS_CODE, 13);
            result.putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, "No place entered");
            setResult(PlaceAutocomplete.RESULT_ERROR, result);
        } else {
            result.putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, text);
            result.putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, text);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
