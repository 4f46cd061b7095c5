package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.utils.LoadImage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * ListView adapter over chat conversations. Each row shows the last message preview, the peer's
 * name and avatar, the unread badge and the time.
 */
public class MailListChatAdapter extends BaseAdapter {
    /**
     * Shared by all rows. getView sets it from each row's last message, and getweidu and
     * qingchuweidu then read it. It therefore refers to the user of the most recently bound row. A
     * row with no last message keeps the previous row's value.
     */
    private String userName = "";
    private Context context;
    private List<EMConversation> list;

    public MailListChatAdapter(Context context, List<EMConversation> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMConversation item = (EMConversation) getItem(position);
        // Picks where the name and avatar come from: the attributes of a received message, or
        // otherwise the toName and toAvatar attributes on the last message.
        EMMessage latestMessageFromOthers = item.getLatestMessageFromOthers();
        ViewHolder viewHolder;
        // The view is reused when given. The child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chat_message_list, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_mail_list_chat_name);
            viewHolder.chat_time = (TextView) convertView.findViewById(R.id.item_mail_list_chat_time);
            viewHolder.message = (TextView) convertView.findViewById(R.id.item_mail_list_chat_content);
            viewHolder.wei_du = (TextView) convertView.findViewById(R.id.item_mail_list_chat_wei_du);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.item_mail_list_chat_image);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.item_information_relative_layout);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        EMMessage latestMessage = item.getLastMessage();
        if (latestMessage != null) {
            userName = latestMessage.getUserName();
        }

        // An em dash separates month and day. For example, March 15 at 14:05 prints as "03—15
        // 14:05".
        DateFormat dateFormat = new SimpleDateFormat("MM—dd HH:mm");
        EMMessage lastMessage = item.getLastMessage();
        if (lastMessage != null) {
            switch (lastMessage.getType()) {
                case TXT:
                    // Drops the first four characters of the text body's string form. A string
                    // shorter than four characters throws here.
                    String substring = lastMessage.getBody().toString().substring(4);
                    viewHolder.message.setText(substring);
                    break;
                case IMAGE:
                    viewHolder.message.setText("[图片]");
                    break;
                case VIDEO:
                    viewHolder.message.setText("[视频]");
                    break;
                case FILE:
                    viewHolder.message.setText("[文件]");
                    break;
                case VOICE:
                    viewHolder.message.setText("[语音]");
                    break;
            }
            /**
             * 在这显示名字
             * */
            if (latestMessageFromOthers != null) {
                if (latestMessageFromOthers.direct() == EMMessage.Direct.RECEIVE) {
                    String formeName = latestMessageFromOthers.getStringAttribute("userName", "");
                    String pic = latestMessageFromOthers.getStringAttribute("Pic", "");
                    viewHolder.name.setText(formeName);
                    if (!TextUtils.isEmpty(pic)) {
                        //pic里面有http就不加
                        if(pic.indexOf("http")!=-1) {
                            LoadImage.loadTheCirclePicture(context, pic, viewHolder.headImage);
                        }else{
                            LoadImage.loadTheCirclePicture(context, "http://test.admin.school.example/" + pic, viewHolder.headImage);
                        }
                    } else {
                        LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, viewHolder.headImage);
                    }
                }
            } else {
                String toAvatar = lastMessage.getStringAttribute("toAvatar", "");
                String toName = lastMessage.getStringAttribute("toName", "");
                viewHolder.name.setText(toName);
                if (!TextUtils.isEmpty(toAvatar)) {
                    LoadImage.loadTheCirclePicture(context, toAvatar, viewHolder.headImage);
                } else {
                    LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, viewHolder.headImage);
                }
            }
            // These run after the name and avatar are set, so the three system accounts always get
            // the fixed name and icon.
            if ("admin".equals(userName)) {
                viewHolder.name.setText("班级动态");
                LoadImage.loadTheCirclePicture(context, R.drawable.txl_xitongxiaoxi, viewHolder.headImage);
            }
            if ("notice".equals(userName)) {
                viewHolder.name.setText("班级通知");
                LoadImage.loadTheCirclePicture(context, R.drawable.txl_xitongtongzhi, viewHolder.headImage);
            }
            if ("vote".equals(userName)) {
                viewHolder.name.setText("班级投票");
                LoadImage.loadTheCirclePicture(context, R.drawable.toupiao_txl, viewHolder.headImage);
            }
            // The badge is hidden at 0 and shows the exact count from 1 to 99. From 100 up it
            // shows "99+", so 150 shows "99+".
            if (getweidu() > 0) {
                viewHolder.wei_du.setVisibility(View.VISIBLE);
                if (getweidu() > 99) {
                    viewHolder.wei_du.setText("99+");
                } else {
                    viewHolder.wei_du.setText(getweidu() + "");
                }
            } else {
                viewHolder.wei_du.setVisibility(View.GONE);
            }

            // getMsgTime is formatted in the device's default time zone.
            viewHolder.chat_time.setText(dateFormat.format(item.getLastMessage().getMsgTime()));
        }
        return convertView;
    }

    /**
     * Replaces the list reference, then redraws every row.
     */
    public void upData(List<EMConversation> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Removes the SDK conversation keyed by its last message's user name, then removes the local
     * row. The conversation must have a last message.
     */
    public void romev(int position) {
        EMConversation emCon = list.get(position);
        EMClient.getInstance().chatManager().deleteConversation(emCon.getLastMessage().getUserName(), true);
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Unread count for the conversation of userName, or 0 when there is no such conversation.
     */
    private int getweidu() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null)
            return conversation.getUnreadMsgCount();
        else
            return 0;
    }

    //清楚未读
    public void qingchuweidu() {
        // Acts on whichever user getView bound last.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    class ViewHolder {
        ImageView headImage;
        TextView name;
        TextView chat_time;
        TextView message;
        RelativeLayout relativeLayout;
        TextView wei_du;
    }

}
