/*
 * Binds a list of DynamicItemEntiy posts into RecyclerView rows, each a DynamicViewHolder inflated
 * from fragment_dynamic. Each row shows one of four media choices (a reading card, a video poster,
 * an image grid or nothing), followed by its likes and comments. Taps on like, comment, delete and
 * reading go to an OnLikeClickListener. The like and comment handlers first record the item's
 * index in tag or classMessage, and the like, comment and delete handlers record its id in
 * class_circle_id1. Results come back through setLike and setDynamicCommentBean, and the next
 * onBindViewHolder call writes them into the recorded item and clears them. So a click must come
 * before its result, and a bind must follow for the result to show.
 */
package com.eldero.zhixueu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.bumptech.glide.Glide;
import com.eldero.zhixueu.Interface.OnLikeClickListener;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.DynamicViodeActivity;
import com.eldero.zhixueu.bean.CommentEntity;
import com.eldero.zhixueu.bean.CommentListEntity;
import com.eldero.zhixueu.bean.DynamicItemEntiy;
import com.eldero.zhixueu.bean.PraiseEntity;
import com.eldero.zhixueu.bean.PraiseListEntity;
import com.eldero.zhixueu.commentList.CommentListView;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.GlideUtil;
import com.eldero.zhixueu.views.ninelayout.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; getItemCount, every bind and every click handler read it by adapter position.
     */
    List<DynamicItemEntiy> mList = new ArrayList<>();
    public Activity activity;
    private LayoutInflater mLayoutInflater;
    private OnLikeClickListener onLikeClickListener;

    /**
     * Shared cursor to one post: each bind overwrites it with the item being bound, and the
     * comment handlers overwrite it with the tapped item, so it holds whichever happened last.
     */
    public DynamicItemEntiy bean;

    /**
     * Returns the shared bean, meaning the post last bound or last tapped in the comment area,
     * which need not be the one on screen.
     */
    public DynamicItemEntiy getBean() {
        return bean;
    }

    /**
     * Id of the post last tapped for comment, like or delete; set in the click handlers before the
     * listener is called, so the host can read it through the getter.
     */
    private String class_circle_id1;

    public String getClass_circle_id1() {
        return class_circle_id1;
    }

    /**
     * Swaps the list reference only; the RecyclerView shows the new items after one of its notify
     * methods is called.
     */
    public void setList(List<DynamicItemEntiy> list) {
        this.mList = list;
    }
    /**
     * Pending comment result, applied by the next bind to mList.get(classMessage).
     */
    private CommentEntity dynamicCommentBean;

    public void setDynamicCommentBean(CommentEntity dynamicCommentBean) {
        this.dynamicCommentBean = dynamicCommentBean;
    }

    /**
     * Pending like result, applied by the next bind to mList.get(tag) and then cleared.
     */
    private PraiseEntity dynamicLikeBean;

    public void setLike(PraiseEntity dynamicLike) {
        this.dynamicLikeBean = dynamicLike;
    }

    /**
     * Writes into the shared bean, so the count lands on whichever post was bound or tapped last;
     * the visible text changes only when that row is bound again.
     */
    public void setRepalyNum(String repalyNum) {
        bean.commentCount = repalyNum;
    }

    /**
     * Scratch reference to a post's comment list, reused by the bind code.
     */
    private List<CommentListEntity> comment;

    public DynamicAdapter(Activity activity) {
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type gets the same layout and a DynamicViewHolder; no HeaderViewHolder is
        // created here, so the type check in onBindViewHolder passes for every holder this adapter
        // makes.
        return new DynamicViewHolder(mLayoutInflater.inflate(R.layout.fragment_dynamic, parent, false), activity);
    }

    /**
     * Grid adapter of the post bound most recently; handlerOneImage replaces it on each bind that
     * shows images.
     */
    private NineAdapter adapter;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof HeaderViewHolder) && holder instanceof DynamicViewHolder) {
            // Overwrites the shared bean with this row's item before any view is filled.
            bean = mList.get(position);

            // apply the pending like result to the item that was liked
            if (dynamicLikeBean !=null ){
                // The like result is copied only when its list is non-null, but setLike(null) runs
                // either way, so each result is consumed by exactly one bind. Example: a like tap
                // on row 3 sets tag to 3, the host passes the result in, and the next bind of any
                // row writes state, count and list into item 3.
                List<PraiseListEntity> likeList = dynamicLikeBean.list;
                if (likeList!=null){
                    mList.get(tag).praiseState=dynamicLikeBean.praiseStatus;
                    mList.get(tag).praiseCount= dynamicLikeBean.praiseCount;
                    mList.get(tag).praiseList = dynamicLikeBean.list;
                }
                setLike(null);
            }
            // apply the pending comment list to the item that was commented on
            if (dynamicCommentBean !=null){
                // The target item is picked by classMessage, set by the last comment tap, not by
                // this row's position. When that item already has a comment list, its contents are
                // replaced in place, so the item itself now holds the new comments.
                List<CommentListEntity> list = dynamicCommentBean.list;
                comment = mList.get(classMessage).getCommentList();
                if (comment !=null){
                    comment.clear();
                    comment.addAll(dynamicCommentBean.list);
                }else {
                    comment = new ArrayList<>();
                    comment.addAll(list);
                }
                // The field is cleared only when i reaches the last index, so for any non-empty
                // list the result is applied in this bind and dropped afterwards.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == mList.size()-1){
                        dynamicCommentBean = null;
                    }
                }

            }

            // Id and content come from the same item as bean and are handed to the holder for
            // sharing.
            String class_circle_id = mList.get(position).id;
            String title = mList.get(position).content;
            ((DynamicViewHolder) holder).setClass_circle_id(class_circle_id);
            ((DynamicViewHolder) holder).setBean(bean);
            ((DynamicViewHolder) holder).setTitle(title);

            ((DynamicViewHolder) holder).classUsername.setText(bean.name);
            ((DynamicViewHolder) holder).classMessage.setText(bean.commentCount);
            ((DynamicViewHolder) holder).classLike.setText(bean.praiseCount);

            // Every post gets its text, time, media, like icon, comment area, avatar and comment
            // listeners set. The like, delete, video and reading handlers below are set for every
            // post as well.
            {
                ((DynamicViewHolder) holder).classContent.setText(bean.content);

                String create_time = bean.createdTime;
                ((DynamicViewHolder) holder).classTime.setText(create_time);


                // Media is chosen in priority order: a reading record wins over a video URL, which
                // wins over an image list. Each branch hides the other containers, because a
                // recycled row may still show another post's media.
                if (bean.dynamicReading != null){
                    ((DynamicViewHolder) holder).dynamic_read_layout.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).dynamicNineGrid.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).dynamic_video_relative_layout.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).tv_dy_read_title.setText(bean.dynamicReading.bookName+bean.dynamicReading.name);
                    ((DynamicViewHolder) holder).tv_dy_read_name.setText(bean.dynamicReading.studentName);
                    ((DynamicViewHolder) holder).tv_dy_read_class.setText(bean.dynamicReading.className);

                    // Concatenation turns a null img into the text "null" rather than a null
                    // model; the same drawable serves as placeholder and error image.
                    Glide.with(activity).load(""+bean.dynamicReading.img)
                            .placeholder(R.drawable.icon_dy_vioce)
                            .error(R.drawable.icon_dy_vioce)
                            .into(((DynamicViewHolder) holder).im_voice);

                }else if (!TextUtils.isEmpty(bean.movieUrl)){
                    ((DynamicViewHolder) holder).dynamicNineGrid.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).dynamic_read_layout.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).dynamic_video_relative_layout.setVisibility(View.VISIBLE);
                    // The video poster is the first entry of imgList; with no images, no poster is
                    // loaded.
                    List<String> pictures= bean.imgList;
                    if (pictures!=null&&pictures.size()>0){
                        GlideUtil.loadImage(pictures.get(0),((DynamicViewHolder) holder).dynamic_video_image);
                    }
                }else  if (bean.imgList != null  ){
                    ((DynamicViewHolder) holder).dynamic_video_relative_layout.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).dynamic_read_layout.setVisibility(View.GONE);
                    // A non-null but empty image list hides the grid, the same as having no media.
                    if (bean.imgList.size()>0){
                        ((DynamicViewHolder) holder).dynamicNineGrid.setVisibility(View.VISIBLE);
                        handlerOneImage((DynamicViewHolder) holder, bean.imgList);
                    }else {
                        ((DynamicViewHolder) holder).dynamicNineGrid.setVisibility(View.GONE);
                    }
                }else {
                    ((DynamicViewHolder) holder).dynamic_video_relative_layout.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).dynamicNineGrid.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).dynamic_read_layout.setVisibility(View.GONE);
                }
                // praiseState 1 selects dt_xh1; 0 or any other value selects dt_xh. setBounds is
                // needed because setCompoundDrawables draws each drawable at its own bounds, which
                // are empty until set.
                if (bean.praiseState == 1) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.dt_xh1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((DynamicViewHolder) holder).classLike.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.dt_xh);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((DynamicViewHolder) holder).classLike.setCompoundDrawables(drawable, null, null, null);
                }
                // Four cases follow, by whether praiseList is null and whether commentList is
                // empty. commentList is read without a null check, so it must be non-null for
                // every post. The divider shows only when both likes and comments are
                // shown.
                if (bean.praiseList != null && bean.commentList.size() > 0) {
                    // Likes and comments are both present. If the like list turns out to be empty,
                    // the divider and like view are hidden again, so only comments show.
                    List<CommentListEntity> commentList = bean.getCommentList();
                    ((DynamicViewHolder) holder).tvPraiseTest.setDatas(bean.getPraiseList());
                    ((DynamicViewHolder) holder).mCommentListView.setDatas(commentList, bean.userId);
                    ((DynamicViewHolder) holder).digdianzanBody.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).mCommentListView.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).tvPraiseTest.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).fenGeXian.setVisibility(View.VISIBLE);

                    if (bean.getPraiseList().size() == 0) {
                        ((DynamicViewHolder) holder).fenGeXian.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).tvPraiseTest.setVisibility(View.GONE);
                    }

                } else if (bean.getCommentList().size() > 0 && bean.getPraiseList() == null) {
                    // Only comments are present, so the like view and divider are hidden.
                    comment = bean.getCommentList();
                    ((DynamicViewHolder) holder).mCommentListView.setDatas(comment, bean.userId);
                    ((DynamicViewHolder) holder).digdianzanBody.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).mCommentListView.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).fenGeXian.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).tvPraiseTest.setVisibility(View.GONE);
                } else if (bean.getPraiseList() != null && bean.getCommentList().size() == 0) {
                    // Only a like list is present, so comments and divider are hidden; an empty
                    // like list also hides the whole like-and-comment block.
                    List<PraiseListEntity> praiseList = bean.getPraiseList();
                    ((DynamicViewHolder) holder).tvPraiseTest.setDatas(praiseList);
                    ((DynamicViewHolder) holder).digdianzanBody.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).tvPraiseTest.setVisibility(View.VISIBLE);
                    ((DynamicViewHolder) holder).mCommentListView.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).fenGeXian.setVisibility(View.GONE);
                    if (praiseList.size() == 0) {
                        ((DynamicViewHolder) holder).fenGeXian.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).tvPraiseTest.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).digdianzanBody.setVisibility(View.GONE);
                    }

                } else {
                    ((DynamicViewHolder) holder).tvPraiseTest.setDatas(new ArrayList<PraiseListEntity>());
                    ((DynamicViewHolder) holder).digdianzanBody.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).mCommentListView.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).tvPraiseTest.setVisibility(View.GONE);
                }
                // A null or empty avatar shows the zhanwei_touxiang drawable, which also replaces
                // any avatar left over from a recycled row.
                if (!TextUtils.isEmpty(bean.avatar)) {
                    String pic = bean.avatar;
                    GlideUtil.loadCircleImage(pic,((DynamicViewHolder) holder).classImage);
                } else {
                    ((DynamicViewHolder) holder).classImage.setImageResource(R.drawable.zhanwei_touxiang);
                }

                ((DynamicViewHolder) holder).mCommentListView.setTag(position);
                ((DynamicViewHolder) holder).mCommentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    // Handlers capture the position passed to this bind. The comment view's tag
                    // holds the same value and is read back into classMessage, the index that the
                    // next comment result is applied to.
                    @Override
                    public void onItemClick(int commentPos) {
                        bean = mList.get(position);
                        classMessage = (int) ((DynamicViewHolder) holder).mCommentListView.getTag();
                        class_circle_id1 = mList.get(position).id;
                        onLikeClickListener.onDiscussItemClick(commentPos, position, bean);
                    }


                });

                ((DynamicViewHolder) holder).classMessage.setTag(position);
                ((DynamicViewHolder) holder).classMessage.setOnClickListener(new View.OnClickListener() {
                    // Records the same index and id as a comment-list tap and leaves the shared
                    // bean set to this post, but calls onDiscussButtonClick instead.
                    @Override
                    public void onClick(View v) {
                        bean = mList.get(position);
                        classMessage = (int) ((DynamicViewHolder) holder).classMessage.getTag();
                        class_circle_id1 = mList.get(position).id;
                        onLikeClickListener.onDiscussButtonClick(v, position);
                    }
                });
            }
            ((DynamicViewHolder) holder).classLike.setTag(position);
            ((DynamicViewHolder) holder).classLike.setOnClickListener(new View.OnClickListener() {
                // This is the only handler that checks for a missing listener; the others call it
                // directly, so setOnLikeClickListener must run before users can tap.
                @Override
                public void onClick(View v) {
                    if (onLikeClickListener != null) {
                        // tag becomes the index that the next setLike result is written to.
                        tag = (int) ((DynamicViewHolder) holder).classLike.getTag();
                        class_circle_id1 = mList.get(position).id;
                        // The current state is passed on: 0 when praiseState is 0, and 1 for any
                        // other value.
                        if (mList.get(position).praiseState == 0) {
                            onLikeClickListener.onLikeItemClick(v, 0, tag);
                        } else {
                            onLikeClickListener.onLikeItemClick(v, 1, tag);
                        }
                    }
                }
            });

            // The delete control shows only when the post's userId equals the logged-in user's id;
            // userId must be non-null, since equals is called on it.
            String userId = bean.userId;
            if (userId.equals(AccountUtils.getInstance(activity).getUser().userId) ) {
                ((DynamicViewHolder) holder).classDelete.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).classDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        class_circle_id1 = mList.get(position).id;
                        onLikeClickListener.onDeleteLisenter(v, position);
                    }
                });
            }else {
                ((DynamicViewHolder) holder).classDelete.setVisibility(View.GONE);
            }


            ((DynamicViewHolder) holder).dynamic_video_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the video screen with the post's movieUrl under the "media" extra,
                    // read from mList at click time.
                    Intent intent = new Intent(activity, DynamicViodeActivity.class);
                    intent.putExtra("media",mList.get(position).movieUrl);
                    activity.startActivity(intent);
                }
            });

//            点击语音
            ((DynamicViewHolder) holder).dynamic_read_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading taps go to the host with the row position; no index field is
                    // recorded.
                    onLikeClickListener.onDynamicReadingClick(view,position);
                }
            });
        }

    }

    /**
     * Index of the post last acted on in the comment area; read by the next bind that has a
     * pending comment result.
     */
    private int classMessage;
    /**
     * Index of the post last liked; read by the next bind that has a pending like result.
     */
    private int tag;

    /**
     * A new NineAdapter is built on every call, so the grid shows this post's urls even in a
     * recycled row.
     */
    private void handlerOneImage(DynamicViewHolder holder, final List<String> urlList) {
        adapter = new NineAdapter(activity, urlList);
        holder.dynamicNineGrid.setAdapter(adapter);

        holder.dynamicNineGrid.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a grid cell opens the pager on the full url list at the tapped index,
                // with the page number shown and download enabled.
                PictureConfig config=new PictureConfig.Builder()
                        .setListData(urlList)
                        .setPosition(position)
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .build();
                ImagePagerActivity.startActivity(activity,config);
            }
        });
    }

    /**
     * Receives the like, comment, delete and reading taps from all rows.
     */
    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Declared here but never created by onCreateViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


}
