/*
 * Shows the children of the loaded card's gallery element in two views over the same list: a
 * thumbnail grid and a swipeable pager with one fragment per image, so grid and page indexes
 * match. It needs App.schedaWebgen already loaded, as the detail screen ensures before showing its
 * gallery button. Tapping a thumbnail selects that page and switches views; prev and next move one
 * page, and refreshTitle keeps the "n of total" title and the buttons' enabled states current
 * after every change.
 */
package itn.mycapri.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrorix.android.media.ImageThreadloader;

import itn.mycapri.App;
import itn.mycapri.R;
import itn.mycapri.beans.ResultItem;
import itn.mycapri.stuff.GalleryAdapter;
import itn.mycapri.stuff.PagerAdapter;
import itn.mycapri.stuff.WebgenGallery;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class GalleryAct extends FragmentActivity {

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private WebgenGallery carousel;
	private ImageView big;
	private TextView loadt;
	private  List<Element> items;
	private ResultItem item;
	/**
	 * Filled in the same order as items, so page i shows image i.
	 */
	List<Fragment> fragments = new Vector<Fragment>();
	private GridView mGrid;
	private ImageThreadloader itl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		this.setContentView(R.layout.adv_gallery);
		
		super.onCreate(savedInstanceState);
		
		final Element gallery = App.schedaWebgen.getRootElement().getChild("gallery");
		
		items = gallery.getChildren();
		
		item = App.result.get(this.getIntent().getExtras().getInt("position"));
		
		for (Element e : items) {
			// Each page is created through Fragment.instantiate and given the child's src
			// attribute as its image.
			GalleryImageFragment frag=(GalleryImageFragment)Fragment.instantiate(this, GalleryImageFragment.class.getName());
			frag.setImage(e.getAttributeValue("src"));
			fragments.add(frag);
		}
		
		mPagerAdapter = new PagerAdapter(
			super.getSupportFragmentManager(), fragments);
		mPager=(ViewPager)super.findViewById(R.id.pager);
		mGrid=(GridView)super.findViewById(R.id.gridView1);
		
		mGrid.setAdapter(new GalleryAdapter(this,R.layout.gallery_row,items));
		
		// The page is set first, then goAction flips to the pager when the grid was the visible
		// view.
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mPager.setCurrentItem(arg2);
				goAction(null);
	
			}
			
		});
		mPager.setAdapter(mPagerAdapter);
		// All three callbacks refresh, so the title tracks the page even during a swipe.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {						
				refreshTitle();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {				
				refreshTitle();
			}

			@Override
			public void onPageSelected(int arg0) {				
				refreshTitle();
			}
			
		});
		refreshTitle();
	}
	
	/**
	 * Flips the passed view between GONE and VISIBLE; an INVISIBLE view counts as not GONE and
	 * becomes GONE.
	 */
	public void toggle(View root) {
		root.setVisibility( root.getVisibility()==View.GONE?View.VISIBLE:View.GONE );		
	}
		
	public void toggleBars(View root) {
	}
	
	/**
	 * With 3 images on the first page the title reads "1 of 3", prev is disabled and next enabled;
	 * on the third page next is disabled.
	 */
	public void refreshTitle(){
		TextView t=(TextView)findViewById(R.id.title);
		
		int curr=mPager.getCurrentItem()+1;
		int tot=items.size();
		
		t.setText(curr+" "+getString(R.string.of)+" "+tot);
		findViewById(R.id.btn_prev).setEnabled((curr>1));
		findViewById(R.id.btn_next).setEnabled((curr < tot));
		
	}

	/**
	 * Does nothing on the last page.
	 */
	public void goNext(View root) {
		int curr=mPager.getCurrentItem();
		if (curr+1 < items.size()) {
			mPager.setCurrentItem(curr+1);
			refreshTitle();
		}
	}

	/**
	 * The bottom bar is shown only together with the pager.
	 */
	public void goAction(View root) {
		// Alterna tra la vista a pagine e la griglia delle miniature
		if (mPager.getVisibility()==View.GONE) {
			mPager.setVisibility(View.VISIBLE);
			mGrid.setVisibility(View.GONE);
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		}
		else {
			mGrid.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			findViewById(R.id.bottom).setVisibility(View.GONE);
		}
	}


	public void goBack(View root) {
		
		finish();
		
	}

	/**
	 * Does nothing on the first page.
	 */
	public void goPrev(View root) {
		int curr=mPager.getCurrentItem();
		if (curr>=1) {
			mPager.setCurrentItem(curr-1);			
			refreshTitle();
		}
	}


	/**
	 * Unlike goAction, always ends on the grid.
	 */
	public void backToThumbs(View root) {
		mPager.setVisibility(View.GONE);
		mGrid.setVisibility(View.VISIBLE);
		findViewById(R.id.bottom).setVisibility(View.GONE);
	}
	
}
