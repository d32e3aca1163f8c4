/*
 * Gives an ImageView brief press feedback. emulateClick dims it to alpha 50 at once, a background
 * task sleeps 500 ms, and then onPostExecute restores full alpha 255 on the UI thread.
 */
package com.alrorix.android.layout;

import android.os.AsyncTask;
import android.widget.ImageView;

public class ButtonEmulator {
	
	public static void emulateClick(ImageView img)
	{
		img.setAlpha( 50);
		new ButtonEmulator().new ButtonEmulatorAsyncTask(img).execute((Void) null);
	}
	
	
	public class ButtonEmulatorAsyncTask extends AsyncTask<Void, Void, Void>{

		private ImageView img;
		
		public ButtonEmulatorAsyncTask(ImageView img) {
			this.img = img;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try{
				Thread.sleep( 500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void params) {
			img.setAlpha( 255);
		};
		
	}

}
