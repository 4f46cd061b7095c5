/*
 * Lets the user search schools by name and hand the chosen school back to the screen that started
 * this one. initData binds the views, styles the search field and installs a query listener. Every
 * non-empty text change sends a GET with the text as "name". A successful reply replaces the
 * shared data list, rebuilds the adapter and attaches a row click handler. That handler confirms
 * the choice in a dialog, then returns result code 2 with the school's name and id and finishes.
 * Clearing the box empties data and removes the list's text filter.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.RegisterSchoolEntity;
import com.eldero.zhixueu.bean.RegisterSearchSchoolEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.List;

public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener {
    private SearchView searchView;
    private Context context;
    private BaseListViewAdapter teacherAdapter;
    private ListView search_teacher_list, search_parent_list;
    private ImageView baseImgFanhui;
    private TextView baseMiddleBar;
    private LinearLayout teachersLayout;
    /**
     * Results of the latest successful search. createAdapter passes this list to the adapter, and
     * the row click handler indexes it. It is replaced by the server's list on each success and
     * stays null until the first one.
     */
    private List<RegisterSchoolEntity> data;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_school;
    }

    @Override
    public void initData() {
        context = this;
        CommonAction.getInstance().addActivity(this);
        searchView = (SearchView) findViewById(R.id.searchView);
        search_teacher_list = (ListView) findViewById(R.id.search_teacher_list);
        search_parent_list = (ListView) findViewById(R.id.search_parent_list);
        baseImgFanhui = (ImageView) findViewById(R.id.base_img_fanhui);
        baseMiddleBar = (TextView) findViewById(R.id.base_middle_bar);
        teachersLayout = (LinearLayout) findViewById(R.id.teacher_layout);
        baseImgFanhui.setVisibility(View.VISIBLE);
        baseMiddleBar.setText("搜索学校");
        baseImgFanhui.setOnClickListener(this);
        // Runs after searchView is bound, because it looks up the field's inner views.
        setCursorIcon(searchView);
        // Only installs the listener; no request is sent until the text changes.
        getSearchText();
    }

    private void getSearchText() {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; the search has
                // already run as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (!TextUtils.isEmpty(s)) {
                    //搜索学校
                    search_teacher_list.setFilterText(s);
                    // Each keystroke sends its own request, so typing "abc" issues three searches,
                    // for "a", "ab" and "abc".
                    searchc(s);
                } else {
                    //去掉搜索框时恢复初始状态
                    if (data != null) {
                        // Empties the last results in place. The null check covers a box cleared
                        // before any search has succeeded.
                        data.clear();
                    }
                    search_teacher_list.clearTextFilter();
                    // The adapter only exists after the first successful search.
                    if (teacherAdapter != null) {
                        teacherAdapter.notifyDataSetChanged();
                    }
                }
                return false;

            }
        });

    }

    /**
     * 创建搜索框光标
     *
     * @param mSearchView
     */
    private void setCursorIcon(SearchView mSearchView) {
        // The full "android:id/..." name carries the package and type, so the other two
        // getIdentifier arguments are null.
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        //根据id获取到搜索框
        View searchPlate = mSearchView.findViewById(searchPlateId);

        // If the platform plate view is not found, no styling is applied at all.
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
            // Writes TextView's cursor drawable resource field by reflection. Any exception leaves
            // the default cursor, including the NullPointerException that Field.set throws when
            // searchText is null.
            try {
                //获取类中光标字段
                Field textCursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
                // getDeclaredField can return non-public fields, and these must be made accessible
                // before set succeeds.
                textCursorDrawable.setAccessible(true);
                //设置参数（第一个参数表示光标设置给哪个EditText，第二个参数表示光标的Drawable资源）
                textCursorDrawable.set(searchText, R.drawable.guang_biao_color);
            } catch (Exception e) {
                //反射失败时保留默认光标
            }
        }
    }

    private void searchc(String s) {
        OkGo.<BaseResponse<RegisterSearchSchoolEntity>>get(API.REGISTER_SEARCH_SCHOOL)
                .params("name", s)
                .execute(new RequestCallback<BaseResponse<RegisterSearchSchoolEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<RegisterSearchSchoolEntity>> response) {
                        hideLoading();
                        // Takes the list for this query from the response body; data now refers to
                        // a new list object.
                        data = response.body().data.list;
                        if (data.size() > 0) {
                            teachersLayout.setVisibility(View.VISIBLE);
                            // The adapter is rebuilt because the old one was built over the
                            // previous list.
                            createAdapter();
                            teacherAdapter.notifyDataSetChanged();
                            // The listener is reattached on every non-empty result. It reads data
                            // when clicked, so i indexes the list current at that moment.
                            search_teacher_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SearchSchoolActivity.this);
                                    builder.setTitle("选择学校");
                                    builder.setMessage("是否选择" + data.get(i).name);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i1) {
                                            Intent intent = new Intent();
                                            intent.putExtra("school_name", data.get(i).name);
                                            intent.putExtra("school_id", data.get(i).id);
                                            // Result code 2 carries the extras "school_name" and
                                            // "school_id", which the starting screen reads from
                                            // the returned intent.
                                            setResult(2, intent);
                                            SearchSchoolActivity.this.finish();
                                        }
                                    });
                                    // A null listener means Cancel only dismisses the dialog.
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                            });
                        } else {
                            // An empty result hides the list area but still rebuilds the adapter
                            // over the empty list, so rows from an earlier query are dropped.
                            teachersLayout.setVisibility(View.GONE);
                            createAdapter();
                            teacherAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<RegisterSearchSchoolEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        // On error only the layout is hidden; data and the adapter keep the
                        // previous results.
                        teachersLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Binds each row by reading data.get(position), not the item object passed in. The row
     * layout's checkbox is hidden because this screen picks a single school by tapping.
     */
    private void createAdapter() {
        teacherAdapter = new BaseListViewAdapter(context, data, R.layout.item_select_class) {
            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                holder.setText(R.id.item_select_class_name, data.get(position).name);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.select_check_box);
                checkBox.setVisibility(View.GONE);

            }
        };

        search_teacher_list.setAdapter(teacherAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back image registers this listener, so any click here closes the screen without
        // a result.
        SearchSchoolActivity.this.finish();
    }
}
