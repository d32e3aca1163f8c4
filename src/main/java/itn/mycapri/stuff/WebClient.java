/*
 * A WebChromeClient subclass with no overrides, so it behaves like the default client.
 */
package itn.mycapri.stuff;

import android.webkit.WebChromeClient;

public class WebClient extends WebChromeClient {

}
