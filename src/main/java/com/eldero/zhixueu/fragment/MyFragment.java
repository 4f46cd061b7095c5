/*
 * Builds the personal "my" tab. It binds rows from the hosting activity's view tree, fills the
 * header with avatar, name, role and class from AccountUtils, and sends each row tap to another
 * screen. initdata binds the views first and then starts two requests: one for the service phone,
 * whose result lands in myKefuPhone, and one for the class list, which fills classList for the
 * points screen. The service row opens a bottom dialog whose call button dials the number in
 * myKefuPhone. The fragment is the single click listener for both the page rows and the dialog
 * buttons.
 */
package com.eldero.zhixueu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.ClasspulsActivity;
import com.eldero.zhixueu.bean.AllClassBean;
import com.eldero.zhixueu.bean.ServiceEntity;
import com.eldero.zhixueu.bean.UserInfoEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.myModular.AwardActivity;
import com.eldero.zhixueu.myModular.CurriculumActivity;
import com.eldero.zhixueu.myModular.IntegralmallActivity;
import com.eldero.zhixueu.myModular.MyGradeStudent;
import com.eldero.zhixueu.myModular.MyPersonalActivity;
import com.eldero.zhixueu.myModular.MyPrize;
import com.eldero.zhixueu.myModular.MySetActivity;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.easeui.domain.ShouCangActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 我的Fragment
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /************控件*****************/
    //学生详情
    RelativeLayout myInformationDiv;
    ImageView myTouXiang; //头像
    TextView myName; //我的姓名
    TextView myNianJIZhuZhang;//我的年级
    TextView myBanJi;//我的班级

    TextView mzypNumber;
    RelativeLayout mzyp;//每周一品周数
    RelativeLayout mCollect;//收藏


    //我的页面设置
    RelativeLayout mySet;

    //用户等级
    RelativeLayout myYonghuDengJi;

    //现任职务
    RelativeLayout myZhiWu;

    //积分大厅
    RelativeLayout myJiFenJiangLi;

    //礼品积分生成
    RelativeLayout myJifenShengCheng;

    //奖品发放
    RelativeLayout myJiangPinFaFang;

    //客服
    RelativeLayout mykefuDiv;

    /**
     * Holds the service phone shown on the page, and is also the only store the dialog label and
     * the dial action read the number from.
     */
    TextView myKefuPhone;

    /**
     * The dialog from the latest show() call. Each call replaces it, and the call, cancel and
     * destroy paths dismiss whichever one is current.
     */
    private Dialog bottomDialog;
    /**
     * Filled only by getAllClasses and stays empty until that request succeeds. The points row
     * checks it before opening its screen.
     */
    private ArrayList<AllClassBean.Record> classList= new ArrayList<>();



    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my2;
    }

    /**
     * initView must run before the requests, because getKeFuPhone's callbacks write into
     * myKefuPhone, which initView looks up.
     */
    @Override
    protected void initdata() {
        initView();
        getKeFuPhone();
        getAllClasses();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for both the page rows and the bottom dialog's call_phone and
        // cancel buttons, since both register this fragment as listener.
        switch (view.getId()) {
            //我的个人信息
            case R.id.My_information_div: {
                Intent intent4 = new Intent(getContext(), MyPersonalActivity.class);
                startActivityByIntent(intent4, false);
                break;
            }
            case R.id.rl_collect:
                Intent collect = new Intent(getActivity(), ShouCangActivity.class);
                collect.putExtra("type", 3);
                startActivityByIntent(collect, false);
                break;
            //现任职务~~课程表
            case R.id.my_zhiwu_div: {
                Intent intent3 = new Intent(getContext(), CurriculumActivity.class);
                startActivityByIntent(intent3, false);
                break;
            }
            //用户等级~~我的奖励
            case R.id.my_yonghudengji_div:
                Intent intent2 = new Intent(getContext(), MyPrize.class);
                intent2.putExtra("userNameStr", AccountUtils.getUser().name);
                startActivityByIntent(intent2, false);
                break;
            //每周一品
            case R.id.my_meizhouyipin_div:
                Intent intent1 = new Intent(getContext(), MyGradeStudent.class);
                intent1.putExtra("type","mzyp");
                intent1.putExtra("class_one_id", AccountUtils.getCurrentClass().id);
                intent1.putExtra("class_one_name", AccountUtils.getCurrentClass().name);
                startActivityByIntent(intent1, false);
                break;
            //积分将励~~积分
            case R.id.my_jifengJiangli_div:
                Intent intent = new Intent(getContext(), ClasspulsActivity.class);
                // If the class request has not returned yet or has failed, the list is empty and
                // the tap does nothing.
                if (classList!=null&&classList.size()>0){

                    intent.putParcelableArrayListExtra("allClassList", classList);
                    intent.putExtra("type","jfjl");
                    startActivityByIntent(intent, false);
                }
                break;
            //积分生成
            case R.id.my_jifengshangCheng_div:
                startActivityByIntent(getContext(), IntegralmallActivity.class, false);
                break;
            //奖品发放
            case R.id.my_jiangpinfafang_div:
                startActivityByIntent(getContext(), AwardActivity.class, false);
                break;
            //客服
            case R.id.my_kefu_div:
                show();
                break;
            //我的设置
            case R.id.my_set_div:
                startActivityByIntent(getContext(), MySetActivity.class, false);
                break;
            //拨打电话
            case R.id.call_phone:
                // 直接拨打客服电话
                call(myKefuPhone.getText().toString());
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;
            //取消
            case R.id.cancel:
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rereads the header from AccountUtils. The avatar falls back to the placeholder drawable when
     * there is no picture URL, and the name is left unchanged when empty. Each view is
     * null-checked, so a call made before initView has bound that view skips it.
     */
    private void Value() {
        AccountUtils.getInstance(getActivity());
        UserInfoEntity entity = AccountUtils.getUser();
        if (myTouXiang != null) {
            if (entity != null && !TextUtils.isEmpty(entity.picture)) {
                LoadImage.loadTheCirclePicture(getContext(), entity.picture, myTouXiang);
            } else {
                LoadImage.loadTheCirclePicture(getContext(), R.drawable.zhanwei_touxiang, myTouXiang);
            }
        }
        if (myName != null) {
            if (entity != null && !TextUtils.isEmpty(entity.name)) {
                myName.setText(entity.name);
            }

        }

        if(myNianJIZhuZhang != null){
            AccountUtils.getInstance(getActivity());
            // Only isHead equal to 1 shows the head-teacher label; any other value, for example 0,
            // shows the subject-teacher label.
            if(1 == AccountUtils.getCurrentClass().isHead){
                myNianJIZhuZhang.setText("班主任");
            }else {
                myNianJIZhuZhang.setText("任课老师");
            }
        }

        if(this.myBanJi != null){
            myBanJi.setText(AccountUtils.getInstance(getActivity() ).getCurrentClass().name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes the header reflect the account data each time the tab comes back,
        // for example after returning from MyPersonalActivity.
        Value();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen, so it is not left attached to a window that is being
        // destroyed.
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    @Override
    protected void load() {
        super.load();
        initdata();
        Value();
    }


    /***************以下是底部的popwindow弹出*********/
    private void show() {
        // Each tap builds a new dialog and overwrites the previous reference.
        bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_bottom_kefu_phone, null);
        TextView PopupOk = contentView.findViewById(R.id.work_time);
        TextView popup_xiangji = contentView.findViewById(R.id.call_phone);
        PopupOk.setText("周一至周日 9:00-20:00");
        // The label is built from the phone text at the moment of showing, e.g. "呼叫" followed by
        // two spaces and the number.
        popup_xiangji.setText("呼叫" + "  " + myKefuPhone.getText());
        popup_xiangji.setVisibility(View.VISIBLE);

        //取消
        TextView PopupCancel = contentView.findViewById(R.id.cancel);
        //取消按钮
        PopupCancel.setOnClickListener(this);

        //呼叫按钮
        popup_xiangji.setOnClickListener(this);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        // The window spans the full screen width and is shifted 20 pixels on y from its gravity
        // position.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height, which becomes the window height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();


    }

    //拨打客服
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // NEW_TASK lets it start as its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * All lookups go through the activity, so fragment_my2 must already be in the activity's
     * hierarchy. The ids given listeners below must exist there, or setOnClickListener would be
     * called on null.
     */
    private void initView() {
        //找到id
        mySet = getActivity().findViewById(R.id.my_set_div);
        mykefuDiv = getActivity().findViewById(R.id.my_kefu_div);
        myYonghuDengJi = getActivity().findViewById(R.id.my_yonghudengji_div);
        myJiFenJiangLi = getActivity().findViewById(R.id.my_jifengJiangli_div);
        myTouXiang = getActivity().findViewById(R.id.wode_touxiang);
        myJifenShengCheng = getActivity().findViewById(R.id.my_jifengshangCheng_div);
        myZhiWu = getActivity().findViewById(R.id.my_zhiwu_div);
        myJiangPinFaFang = getActivity().findViewById(R.id.my_jiangpinfafang_div);
        myName = getActivity().findViewById(R.id.me_realname);
        myNianJIZhuZhang = getActivity().findViewById(R.id.wode_nianjizhuzhang);
        myBanJi = getActivity().findViewById(R.id.me_banji);
        mzypNumber = getActivity().findViewById(R.id.mzyp_number);
        mzyp = getActivity().findViewById(R.id.my_meizhouyipin_div);

        mCollect= getActivity().findViewById(R.id.rl_collect);
        myInformationDiv = getActivity().findViewById(R.id.My_information_div);
        myKefuPhone = getActivity().findViewById(R.id.mykefu_phone);

        //加监听
        mySet.setOnClickListener(this);
        myJifenShengCheng.setOnClickListener(this);
        myZhiWu.setOnClickListener(this);
        myJiFenJiangLi.setOnClickListener(this);
        myYonghuDengJi.setOnClickListener(this);
        myJiangPinFaFang.setOnClickListener(this);
        myInformationDiv.setOnClickListener(this);
        mykefuDiv.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mzyp.setOnClickListener(this);

    }

    //获取客服电话
    private void getKeFuPhone() {
        // Chooses the displayed number in a set order: a non-empty server telephone is shown and
        // saved through AccountUtils; otherwise the previously saved number is used; otherwise
        // R.string.service_phone.
        OkGo.<BaseResponse<ServiceEntity>>get(API.SERVICE_PHONE)
                .execute(new RequestCallback<BaseResponse<ServiceEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ServiceEntity>> response) {

                        // For example, an empty server value with a saved number from an earlier
                        // launch shows the saved number and leaves the saved copy unchanged.
                        if (!TextUtils.isEmpty(response.body().data.telephone)) {

                            myKefuPhone.setText(response.body().data.telephone);
                            AccountUtils.getInstance(getActivity()).setServicePhone(response.body().data.telephone);

                        } else {
                            if (!TextUtils.isEmpty(AccountUtils.getInstance(getActivity()).getServicePhone())) {
                                myKefuPhone.setText(AccountUtils.getInstance(getActivity()).getServicePhone());
                            } else {
                                myKefuPhone.setText(ResourceUtil.getString(R.string.service_phone));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ServiceEntity>> response) {
                        // On a failed request the same fallback applies, without any server value.
                        super.onError(response);
                        if (!TextUtils.isEmpty(AccountUtils.getInstance(getActivity()).getServicePhone())) {
                            myKefuPhone.setText(AccountUtils.getInstance(getActivity()).getServicePhone());
                        } else {
                            myKefuPhone.setText(ResourceUtil.getString(R.string.service_phone));
                        }
                    }
                });
    }

    //积分奖励的班级列表
    private void getAllClasses() {
        // Queues the class request with three empty-string arguments. A failure is ignored, so
        // classList keeps whatever it held before.
        ServiceFactory.getInstance().getAllClasses("", "", "").enqueue(new Callback<com.hyphenate.easeui.bean.AllClassBean>() {
            @Override
            public void onResponse(Call<com.hyphenate.easeui.bean.AllClassBean> call, retrofit2.Response<com.hyphenate.easeui.bean.AllClassBean> response) {
                if (response.body() != null && response.body().getRecord() != null) {
                    // Clearing first makes a repeated load from load() replace the entries rather
                    // than append to them.
                    classList.clear();
                    classList.addAll(response.body().getRecord());
                }
            }

            @Override
            public void onFailure(Call<com.hyphenate.easeui.bean.AllClassBean> call, Throwable t) {
            }
        });
    }
}
