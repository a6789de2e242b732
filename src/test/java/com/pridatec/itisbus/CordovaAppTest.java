/*
 * Robolectric tests of the CordovaApp activity's WebView. They use a shadow that records a load
 * only once a PayU JavaScript interface is registered, and that turns posts into query URLs. Each
 * helper call invokes an interface method reflectively and reads the URL loaded last.
 */
package com.pridatec.itisbus;

import static org.junit.Assert.*;

import android.webkit.WebView;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CordovaAppTest.PostingWebView.class)
public class CordovaAppTest {
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            // Loads made before the PayU interface exists are dropped, so they never become the
            // last loaded URL.
            if (getJavascriptInterface("PayU") != null) super.loadUrl(url);
        }

        @Implementation
        protected void postUrl(String url, byte[] body) {
            // Appending the body as a query lets tests read the posted parameters from the last
            // loaded URL.
            loadUrl(url + "?" + new String(body));
        }
    }

    WebView web = Robolectric.setupActivity(CordovaApp.class).findViewById(100);

    String call(String method) throws Exception {
        // Resets the last loaded URL, so the returned value reflects only the invoked method.
        web.loadUrl("about:blank");
        Object payU = Shadows.shadowOf(web).getJavascriptInterface("PayU");
        payU.getClass().getMethod(method, String.class).invoke(payU, "a=1");
        // Runs tasks queued on the main looper, so any load the method queued there is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void startLoadsLaunchPage() {
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("index.html"));
    }

    @Test
    public void payPostsParamsToPayU() throws Exception {
        assertEquals("https://secure.payu.in/_payment?a=1", call("onResponse"));
    }

    @Test
    public void resultReloadsLaunchPage() throws Exception {
        assertTrue(call("onFailure").endsWith("index.html"));
        // onFailure must reload the page without showing any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(call("onSuccess").endsWith("index.html"));
        assertEquals("Transaction Completed Successfully", ShadowToast.getTextOfLatestToast());
    }
}
