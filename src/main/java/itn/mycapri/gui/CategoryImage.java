package itn.mycapri.gui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Category icon that remembers the category it shows; setted is false for a blank image.
 */
public class CategoryImage extends ImageView {
	private boolean setted = false;
	private String categoryId;
	private String categoryName;

	public CategoryImage(Context context) {
		super(context);
	}

	public boolean isSetted() {
		return setted;
	}

	public void setSetted(boolean setted) {
		this.setted = setted;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
