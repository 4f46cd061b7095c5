/*
 * Shows a class's weekly timetable as two grids, morning and afternoon, and lets a head teacher
 * edit and submit it. initData reads the user's classes and the current class, then getSchedule
 * fetches the timetable. Its callback places each day's array in weekList by weekday, splits every
 * array into four morning and four afternoon entries with addNewCourse, and builds fresh adapters
 * over those lists in setAdapter. The edit button enables the adapters; the finish button disables
 * them and, after a delay, modifyCourse merges the edited lists back into eight slots per day,
 * posts them and reloads. Picking another class in the dialog changes classId and reloads the same
 * way.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.zhixueu.Interface.OnClickListenerNewCourseCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.AfternoonNewCourseAdapter;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.adapter.NewCourseAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.ClassScheduleEntity;
import com.eldero.zhixueu.bean.ScheduleListEntity;
import com.eldero.zhixueu.holder.NewCourseHoder;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCourseActivity extends BaseActivity implements View.OnClickListener {
    private List<String> newrecord = new ArrayList<>();
    private List<String> emptyList;
    private RecyclerView newCourseRecyview;
    private NewCourseAdapter adapter;
    private Context context;
    private List<ClassEntity> classList = new ArrayList<>();
    /**
     * Keyed by the class list position as a string; after clearStates exactly one key is true, the
     * last position picked.
     */
    private HashMap<String, Boolean> states = new HashMap<>();
    /**
     * One JSONArray per weekday, index 0 for week 1 through index 4 for week 5; clearModify
     * refills it with five blank arrays before each load.
     */
    private List<JSONArray> weekList = new ArrayList<>();
    private String classId;
    /**
     * Per-day entities built by modifyCourse for one upload; their list position becomes the
     * submitted week number, so the list must start empty each time.
     */
    private List<ScheduleListEntity> modifyCourseList = new ArrayList<>();
    private RecyclerView new_course_afternoon;
    private NewCourseAdapter goodAdapter;
    private AlertDialog alertDialog;
    private BaseListViewAdapter adapter1;
    private AfternoonNewCourseAdapter afternoonAdapter;
    /**
     * Morning slots for all days in order, four per day: day d holds indexes 4d to 4d+3. Backs the
     * morning adapter.
     */
    private List<String> snewrecord = new ArrayList<>();
    /**
     * Afternoon slots, laid out like the morning list but filled from slots 4 to 7 of each day's
     * array.
     */
    private List<String> xnewrecord = new ArrayList<>();
    /**
     * Flat list of 40 entries, eight per day, rebuilt by editUpCourseData from both adapters
     * before an upload.
     */
    private List<String> updatCourse = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_new_course;
    }

    @Override
    public void initData() {
        context = this;
        initView();
        emptyList = new ArrayList<>();//在这里把判断数据 是否时空的集合写固定了
        // Eight blank strings: the template for one day with four morning and four afternoon
        // periods.
        for (int i = 0; i < 8; i++) {
            emptyList.add("");
        }
        clearModify();//提交修改课程表的集合
        AccountUtils.getInstance(this);
        classList = AccountUtils.getUser().classList;//获取授课班级和担任班级的列表
        AccountUtils.getInstance(this);
        ClassEntity currentClass = AccountUtils.getCurrentClass();//获取当前点击的班级
        if (CommonUtils.isNetWorkConnected(this)) {//网络是否连接
            kecheng_wu_wangluo.setVisibility(View.GONE);//缺省页消失
            // When connected, the editor button is only made visible here for a head teacher; for
            // other classes it keeps its existing visibility.
            if (1 == currentClass.isHead){//如果点击时班主任
                courseEditor.setVisibility(View.VISIBLE);
            }
        }else {
            kecheng_wu_wangluo.setVisibility(View.VISIBLE);//缺省页显示
            courseEditor.setVisibility(View.GONE);
            ToastUtil.showToast("请检查网络连接状态!");
        }
        quxiao.setVisibility(View.GONE);
        ivQiehuan.setText(currentClass.name);
        classId = currentClass.id;//当前班级的ID
        setClassAdapter(classList);//设置切换班级的适配器
        // Marks only the current class as checked so the class dialog's radio buttons start on it.
        for (ClassEntity e : classList) {
            if (e.id.equals(classId)) {
                e.isCheck = true;
            } else {
                e.isCheck = false;
            }
        }
        // showLoading is paired with hideLoading in both getSchedule callbacks.
        showLoading();
        getSchedule();
    }

    private void clearModify() {
        modifyCourseList.clear();//清空数据
        weekList.clear();
        for (int i = 0; i < 5; i++) {
            weekList.add(new JSONArray(emptyList));//周一到周五默认为空
        }
    }
    private void getSchedule() {
        OkGo.<BaseResponse<ClassScheduleEntity>>get(API.CLASS_SCHEDULE)
                .params("agencyClassId", classId)
                .execute(new RequestCallback<BaseResponse<ClassScheduleEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassScheduleEntity>> response) {
                        hideLoading();
                        clearModify();//清空之前的数据
                        goodAdapter = null;//适配器每次加载都重建,其中的修改集合随之换成本班的课程
                        afternoonAdapter = null;
                        snewrecord.clear();//上午recyView
                        xnewrecord.clear();//下午recycle
                        // The date label is only updated when the response carries a non-empty
                        // date; otherwise the previous text stays.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().data.date)) {
                            if(couresTime != null) {
                                couresTime.setText(response.body().data.date);
                            }
                        }
                        // With no body or an empty list, five blank days are fed through
                        // addNewCourse, giving 20 empty morning and 20 empty afternoon slots, so
                        // the grids still show and can be edited.
                        if (response.body() == null || response.body().data.list.isEmpty()) {
                            try {
                                for (int i = 0; i < 5; i++) {
                                    JSONArray emptyArray = new JSONArray(emptyList);
                                    weekList.add(emptyArray);
                                    addNewCourse(emptyArray);
                                }
                                setAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        try {
                            for (int i = 0; i < response.body().data.list.size(); i++) {
                                // The week field picks the slot: week 1 replaces index 0 through
                                // week 5 at index 4; removing then adding at the same index keeps
                                // the list at five entries. Any other week value is ignored and
                                // that day keeps its blank array.
                                switch (response.body().data.list.get(i).week) {
                                    case 1:
                                        weekList.remove(0);
                                        weekList.add(0,response.body().data.list.get(i).getScheduleToArray());
                                        break;
                                    case 2:
                                        weekList.remove(1);
                                        weekList.add(1,response.body().data.list.get(i).getScheduleToArray());
                                        break;
                                    case 3:
                                        weekList.remove(2);
                                        weekList.add(2,response.body().data.list.get(i).getScheduleToArray());
                                        break;
                                    case 4:
                                        weekList.remove(3);
                                        weekList.add(3,response.body().data.list.get(i).getScheduleToArray());
                                        break;
                                    case 5:
                                        weekList.remove(4);
                                        weekList.add(4,response.body().data.list.get(i).getScheduleToArray());
                                        break;
                                }
                            }
                            // Days are split in weekList order, so the morning list gets Monday's
                            // four slots, then Tuesday's, and so on.
                            for (JSONArray array : weekList) {
                                addNewCourse(array);
                            }
                            setAdapter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<BaseResponse<ClassScheduleEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        goodAdapter = null;//加载失败时不保留其他班级的课程,编辑随之不可用
                        afternoonAdapter = null;
                        newCourseRecyview.setAdapter(null);
                        new_course_afternoon.setAdapter(null);
                    }
                });
    }

    private void setAdapter() {//设置适配器
        // Horizontal grid with span 4: items fill a column of four before moving right, so each
        // column is one day and 20 items give five columns. Vertical scrolling is turned off.
        GridLayoutManager grm = new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        grm.setOrientation(GridLayoutManager.HORIZONTAL);
        newCourseRecyview.setLayoutManager(grm);
        // onSuccess drops both adapters, so each load builds them anew over the refilled lists and
        // their edit copies (getScheduleData) hold the loaded class's courses.
        if (goodAdapter == null) {
            goodAdapter = new NewCourseAdapter(snewrecord,this);
            newCourseRecyview.setAdapter(goodAdapter);
        } else {
            goodAdapter.notifyDataSetChanged();
        }
        // Same layout for the afternoon grid, fed with xnewrecord.
        GridLayoutManager grm1 = new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        grm1.setOrientation(GridLayoutManager.HORIZONTAL);
        new_course_afternoon.setLayoutManager(grm1);

        if (afternoonAdapter == null) {
            afternoonAdapter = new AfternoonNewCourseAdapter(xnewrecord,this);
            new_course_afternoon.setAdapter(afternoonAdapter);
        } else {
            afternoonAdapter.notifyDataSetChanged();
        }
        // Listeners are set on every call, which matters because each successful load creates new
        // adapter objects that start without them.
        goodAdapter.setLisenter(new OnClickListenerNewCourseCallbackInterface() {
            @Override
            public void onLongItemClickListener(NewCourseHoder v, int position, int week) {

            }

            @Override
            public void onItemClickListener(NewCourseHoder v, int position) {
                // An empty cell is tinted grey when tapped. The cursor then goes to the trimmed
                // text length: for "ab " that is 2, before the trailing space.
                if(v.getXiugaiEd().getText().toString() != null){
                    if (TextUtils.isEmpty(v.getXiugaiEd().getText().toString())){
                        v.getXiugaiEd().setBackgroundColor(getResources().getColor(R.color.color_999999));
                    }
                }
                v.getXiugaiEd().setSelection(v.getXiugaiEd().getText().toString().trim().length());

            }
        });
        afternoonAdapter.setLisenter(new OnClickListenerNewCourseCallbackInterface() {
            @Override
            public void onLongItemClickListener(NewCourseHoder v, int position, int week) {

            }

            @Override
            public void onItemClickListener(NewCourseHoder v, int position) {
                // Same handling as the morning listener, for the afternoon cells.
                if(v.getXiugaiEd().getText().toString() != null){
                    if (TextUtils.isEmpty(v.getXiugaiEd().getText().toString())){
                        v.getXiugaiEd().setBackgroundColor(getResources().getColor(R.color.color_999999));
                    }
                }

                v.getXiugaiEd().setSelection(v.getXiugaiEd().getText().toString().trim().length());
            }



        });
    }



    /**
     * Cuts the 40 merged entries into five groups of eight, one entity per day, and posts them
     * with week numbers 1 to 5 taken from list position. Example: entries 8 to 15 become Tuesday,
     * sent as week 2.
     */
    public void modifyCourse() {
                editUpCourseData();//重新组织数据--》从适配器中读取数据-->把这周的所有数据读回来成一个集合
                for (int i = 0; i < updatCourse.size(); i += 8) {
                    // subList needs i + 8 to be within the size; with the 40 entries from
                    // editUpCourseData the last group starts at 32.
                    List<String> data = updatCourse.subList(i, i + 8);//从当前位置取出8个字段
                    ScheduleListEntity entity = new ScheduleListEntity();//重新定义一个bean,用来存放一天的课表
                    entity.schedule = new JSONArray(data);
                    modifyCourseList.add(entity);//存8个字段进集合
                }
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < modifyCourseList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("week", i + 1);
                        jsonObject.put("schedule", modifyCourseList.get(i).schedule);
                        jsonArray.put(jsonObject);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("agencyClassId", classId);
                    jsonObject.put("scheduleList", jsonArray);
                    OkGo.<BaseResponse<String>>post(API.UPDATE_SCHEDULE)
                            .upJson(jsonObject)
                            .execute(new RequestCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    // A successful save reloads the timetable, which clears the
                                    // entities and rebuilds the adapters from the server copy;
                                    // hideLoading then runs in that load's callback.
                                    getSchedule();
                                    modifyCourseList.clear();
                                }

                                @Override
                                public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    hideLoading();
                                    // Clearing on failure keeps the next submit from appending
                                    // after these entities, which would push week numbers past 5.
                                    modifyCourseList.clear();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    /**
     * Reverses addNewCourse: for each day d, morning entries 4d to 4d+3 followed by afternoon
     * entries 4d to 4d+3 give that day's eight slots. Both adapter lists must hold at least 20
     * entries.
     */
    private void editUpCourseData() {//重新组织数据
        updatCourse.clear();
        List<String> scheduleData = goodAdapter.getScheduleData();//从适配器中读出上午的数据
        List<String> scheduleData1 = afternoonAdapter.getScheduleData();//从适配器中读出下午的数据
        updatCourse.add(scheduleData.get(0));//把上午和下午拆开,一条条中间插进去
        updatCourse.add(scheduleData.get(1));
        updatCourse.add(scheduleData.get(2));
        updatCourse.add(scheduleData.get(3));
        updatCourse.add(scheduleData1.get(0));
        updatCourse.add(scheduleData1.get(1));
        updatCourse.add(scheduleData1.get(2));
        updatCourse.add(scheduleData1.get(3));

        updatCourse.add(scheduleData.get(4));
        updatCourse.add(scheduleData.get(5));
        updatCourse.add(scheduleData.get(6));
        updatCourse.add(scheduleData.get(7));
        updatCourse.add(scheduleData1.get(4));
        updatCourse.add(scheduleData1.get(5));
        updatCourse.add(scheduleData1.get(6));
        updatCourse.add(scheduleData1.get(7));

        updatCourse.add(scheduleData.get(8));
        updatCourse.add(scheduleData.get(9));
        updatCourse.add(scheduleData.get(10));
        updatCourse.add(scheduleData.get(11));
        updatCourse.add(scheduleData1.get(8));
        updatCourse.add(scheduleData1.get(9));
        updatCourse.add(scheduleData1.get(10));
        updatCourse.add(scheduleData1.get(11));

        updatCourse.add(scheduleData.get(12));
        updatCourse.add(scheduleData.get(13));
        updatCourse.add(scheduleData.get(14));
        updatCourse.add(scheduleData.get(15));
        updatCourse.add(scheduleData1.get(12));
        updatCourse.add(scheduleData1.get(13));
        updatCourse.add(scheduleData1.get(14));
        updatCourse.add(scheduleData1.get(15));

        updatCourse.add(scheduleData.get(16));
        updatCourse.add(scheduleData.get(17));
        updatCourse.add(scheduleData.get(18));
        updatCourse.add(scheduleData.get(19));
        updatCourse.add(scheduleData1.get(16));
        updatCourse.add(scheduleData1.get(17));
        updatCourse.add(scheduleData1.get(18));
        updatCourse.add(scheduleData1.get(19));
    }
    /**
     * Builds and shows the class picker over adapter1. The content view is set on the dialog's
     * window after show, so the lookups below find views in dialog_dan_class_info.
     */
    private void ChoiceClass() {
        alertDialog = new AlertDialog.Builder(context, R.style.newPassword).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_dan_class_info);
        TextView textView = (TextView)window.findViewById(R.id.dialog_class_text);//对话框标题
        textView.setText("选择班级");
        ListView classListView = (ListView)window.findViewById(R.id.dialog_class_list_view);
        classListView.setAdapter(adapter1);
        setDialogWindowAttr1(alertDialog,context,0.7,0.5);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the checks, the label and classId, shows the editor only for a
                // head-teacher class, then reloads; getSchedule reads classId, so it must be set
                // first.
                transfer(view,position);
                ivQiehuan.setText(classList.get(position).name);
                classId = classList.get(position).id;
                for (ClassEntity e : classList) {
                    e.isCheck = false;
                }
                classList.get(position).isCheck = true;
                if (1 == classList.get(position).isHead) {
                    courseEditor.setVisibility(View.VISIBLE);
                } else {
                    courseEditor.setVisibility(View.GONE);
                }
                alertDialog.dismiss();
                showLoading();
                getSchedule();
            }
        });
    }

    /**
     * Rows draw each ClassEntity's name and check its radio button from isCheck; the radio button
     * is made unfocusable so row taps reach the list's item click listener.
     */
    private void setClassAdapter(List<ClassEntity> classlist) {
        adapter1 = new BaseListViewAdapter(context,classlist ,R.layout.item_calss_info){
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassEntity recor = (ClassEntity) item;
                String class_name = recor.name;
                holder.setText(R.id.item_class_info_tv,class_name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.radbut);
                radbut.setFocusable(false);
                if (recor.isCheck) {
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }
            }
        };
    }
    /**
     * Sets every known key to false, then marks position true; keys are added only as positions
     * are picked.
     */
    public void clearStates(int position) {
        for (String key : states.keySet()) {
            states.put(key, false);
        }
        states.put(String.valueOf(position), true);
    }
    /**
     * Returns null for a position never passed to clearStates.
     */
    public Boolean getStates(int position) {
        return states.get(String.valueOf(position));
    }

    /**
     * Checks the tapped row's radio button at once, then redraws the list; clearStates runs first,
     * so getStates here is never null.
     */
    private void transfer(View view, int position) {
        RadioButton mRB = (RadioButton)view.findViewById(R.id.radbut);
        clearStates(position);
        boolean mCurrentState = getStates(position);
        mRB.setChecked(mCurrentState);
        adapter1.notifyDataSetChanged();
    }
    LinearLayout kecheng_wu_wangluo;
    TextView  couresTime;
    /**
     * Binds views and routes the five clickable ones to onClick. course_editor, wancheng and
     * iv_qiehuan are looked up twice, as fields and as locals, and each lookup returns the same
     * view.
     */
    private void initView() {
        newCourseRecyview = findViewById(R.id.new_course_recyview);
        new_course_afternoon = findViewById(R.id.new_course_afternoon);
        courseEditor = findViewById(R.id.course_editor);
        wancheng = findViewById(R.id.wancheng);
        quxiao = findViewById(R.id.quxiao);
        couresTime = findViewById(R.id.coures_time);
        ivQiehuan = findViewById(R.id.iv_qiehuan);
        kecheng_wu_wangluo = findViewById(R.id.kecheng_wu_wangluo);
        TextView course_fanhui = findViewById(R.id.course_fanhui);
        TextView course_editor = findViewById(R.id.course_editor);
        wancheng = findViewById(R.id.wancheng);
        TextView iv_qiehuan = findViewById(R.id.iv_qiehuan);
        wancheng.setOnClickListener(this);
        course_fanhui.setOnClickListener(this);
        course_editor.setOnClickListener(this);
        iv_qiehuan.setOnClickListener(this);
        quxiao.setOnClickListener(this);
    }
    TextView wancheng;
    TextView quxiao;
    /**
     * Pads or cuts each day to eight slots: 0 to 3 go to the morning list, 4 to 7 to the afternoon
     * list. A three-item array gives three entries and one blank in the morning and four blanks in
     * the afternoon; items past index 7 are dropped.
     */
    private void addNewCourse(JSONArray array) throws JSONException {
        for (int j = 0; j < 8; j++) {
            if (j < 4) {
                if (j < array.length()) {
                    snewrecord.add(array.getString(j));
                } else {
                    snewrecord.add("");
                }
            } else {
                if (j < array.length()) {
                    xnewrecord.add(array.getString(j));
                } else {
                    xnewrecord.add("");
                }
            }
        }
    }
    TextView courseEditor;
    TextView ivQiehuan;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.course_fanhui:
                finish();
                break;
            case R.id.iv_qiehuan:
                // The picker is only opened while online, since choosing a class fetches its
                // timetable at once.
                if (CommonUtils.isNetWorkConnected(this)) {
                    ChoiceClass();
                } else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
                // Only acts once both adapters exist, meaning after a successful schedule load.
                // Switching class is blocked while editing and allowed again when editing is
                // finished.
                case R.id.course_editor:
                    if(goodAdapter != null && afternoonAdapter != null){
                        courseEditor.setVisibility(View.GONE);
                        wancheng.setVisibility(View.VISIBLE);
                        goodAdapter.setEnable(true);
                        goodAdapter.notifyDataSetChanged();
                        afternoonAdapter.setEnable(true);
                        afternoonAdapter.notifyDataSetChanged();
                        ivQiehuan.setEnabled(false);
                    }
               break;
            case R.id.wancheng:
                // Editing is turned off before upload; the guard skips the adapters when no load
                // has built them.
                if(goodAdapter != null && afternoonAdapter != null){
                    goodAdapter.setEnable(false);
                    goodAdapter.notifyDataSetChanged();
                    afternoonAdapter.setEnable(false);
                    afternoonAdapter.notifyDataSetChanged();
                }
                // Loading stays shown through the delay and the upload; it is hidden by the reload
                // after a successful save or by the upload's onError.
                showLoading();
                courseEditor.setVisibility(View.VISIBLE);
                wancheng.setVisibility(View.GONE);
                quxiao.setVisibility(View.GONE);
                ivQiehuan.setEnabled(true);

                // The Handler is created on the main thread, so modifyCourse runs there one second
                // later and reads the adapters' edited data at that point.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        modifyCourse();
                    }
                },1000);
               break;
        }
    }
}
