/*
 * Displays a single page in a WebView below a toolbar whose title comes from the launching intent.
 * The address passes through App.apiUrl first, so it follows the same rewriting as the app's
 * requests. Up finishes the activity.
 */
package braterix.social.finixapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import braterix.social.finixapp.app.App;

/**
 * Shows one web page (terms and policies): the "url" extra, under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing "title" extra gives null, and the toolbar then shows no title.
        getSupportActionBar().setTitle(getIntent().getCharSequenceExtra("title"));

        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The "url" extra must be present, since apiUrl calls indexOf on it.
        webView.loadUrl(App.apiUrl(getIntent().getStringExtra("url")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
