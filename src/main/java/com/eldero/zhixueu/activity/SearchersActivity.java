/*
 * Searches people by name and opens either a chat or a student detail screen for the tapped
 * result. initData binds the views, reads "type" and "class_or_group_id" from the intent and
 * installs the query and click listeners. Each non-empty text change calls searchc. searchc
 * records the text in lastSearchText, clears persons and sends the name to the group endpoint when
 * classID is set, or to the teacher endpoint otherwise. A reply is used only if its text still
 * equals lastSearchText; it is then converted into Person rows and shown through a rebuilt
 * adapter. persons is the one list shared by the adapter and the row click handler.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.GroupDetailSearchUserEntity;
import com.eldero.zhixueu.bean.SearchUserEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.zimupaixu.Person;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人
 */

public class SearchersActivity extends BaseActivity {
    SearchView searchView;
    private Context context;
    ListView searchTeacherParentList;
    private BaseListViewAdapter teacherParentAdapter;
    ImageView baseImgFanhui;
    TextView baseMiddleBar;
    /**
     * Defaults to 1 when the intent lacks the extra; stays 0 if getIntent returned null.
     */
    private int type = 0;
    /**
     * Created once and never reassigned, only cleared and refilled, so every adapter and the click
     * handler work on this same list object.
     */
    private List<Person> persons = new ArrayList<>();
    /**
     * When non-empty, selects the group search endpoint and is sent as "groupId".
     */
    private String classID;
    /**
     * Text of the most recent request; replies for any other text are ignored. For example, typing
     * "li" then "lin" sets this to "lin", so a late reply for "li" is dropped. It is null after
     * the box is cleared, so replies still pending at that point fail the equals check.
     */
    private String lastSearchText;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_searchers;
    }

    @Override
    public void initData() {
        context = this;
        // Views must be bound before the calls below touch baseImgFanhui and searchView.
        init();
        CommonAction.getInstance().addActivity(this);
        baseImgFanhui.setVisibility(View.VISIBLE);
        baseMiddleBar.setText("搜索联系人");
        Intent intent = getIntent();
        if (intent != null) {
            type = getIntent().getIntExtra("type", 1);
            classID = getIntent().getStringExtra("class_or_group_id");
        }
        setCursorIcon(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (!TextUtils.isEmpty(s)) {
                    //搜索联系人
                    searchTeacherParentList.setFilterText(s);
                    searchc(s);
                } else {
                    // Resetting to null makes replies that are still in flight discard themselves.
                    lastSearchText = null;
                    persons.clear();
                    if (teacherParentAdapter != null) {
                        teacherParentAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
        // position matches persons because the adapter is always built over that list.
        searchTeacherParentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Person teacherParent = persons.get(position);
                // 教师/家长点击处理
                if (teacherParent.isTeacherOrParent()) {
                    String userId = teacherParent.getUserId();
                    // Tapping one's own entry does nothing; the id is compared with the logged-in
                    // user's userId.
                    if (!userId.equals(AccountUtils.getInstance(SearchersActivity.this).getUser().userId)) {
                        Intent intent = new Intent(SearchersActivity.this, SingleChatActivity.class);
                        // The chat screen receives the huanxin name under the key "userId", not
                        // the value of getUserId.
                        intent.putExtra("userId", teacherParent.getHxName());
                        intent.putExtra("toAvatar", teacherParent.getImage());
                        intent.putExtra("toName", teacherParent.getName());
                        startActivityByIntent(intent, true);
                    }
                } else {
                    // The remaining rows open student details with the avatar, name, class name
                    // and parent list.
                    Intent intent = new Intent(SearchersActivity.this, StudentDetailsActivity.class);
                    intent.putExtra("avatar", teacherParent.getImage());
                    intent.putExtra("name", teacherParent.getName());
                    intent.putExtra("className", teacherParent.getClassName());
                    // The cast requires getParentList to return an ArrayList, since
                    // putParcelableArrayListExtra only accepts ArrayList.
                    intent.putParcelableArrayListExtra("student_relation", (ArrayList<? extends Parcelable>) teacherParent.getParentList());
                    startActivityByIntent(intent, true);
                }
            }
        });

        baseImgFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchersActivity.this.finish();
            }
        });
    }

    /**
     * 创建搜索框光标
     *
     * @param mSearchView
     */
    private void setCursorIcon(SearchView mSearchView) {
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        //根据id获取到搜索框
        View searchPlate = mSearchView.findViewById(searchPlateId);

        if (searchPlate != null) {
            int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            //根据id获取搜索框上的文字
            TextView searchText = (TextView) searchPlate.findViewById(searchTextId);
            if (searchText != null) {
                //设置搜索框上文字颜色为黑色
                searchText.setTextColor(Color.BLACK);
                //设置搜索框 hint颜色为灰色
                searchText.setHintTextColor(Color.GRAY);

            }
            try {
                //获取类中光标字段
                Field textCursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
                textCursorDrawable.setAccessible(true);
                //设置参数（第一个参数表示光标设置给哪个EditText，第二个参数表示光标的Drawable资源）
                textCursorDrawable.set(searchText, R.drawable.guang_biao_color);
            } catch (Exception e) {
                //反射失败时保留默认光标
            }
        }
    }

    private void searchc(final String searchText) {
        // Set before the request, so a later call overwrites it and earlier replies are recognised
        // as stale.
        lastSearchText = searchText;
        if (persons != null) {
            // Old rows vanish as soon as a new search starts, not only when its reply arrives.
            persons.clear();
            if (teacherParentAdapter != null) {
                teacherParentAdapter.notifyDataSetChanged();
            }
        }
        GetRequest<BaseResponse<GroupDetailSearchUserEntity>> object = null;
        // An empty classID, including null, falls to the teacher endpoint, which is sent without a
        // groupId.
        if (!TextUtils.isEmpty(classID)) {
            // 用户 - 》 群聊搜索
            object = OkGo.<BaseResponse<GroupDetailSearchUserEntity>>get(API.USER_GROUP_SEARCH_USER)
                    .params("groupId",classID);
        } else {
            // 老师 - 》 群聊搜索
            object =  OkGo.get(API.TEACHER_GROUP_SEARCH_USER);
        }
        // "name" is added to whichever request was chosen above.
        object.params("name", searchText)
                .execute(new RequestCallback<BaseResponse<GroupDetailSearchUserEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GroupDetailSearchUserEntity>> response) {
                        // Loading is hidden even for replies that are then discarded.
                        hideLoading();
                        if (!searchText.equals(lastSearchText)) {
                            return;
                        }
                        // Clears the list again so it holds only this reply's rows.
                        persons.clear();
                        // An empty list shows a toast and leaves persons empty; the adapter is
                        // still rebuilt below, so the list shows nothing.
                        if (response == null || response.body().data.list.isEmpty()) {
                            ToastUtils.showShort(context,"没有该联系人！");
                        } else {
                            for (int i=0; i<response.body().data.list.size(); i++) {
                                SearchUserEntity man = response.body().data.list.get(i);
                                // Passes an empty string as the fourth value, and man.role == 1 as
                                // the final flag.
                                Person person = new Person(man.userId,
                                        man.name,
                                        man.avatar,
                                        "",
                                        man.huanxinId,
                                        man.className,
                                        man.parentList,
                                        man.role == 1);
                                persons.add(person);
                            }
                        }
                        // A new adapter is created for every accepted reply.
                        createTeacherAdapter();
                    }
                    @Override
                    public void onError(Response<BaseResponse<GroupDetailSearchUserEntity>> response) {
                        super.onError(response);
                        // After an error the list stays as searchc left it, which is empty.
                        hideLoading();
                    }
                });
    }

    private void createTeacherAdapter() {
        // Each row shows the person's name and loads the image into a circular view through
        // LoadImage.
        teacherParentAdapter = new BaseListViewAdapter(context, persons, R.layout.item_select_people) {
            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                Person teacherParentInformation = (Person) o;
                holder.setText(R.id.item_select_people_name, teacherParentInformation.getName());
                ImageView peopleImg = (ImageView) holder.getView(R.id.select_people_img);
                LoadImage.loadTheCirclePictureHander(context, teacherParentInformation.getImage(), peopleImg);

            }
        };
        searchTeacherParentList.setAdapter(teacherParentAdapter);
        // Refreshes immediately after attaching, so the rows appear at once.
        teacherParentAdapter.notifyDataSetChanged();
    }

    private void init() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchTeacherParentList = (ListView) findViewById(R.id.search_teacher_parent_list);
        baseImgFanhui = (ImageView) findViewById(R.id.base_img_fanhui);
        baseMiddleBar = (TextView) findViewById(R.id.base_middle_bar);
    }
}
