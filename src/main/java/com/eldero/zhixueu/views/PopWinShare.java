/*
 * Builds a popup window from an inflated menu layout with three text items (share, vote and
 * video), all tied to the one click listener the caller passes in. The callback can tell the items
 * apart by the view it receives.
 */
package com.eldero.zhixueu.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.zhixueu.R;

public class PopWinShare extends PopupWindow {
	
	private View mainView;
	TextView layoutShare,layoutVote, layoutVideo;
	
	public PopWinShare(Activity context, View.OnClickListener itemOnClick){
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		
		mainView = inflater.inflate(R.layout.fragment_jiahao_popupwindow, null);

		layoutShare = (TextView) mainView.findViewById(R.id.layout_share1);
		layoutVote = (TextView) mainView.findViewById(R.id.layout_vote1);
		layoutVideo = (TextView) mainView.findViewById(R.id.layout_video1);
		// With a null listener, no click handler is set on any of the three items, but the popup
		// still shows them.
		if (itemOnClick != null) {
			layoutShare.setOnClickListener(itemOnClick);
			layoutVote.setOnClickListener(itemOnClick);
			layoutVideo.setOnClickListener(itemOnClick);
		}
		setContentView(mainView);

		// Color value 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
