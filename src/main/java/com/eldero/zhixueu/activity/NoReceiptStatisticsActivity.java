/*
 * Shows the people who have not yet viewed one notice and lets the sender remind them again. The
 * notice id comes from the starting intent. The list is fetched once with status 0 and fills the
 * recycler view, with an empty view shown when nothing comes back. The remind button is disabled
 * while its request runs and is re-enabled only on failure or on a status other than "1". Tapping
 * a row opens StudentDetailsActivity with that person's avatar, name, class and parents.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.NoLookNoticeRecyclerViewAdapter;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.BaseBean;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @describe 未查看人员
 */

public class NoReceiptStatisticsActivity extends BaseActivity implements View.OnClickListener ,CallBackItemLisenter{
	
	private ImageView baseImgLeftBack;
	private TextView baseMiddleBar;
	private NoLookNoticeRecyclerViewAdapter adapter;
	private Context context;
	private String notice_id;
	private RecyclerView noReceiptRecyclerView;
	private TextView noReceiptMiddleBtn;
	private LinearLayout ll_empty;
	
	/**
	 * Rows shown by the adapter; onItemLisenter also reads this list by the tapped position.
	 */
	private List<ClassUserEntity> list = new ArrayList<>();
	
	
	@Override
	public int getLayoutResource() {
		return R.layout.activity_no_receipt_statistics;
	}
	
	@Override
	public void initData() {
		context = this;
		CommonAction.getInstance ().addActivity (this);
		initView();
		// Must follow initView, which reads the notice_id that this request sends as noticeId.
		getLookNoticeUn();
	}
	
	private void initView() {
		baseImgLeftBack = (ImageView) findViewById(R.id.no_receipt_img_fanhui);
		baseMiddleBar = (TextView) findViewById(R.id.no_receipt_middle_bar);
		noReceiptRecyclerView = (RecyclerView) findViewById(R.id.no_receipt_recycler_view);
		noReceiptMiddleBtn = (TextView) findViewById(R.id.no_receipt_middle_btn);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		baseImgLeftBack.setVisibility(View.VISIBLE);
		baseImgLeftBack.setOnClickListener(this);
		noReceiptMiddleBtn.setOnClickListener (this);
		baseMiddleBar.setText("未查看人员");
		Intent intent = getIntent();
		if (intent != null) {
			notice_id = intent.getStringExtra("notice_id");
		}
	}
	
	
	private void setRecyclerAdapter() {
		
		// An empty result shows ll_empty, but the recycler view is still set up, just with no
		// rows.
		if (list.size() <= 0) {
			ll_empty.setVisibility(View.VISIBLE);
		} else {
			ll_empty.setVisibility(View.GONE);
		}
		LinearLayoutManager lm = new LinearLayoutManager(context);
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		noReceiptRecyclerView.setLayoutManager(lm);
		adapter = new NoLookNoticeRecyclerViewAdapter(this, list);
		noReceiptRecyclerView.setAdapter(adapter);
		// Routes row taps back to onItemLisenter in this activity.
		adapter.setListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_receipt_img_fanhui:
				finish();
				break;
			case R.id.no_receipt_middle_btn:
				//再次提醒
				noReceiptMiddleBtn.setEnabled(false);
				ServiceFactory.getInstance().noticeAgain(notice_id,"").enqueue(new Callback<BaseBean>() {
					@Override
					public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
						BaseBean body = response.body();
						// Status "1" counts as success; the button then stays disabled, allowing
						// one reminder per visit to this screen.
						if (body != null && "1".equals(body.getStatus())) {
							// The toast text is taken from the response's list field.
							ToastUtils.showShort(context,body.getList());
						} else {
							noReceiptMiddleBtn.setEnabled(true);
						}
					}
					
					@Override
					public void onFailure(Call<BaseBean> call, Throwable t) {
						noReceiptMiddleBtn.setEnabled(true);
					}
				});
				break;
			default:break;
			
			
			
		}
	}
	
	private void getLookNoticeUn() {
		showLoading();
		OkGo.<BaseResponse<AgencyClassUserEntity>>get(API.CLASS_NOTICE_STUDENT_REPLAY_INFO)
				.params("noticeId", notice_id)
				.params("status", 0)
				.execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {
					@Override
					public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<AgencyClassUserEntity>> response) {
						hideLoading();
						// Appended without clearing; this request runs only from initData, so once
						// per screen.
						list.addAll(response.body().data.list);
						setRecyclerAdapter();
					}
					
					@Override
					public void onError(com.lzy.okgo.model.Response<BaseResponse<AgencyClassUserEntity>> response) {
						super.onError(response);
						hideLoading();
					}
				});
		
	}
	
	@Override
	public void onItemLisenter(View view, int position) {
		//监听未查看的时候
		
		Intent intent = new Intent(this,StudentDetailsActivity.class);

		// Values are read from list at the tapped position, so positions match because the adapter
		// was built over the same list.
		intent.putExtra("avatar",list.get(position).avatar);
		intent.putExtra("name",list.get(position).name);
		intent.putExtra("className",list.get(position).className);
		// parentList is cast to a Parcelable list so it can travel under the key student_relation.
		intent.putParcelableArrayListExtra("student_relation", (ArrayList<? extends Parcelable>) list.get(position).parentList);
		startActivityByIntent(intent,false);
	}
}
