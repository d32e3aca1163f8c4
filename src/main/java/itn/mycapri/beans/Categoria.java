package itn.mycapri.beans;

/**
 * A category of the config; icon names a drawable (iconType 0) or a local file (iconType 1).
 */
public class Categoria {
	private int id;
	private String name;
	private String icon;
	private int iconType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIconType() {
		return iconType;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
}
