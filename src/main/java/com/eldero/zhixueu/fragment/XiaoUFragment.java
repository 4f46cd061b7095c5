/*
 * Home-screen fragment that builds the main page and routes taps to feature screens. `initdata`
 * looks up every view through the host activity, wires click handlers and registers a broadcast
 * receiver for unread-notice and vote dots; `onDestroy` unregisters it. `load` starts three
 * independent requests: the top banner (falling back to a cached copy), the newest class notice,
 * and up to three education articles. The fetched article list is kept in a field so list-row taps
 * can map back to article ids. `onResume` re-queries the reading status so its dot reflects the
 * latest server state whenever the fragment comes back.
 */
package com.eldero.zhixueu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseWebViewActivity;
import com.eldero.zhixueu.activity.ClassAlbumActivity;
import com.eldero.zhixueu.activity.HistoryNoticeActivity;
import com.eldero.zhixueu.activity.JiaoYuZiXunActivity;
import com.eldero.zhixueu.activity.NewCourseActivity;
import com.eldero.zhixueu.activity.ReceiveNoticeDetailActivity;
import com.eldero.zhixueu.activity.ScavengingLoginActivity;
import com.eldero.zhixueu.activity.VoteActivity;
import com.eldero.zhixueu.activity.XiaoYuanFengCaiActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.adapter.VrBannerAdapter;
import com.eldero.zhixueu.bean.BannerEntity;
import com.eldero.zhixueu.bean.ClassNoticeItemEntity;
import com.eldero.zhixueu.bean.EduInformEntity;
import com.eldero.zhixueu.bean.IndexBannerEntity;
import com.eldero.zhixueu.bean.InformEntity;
import com.eldero.zhixueu.bean.ReadHomeStatus;
import com.eldero.zhixueu.customlayout.NoScrollCategoryListview;
import com.eldero.zhixueu.customlayout.XiaoUBannerLayout;
import com.eldero.zhixueu.eightread.EightReadHomeActivity;
import com.eldero.zhixueu.event.msgComeEvent;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.StringUtils;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.views.OnScrollListener;
import com.eldero.zhixueu.views.VrBannerLayout;
import com.eldero.zhixueu.zxing.android.CaptureActivity;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for three sources: education list rows (the four-argument onItemClick), VR
 * banner items (the one-argument onItemClick) and plain view clicks (onClick).
 */
public class XiaoUFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        VrBannerLayout.OnBannerItemClickListener, View.OnClickListener {
    /**
     * View fields are assigned in init() via getActivity().findViewById, so they stay null until
     * init runs and are found in the activity's view tree rather than in a separately inflated
     * fragment view.
     */
    XiaoUBannerLayout banner;
    TextView xiaoUNotiveContent;
    ImageView tihsi;
    ImageView toupiao_tishi;
    RelativeLayout badian_read;
    RelativeLayout jiaoyu_gengduo;
    RelativeLayout xiao_title_bar;
    RelativeLayout xiao_u_notice_title;
    VrBannerLayout vr_banner;
    TextView class_album_text;
    NoScrollCategoryListview jiaoyuZixun;
    ImageView dingxiang_image;
    /**
     * Request code passed to startActivityForResult for the scanner; onActivityResult only acts
     * when the returned requestCode equals it.
     */
    private static final int SHAOYISHAO = 1008;
    /**
     * Extra keys read from the scanner's result intent in onActivityResult.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Filters on the single custom action "voteAddNoteIntentFilter", the only broadcast
     * MessageChangeReceiver receives.
     */
    private IntentFilter intentFilter;
    ImageView langdu_tishi;

