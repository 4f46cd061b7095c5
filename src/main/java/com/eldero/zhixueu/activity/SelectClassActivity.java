/*
 * Lets the user tick one or more of the logged-in user's classes and hands the ticked ones back to
 * the calling screen. initData registers the activity, wires the header views, then getData copies
 * the account's class list into classList and builds the adapter on the first call or refreshes it
 * afterwards. Each row's checkbox adds or removes its ClassEntity in mCheckedIdList, and tapping
 * elsewhere on a row toggles that checkbox so the same listener runs. The confirm button refuses
 * an empty selection; otherwise it returns the list with RESULT_OK and finishes.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectClassActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	private ImageView baseImgLeftBack;
	private TextView baseMiddleBar, baseRightBar;
	/**
	 * Backing data for the list; filled only by getData from the account's classes.
	 */
	private List<ClassEntity> classList = new ArrayList<ClassEntity>();
	private ListView selectList;
	private CheckBox checkBox;
	private BaseListViewAdapter adapter;
	
	private HashMap<String, String> checkedClass = new HashMap<String, String>();
	/**
	 * Currently ticked classes; rows read it when rebinding so a reused row shows the state of the
	 * entity it now displays, and add/remove rely on ClassEntity equality.
	 */
	private List<ClassEntity> mCheckedIdList = new ArrayList<ClassEntity>();

	@Override
	public int getLayoutResource() {
		return R.layout.activity_selectc_calss;
	}

	@Override
	public void initData() {
		CommonAction.getInstance().addActivity(this);
		initView();
		getData();

	}

	private void initView() {
		context = this;
		baseImgLeftBack = (ImageView) findViewById(R.id.select_image_back);
		baseMiddleBar = (TextView) findViewById(R.id.select_title_text);
		selectList = (ListView) findViewById(R.id.select_list);
		baseRightBar = (TextView) findViewById(R.id.select_btn);

		baseImgLeftBack.setVisibility(View.VISIBLE);
		baseMiddleBar.setVisibility(View.VISIBLE);

		selectList.setOnItemClickListener(this);
		baseRightBar.setOnClickListener(this);
		baseImgLeftBack.setOnClickListener(this);
		baseRightBar.setVisibility(View.VISIBLE);
		baseRightBar.setText("确定");
		baseMiddleBar.setText("选择班级");
	}

	private void setClassAdapter() {
		adapter = new BaseListViewAdapter(context, classList,
				R.layout.item_select_class) {

			@Override
			public void convert(ViewHolder helper, Object item, int position) {
				// Held as final so the listener below acts on this row's entity, not whatever the
				// recycled view showed before.
				final ClassEntity recor=(ClassEntity) item;
				helper.setText(R.id.item_select_class_name,
						((ClassEntity) item).name);
				checkBox=(CheckBox)helper.getView(R.id.select_check_box);
				// The old listener is removed before restoring the checked state; otherwise
				// setChecked would fire the previous row's listener and add or remove the wrong
				// entity.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(mCheckedIdList.contains(recor));
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									mCheckedIdList.add(recor);
								} else {
									mCheckedIdList.remove(recor);
								}
							}
						});

			}
		};
	}

	@Override
	public void load() {
		getData();
	}

	private void getData() {
		// Cleared first so a repeated load() replaces the rows instead of appending duplicates.
		classList.clear();
		List<ClassEntity> entities = AccountUtils.getInstance(this).getUser().classList;
		classList.addAll(entities);
		// The adapter is built once; later calls only notify it, because it keeps a reference to
		// classList.
		if (adapter == null) {
			setClassAdapter();
			selectList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// 当用户点击checkbox之外的区域时，响应的操作，触发checkbox被点击的事件，
		// 从而执行checkbox的对应事件
		checkBox = (CheckBox) ((ViewHolder) view.getTag()).getView(R.id.select_check_box);
		// Toggling programmatically fires the checkbox listener installed in convert, so the
		// selection list updates exactly as if the box itself was tapped.
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}
	}

	private void StorageClass() {
		Intent intent = new Intent();
		// The selection list itself goes under "result_name"; the caller reads it from the result
		// intent.
		intent.putExtra("result_name", (Serializable)mCheckedIdList);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_image_back:
			finish();
			break;
		case R.id.select_btn:
			// With nothing ticked a toast is shown and the screen stays open.
			if(mCheckedIdList.isEmpty()){
                ToastUtil.showToastS("请选择班级");
			}else {
				StorageClass();
				finish();
			}
			break;
		default:
			break;
		}
	}
}
