// Stand-in for the Baidu map SDK's listener of a tapped popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
