/*
 * Shows a list of XML elements as rows built from a given layout resource, one row per element in
 * list order. Each row shows the time, in bold when the osp child is "1", then description and
 * company joined by " | ", and a note panel hidden when the note is empty. Recycled row views are
 * reused, so every text and the note visibility are set on each call.
 */
package itn.mycapri.stuff;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import itn.mycapri.R;

import java.util.List;

import org.jdom.Element;

public class TraghettiAdapter extends BaseAdapter {

	private final Context context;

	private int convertViewR;

	private List<Element> list;

	private LayoutInflater inflater;

	public TraghettiAdapter(Context context, int convertViewR, List<Element> list) {
		this.context = context;
		this.convertViewR = convertViewR;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	};

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		// A row is inflated only when no recycled view is given. The layout must contain
		// layout_note, txt_all, txt_time and txt_note.
		if (cv == null) {
			cv = (LinearLayout) inflater.inflate(convertViewR, null, false);
		}
		Element t = list.get(position);

		boolean bold = t.getChildText("osp").equals("1");
		String stime = t.getChildText("time");
		String sall = t.getChildText("descrizione") + " | " + t.getChildText("compagnia");
		String snote = t.getChildText("note");

		if (bold) {
			stime = "<b>" + stime + "</b>";
		}

		View noteL = cv.findViewById(R.id.layout_note);

		TextView all = (TextView) cv.findViewById(R.id.txt_all);
		TextView time = (TextView) cv.findViewById(R.id.txt_time);
		TextView note = (TextView) cv.findViewById(R.id.txt_note);

		// Visibility is set in both branches because a recycled row may arrive with the panel
		// hidden.
		if (snote.equals("")) {
			noteL.setVisibility(View.GONE);
		} else {
			noteL.setVisibility(View.VISIBLE);
		}
		note.setText(snote);
		time.setText(Html.fromHtml(stime));
		all.setText(sall);

		return cv;
	}

}
