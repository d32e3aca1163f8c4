package itn.mycapri.stuff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alrorix.android.layout.ButtonEmulator;

import itn.mycapri.App;
import itn.mycapri.act.ResultAct;
import itn.mycapri.gui.CategoryImage;

public class CategoryListener implements OnClickListener {
	
	private Activity activity;
	
	public CategoryListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// The listener must only be attached to CategoryImage views, or this cast throws.
		CategoryImage img = (CategoryImage) v;
		ButtonEmulator.emulateClick(img);
		
		// ResultAct receives mode "category" along with the clicked category's id and name, and
		// searches again, as the gallery's click does.
		App.result = null;
		Intent intent = new Intent(activity, ResultAct.class);
		intent.putExtra("mode", "category");
		intent.putExtra("categoryId", img.getCategoryId());
		intent.putExtra("categoryName", img.getCategoryName());
		activity.startActivity(intent);
	}

}
