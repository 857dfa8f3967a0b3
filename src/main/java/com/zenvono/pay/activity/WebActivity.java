package com.zenvono.pay.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.utils.WebViewHelper;

/**
 * Web page screen: loads the "url" extra (token cookie when logged in) or the "html" extra.
 */
public class WebActivity extends BaseActivity {

    public static String TAG = "WebActivity";

    private WebView webView;

    @Override
    public String getAnfanTitle() {
        // The page title replaces it once loaded.
        return "";
    }

    @Override
    public View onCreateView() {
        View view = inflateViewByXML("activity_web");
        webView = (WebView) findViewByName(view, "web_view");
        // Scripts run in every page shown here, whether it comes from the url extra or the html
        // extra.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Each loaded page's title replaces the empty title given by getAnfanTitle.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // Both loaders always run. When both extras are set, the html one is loaded last.
        WebViewHelper.loadUrlFromIntent(this, webView);
        WebViewHelper.loadHtmlFromIntent(this, webView);
    }
}
