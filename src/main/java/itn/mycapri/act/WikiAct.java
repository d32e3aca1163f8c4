/*
 * Shows the web page of one item from the shared result list, chosen by the "position" extra. It
 * closes when its layout is tapped or when no list is cached.
 */
package itn.mycapri.act;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;

public class WikiAct extends App {


	public boolean onCreateOptionsMenu(Menu menu) {
		boolean supRetVal = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, "Back");
		return supRetVal;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
		enableBack();
		enableHome();
		initBar();

		
		LinearLayout l = (LinearLayout) findViewById(R.id.creditsLayout);
		l.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// getExtras() must be non-null here; a missing "position" key reads as 0.
		int position=getIntent().getExtras().getInt("position");

		// With no cached list there is nothing to show, so the screen closes.
		if (result==null) {
			finish();
		}else{

			ResultItem item=result.get(position);

			WebView webview = (WebView) findViewById(R.id.webView1);
			webview.loadUrl(item.getWeb());
		}

	}
}
