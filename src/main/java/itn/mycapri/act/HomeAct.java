/*
 * Runs the home screen: one activity holding several panels (main, news, meteo, taxi, bus,
 * traghetti), of which only activeView is shown, swapped with animations by openView and
 * closeView. At creation it starts background loads of the news feed and of the bus and ship
 * timetable configs, which fill the news list and the from/to/time spinners when they arrive. The
 * search handlers build a query from the spinner selections, fetch the timetable XML off the UI
 * thread and show the result panel. Other handlers place phone calls or launch ResultAct with the
 * current location.
 */
package itn.mycapri.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorix.android.utils.XmlUtils;

import itn.mycapri.App;
import itn.mycapri.Config;
import itn.mycapri.R;
import itn.mycapri.stuff.BusAdapter;
import itn.mycapri.stuff.NewsAdapter;
import itn.mycapri.stuff.TraghettiAdapter;

import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class HomeAct extends App {

	private ListView newsList;
	/**
	 * Parsed news feed, written by the background task and read by the item click listener, which
	 * uses the list position as an index into the root's children.
	 */
	private Document news;
	/**
	 * Panel now on screen. openView hides it before replacing it, and closeView hides it and
	 * returns to layout_main.
	 */
	private View activeView;

	private Spinner tragComboFrom;
	private Spinner tragComboTo;
	private Spinner tragComboTime;

	private Spinner busComboFrom;
	private Spinner busComboTo;
	private Spinner busComboTime;

	private ListView traghettiList;
	private ListView busList;

	/**
	 * Last search responses, written on a worker thread and read in onPostExecute.
	 */
	private Document tragResponse;
	private Document busResponse;

	/**
	 * Timetable configs whose froms, tos and times children fill the spinners.
	 */
	private Document tragConfig;
	private Document busConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the init helpers and the findViewById calls below, because
		// they look up its views.
		setContentView(R.layout.main);
		initBar();
		initTop();
		disableHome();
		disableBack();

		result = null;
		showConnectionStatus();

		// The main panel is visible at start, so it is the first one openView will hide.
		activeView = findViewById(R.id.layout_main);

		WebView w = (WebView) findViewById(R.id.webview_meteo);
		String h = "<html><body><div style=\"height: 410px;\"><iframe width=\"280\" height=\"396\" scrolling=\"no\" frameborder=\"no\" noresize=\"noresize\" src=\"http://www.ilmeteo.it/box/previsioni.php?citta=1315&type=mps1&width=270&ico=2&lang=ita&days=3&font=Verdana&fontsize=12&bg=FFFFFF&fg=333333&bgtitle=275087&fgtitle=FFFFFF&bgtab=F0F0F0&fglink=275087\"></iframe></div></body></html>";
		// The forecast widget is an iframe wrapped in a fixed-height page that is loaded as inline
		// data.
		w.loadData(h, "text/html", "utf-8");
		w.getSettings().setJavaScriptEnabled(true);

		tragComboFrom = (Spinner) findViewById(R.id.trag_combo_from);
		tragComboTo = (Spinner) findViewById(R.id.trag_combo_to);
		tragComboTime = (Spinner) findViewById(R.id.trag_combo_time);

		busComboFrom = (Spinner) findViewById(R.id.bus_combo_from);
		busComboTo = (Spinner) findViewById(R.id.bus_combo_to);
		busComboTime = (Spinner) findViewById(R.id.bus_combo_time);

		traghettiList = (ListView) findViewById(R.id.list_traghetti);
		busList = (ListView) findViewById(R.id.list_bus);

		// Runs after every spinner and list is looked up, because the tasks it starts fill them.
		initNews();
	}

	public void initNews() {
		newsList = (ListView) findViewById(R.id.list_news);

		// The position pos indexes the root element's children directly, so this relies on the
		// adapter listing those children in the same order.
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				String url = ((Element) news.getRootElement().getChildren()
						.get(pos)).getChildText("link");

				WebView web = (WebView) findViewById(R.id.webview_news);

				web.loadUrl(url);

				web.getSettings().setBuiltInZoomControls(true);
				web.getSettings().setSupportZoom(true);
				web.getSettings().setUseWideViewPort(true);
				web.getSettings().setLoadWithOverviewMode(true);
				web.getSettings().setJavaScriptEnabled(true);

				// The page load has already begun, but the detail panel is shown only if the
				// network is available.
				openView(findViewById(R.id.layout_detnews));
			}
		});

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs on a worker thread. The result is only stored here, and the UI is touched
				// in onPostExecute.
				news = XmlUtils.icsUrlToDocument("http://mycapri.example/bo/app/news.php?lang="
						+ Config.lang);

				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				// A failed fetch leaves the news list without an adapter instead of throwing.
				if (news == null || news.getRootElement() == null)
					return;
				newsList.setAdapter(new NewsAdapter(HomeAct.this,
						R.layout.news_row, news.getRootElement()
								.getChildren(), false));

			}
		};

		// Without a connection at creation, this task is never started here.
		if (App.isNetworkAvailable(this)) {
			task.execute((Void) null);
		}

		AsyncTask<Void, Void, Void> taskBus = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				busConfig = XmlUtils.icsUrlToDocument(
						"http://mycapri.example/bo/app/bus/busConfig.php");
				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				if (busConfig == null || busConfig.getRootElement() == null)
					return;
				// tos is read first because the capri index found in it is captured by the
				// from-spinner listener below.
				String[] tos = getXmlArray(busConfig.getRootElement().getChild(
						"tos"), true);
				// Index of the first destination equal to capri, ignoring case, or 0 if none. For
				// tos = [Napoli, Capri, Sorrento] it is 1.
				int capriIdx = 0;
				for (int i = 0; i < tos.length; i++) {
					if (tos[i].equalsIgnoreCase("capri")) {
						capriIdx = i;
						break;
					}
				}

				final int capriIdxFinal = capriIdx;

				ArrayAdapter<String> ad1 = new ArrayAdapter<String>(
						HomeAct.this, R.layout.spinner_left, getXmlArray(
								busConfig.getRootElement().getChild("froms"),
								true));
				ad1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				busComboFrom.setAdapter(ad1);

				ArrayAdapter<String> ad2 = new ArrayAdapter<String>(
						HomeAct.this, R.layout.spinner_left, tos);

				ad2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				busComboTo.setAdapter(ad2);

				// Times are not required, so getXmlArray puts an empty first entry in this
				// spinner.
				ArrayAdapter<String> ad3 = new ArrayAdapter<String>(
						HomeAct.this, R.layout.spinner_left, getXmlArray(
								busConfig.getRootElement().getChild("times"),
								false));
				ad3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				busComboTime.setAdapter(ad3);

				busComboFrom
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// Choosing any origin other than capri forces the destination to
								// capri. With the example above, picking Napoli selects index 1 in
								// the to spinner.
								if (!arg0.getItemAtPosition(arg2).toString()
										.equalsIgnoreCase("capri"))
									busComboTo.setSelection(capriIdxFinal);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			}
		};

		if (App.isNetworkAvailable(this)) {
			taskBus.execute((Void) null);

			// The bus contact page is loaded only with a connection, alongside the config task.
			WebView webInfo = (WebView) findViewById(R.id.webview_info);

			String url = "http://mycapri.example/bo/app/bus/busContact.html";
			webInfo.loadUrl(url);

		}

		// Same flow as the bus task, using the ship config and the traghetti spinners.
		AsyncTask<Void, Void, Void> taskTrag = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				tragConfig = XmlUtils.icsUrlToDocument(
						"http://mycapri.example/bo/app/ship/shipConfig.php");
				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				if (tragConfig == null || tragConfig.getRootElement() == null)
					return;
				String[] tos = getXmlArray(tragConfig.getRootElement().getChild(
						"tos"), true);
				int capriIdx = 0;
				for (int i = 0; i < tos.length; i++) {
					if (tos[i].equalsIgnoreCase("capri")) {
						capriIdx = i;
						break;
					}
				}

				final int capriIdxFinal = capriIdx;

				ArrayAdapter<String> ad1 = new ArrayAdapter<String>(
						HomeAct.this, R.layout.spinner_left, getXmlArray(
								tragConfig.getRootElement().getChild("froms"),
								true));
				ad1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				tragComboFrom.setAdapter(ad1);

				ArrayAdapter<String> ad2 = new ArrayAdapter<String>(
						HomeAct.this, R.layout.spinner_left, tos);

				ad2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				tragComboTo.setAdapter(ad2);

				ArrayAdapter<String> ad3 = new ArrayAdapter<String>(
						HomeAct.this, R.layout.spinner_left, getXmlArray(
								tragConfig.getRootElement().getChild("times"),
								false));
				ad3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				tragComboTime.setAdapter(ad3);

				tragComboFrom
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (!arg0.getItemAtPosition(arg2).toString()
										.equalsIgnoreCase("capri"))
									tragComboTo.setSelection(capriIdxFinal);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			}
		};

		if (App.isNetworkAvailable(this))
			taskTrag.execute((Void) null);

	}

	/**
	 * Builds the bus query from the three spinner selections, shows a progress dialog and fetches
	 * the response off the UI thread. onPostExecute swaps the search panel for the result panel
	 * and lists the times.
	 */
	public void doSearchBus(View v) {
		// Nothing to search until the timetable config has filled the spinners.
		if (busComboFrom.getSelectedItem() == null)
			return;
		// Each selection is URL-encoded, so spaces become +. From Capri, to Anacapri with the
		// empty time entry gives ?from=Capri&to=Anacapri&time=.
		final String url = "http://mycapri.example/bo/app/bus/busTimes.php"

				+ "?from="
				+ URLEncoder
						.encode(busComboFrom.getSelectedItem().toString())
				+ "&to="
				+ URLEncoder.encode(busComboTo.getSelectedItem().toString())
				+ "&time="
				+ URLEncoder
						.encode(busComboTime.getSelectedItem().toString());

		// Dismissed in onPostExecute whatever the response, so a failed fetch still ends the wait.
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				getString(R.string.loading), true);

		((TextView) findViewById(R.id.txt_search_bus)).setText(
				(busComboFrom.getSelectedItem().toString() + " - " + busComboTo
						.getSelectedItem().toString()).trim());

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				busResponse = XmlUtils.icsUrlToDocument(url);
				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				dialog.dismiss();

				findViewById(R.id.layout_bus_result).setVisibility(
						View.VISIBLE);
				findViewById(R.id.layout_bus_search).setVisibility(View.GONE);

				// Starts empty so an adapter is always set. A missing response, a missing
				// shipGroup or a shipGroup without children leaves no rows.
				List<Element> list = new Vector<Element>();
				if (busResponse != null
						&& busResponse.getRootElement() != null) {
					Element shipGroup = busResponse.getRootElement().getChild(
							"shipGroup");

					if (shipGroup != null && shipGroup.getChildren().size() > 0) {
						// Only the times children of the first group element are listed.
						list = shipGroup.getChild("group").getChildren("times");
					}
				}

				busList.setAdapter(new BusAdapter(HomeAct.this,
						R.layout.bus_row, list));
			}
		};

		task.execute((Void) null);

	}

	/**
	 * Same as doSearchBus for ships, against shipTimes.php and the traghetti panels. Here the
	 * header text is not trimmed.
	 */
	public void doSearchTrag(View v) {
		// Nothing to search until the timetable config has filled the spinners.
		if (tragComboFrom.getSelectedItem() == null)
			return;
		final String url = "http://mycapri.example/bo/app/ship/shipTimes.php"

				+ "?from="
				+ URLEncoder.encode(tragComboFrom.getSelectedItem().toString())
				+ "&to="
				+ URLEncoder.encode(tragComboTo.getSelectedItem().toString())
				+ "&time="
				+ URLEncoder
						.encode(tragComboTime.getSelectedItem().toString());

		final ProgressDialog dialog = ProgressDialog.show(this, "",
				getString(R.string.loading), true);

		((TextView) findViewById(R.id.txt_search))
				.setText(tragComboFrom.getSelectedItem().toString() + " - "
						+ tragComboTo.getSelectedItem().toString());

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				tragResponse = XmlUtils.icsUrlToDocument(url);
				return null;
			}

			@Override
			protected void onPostExecute(Void params) {
				dialog.dismiss();

				findViewById(R.id.layout_traghetti_result).setVisibility(
						View.VISIBLE);
				findViewById(R.id.layout_traghetti_search).setVisibility(
						View.GONE);

				List<Element> list = new Vector<Element>();
				if (tragResponse != null && tragResponse.getRootElement() != null) {
					Element shipGroup = tragResponse.getRootElement().getChild(
							"shipGroup");

					// Rows appear only when shipGroup has a group child; otherwise the list is
					// empty.
					if (shipGroup != null && shipGroup.getChild("group") != null) {
						list = shipGroup.getChild("group").getChildren("times");
					}
				}

				traghettiList.setAdapter(new TraghettiAdapter(HomeAct.this,
						R.layout.trag_row, list));
			}
		};

		task.execute((Void) null);

	}

	/**
	 * Returns the value child text of each child of root, in order; root must not be null. When
	 * required is false, an empty string is put first as a blank choice. For three children with
	 * values 08, 09 and 10, false gives ["", 08, 09, 10] and true gives [08, 09, 10]. A child
	 * without a value child yields null in its slot.
	 */
	public String[] getXmlArray(Element root, boolean required) {
		int tot = root.getChildren().size();
		if (!required)
			tot++;

		String[] res = new String[tot];

		int i = 0;
		if (!required) {
			res[i] = "";
			i++;
		}

		for (Object oel : root.getChildren()) {
			Element el = (Element) oel;
			res[i] = el.getChildText("value");
			i++;
		}
		return res;
	}

	public void callCapri(View v) {
		startCall("+390000000001");
	}

	public void callAnacapri(View v) {
		startCall("+390000000002");
	}

	public void openTaxi(View v) {
		openView(findViewById(R.id.layout_taxi));
	}

	public void openMeteo(View v) {
		openView(findViewById(R.id.layout_meteo));
	}

	public void openBus(View v) {
		openView(findViewById(R.id.layout_bus));
	}

	/**
	 * Within the bus screen, hides search and result and shows the info panel; backToSearchBus
	 * undoes this.
	 */
	public void doOpenBusInfo(View v) {
		findViewById(R.id.layout_bus_search).setVisibility(View.GONE);
		findViewById(R.id.layout_bus_result).setVisibility(View.GONE);
		findViewById(R.id.layout_bus_info).setVisibility(View.VISIBLE);
	}

	public void backToSearchTrag(View v) {
		findViewById(R.id.layout_traghetti_search).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_traghetti_result).setVisibility(View.GONE);
	}

	public void backToSearchBus(View v) {
		findViewById(R.id.layout_bus_search).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_bus_result).setVisibility(View.GONE);
		findViewById(R.id.layout_bus_info).setVisibility(View.GONE);
	}

	public void openNews(View v) {
		openView(findViewById(R.id.layout_news));
	}

	/**
	 * Resets the ship screen to its search panel first, so it always opens on search rather than
	 * on an old result.
	 */
	public void openTraghetti(View v) {
		backToSearchTrag(v);
		openView(findViewById(R.id.layout_traghetti));
	}

	/**
	 * Without a connection it only shows a toast and leaves activeView unchanged, so panels opened
	 * here need the network. Otherwise the old panel animates out and the new one animates in, and
	 * activeView is updated so the next switch hides it.
	 */
	public void openView(View v) {

		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.no_connection),
					Toast.LENGTH_SHORT).show();
		} else {
			hideWidget(activeView);
			activeView = v;
			showWidget(v);
		}
	}

	/**
	 * Returns to the main panel whether or not there is a connection.
	 */
	public void closeView(View v) {
		hideWidget(activeView);
		showWidget(findViewById(R.id.layout_main));
		activeView = findViewById(R.id.layout_main);
	}

	/**
	 * Without a location fix it only shows a waiting toast. Otherwise it resets the inherited
	 * metaStart and result fields and starts ResultAct in all mode, naming CarouselAct as the view
	 * and passing the coordinates as strings.
	 */
	public void startCarousel(View v) {
		metaStart = 0;
		if (loc == null) {
			Toast t = Toast.makeText(this, getString(R.string.waiting_gps), 500);
			t.show();
		} else {
			result = null;
			Intent i = new Intent(this, ResultAct.class);
			i.putExtra("mode", "all");
			i.putExtra("view", CarouselAct.class.getCanonicalName());
			i.putExtra("lon", loc.getLongitude() + "");
			i.putExtra("lat", loc.getLatitude() + "");
			startActivity(i);
		}
	}

	/**
	 * Same as startCarousel but names ARAct as the view.
	 */
	public void startAr(View v) {
		metaStart = 0;
		if (loc == null) {
			Toast t = Toast.makeText(this, getString(R.string.waiting_gps), 500);
			t.show();
		} else {
			result = null;
			Intent i = new Intent(this, ResultAct.class);
			i.putExtra("mode", "all");
			i.putExtra("view", ARAct.class.getCanonicalName());
			i.putExtra("lon", loc.getLongitude() + "");
			i.putExtra("lat", loc.getLatitude() + "");
			startActivity(i);
		}
	}

	/**
	 * Same launch as startCarousel with no view extra.
	 */
	public void searchAround(View v) {
		metaStart = 0;
		if (loc == null) {
			Toast t = Toast.makeText(this, getString(R.string.waiting_gps), 500);
			t.show();
		} else {
			result = null;
			Intent i = new Intent(this, ResultAct.class);
			i.putExtra("mode", "all");
			i.putExtra("lon", loc.getLongitude() + "");
			i.putExtra("lat", loc.getLatitude() + "");
			startActivity(i);
		}
	}

	/**
	 * Places the call at once with ACTION_CALL. Any failure is logged instead of reaching the
	 * caller.
	 */
	public void startCall(String tel) {

		try {
			Intent sendIntent = new Intent(Intent.ACTION_CALL);
			sendIntent.setData(Uri.parse("tel:" + tel));
			startActivity(sendIntent);
		} catch (Exception e) {
			Log.e("MyCapri", "Failed to invoke call", e);
		}
	}

	/**
	 * The view becomes GONE only when the hide animation ends, so it stays visible while
	 * animating. A null view is ignored.
	 */
	public void hideWidget(View v) {
		final View tv = v;
		if (v != null) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide);

			v.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tv.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Mirror of hideWidget: the view is set VISIBLE when the show animation ends.
	 */
	public void showWidget(View v) {
		final View tv = v;
		if (v != null) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.show);

			v.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tv.setVisibility(View.VISIBLE);

				}
			});

		}
	}
}
