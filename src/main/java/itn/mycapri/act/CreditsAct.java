/*
 * Shows the credits page by loading Config.urlCredits into a WebView; a tap anywhere on the layout
 * closes the activity. The bar, back and home controls are enabled only when App reports a
 * non-tablet device. A "Back" item is added to the options menu.
 */
package itn.mycapri.act;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.R;

public class CreditsAct extends App {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		// Adds one item labelled Back, with group, id and order all 0, after App's own menu setup,
		// whose return value is kept.
		menu.add(0, 0, 0, "Back");
		return supRetVal;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);

		if (!App.isTablet()) {
			enableBack();
			enableHome();
			initBar();
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.creditsLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		WebView webview = (WebView) findViewById(R.id.webView1);
		// The URL is the English page unless Config._read has already switched it for an Italian
		// locale.
		webview.loadUrl(Config.urlCredits);
	}
}