    private VrBannerAdapter vrBannerAdapter;
    /**
     * Drawable ids for the VR banner; vrModular clears it first so repeated calls do not append
     * duplicate slides.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Full article list from the last education fetch; onItemClick indexes it by row position,
     * which lines up because the shown rows are its first items in the same order.
     */
    private List<InformEntity> jiaoyuList;
    private BaseListViewAdapter adapter;
    private MessageChangeReceiver messageChangeReceiver;
    /**
     * Passed as the "oneOne" and "putong" extras to the reading screen; nothing in this class
     * assigns them after initialisation.
     */
    private String Undata = "0";
    private String data = "0";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_xiao_u;
    }

    /**
     * Views must be bound first because the item listener and vrModular use them; the receiver is
     * registered on mActivity, and onDestroy unregisters this same instance from it.
     */
    @Override
    protected void initdata() {
        init();
        jiaoyuZixun.setOnItemClickListener(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("voteAddNoteIntentFilter");
        messageChangeReceiver = new MessageChangeReceiver();
        mActivity.registerReceiver(messageChangeReceiver,intentFilter);
    }

    /**
     * Fills the VR banner with three fixed local images; item taps go to onItemClick(int).
     */
    private void vrModular() {
        list.clear();
        list.add(R.drawable.vr);
        list.add(R.drawable.sy_nishui);
        list.add(R.drawable.sy_dizhen);
        vrBannerAdapter = new VrBannerAdapter(getActivity(), list);
        vr_banner.setAdapter(vrBannerAdapter);
        vrBannerAdapter.notifyDataSetChanged();
        vrBannerAdapter.setOnBannerItemClickListener(this);

        vr_banner.OnBannerScrollListener(new OnScrollListener() {
            @Override
            public void OnScroll(int postion) {
            }
        });
    }

    //首页 banner，失败时使用缓存
    private void getBanner() {
        // One list serves both the success and the cache paths; it is created per call, so a
        // repeated getBanner starts from an empty list.
        final List<String> img = new ArrayList<>();
        OkGo.<BaseResponse<IndexBannerEntity>>get(API.USER_BANNER)
                .execute(new RequestCallback<BaseResponse<IndexBannerEntity>>(){
                    @Override
                    public void onSuccess(Response<BaseResponse<IndexBannerEntity>> response) {
                        // A usable body is cached before drawing, so a later failed request can
                        // fall back to it; a null response, body or data falls back to the cache
                        // instead.
                        if (response != null && response.body() != null && response.body().data != null){
                            AccountUtils.getInstance(getActivity()).saveIndexBanner(response.body().data);

                            List<BannerEntity> list = response.body().data.list;
                            // URLs are added in list order, so banner position po maps back to
                            // bannerEntity.list.get(po) in the click handler.
                            for (BannerEntity e : list) {
                                img.add(e.picture);
                            }
                            setXiaoUBanner(img, response.body().data);
                        } else {
                            setCacherBanner(img);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<IndexBannerEntity>> response) {
                        // Any request error also uses the cached banner; if nothing is cached, the
                        // banner is left as it was.
                        super.onError(response);
                        setCacherBanner(img);
                    }
                });
    }

    /**
     * Does nothing if the banner view is not bound. The banner entity is captured so a tap at
     * position po can look up the matching id and title.
     */
    private void setXiaoUBanner(List<String> img, final IndexBannerEntity bannerEntity) {
        if (banner != null) {
            banner.initBannerImageView(img);
            banner.setShowIndicator(true);
                // 设置点击事件
                banner.setOnBannerItemClickListener(new XiaoUBannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int po) {
                        // Without a network connection the tap is ignored silently. With one, the
                        // URL is the base plus "banner_id=" plus the id; for id 7 that is
                        // XIAO_U_BANNER_URI + "banner_id=7".
                        if(CommonUtils.isNetWorkConnected(getContext())){
                            Intent intent = new Intent(getContext(),BaseWebViewActivity.class);
                            intent.putExtra("webViewHttp", API.XIAO_U_BANNER_URI + "banner_id=" + bannerEntity.list.get(po).id);
                            intent.putExtra("webViewTitle",bannerEntity.list.get(po).title);
                            intent.putExtra("isFengXiang",true);
                            startActivity(intent);
                        }

                    }
                });
        }
    }

    /**
     * Draws the banner from the cached IndexBannerEntity saved by getBanner; with no cached entity
     * it is a no-op.
     */
    private void setCacherBanner(List<String> img) {
        if (AccountUtils.getInstance(getActivity()).getIndexBanner() != null) {
            IndexBannerEntity cacheBanner = AccountUtils.getInstance(getActivity()).getIndexBanner();

            List<BannerEntity> list = cacheBanner.list;
            for (BannerEntity e : list) {
                img.add(e.picture);
            }
            setXiaoUBanner(img, cacheBanner);
        }
    }

    /**
     * Called from load and again by MessageChangeReceiver whenever a broadcast reports a new
     * notice.
     */
    public void getNewestNotice(){
        OkGo.<BaseResponse<ClassNoticeItemEntity>>get(API.CLASS_LAST_NOTICE)
                .execute(new RequestCallback<BaseResponse<ClassNoticeItemEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                        final ClassNoticeItemEntity entity = response.body().data;
                        if (entity != null) {
                            if(xiaoUNotiveContent != null){
                                String content = "";
                                // A null or empty title is shown as an empty string.
                                if (!TextUtils.isEmpty(entity.title)) {
                                    content = entity.title;
                                }
                                xiaoUNotiveContent.setText(content);
                                // The row's click listener is replaced on each successful fetch
                                // and captures the current entity, so a tap opens the most
                                // recently fetched notice id.
                                xiao_u_notice_title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), ReceiveNoticeDetailActivity.class);
                                        intent.putExtra("notice_Id", entity.id);
                                        startActivity(intent);
                                    }
                                });
                            }

                        } else {
                            if(xiaoUNotiveContent != null){
                                xiaoUNotiveContent.setText("");
                            }
                        }
                    }
                    // On error the notice text and click target keep whatever the previous fetch
                    // set.
                    @Override
                    public void onError(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                        super.onError(response);
                    }
                });
    }
    /**
     * The null check covers a fragment destroyed before initdata created the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageChangeReceiver != null){
            mActivity.unregisterReceiver(messageChangeReceiver);
        }
    }

    /**
     * Handles only the scanner result. A cancelled scan or null data does nothing. A non-empty
     * decoded string is forwarded as "erweima" to ScavengingLoginActivity, while an empty or
     * missing one shows a rescan toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHAOYISHAO:
                if (resultCode == Activity.RESULT_OK&& data != null) {
                    String content = data.getStringExtra(DECODED_CONTENT_KEY);
                    Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                    if(!"".equals(content)&&content!=null){
                        Intent intent = new Intent(getContext(), ScavengingLoginActivity.class);
                        intent.putExtra("erweima",content);
                        startActivityByIntent(intent, false);
                    }else{
                        ToastUtils.showShort(getContext(),"二维码错误请从新扫描");
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * Builds a fresh adapter on every call. Each row gets the image, the title and the body text:
     * Html.fromHtml renders the markup, toString keeps only its text, and StringUtils.stripHtml
     * then processes that text.
     */
    private void setJiaoyuZixunAdapter(List<InformEntity> list) {
        adapter = new BaseListViewAdapter<InformEntity>(getContext(), list, R.layout.item_xiaoyuan_zi_xun) {
            @Override
            public void convert(ViewHolder holder, InformEntity item, int position) {
                String picture = item.img;
                ImageView view = (ImageView) holder.getView(R.id.jiaoyu_image);
                LoadImage.loadPicture(getContext(), picture, view);
                holder.setText(R.id.jiaoyu_title, item.title);
                holder.setText(R.id.jiaoyu_content, StringUtils.stripHtml(Html.fromHtml(item.content).toString()));
            }
        };
        jiaoyuZixun.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests page 1 with size 3. When offline it only shows a toast and leaves the list
     * unchanged.
     */
    public void setListViewAdapter() {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            OkGo.<BaseResponse<EduInformEntity>>get(API.INDEX_EDU_INFORM)
                    .params("size", 3)
                    .params("page", 1)
                    .execute(new RequestCallback<BaseResponse<EduInformEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<EduInformEntity>> response) {
                            if (response != null && response.body() != null) {
                                // jiaoyuList keeps the whole returned list while the adapter gets
                                // at most its first three entries. With 5 items returned, rows
                                // show items 0 to 2, and tapping row 1 opens jiaoyuList.get(1),
                                // the same item.
                                jiaoyuList = response.body().data.list;
                                if (response.body().data.list.size() > 3) {
                                    List<InformEntity> informEntities = response.body().data.list.subList(0, 3);
                                    setJiaoyuZixunAdapter(informEntities);
                                } else {
                                    setJiaoyuZixunAdapter(response.body().data.list);
                                }

                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<EduInformEntity>> response) {
                            super.onError(response);

                        }
                    });
        } else {
            ToastUtils.showShort(getActivity(), "无网络连接，请检查您的网络！");
        }
    }

    /**
     * Education row taps. The URL is EDU_DETAIL plus "article_id=" plus the article id, and the
     * page title is fixed. Rows exist only after a fetch has set jiaoyuList, so the positions
     * index into it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
        String url = API.EDU_DETAIL + "article_id="
                + jiaoyuList.get(position).id;
        intent.putExtra("webViewHttp", url);
        intent.putExtra("webViewTitle","教育资讯");
        startActivity(intent);
    }

    /**
     * Re-fetching on every resume lets the reading dot update after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getReadStatus();
    }

    private void getReadStatus() {
        OkGo.<BaseResponse<ReadHomeStatus>>get(API.READ_TEACHER_INDEX_READ_STATUS)
                .execute(new RequestCallback<BaseResponse<ReadHomeStatus>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ReadHomeStatus>> response) {
                        if (response != null) {
                            try {
                                // The dot shows when either status is on (1; -1 is off). Any
                                // exception, such as a missing body or data, hides the dot instead.
                                if (response.body().data.readingTaskStatus > 0 ||
                                        response.body().data.oneToOneStatus > 0) {
                                    langdu_tishi.setVisibility(View.VISIBLE);
                                } else {
                                    langdu_tishi.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                langdu_tishi.setVisibility(View.GONE);
                            }
                        }
                    }
                    // On a request error the dot keeps its previous visibility; only the loading
                    // indicator is hidden.
                    @Override
                    public void onError(Response<BaseResponse<ReadHomeStatus>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * Needs the fragment attached to its activity, since every lookup goes through getActivity().
     * Ten views route taps to onClick; the locally held ones need no field because onClick tells
     * them apart by id. vrModular runs last because it needs vr_banner bound.
     */
    private void init() {
        banner = (XiaoUBannerLayout) getActivity().findViewById(R.id.id_banner);
        xiaoUNotiveContent = (TextView) getActivity().findViewById(R.id.xiao_u_notice_time);
        tihsi = (ImageView) getActivity().findViewById(R.id.tishidian_image);
        toupiao_tishi = (ImageView) getActivity().findViewById(R.id.toupiao_tishi);
        langdu_tishi = (ImageView) getActivity().findViewById(R.id.langdu_tishi);
        dingxiang_image = (ImageView) getActivity().findViewById(R.id.dingxiang_image);
        xiao_title_bar = (RelativeLayout) getActivity().findViewById(R.id.xiao_title_bar);
        jiaoyuZixun = (NoScrollCategoryListview) getActivity().findViewById(R.id.jiaoyu_zixun);
        badian_read = (RelativeLayout) getActivity().findViewById(R.id.badian_read);
        xiao_u_notice_title = (RelativeLayout) getActivity().findViewById(R.id.xiao_u_notice_title);
        vr_banner = (VrBannerLayout) getActivity().findViewById(R.id.vr_banner);
        class_album_text = (TextView) getActivity().findViewById(R.id.class_album_text);
        jiaoyu_gengduo = (RelativeLayout) getActivity().findViewById(R.id.jiaoyu_gengduo);

        TextView xiaoyuan_fengcai_text = (TextView) getActivity().findViewById(R.id.xiaoyuan_fengcai_text);
        TextView class_notice_text = (TextView) getActivity().findViewById(R.id.class_notice_text);
        TextView ke_cheng_biao_text = (TextView) getActivity().findViewById(R.id.ke_cheng_biao_text);
        TextView class_toupiao_text = (TextView) getActivity().findViewById(R.id.class_toupiao_text);
        TextView shao_yi_sao = (TextView) getActivity().findViewById(R.id.shao_yi_sao);
        TextView aishang_langdu = (TextView) getActivity().findViewById(R.id.aishang_langdu);
        RelativeLayout dingxiang_relat = (RelativeLayout) getActivity().findViewById(R.id.dingxiang_relat);
        RelativeLayout vr_title = (RelativeLayout) getActivity().findViewById(R.id.vr_title);
        class_album_text.setOnClickListener(this);
        jiaoyu_gengduo.setOnClickListener(this);
        class_notice_text.setOnClickListener(this);
        ke_cheng_biao_text.setOnClickListener(this);
        xiaoyuan_fengcai_text.setOnClickListener(this);
        class_toupiao_text.setOnClickListener(this);
        shao_yi_sao.setOnClickListener(this);
        aishang_langdu.setOnClickListener(this);
        dingxiang_relat.setOnClickListener(this);
        vr_title.setOnClickListener(this);
        vrModular();
    }

    /**
     * The three requests run independently and may finish in any order, since each callback
     * updates different views; only the education request is skipped when offline.
     */
    @Override
    protected void load() {
        super.load();
        getNewestNotice();
        getBanner();
        //加载每个item
        setListViewAdapter();
    }

    /**
     * Every VR banner position shows the same placeholder toast.
     */
    @Override
    public void onItemClick(int position) {
        ToastUtils.showShort(getContext(),"敬请期待！");
    }


    /**
     * Dispatches by view id. Entries that have an unread dot (notice, reading, vote) hide the dot
     * before opening their screen.
     */
    @Override
    public void onClick(View v) {
        boolean flag;
        switch (v.getId()){
            case R.id.shao_yi_sao:
                // Scanning needs the camera permission. Without it, only the permission request
                // (code 100) is made and the scanner is not opened from this branch; a later tap,
                // once permission is granted, opens it.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    flag=true;
                }else{
                    flag=false;
                }
                if (flag) {
                    Intent i = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(i, SHAOYISHAO);
                    // This break skips the permission request once the scanner has been started.
                    break;
                }
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                break;
            case R.id.class_notice_text:
                tihsi.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), HistoryNoticeActivity.class);
                startActivityByIntent(intent,false);
                break;
            case R.id.aishang_langdu:
                langdu_tishi.setVisibility(View.GONE);
                Intent intent1 = new Intent(getContext(), EightReadHomeActivity.class);
                intent1.putExtra("oneOne",Undata);//1对1
                intent1.putExtra("putong",data);//普通
                startActivityByIntent(intent1,false);
                break;
            case R.id.class_toupiao_text:
                toupiao_tishi.setVisibility(View.GONE);
                startActivityByIntent(getContext(), VoteActivity.class,false);
                break;
            case R.id.class_album_text:
                startActivityByIntent(getContext(), ClassAlbumActivity.class,false);
                break;
            case R.id.ke_cheng_biao_text:
                Intent intent2 = new Intent(getContext(), NewCourseActivity.class);
                startActivityByIntent(intent2,false);
                break;
            case R.id.xiaoyuan_fengcai_text:
                startActivityByIntent(getContext(), XiaoYuanFengCaiActivity.class,false);
                break;
            // Both this entry and vr_title show only a placeholder toast.
            case R.id.dingxiang_relat:
                ToastUtils.showShort(getContext(),"敬请期待！");
                break;
            case R.id.vr_title:
                ToastUtils.showShort(getContext(),"敬请期待！");
                break;
            case R.id.jiaoyu_gengduo:
                startActivityByIntent(getContext(), JiaoYuZiXunActivity.class,false);
                break;
        }
    }

    /**
     * Public refresh for the education list; it behaves exactly like setListViewAdapter, including
     * the offline toast.
     */
    public void updateCourse() {
        setListViewAdapter();
    }

    /**
     * Each broadcast first posts a msgComeEvent to the default EventBus, whatever its extras.
     */
    class MessageChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new msgComeEvent());

            // Missing extras default to false. A false "isNoticeShow" hides the notice dot, and a
            // true one shows it and re-fetches the newest notice.
            boolean isTiShiShow=intent.getBooleanExtra("isNoticeShow",false);
            boolean voteTishi=intent.getBooleanExtra("VoteTishi",false);
            if(isTiShiShow){
                if (null != tihsi){
                    tihsi.setVisibility(View.VISIBLE);
                    getNewestNotice();
                }
            }else{
                tihsi.setVisibility(View.GONE);
            }
            // A true "VoteTishi" shows the vote dot; false leaves it unchanged, so the dot is
            // otherwise cleared only by tapping the vote entry.
            if(voteTishi){
                if (null != toupiao_tishi){
                    toupiao_tishi.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
