/*
 * Shows a legal page for the app in a WebView with JavaScript enabled: the terms page when the app
 * name is VIVItrack, otherwise a privacy-policy page named after the app.
 */
package com.alvatia.vamos;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {
    String appname;
    String loadurl;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView=findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);

        appname=getResources().getString(R.string.app_name);
        // Spaces become %20 so the name can go into the URL path; for example, "My App" gives
        // My%20App.html.
        appname=appname.replaceAll(" ","%20");
        Log.d("loadurl",""+appname);
        if(appname.equalsIgnoreCase("VIVItrack"))
        {
            webView.loadUrl("http://terms.example/terms-of-service/");
        }
        else {
            webView.loadUrl("https://policies.example/Privacy_Policy/" + appname+".html");
        }
    }
}
