package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.activity.GroupChatActivity;
import com.eldero.zhixueu.bean.AgencyClassEntity;
import com.eldero.zhixueu.bean.AgencyClassItemEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LoadImage;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录“班级”页：我的班群与自建群（GET /agency/group），点一行进入该群的群聊。视图在代码中构建。
 */
public class ClassNoticeFragment extends BaseFragment {

    private final List<AgencyClassItemEntity> list = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public AgencyClassItemEntity getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    int pad = (int) (12 * getResources().getDisplayMetrics().density);
                    row = new LinearLayout(parent.getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(pad, pad, pad, pad);
                    row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(pad * 4, pad * 4));
                    TextView name = new TextView(parent.getContext());
                    name.setPadding(pad, 0, 0, 0);
                    row.addView(name);
                }
                AgencyClassItemEntity item = getItem(position);
                LoadImage.loadTheCirclePicture(parent.getContext(), item.img, (ImageView) row.getChildAt(0));
                ((TextView) row.getChildAt(1)).setText(item.name + "（" + item.count + "人）");
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AgencyClassItemEntity item = list.get(position);
                Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                intent.putExtra("className", item.name);
                intent.putExtra("class_or_group_id", item.id);
                intent.putExtra("groupPic", item.img);
                intent.putExtra("type", item.type);
                intent.putExtra("isHead", item.isHead);
                intent.putExtra("userId", item.groupId);
                startActivityByIntent(intent, false);
            }
        });
        return listView;
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void initdata() {
    }

    @Override
    protected void load() {
        OkGo.<BaseResponse<AgencyClassEntity>>get(API.USER_AGENCY_CLASS).execute(new RequestCallback<BaseResponse<AgencyClassEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<AgencyClassEntity>> response) {
                list.clear();
                if (response.body().data != null && response.body().data.list != null) {
                    list.addAll(response.body().data.list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
