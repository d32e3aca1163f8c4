/*
 * Three no-argument callbacks for opening a form, a video and a gallery.
 */
package itn.mycapri;

public interface WebgenInfo {

	public void openForm();
	public void openVideo();
	public void openGallery();
}
