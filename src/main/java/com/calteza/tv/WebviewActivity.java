/*
 * Shows the web page named by a string resource inside a full-screen fragment. onCreate stores
 * that address in a static field before adding the fragment, which reads it when its view is
 * built. The fragment keeps the WebView and progress bar in static fields shared with its
 * callbacks. Progress updates the bar and title, load errors show an inline message, and link taps
 * are routed by scheme and host. onDestroyView destroys the WebView and clears both statics.
 */
package com.calteza.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alveza.tv.R;

public class WebviewActivity extends SherlockFragmentActivity
{
 static ProgressBar bar;
static WebView webview;
    
    /**
     * Read by loadUrl, so it must be set before the fragment builds its view.
     */
    private static String url = null;
    
    protected static void setUrl(String url) {
    
    	WebviewActivity.url = url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation, so the URL is in place before a restored
        // fragment rebuilds its view.
        setUrl(getString(R.string.url));
        // After recreation the fragment manager re-attaches the saved fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WebviewFragment()).commit();
        }
    }

    
    public static class WebviewFragment extends SherlockFragment {
        
        public WebviewFragment() {
        }

        @SuppressLint("SetJavaScriptEnabled")
		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           View view = null;
            // A failure while inflating or loading is only logged, and the fragment is left with
            // no view.
            try {
                view = inflater.inflate(R.layout.activity_webview, container, false);

                webview = view.findViewById(R.id.webView1);
                bar = view.findViewById(R.id.load);
                
                loadUrl();

            } catch (Exception e) {
                e.printStackTrace();
                view = null;
            }
            return view;


        }
        
        
        @SuppressLint("SetJavaScriptEnabled")
		public void loadUrl(){
        	
        	WebSettings websetting = webview.getSettings();
    		websetting.setJavaScriptEnabled(true);
    		websetting.setDomStorageEnabled(true);  
    		// Cached content is used even when stale, and the network only when nothing is cached.
    		// The app cache limit is 1024*1024*8 = 8,388,608 bytes.
    		websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    		websetting.setAppCacheMaxSize(1024*1024*8);
    		
    		final SherlockFragmentActivity activity = getSherlockActivity();
    		
    		webview.setWebChromeClient(new WebChromeClient() {
    			 public void onProgressChanged(WebView webview, int progress) {
    			    {
    			    	activity.setTitle("Loading...");
    			     bar.setProgress(progress);
    			     bar.setVisibility(View.VISIBLE);
    			 
    			     // The title reads "Loading..." until progress reaches 100, when the bar hides
    			     // and the page title replaces it.
    			     if(progress == 100) {
    			         // No background process is running
    			    	 bar.setVisibility(View.GONE);
    			 
    			                         activity.setTitle(webview.getTitle());
    			  }
    			    }
    			    }

    			   });
    		
    		webview.setWebViewClient(new WebViewClient(){
    			
    		      public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
    		    	  String text = "<html><body><div align=\"center\"><h1>NO INTERNET!</h1></div><div align=\"center\">Please check your Internet connection</div></body></html>";
    		    	  // Replaces the failed page with a static HTML message in the same WebView.
    		    	  webview.loadData(text, "text/html", null);
    		    	  activity.setTitle("Internet Connection Error!");
    		      }
    		      
    		      
    		      public boolean shouldOverrideUrlLoading(WebView view, String url)
    		      {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						// Links to the t.me host go to OpenTelegramActivity instead of the WebView.
						if ("t.me".equals(Uri.parse(url).getHost())) {
							Intent i = new Intent(activity, OpenTelegramActivity.class);
							i.putExtra("url", url);
							
							// Brings an existing OpenTelegramActivity forward instead of stacking
							// another one.
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							
							startActivity(i);
							return true;
						}
					} else {// drop not-http urls (e.g. javascript:)
						return true;	
					}
    		              // Loading in the same view and returning true keeps navigation inside
    		              // this WebView.
    		              view.loadUrl(url);
    		           return true;
    		      }
    		    });
    		
    		webview.loadUrl(url);
    		   
        }
        
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The static fields would keep this view tree and its activity alive.
            if (webview != null) {
                // Frees the WebView's resources before both references are cleared.
                webview.destroy();
            }
            webview = null;
            bar = null;
        }

        
    }
}
