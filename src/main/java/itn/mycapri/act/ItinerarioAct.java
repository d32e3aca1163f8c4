/*
 * Shows directions in a WebView from the device's current location to one result item, chosen by
 * the position extra from the inherited result list. The maps URL takes the form
 * ?saddr=lat,lon&daddr=lat,lon, with JavaScript and zoom enabled.
 */
package itn.mycapri.act;

import android.os.Bundle;
import android.webkit.WebView;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;

public class ItinerarioAct extends App {
	
	private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		position = getIntent().getExtras().getInt("position");
	setContentView(R.layout.itinerario);
		super.onCreate(savedInstanceState);
	initBar();
	
	enableBack();
	enableHome();
	disableMap();
	disableSearch();
	disableStar();
	ResultItem item=result.get(position);
	
	WebView wv = (WebView) findViewById(R.id.webView1);
	String url = "http://maps.google.com/maps";
	 url+="?saddr="+loc.getLatitude();
	url+=","+loc.getLongitude();
	url+="&daddr="+	item.getLat();
	url+=","+item.getLon();
	wv.getSettings().setJavaScriptEnabled(true);
	wv.getSettings().setSupportZoom(true);
	wv.loadUrl(url);
}
	

}
