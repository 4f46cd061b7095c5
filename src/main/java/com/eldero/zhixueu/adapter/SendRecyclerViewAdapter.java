/*
 * Binds sent ClassNoticeItemEntity records into rows inflated from received_notice_list_layout,
 * using SendHolderView. Each bind fills the sender line, the avatar, the need-reply label, the
 * image and file icons, and the title, content and time. It then sets a tap handler that passes
 * the row view and position to the CallBackCloseLisenter given through setCallBackCloseLisenter.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassNoticeItemEntity;
import com.eldero.zhixueu.utils.GlideUtil;

import java.util.List;

public class SendRecyclerViewAdapter extends RecyclerView.Adapter<SendHolderView> {

  Context context;
  CallBackCloseLisenter callBackCloseLisenter;
  List<ClassNoticeItemEntity> sendnotices;

  public SendRecyclerViewAdapter(Context context, List<ClassNoticeItemEntity> sendnotices) {
    this.context = context;
    this.sendnotices = sendnotices;
  }

  @Override
  public SendHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SendHolderView(LayoutInflater.from(context).inflate(R.layout.received_notice_list_layout, parent, false));

  }

  @Override
  public void onBindViewHolder(SendHolderView holder, final int position) {
      ClassNoticeItemEntity class_notice_item = sendnotices.get(position);

      // For example, teacherName "Li" and className "3A" give "Li·3A". An empty className shows
      // teacherName alone.
      if (!TextUtils.isEmpty(class_notice_item.className)) {
          holder.name.setText(class_notice_item.teacherName + "·" + class_notice_item.className);
      } else {
          holder.name.setText(class_notice_item.teacherName);
      }
      if (!TextUtils.isEmpty(class_notice_item.avatar)) {
          // A value starting with "http" also covers "https" and is loaded as it stands.
          if (class_notice_item.avatar.startsWith("http")) {
              GlideUtil.loadCircleImage(class_notice_item.avatar, holder.mhead);
          } else {
              // relative avatar paths are resolved against the server host
              GlideUtil.loadCircleImage("http://host.example/" + class_notice_item.avatar, holder.mhead);

          }
      } else {
          // Clearing the drawable keeps a recycled row from showing the previous sender's avatar.
          holder.mhead.setImageDrawable(null);
      }
      // isReceipt 1 shows the label. Anything else uses GONE, which also removes the label's space
      // from the row.
      if (1 == class_notice_item.isReceipt) {
          holder.needReply.setVisibility(View.VISIBLE);
      } else {
          holder.needReply.setVisibility(View.GONE);
      }
      // Each flag picks one of two icon drawables. Only a value of exactly 1 selects the first
      // one.
      if (1 == class_notice_item.imgStatus) {
          holder.received_img.setImageResource(R.drawable.xqz_dlimg);
      } else {
          holder.received_img.setImageResource(R.drawable.xqz_img);
      }

      if (1 == (class_notice_item.fileStatus)) {
          holder.received_file.setImageResource(R.drawable.xqz_dlfj);
      } else {
          holder.received_file.setImageResource(R.drawable.xqz_fj);
      }

      holder.received_title.setText(class_notice_item.title);
      holder.received_content.setText(class_notice_item.content);
      holder.received_time.setText(class_notice_item.createdTime);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // This reports the position passed to this bind. The callback is not null-checked,
              // so setCallBackCloseLisenter must be called before a row is tapped.
              callBackCloseLisenter.onColseButton(view, position);


          }
      });

  }

  @Override
  public int getItemCount() {
    return sendnotices.size();

  }

  public void setCallBackCloseLisenter(CallBackCloseLisenter callBackCloseLisenter) {
    this.callBackCloseLisenter = callBackCloseLisenter;
  }

}
