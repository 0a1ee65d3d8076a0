/*
 * Shows the terms of service text under a titled navigation bar. The text is read as UTF-8 from a
 * raw resource into a TextView when the activity initializes. start() launches the screen from any
 * Context.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.google.common.base.Charsets;
import com.google.common.io.CharSource;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_terms)
public class TermsOfServiceActivity extends BaseActivity {

    // =========================================================================
    // fields - private
    // =========================================================================

    private final static String TAG = "iso.Terms";

    // =========================================================================
    // fields - injected
    // =========================================================================

    @InjectView(R.id.terms_of_service)
    protected TextView _termsOfService;


    // =========================================================================
    // lifecycle
    // =========================================================================

    @Override
    public String screenName() {
        return "TermsOfService";
    }

    @Override
    protected void init() {
        super.init();
        navigationTitleBar = new NavigationTitleBar(this, "Terms of Service", false);
        loadText();
    }

    void loadText() {
        try {
            // An anonymous CharSource, so that Guava's read() opens the raw resource, reads all of
            // it and closes the reader.
            CharSource source = new CharSource() {
                @Override public Reader openStream() {
                    return new InputStreamReader(getResources().openRawResource(
                        R.raw.terms_of_service), Charsets.UTF_8);
                }
            };
            // Reads the whole resource into memory at once, on the thread that runs init.
            String message = source.read();
            _termsOfService.setText(message);
            // The text colour comes from the dynamic colour configuration for link text.
            _termsOfService.setTextColor(DynamicColor.getResourceColor(R.color.link_text_color));
        } catch (IOException e) {
            // On a read failure the view keeps whatever text the layout gave it, and the screen
            // still opens.
            Log.e(TAG, "Failed to laod terms of service", e);
        }
    }

    // =========================================================================
    // implementation / pass-through
    // =========================================================================

    public static void start(Context context) {
        // Uses an explicit intent with no extras, because the text comes entirely from resources.
        context.startActivity(new Intent(context, TermsOfServiceActivity.class));
    }


}
