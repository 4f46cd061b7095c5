/*
 * Shows a notice's receipt status as two swipeable tabs, one for receipted people and one for
 * those not receipted. The notice id from the starting intent goes into each fragment's arguments
 * together with that tab's title. The pager is then bound to the tab bar, and selecting a tab
 * moves the pager to the same index.
 */
package com.eldero.zhixueu.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.NoticeViewPagerAdapter;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.fragment.NotificationNoReturnedFragment;
import com.eldero.zhixueu.fragment.NotificationReturnedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 回执情况
 */

public class NotificationReceiptActivity extends BaseActivity implements View.OnClickListener, XTabLayout.OnTabSelectedListener {

	private XTabLayout noticeTab;
	private ViewPager noticeVP;
	private NoticeViewPagerAdapter adapter;
	private ImageView noticeBack;
	private ImageView mTitleRight;
	private TextView titleText;
	private String notice_id;
	private NotificationNoReturnedFragment notificationNoReturnedFragment;
	private NotificationReturnedFragment notificationReturnedFragment;
	@Override
	public int getLayoutResource() {
		return R.layout.activity_history_notice;
	}
	
	@Override
	public void initData() {
		CommonAction.getInstance ().addActivity (this);
		noticeTab = (XTabLayout) findViewById(R.id.notice_tab);
		noticeVP = (ViewPager) findViewById(R.id.notice_pager);
		noticeBack = (ImageView) findViewById(R.id.notice_back);
		mTitleRight = (ImageView) findViewById(R.id.iv_notice_create);
		titleText = (TextView) findViewById(R.id.title_text);
		// Clears compound drawables on the title and hides the create icon, so the header shows
		// only the back arrow and the title.
		titleText.setCompoundDrawables(null, null, null, null);
		mTitleRight.setVisibility(View.INVISIBLE);
		noticeTab.setOnTabSelectedListener(this);
		noticeBack.setOnClickListener(this);
		titleText.setText("回执情况");
		// Read before setViewPagerAdapter because getFragmentList copies it into both fragments'
		// arguments.
		notice_id = getIntent().getStringExtra("notice_id");
		setViewPagerAdapter();
	}
	
	
	private void setViewPagerAdapter() {
		// Both fragments must exist before getFragmentList runs, since it sets their arguments.
		notificationNoReturnedFragment = new NotificationNoReturnedFragment();
		notificationReturnedFragment = new NotificationReturnedFragment();
		adapter = new NoticeViewPagerAdapter(this,getSupportFragmentManager(), getFragmentList());
		
		noticeVP.setAdapter(adapter);
		// ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
		noticeVP.setOffscreenPageLimit(0);
		noticeTab.setupWithViewPager(noticeVP);
		noticeTab.setTabMode(0);
		
		noticeTab.setOnTabSelectedListener(this);
	}
	
	/**
	 * 拿到fragmentList
	 */
	private List<BaseFragment> getFragmentList() {
		List<BaseFragment> fragmentList = new ArrayList<>();
		if (fragmentList != null) {
			Bundle bundle = new Bundle();
			bundle.putString("notice_id", notice_id);
			bundle.putString("title", "已回执");
			
			Bundle bundle2 = new Bundle();
			bundle2.putString("notice_id", notice_id);
			bundle2.putString("title", "未回执");
			
			notificationReturnedFragment.setArguments(bundle);
			notificationNoReturnedFragment.setArguments(bundle2);
			// This order fixes the tab indexes: 0 is 已回执 and 1 is 未回执, matching the positions
			// handled in onTabSelected.
			fragmentList.add(notificationReturnedFragment);
			fragmentList.add(notificationNoReturnedFragment);
		}
		
		return fragmentList;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.notice_back:                      //返回
				finish();
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public void onTabSelected(XTabLayout.Tab tab) {
		// Only positions 0 and 1 exist; any other index is ignored.
		switch (tab.getPosition()) {
			case 0:
				noticeVP.setCurrentItem(0);
				break;
			case 1:
				noticeVP.setCurrentItem(1);
				break;
			default:break;
		}
	}
	
	
	/**
	 * 定义选项卡取消选择时的回调方法
	 */
	@Override
	public void onTabUnselected(XTabLayout.Tab tab) {
	
	}
	
	/**
	 * 定义选项卡重新选择时的回调方法
	 */
	@Override
	public void onTabReselected(XTabLayout.Tab tab) {
	
	}
	
	
	@Override
	public void onBackPressed() {
		// Closes the screen directly instead of running the default back handling.
		finish();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
}
