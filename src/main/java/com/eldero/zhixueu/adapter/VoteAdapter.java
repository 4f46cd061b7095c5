/*
 * Shows a list of vote posts as RecyclerView cards. Each card is bound from one VoteEntity in one
 * of two layouts chosen by voteStatus. Status 0 shows up to three option progress bars, each
 * scaled against the total of all option counts. Any other status shows the alternate llLike
 * block. The rest of the card always shows the poster, class, content, time, participant count and
 * secret flag. Tapping the llTiaomu area opens VoteFinishActivity for that vote through
 * startActivityForResult on the host Activity.
 */
package com.eldero.zhixueu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.VoteFinishActivity;
import com.eldero.zhixueu.bean.VoteEntity;
import com.eldero.zhixueu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so every holder passed to onBindViewHolder is cast to
 * VoteViewHolder, the only type onCreateViewHolder creates.
 */
public class VoteAdapter extends RecyclerView.Adapter {
    /**
     * Replaced wholesale by setList, and read both during binding and later inside click
     * listeners.
     */
    List<VoteEntity> mList = new ArrayList<>();
    private Activity activity;
    /**
     * Only ever written, to false, when a card is tapped.
     */
    private boolean isPrse;
    /**
     * Holds the entity of the most recent bind and is overwritten by every later bind, so code
     * that runs after binding must not rely on it.
     */
    private VoteEntity arrayBean;
    public VoteAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference and does not notify observers, so the RecyclerView
     * refreshes only when the caller notifies the adapter.
     */
    public void setList(List<VoteEntity> list) {
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so layout params from the root of vote_underway are not
        // applied against the RecyclerView.
        View  view = View.inflate(activity, R.layout.vote_underway, null);
        VoteViewHolder voteViewHolder = new VoteViewHolder(view);
        return voteViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null list skips binding entirely and leaves the recycled holder showing whatever it
        // showed before.
        if (mList != null) {
            arrayBean = mList.get(position);
            // Total votes across every option, including options beyond the third that are never
            // drawn.
            int count = 0;
            // Status 0 builds the progress-bar view, and any other value switches to the llLike
            // block, each branch hiding the other's views.
            if (arrayBean.voteStatus == 0) {
                for (int i = 0; i < arrayBean.list.size(); i++) {
                    // Option counts arrive as strings and are parsed as integers, so a non-numeric
                    // count throws NumberFormatException. For example, counts "3" and "5" give
                    // count 8.
                    count += Integer.valueOf(arrayBean.list.get(i).count).intValue();
                }
                // Row 2 is hidden when there is only one option, so a recycled card does not keep
                // a second row from an earlier entity.
                int row2Visibility = arrayBean.list.size() > 1 ? View.VISIBLE : View.GONE;
                ((VoteViewHolder) holder).rcpb2.setVisibility(row2Visibility);
                ((VoteViewHolder) holder).tvTitle2.setVisibility(row2Visibility);
                ((VoteViewHolder) holder).sum2.setVisibility(row2Visibility);
                // With fewer than three options, rows 1 and 2 are filled and the third row's frame
                // is hidden; with three or more, only the first three are drawn. Every bar's max
                // is the total, so with counts 3 and 5 bar 1 shows 3/8 and bar 2 shows 5/8. Row 1
                // reads list.get(0), which throws on an empty option list.
                if (arrayBean.list.size() < 3) {
                    ((VoteViewHolder) holder).rcpb1.setMax(Float.parseFloat(count+""));
                    ((VoteViewHolder) holder).sum1.setText(arrayBean.list.get(0).count);
                    ((VoteViewHolder) holder).rcpb1.setProgress(Float.parseFloat(arrayBean.list.get(0).count));
                    ((VoteViewHolder) holder).tvTitle1.setText(arrayBean.list.get(0).option);
                    // Guards the second row when exactly one option exists, since list.get(1)
                    // would otherwise throw.
                    if (arrayBean.list.size() > 1) {
                        ((VoteViewHolder) holder).rcpb2.setMax(Float.parseFloat(count+""));
                        ((VoteViewHolder) holder).sum2.setText(arrayBean.list.get(1).count);
                        ((VoteViewHolder) holder).rcpb2.setProgress(Float.parseFloat(arrayBean.list.get(1).count));
                        ((VoteViewHolder) holder).tvTitle2.setText(arrayBean.list.get(1).option);
                    }
                    ((VoteViewHolder) holder).fl_rcpb_3.setVisibility(View.GONE);

                } else {
                    ((VoteViewHolder) holder).rcpb1.setMax(Float.parseFloat(count+""));
                    ((VoteViewHolder) holder).sum1.setText(arrayBean.list.get(0).count);
                    ((VoteViewHolder) holder).rcpb1.setProgress(Float.parseFloat(arrayBean.list.get(0).count));
                    ((VoteViewHolder) holder).tvTitle1.setText(arrayBean.list.get(0).option);

                    ((VoteViewHolder) holder).rcpb2.setMax(Float.parseFloat(count+""));
                    ((VoteViewHolder) holder).sum2.setText(arrayBean.list.get(1).count);
                    ((VoteViewHolder) holder).rcpb2.setProgress(Float.parseFloat(arrayBean.list.get(1).count));
                    ((VoteViewHolder) holder).tvTitle2.setText(arrayBean.list.get(1).option);
                    ((VoteViewHolder) holder).fl_rcpb_3.setVisibility(View.VISIBLE);
                    ((VoteViewHolder) holder).rcpb3.setMax(Float.parseFloat(count+""));
                    ((VoteViewHolder) holder).sum3.setText(arrayBean.list.get(2).count);
                    ((VoteViewHolder) holder).rcpb3.setProgress(Float.parseFloat(arrayBean.list.get(2).count));
                    ((VoteViewHolder) holder).tvTitle3.setText(arrayBean.list.get(2).option);
                }
                ((VoteViewHolder) holder).llJindu.setVisibility(View.VISIBLE);
                ((VoteViewHolder) holder).llLike.setVisibility(View.GONE);
                ((VoteViewHolder) holder).toupiaoJieshu.setVisibility(View.VISIBLE);
                ((VoteViewHolder) holder).toupiaoJinxingzhong.setVisibility(View.GONE);
            } else {
                ((VoteViewHolder) holder).toupiaoJinxingzhong.setVisibility(View.VISIBLE);
                ((VoteViewHolder) holder).toupiaoJieshu.setVisibility(View.GONE);
                ((VoteViewHolder) holder).llLike.setVisibility(View.VISIBLE);
                ((VoteViewHolder) holder).llJindu.setVisibility(View.GONE);
            }
            ((VoteViewHolder) holder).llTiaomu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses mList.get(position) rather than arrayBean because arrayBean will point
                    // at whichever entity was bound last by the time the tap happens.
                    VoteAdapter.this.isPrse = false;
                    Intent intent = new Intent(VoteAdapter.this.activity, VoteFinishActivity.class);
                    Bundle bundle = new Bundle();
                    // Position is the value captured at bind time, so it refers to the item's
                    // index when this listener was attached.
                    bundle.putString("vote_id", VoteAdapter.this.mList.get(position).id);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    // Request code 200 is what the host Activity sees in its result callback for
                    // this screen.
                    VoteAdapter.this.activity.startActivityForResult(intent, 200);
                }
            });

            // The button label depends on isVoted being exactly 1; any other value shows the
            // invite-to-vote text.
            if (1 == arrayBean.isVoted) {
                ((VoteViewHolder) holder).toupiaoLiji.setText("已参与");
            } else {
                ((VoteViewHolder) holder).toupiaoLiji.setText("立即投票");
            }
            ((VoteViewHolder) holder).voteRenshu.setText("已有" + this.mList.get(position).votedCount + "人参与投票");
            // The secret flag is shown only when isSecret is exactly 1 and is explicitly hidden
            // otherwise, so recycled cards stay correct.
            if (1 == arrayBean.isSecret) {
                ((VoteViewHolder) holder).mSecretFlag.setVisibility(View.VISIBLE);
            } else {
                ((VoteViewHolder) holder).mSecretFlag.setVisibility(View.GONE);
            }
            // Loaded as a circular image through GlideUtil into the holder's avatar view.
            GlideUtil.loadCircleImage(arrayBean.avatar, ((VoteViewHolder) holder).voteImage);
            ((VoteViewHolder) holder).voteUsername.setText(arrayBean.username);
            ((VoteViewHolder) holder).voteClass.setText(arrayBean.className);
            ((VoteViewHolder) holder).voteContent.setText(arrayBean.content);

            // Fake bold is set on each title's paint on every bind, so all three option titles
            // render bold whether or not their rows are visible.
            TextPaint tp1 = ((VoteViewHolder) holder).tvTitle1.getPaint();
            tp1.setFakeBoldText(true);
            TextPaint tp2 = ((VoteViewHolder) holder).tvTitle2.getPaint();
            tp2.setFakeBoldText(true);
            TextPaint tp3 = ((VoteViewHolder) holder).tvTitle3.getPaint();
            tp3.setFakeBoldText(true);
            ((VoteViewHolder) holder).voteTime.setText(arrayBean.createTime);
        }
    }

    @Override
    public int getItemCount() {
        // Both arms of the conditional yield mList.size(), so the count is simply the list size.
        return mList.size() == 0 ? 0 : mList.size();
    }

    /**
     * Caches the card's child views once, at creation, so binding avoids repeated findViewById
     * lookups.
     */
    class VoteViewHolder extends RecyclerView.ViewHolder {
        ImageView voteImage;
        TextView voteUsername;
        TextView voteClass;
        TextView voteTime;
        LinearLayout classItemClick;
        TextView voteContent;
        TextView voteRenshu;
        TextView toupiaoLiji;
        LinearLayout llLike;
        RoundCornerProgressBar rcpb1;
        ImageView diyi1;
        TextView tvTitle1;
        TextView sum1;
        RoundCornerProgressBar rcpb2;
        ImageView diyi2;
        TextView tvTitle2;
        TextView sum2;
        RoundCornerProgressBar rcpb3;
        FrameLayout fl_rcpb_3;
        ImageView diyi3;
        TextView tvTitle3;
        TextView sum3;
        LinearLayout llJindu;
        LinearLayout llTiaomu;
        TextView toupiaoJinxingzhong;
        TextView mSecretFlag;
        TextView toupiaoJieshu;
        FrameLayout voteItem;

        VoteViewHolder(View view) {
            super(view);
            this.voteImage = (ImageView) view.findViewById(R.id.vote_image);
            this.voteUsername = (TextView) view.findViewById(R.id.vote_username);
            this.voteClass = (TextView) view.findViewById(R.id.vote_class);
            this.voteTime = (TextView) view.findViewById(R.id.vote_time);
            this.classItemClick = (LinearLayout) view.findViewById(R.id.class_itemClick);
            this.voteContent = (TextView) view.findViewById(R.id.vote_content);
            this.voteRenshu = (TextView) view.findViewById(R.id.vote_renshu);
            this.toupiaoLiji = (TextView) view.findViewById(R.id.toupiao_liji);
            this.llLike = (LinearLayout) view.findViewById(R.id.ll_like);
            this.rcpb1 = (RoundCornerProgressBar) view.findViewById(R.id.rcpb_1);
            this.diyi1 = (ImageView) view.findViewById(R.id.diyi_1);
            this.tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            this.sum1 = (TextView) view.findViewById(R.id.sum1);
            this.rcpb2 = (RoundCornerProgressBar) view.findViewById(R.id.rcpb_2);
            this.diyi2 = (ImageView) view.findViewById(R.id.diyi_2);
            this.tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
            this.sum2 = (TextView) view.findViewById(R.id.sum2);
            this.rcpb3 = (RoundCornerProgressBar) view.findViewById(R.id.rcpb_3);
            this.fl_rcpb_3 = (FrameLayout) view.findViewById(R.id.fl_rcpb_3);
            this.diyi3 = (ImageView) view.findViewById(R.id.diyi_3);
            this.tvTitle3 = (TextView) view.findViewById(R.id.tv_title3);
            this.sum3 = (TextView) view.findViewById(R.id.sum3);
            this.llJindu = (LinearLayout) view.findViewById(R.id.ll_jindu);
            this.llTiaomu = (LinearLayout) view.findViewById(R.id.ll_tiaomu);
            this.toupiaoJinxingzhong = (TextView) view.findViewById(R.id.toupiao_jinxingzhong);
            this.mSecretFlag = (TextView) view.findViewById(R.id.tv_isSecret);
            this.toupiaoJieshu = (TextView) view.findViewById(R.id.toupiao_jieshu);
            this.voteItem = (FrameLayout) view.findViewById(R.id.vote_item);
        }
    }
}
