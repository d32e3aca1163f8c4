/*
 * Logs each URL under the tag WEBCLIENT and loads it in the same WebView instead of elsewhere.
 */
package com.alrorix.android.media;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MyWebClient extends WebViewClient {
@Override
public boolean shouldOverrideUrlLoading(WebView view, String url) {
Log.d("WEBCLIENT", url);
view.loadUrl(url);
return true;
}
}
