/*
 * Supplies rows to an AdapterView from a list of ClassParentListEntity. Each row shows a name, an
 * optional phone line and a send-message button. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. Both touch targets forward to the onSentMsgListener set with
 * setOnSentMsgListener: sendMsg gets the position and entity, and call gets the position and
 * phone.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassParentListEntity;

import java.util.List;

public class StudentDetailRelationAdapter extends BaseAdapter {

  private Context context;
  private List<ClassParentListEntity> list;

  public StudentDetailRelationAdapter(Context context, List<ClassParentListEntity> list) {
    this.context = context;
    this.list = list;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The row id is simply its position in the list.
    return i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    // A new row is inflated and its views are cached in the tag. A recycled row gets its holder
    // back from the tag and skips the lookups.
    if (view == null) {
      holder = new ViewHolder();
      // With a null parent, the root's layout attributes from the XML are not applied.
      view = LayoutInflater.from(context).inflate(R.layout.item_student_detail_relation, null);
      holder.name = view.findViewById(R.id.item_student_parent_relation_name);
      holder.sendMsg = view.findViewById(R.id.btn_send_massege);
      holder.mPhoneLayout = view.findViewById(R.id.rl_phone_layout);
      holder.mPhone = view.findViewById(R.id.item_student_parent_relation_phone);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    final ClassParentListEntity entity = list.get(position);

    if (!TextUtils.isEmpty(entity.name)) {
      holder.name.setText(entity.name);
    } else {
      // A null or empty name shows a fixed fallback label instead of a blank.
      holder.name.setText("家长");
    }

    // Without a phone, the whole phone row is GONE, so its tap handler cannot fire.
    if (!TextUtils.isEmpty(entity.phone)){
      holder.mPhone.setText(entity.phone);
      holder.mPhoneLayout.setVisibility(View.VISIBLE);
    }else {
      holder.mPhoneLayout.setVisibility(View.GONE);
    }
    // The listeners are reassigned on every call so a recycled row reports its current position
    // and entity. mListener is not null-checked and must be set before a tap.
    holder.sendMsg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mListener.sendMsg(position, entity);
      }
    });
    holder.mPhoneLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mListener.call(position, entity.phone);
      }
    });
    return view;
  }

  class ViewHolder {

    TextView name;
    TextView sendMsg;
    RelativeLayout mPhoneLayout;
    TextView mPhone;
  }


  /**
   * This is set only through setOnSentMsgListener and stays null until then.
   */
  private onSentMsgListener mListener;

  public void setOnSentMsgListener(onSentMsgListener itemClickListener) {
    this.mListener = itemClickListener;
  }

  public interface onSentMsgListener {

    void sendMsg(int position, ClassParentListEntity entity);

    void call(int position, String phone);
  }
}
