/*
 * Builds the settings screen in code: a scroll view holding six switches followed by one radio
 * group, each bound to a key in the "SETTINGS" preferences. Every switch and the group write their
 * value the moment they change. Both back and Up start a fresh MainActivity instead of returning
 * to the old one.
 */
package com.dradevik.contents.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import com.dradevik.contents.app.R;

/**
 * Edits the SharedPreferences "SETTINGS" that MainActivity reads: one switch per web option, with
 * MainActivity's defaults, and the THEME choice. Each change is saved at once. Leaving starts
 * MainActivity again, so that it shows them.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Parallel to DEFAULTS and to the settings_labels string array, so index i of each describes
     * the same switch; all three need at least six entries in the same order.
     */
    static final String[] KEYS = {"CACHE", "LOCATION", "COOCKIE", "JAVASCRIPT", "ZOOM", "DESKTOPMODE"};
    static final boolean[] DEFAULTS = {false, false, true, true, true, true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        String[] labels = getResources().getStringArray(R.array.settings_labels);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            Switch option = new Switch(this);
            option.setText(labels[i]);
            // A key that was never saved shows its default, e.g. JAVASCRIPT at index 3 starts
            // switched on.
            option.setChecked(prefs.getBoolean(key, DEFAULTS[i]));
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The final key captured above ties each listener to its own switch; apply()
                    // updates the in-memory preferences at once and writes to disk in the
                    // background.
                    prefs.edit().putBoolean(key, checked).apply();
                }
            });
            layout.addView(option);
        }

        RadioGroup themes = new RadioGroup(this);
        for (String name : getResources().getStringArray(R.array.themes)) {
            RadioButton theme = new RadioButton(this);
            theme.setText(name);
            themes.addView(theme);
        }
        // The stored THEME is a child position, e.g. 3 selects the fourth button, so it must be
        // below the number of theme names or getChildAt returns null. Checking before the listener
        // is attached keeps this first selection from being written back.
        themes.check(themes.getChildAt(prefs.getInt("THEME", 0)).getId());
        themes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                prefs.edit().putInt("THEME", group.indexOfChild(group.findViewById(checkedId))).apply();
            }
        });
        layout.addView(themes);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The new MainActivity goes through creation again, so it reads the saved theme and web
        // options; finish then removes this screen from the stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
