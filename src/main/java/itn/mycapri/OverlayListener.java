/*
 * Callback that receives a clicked result item together with an int index.
 */
package itn.mycapri;

import itn.mycapri.beans.ResultItem;

public interface OverlayListener {

	public void onClick(ResultItem item, int index);
}
