/*
 * Lets a teacher pick members for a school class discussion group, one class at a time. The screen
 * loads every class the teacher has. Tapping a row opens ParentsOfClassTeachers1 with the picks
 * made so far, and the result it returns overwrites the two selection fields, which drive the
 * count on the confirm button. Pressing confirm turns those picks into one JSON body. It posts
 * that body to the add-member endpoint when a groupId extra was passed in, and otherwise to the
 * create-group endpoint with the group name, then closes the screen on success.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.AllClassEntity;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.MyHashSet;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe 新建校园班级讨论组，选择班级
 */

public class NewGroupGetClassActivity1 extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	private static final String TAG = "NewGroupGetClassActivit";
	private Context context;
	/**
	 * Class rows shown in the list; each successful response replaces the whole contents before a
	 * new adapter is built over it.
	 */
	private List<ClassEntity> allClassList = new ArrayList<>();
	private BaseListViewAdapter adapter;
    /**
     * Handed through unchanged to the class screen on every row tap; it stays null when the
     * starting intent carries no such extra.
     */
    private List<ClassUserEntity> class_teacher_info;
	private TextView baseRightBar;
	private ListView selectList;

	/**
	 * Picked students, keyed by student id with the class id as value; because map keys are
	 * unique, a student can be listed under only one class.
	 */
	private HashMap<String, String> setSelectStudentId = new HashMap<>();

	/**
	 * Picked teacher ids, sent as the teacherList array of plain strings.
	 */
	private MyHashSet<String> setSelectTeacherListId = new MyHashSet<>();
	/**
	 * Sent as the new group's name in create mode, and put in the refresh broadcast in add mode.
	 */
	private String groupName;
	/**
	 * When non-empty, confirm adds members to this existing group instead of creating a new one.
	 */
	private String groupIdForAddMember;
	
	@Override
	public int getLayoutResource() {
		return R.layout.activity_selectc_calss;
	}
	
	@Override
	public void initData() {
		// The views must exist before the request so that setAdapter can attach to selectList; the
		// extras can be read afterwards because getAllClass does not use them.
		initView();
		getAllClass();
		//获取组名
		Intent intent = getIntent();
		if (intent != null) {
			groupName = intent.getStringExtra("groupName");
			groupIdForAddMember = intent.getStringExtra("groupId");
            class_teacher_info = getIntent().getParcelableArrayListExtra("class_teacher_info");
		}
	}


	private void initView() {
		context = this;
		
		ImageView baseImgLeftBack = (ImageView) findViewById(R.id.select_image_back);
		baseImgLeftBack.setVisibility(View.VISIBLE);
		baseRightBar = (TextView) findViewById(R.id.select_btn);
		TextView baseMiddleBar = (TextView) findViewById(R.id.select_title_text);
		baseMiddleBar.setVisibility(View.VISIBLE);
		baseMiddleBar.setText("选择班级");
		
		baseRightBar.setVisibility(View.VISIBLE);
		baseRightBar.setText("确定");
		selectList = (ListView) findViewById(R.id.select_list);

		selectList.setOnItemClickListener(this);

		baseRightBar.setOnClickListener(this);
		baseImgLeftBack.setOnClickListener(this);
	}
	
	/**
	 * Passes the current picks to the class screen so it can show and extend them. Its result
	 * under request code DEFAULT_RESULT_DATA_TEACHER_STUDENT_ID replaces both collections.
	 */
	private void onItemClick(int position, View v) {
		Intent intent = new Intent(context, ParentsOfClassTeachers1.class);
		intent.putExtra("groupId", allClassList.get(position).groupId);
		intent.putExtra("classId", allClassList.get(position).id);
		intent.putExtra("teacher_id", setSelectTeacherListId);
		intent.putExtra("student_id", setSelectStudentId);
        intent.putExtra("class_teacher_info", (ArrayList<ClassUserEntity>) class_teacher_info);
		startActivityByIntent(intent, false,DEFAULT_RESULT_DATA_TEACHER_STUDENT_ID);
	}
	
	@Override
	public void load() {
		// Fetches the whole class list again and rebuilds the adapter over it.
		getAllClass();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Rebinding the rows recomputes the picked count on the confirm button, since that text is
		// set only inside convert.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	
	/*********************************************获取数据**********************************************************/
	
	/**
	 * @describe 获取所有班级
	 */
	public void getAllClass() {
		showLoading();
		OkGo.<BaseResponse<AllClassEntity>>get(API.TEACHER_ALL_CLASS)
				.execute(new RequestCallback<BaseResponse<AllClassEntity>>() {
					@Override
					public void onSuccess(Response<BaseResponse<AllClassEntity>> response) {
						hideLoading();
						// Clearing here, just before the new adapter is set, keeps a reload from
						// load() from adding the classes a second time.
						allClassList.clear();
						allClassList.addAll(response.body().data.list);
						setAdapter();
					}
					
					@Override
					public void onError(Response<BaseResponse<AllClassEntity>> response) {
						super.onError(response);
						hideLoading();
					}
				});
	}

	
	/**
	 * 设置adpter
	 */
	private void setAdapter() {
		// A new adapter is built on every load; the anonymous convert below binds one class row.
		adapter = new BaseListViewAdapter(context, allClassList,R.layout.item_new_group_select_class) {
			@Override
			public void convert(final ViewHolder holder, Object item, final int position) {
				ClassEntity recor = (ClassEntity) item;
				TextView tv = (TextView) holder.getView(R.id.item_group_select_class_number);
				tv.setVisibility(View.VISIBLE);
				// The count refreshes only when rows bind, so with zero classes the button keeps
				// its plain text; with 2 teachers and 3 students picked it reads 确定 (已选5人).
				baseRightBar.setText("确定 (已选" + (setSelectTeacherListId.size() + setSelectStudentId.size()) + "人)");
				TextView view = (TextView) holder.getView(R.id.item_group_select_class_name);
				view.setText(recor.name);
				RelativeLayout itemRly = (RelativeLayout) holder.getView(R.id.item_group_class_select_rly);
				CheckBox checkBox = (CheckBox) holder.getView(R.id.item_group_select_check_box);
				// Nothing is picked on this list, so the checkbox stays hidden; members are chosen
				// on the class screen.
				checkBox.setVisibility(View.GONE);
				// Taps are caught on the row layout, which is why the ListView's own item listener
				// below does nothing.
				itemRly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(position,v);
					}
				});
			}
		};
		selectList.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from the class screen, redrawing the count.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Empty; row taps reach onItemClick(int, View) through the listener set in convert instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case DEFAULT_RESULT_DATA_TEACHER_STUDENT_ID:
				if (resultCode == RESULT_OK) {
					// Both fields are swapped for the returned objects rather than merged, so the
					// class screen has to hand back the full selection, including picks made under
					// other classes.
					setSelectTeacherListId = (MyHashSet<String>) data.getSerializableExtra("teacher_id");
					setSelectStudentId = (HashMap<String, String>) data.getSerializableExtra("student_id");

					// Rebinding updates the count on the confirm button.
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.select_image_back:
				finish();
				break;
			case R.id.select_btn:
				createGroup();
				break;
			default:break;
		}
	}
	
	
	
	private void createGroup() {
		
		try {
			// With nothing picked, only a toast is shown and no request is sent.
			if (setSelectTeacherListId.isEmpty() && setSelectStudentId.isEmpty()) {
				
				ToastUtils.showShort(context,"您没有选择组成员！");
			} else {
				showLoading();
				JSONObject jsonObject = new JSONObject();
				// Either list key is left out of the body when its selection is empty.
				if (!setSelectStudentId.isEmpty()) {
					JSONArray jsonArray = new JSONArray();
					// Each entry becomes one object: key s1 with value c1 gives
					// {"classId":"c1","studentId":"s1"}.
					for (Map.Entry<String, String> entry : setSelectStudentId.entrySet()) {

						JSONObject student = new JSONObject();
						student.put("classId", entry.getValue());
						student.put("studentId", entry.getKey());
						jsonArray.put(student);

					}

					jsonObject.put("studentList", jsonArray);
					
				}
				if (!setSelectTeacherListId.isEmpty()) {
					List<String> result = new ArrayList<>(setSelectTeacherListId);
					JSONArray jsonArray = new JSONArray(result);
					jsonObject.put("teacherList", jsonArray);
				}
				PostRequest<BaseResponse<String>> post;
				//如果添加到组为不为空
				if (!TextUtils.isEmpty(groupIdForAddMember)) {
					jsonObject.put("groupId", groupIdForAddMember);
					post = OkGo.post(API.TEACHER_GROUP_ADD_MEMBER);
				} else {
					jsonObject.put("name", groupName);
					post = OkGo.post(API.TEACHER_CREATE_GROUP);
				}
				post.upJson(jsonObject)
						.execute(new RequestCallback<BaseResponse<String>>() {
							@Override
							public void onSuccess(Response<BaseResponse<String>> response) {
								hideLoading();
								
								// In add mode it also broadcasts, so receivers of that action can
								// reload the member list and the group name.
								if (!TextUtils.isEmpty(groupIdForAddMember)) {
									ToastUtil.showToastS("添加成功");
									Intent intent = new Intent();
									intent.setAction("ModifyGroupNameIntentFilter");
									//表示要更新数据了(通知刷新数据)
									intent.putExtra("IsRefreshGroupPeopleList", true);
									//要改变的群名也带过去
									intent.putExtra("groupName", groupName);
									//全局广播
									sendBroadcast(intent);
								} else {
									ToastUtil.showToastS("创建成功");
								}
								// Closes after either kind of success; on error the screen stays
								// open with the picks kept.
								finish();
							}
							
							@Override
							public void onError(Response<BaseResponse<String>> response) {
								super.onError(response);
								hideLoading();
							}
						});
			}
			
			
		} catch (Exception e) {
			// JSONObject.put can throw JSONException; hiding the loading here clears the indicator
			// shown before the request was built.
			e.printStackTrace();
			hideLoading();
		}
		
		
	}
	
	
}
