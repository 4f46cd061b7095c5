/*
 * Lists the user's class groups and self-made groups from a GET request and opens a group chat for
 * the tapped row. initdata builds the adapter over the shared list field once. load then refills
 * that same list and notifies the adapter, so the click handler indexes the rows currently shown.
 * load relies on initdata having run first, because its callback dereferences adapter.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.GroupChatActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.AgencyClassEntity;
import com.eldero.zhixueu.bean.AgencyClassItemEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录“班级”页：我的班群与自建群（GET /agency/group），点一行进入该群的群聊。
 */
public class ClassNoticeFragment extends BaseFragment {

    /**
     * Shared by the adapter and the click listener. It is changed in place and never replaced, so
     * the adapter always draws from this same object.
     */
    private final List<AgencyClassItemEntity> list = new ArrayList<>();
    private BaseListViewAdapter<AgencyClassItemEntity> adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_class_notice;
    }

    @Override
    protected void initdata() {
        ListView listView = (ListView) findViewById(R.id.class_notice_list);
        // convert is called for each visible row with the item at that position.
        adapter = new BaseListViewAdapter<AgencyClassItemEntity>(getActivity(), list, R.layout.item_class_notice) {
            @Override
            public void convert(ViewHolder holder, AgencyClassItemEntity item, int position) {
                holder.setCircleImageUrl(R.id.item_class_notice_image, item.img);
                // Shows the name with the member count, e.g. name 一班 and count 32 give 一班（32人）.
                holder.setText(R.id.item_class_notice_name, item.name + "（" + item.count + "人）");
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into list because no header rows are added to this
                // ListView.
                AgencyClassItemEntity item = list.get(position);
                Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                intent.putExtra("className", item.name);
                intent.putExtra("class_or_group_id", item.id);
                intent.putExtra("groupPic", item.img);
                intent.putExtra("type", item.type);
                intent.putExtra("isHead", item.isHead);
                // The extra key names are what GroupChatActivity reads. Note that item.groupId is
                // sent under the key userId, and item.id under class_or_group_id.
                intent.putExtra("userId", item.groupId);
                startActivityByIntent(intent, false);
            }
        });
    }

    @Override
    protected void load() {
        OkGo.<BaseResponse<AgencyClassEntity>>get(API.USER_AGENCY_CLASS).execute(new RequestCallback<BaseResponse<AgencyClassEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<AgencyClassEntity>> response) {
                // The list is cleared before the null checks, so a reply with no data or no list
                // empties the page instead of keeping stale rows.
                list.clear();
                if (response.body().data != null && response.body().data.list != null) {
                    list.addAll(response.body().data.list);
                }
                // The ListView redraws only after this notify, because the list was changed behind
                // the adapter's back.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
