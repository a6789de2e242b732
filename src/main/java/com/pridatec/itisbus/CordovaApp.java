/*
 * Hosts a Cordova web view and gives its page scripts a bridge object to start a payment and
 * report the result. Bridge calls arrive off the main thread, so each one posts its work to the
 * view; a payment posts the script's form data to the gateway, and either result reloads the
 * launch page.
 */
package com.pridatec.itisbus;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;

public class CordovaApp extends CordovaActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init creates appView, so it must run before initWebView touches it.
        super.init();
        // The bridge is added before the first load so the launch page can already call it.
        initWebView();
        loadUrl(launchUrl);
    }

    private void initWebView() {
        appView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onResponse(String postParams) { // onResponse function called from JavaScript
                appView.post(new Runnable() {
                    @Override
                    public void run() {
                        makePayment(postParams);
                    }
                });
            }


            @JavascriptInterface
            public void onSuccess(String response) { // onSuccess function called from JavaScript
                appView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CordovaApp.this, "Transaction Completed Successfully", Toast.LENGTH_LONG).show();
                        appView.loadUrl(launchUrl);
                    }
                });
            }

            @JavascriptInterface
            public void onFailure(String response) { // onFailure function called from JavaScript
                appView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl(launchUrl);
                    }
                });
            }
        }, "PayU"); // Name of the interface object exposed to JavaScript
    }

    public void makePayment(String postParams) {
        // getBytes uses the platform default charset.
        appView.postUrl("https://secure.payu.in/_payment", postParams.getBytes()); // Posts the payment parameters to the PayU gateway
    }

}
