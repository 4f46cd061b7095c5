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
import com.eldero.zhixueu.bean.MySavebean;
import com.eldero.zhixueu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists received class notices. A row click is passed to CallBackCloseLisenter together with the
 * row position.
 */
public class ReceivedRecyclerViewAdapter extends RecyclerView.Adapter<ReceivedRecyclerViewHolder> {

  Context context;
  CallBackCloseLisenter callBackCloseLisenter;
  List<ClassNoticeItemEntity> notoiceReceivedData;
  List<MySavebean> list = new ArrayList<>();

  public ReceivedRecyclerViewAdapter(Context context, List<ClassNoticeItemEntity> notoiceReceivedData) {
    this.context = context;
    this.notoiceReceivedData = notoiceReceivedData;
  }

  @Override
  public ReceivedRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ReceivedRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.received_notice_list_layout, parent, false));

  }

  @Override
  public void onBindViewHolder(ReceivedRecyclerViewHolder holder, final int position) {


      // With a class name, the teacher and class are joined by a middle dot, so teacherName "T"
      // and className "C" give "T·C".
      if (!TextUtils.isEmpty(notoiceReceivedData.get(position).className)) {
          holder.name.setText(notoiceReceivedData.get(position).teacherName + "·" + notoiceReceivedData.get(position).className);
      } else {
          holder.name.setText(notoiceReceivedData.get(position).teacherName);
      }
      if(!TextUtils.isEmpty(notoiceReceivedData.get(position).avatar)) {
          // Any value starting with "http" is loaded as is, and this also covers "https" URLs.
          if (notoiceReceivedData.get(position).avatar.startsWith("http")){
              GlideUtil.loadCircleImage(notoiceReceivedData.get(position).avatar,holder.mhead);
          }else{
              // relative avatar paths are resolved against the server host
              GlideUtil.loadCircleImage("http://host.example/"+notoiceReceivedData.get(position).avatar,holder.mhead);

          }
      } else {
          holder.mhead.setImageDrawable(null);
      }
      // A readStatus of 0 shows the unread dot. Any other value hides it without collapsing its
      // space.
      if(notoiceReceivedData.get(position).readStatus==0) {
        holder.hongdian.setVisibility(View.VISIBLE);
      }else{
          holder.hongdian.setVisibility(View.INVISIBLE);
      }
      // A value of 1 selects the alternate image icon, and any other value selects the plain one.
      // The attachment icon below follows the same rule.
      if (1==(notoiceReceivedData.get(position).imgStatus)){
          holder.received_img.setImageResource(R.drawable.xqz_dlimg);
      }else{
          holder.received_img.setImageResource(R.drawable.xqz_img);
      }

      if (1==(notoiceReceivedData.get(position).fileStatus)){
          holder.received_file.setImageResource(R.drawable.xqz_dlfj);
      }else{
          holder.received_file.setImageResource(R.drawable.xqz_fj);
      }
    holder.received_title.setText(notoiceReceivedData.get(position).title);
    holder.received_content.setText(notoiceReceivedData.get(position).content);
    holder.received_time.setText(notoiceReceivedData.get(position).createdTime);
    // The position comes from this bind call, so the callback reports the index the row had when
    // it was last bound.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callBackCloseLisenter.onColseButton(view, position);


      }
    });

  }

  @Override
  public int getItemCount() {
    return notoiceReceivedData.size();

  }

  public void setCallBackCloseLisenter(CallBackCloseLisenter callBackCloseLisenter) {
    this.callBackCloseLisenter = callBackCloseLisenter;
  }

}
