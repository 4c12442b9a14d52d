/*
 * Screen that shows the url sent by CustomWebView. onCreate reads the extras and applies any theme
 * before super.onCreate. It logs a SCREEN_VIEW event to Firebase Analytics, puts the title and an
 * up arrow in the action bar, and loads the page with JavaScript enabled and the zoom settings
 * from the extras. The up arrow is handled in onOptionsItemSelected as back.
 */
package com.jalnera.android.widgets.web_view;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.utility.Constants;

/**
 * In-app page opened by CustomWebView: the title in the action bar and the page in a WebView.
 * Links on the page open in the same WebView.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Package-private keys that CustomWebView writes and this screen reads. The two must match.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_DISPLAY_ZOOM_CONTROLS = "display_zoom_controls";
    static final String EXTRA_BUILT_IN_ZOOM_CONTROLS = "built_in_zoom_controls";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        // setTheme must come before super.onCreate and setContentView so the views inflate with
        // it. 0 keeps the manifest theme.
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.FIREBASE_WEB_VIEW_SCREEN);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        ((MyApplication) getApplicationContext()).getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

        // Without an action bar the title and up arrow are skipped, but the page still loads.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }

        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing extra reads as false for both zoom settings.
        webView.getSettings().setBuiltInZoomControls(getIntent().getBooleanExtra(EXTRA_BUILT_IN_ZOOM_CONTROLS, false));
        webView.getSettings().setDisplayZoomControls(getIntent().getBooleanExtra(EXTRA_DISPLAY_ZOOM_CONTROLS, false));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button. super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
