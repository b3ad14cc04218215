/*
 * Stand-in for the Places SDK's autocomplete screen (not usable here): a field for a place name and a button;
 * the typed name comes back as the picked place (Google's suggestions can't be had).
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(this);
        name.setHint("City");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String text = name.getText().toString().trim();
            if (text.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_NAME, text));
            }
            finish();
        });
        box.addView(name);
        box.addView(ok);
        setContentView(box);
    }
}
