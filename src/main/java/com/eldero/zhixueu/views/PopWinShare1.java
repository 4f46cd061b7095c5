/*
 * Builds a popup window from a two-item menu layout and ties its share and video items to the
 * click listener supplied by the caller.
 */
package com.eldero.zhixueu.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.zhixueu.R;

public class PopWinShare1 extends PopupWindow {
	
	private View mainView;
	TextView layoutShare, layoutVideo;
	
	public PopWinShare1(Activity context, View.OnClickListener itemOnClick){
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		
		mainView = inflater.inflate(R.layout.fragment_jiahao_popupwindow1, null);

		layoutShare = (TextView) mainView.findViewById(R.id.layout_share1);
		layoutVideo = (TextView) mainView.findViewById(R.id.layout_video1);
		// If no listener is given, both items are left without a click handler while the popup
		// itself still works.
		if (itemOnClick != null) {
			layoutShare.setOnClickListener(itemOnClick);
			layoutVideo.setOnClickListener(itemOnClick);
		}
		setContentView(mainView);

		// ColorDrawable(0) gives the popup a fully transparent background.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
