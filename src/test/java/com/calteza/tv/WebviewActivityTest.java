/*
 * Tests WebviewActivity under Robolectric by calling its WebView's shadowed clients directly: the
 * chrome client's progress callback, and the view client's link routing and error callback. One
 * test follows a Telegram hand-off into OpenTelegramActivity. The tests read the static webview
 * and bar fields of WebviewActivity. These fields are only inspected after launch has set up a new
 * activity before each test.
 */
package com.calteza.tv;

import static com.calteza.tv.WebviewActivity.bar;
import static com.calteza.tv.WebviewActivity.webview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import com.alveza.tv.R;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest
{
    private WebviewActivity activity;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(WebviewActivity.class);
        // The shadow exposes the last loaded URL and data and the installed clients, which the
        // tests assert on instead of real page loads.
        web = shadowOf(webview);
        client = web.getWebViewClient();
    }

    @Test
    public void opensTheSite() {
        assertEquals(activity.getString(R.string.url), web.getLastLoadedUrl());
        assertTrue(webview.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void showsLoading() {
        // At 40 the title should read Loading... and the bar show 40; at 100 the bar hides and the
        // title becomes the page title.
        web.getWebChromeClient().onProgressChanged(webview, 40);
        assertEquals("Loading...", activity.getTitle());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(webview, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(webview.getTitle(), activity.getTitle());
    }

    @Test
    public void keepsLinksInTheApp() {
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://example.org/"));
        assertEquals("https://example.org/", web.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webview, "http://about.me/someone"));
        // The mailto link is still claimed (true) but not loaded, so the last URL stays the
        // about.me one and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(webview, "mailto:a@example.org"));
        assertEquals("http://about.me/someone", web.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void handsTelegramLinksOn() {
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://t.me/a"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenTelegramActivity.class.getName(), started.getComponent().getClassName());

        // Feeding the captured intent back in checks that the URL it carries reaches the
        // ACTION_VIEW intent unchanged.
        OpenTelegramActivity telegram = Robolectric.buildActivity(OpenTelegramActivity.class, started).create().get();
        Intent view = shadowOf(telegram).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://t.me/a", view.getDataString());
        assertTrue(telegram.isFinishing());
    }

    @Test
    public void showsTheOfflinePage() {
        // Only the loaded offline data and the window title are asserted after this error
        // callback, not the code value.
        client.onReceivedError(webview, -2, "offline", "https://example.org/");
        assertTrue(web.getLastLoadData().data.contains("NO INTERNET!"));
        assertEquals("Internet Connection Error!", activity.getTitle());
    }
}
