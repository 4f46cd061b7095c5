/*
 * Declares form-encoded POST calls to the PHP server for Retrofit, which HttpClient turns into a
 * proxy. Each method returns an unsent Call that the caller runs with execute() or enqueue().
 * Every parameter is a String sent as a form field, and every path is a relative API constant
 * resolved against BASE_URL_PHP. Gson decodes the JSON reply into the declared bean type. Retrofit
 * rejects a @FormUrlEncoded method with no @Field, and each method here has at least one.
 */
package com.eldero.zhixueu.http;

import com.eldero.zhixueu.bean.BaseBean;
import com.eldero.zhixueu.bean.BonusPointsBean;
import com.eldero.zhixueu.bean.CheckBean;
import com.eldero.zhixueu.bean.EvaluateIsheaMaster;
import com.eldero.zhixueu.bean.EvaluatelsheaListBean;
import com.eldero.zhixueu.bean.JenFenShangChengBean;
import com.eldero.zhixueu.bean.MyPrizeBean;
import com.eldero.zhixueu.bean.PrizeWeiBean;
import com.eldero.zhixueu.bean.Register;
import com.eldero.zhixueu.bean.StudentLieBiao;
import com.eldero.zhixueu.bean.TuiChuDengLuBean;
import com.eldero.zhixueu.bean.YiFaFangDingDan;
import com.hyphenate.easeui.bean.AllClassBean;
import com.hyphenate.easeui.bean.SearchBean;
import com.hyphenate.easeui.bean.ZhuanFaNean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HttpService {
	
	// 上传错误信息
	@FormUrlEncoded
	@POST(API.UPWRONG)
	Call<BaseBean> upWrong(@Field("user_phone")String user_phone, @Field("content")String content, @Field("time")String time,  @Field("type")String type, @Field("edition")String edition, @Field("phone_type")String phone_type, @Field("user_type")String user_type);

	// 获取ganglion班级的接口 --(消息模块)
	@FormUrlEncoded
	@POST(API.GETALL)
	Call<ZhuanFaNean> getAllClassAndTeacher(@Field("class_id")String class_id, @Field("teacher_id")String teacher_id);
    /**
     * A null argument is left out of the form body rather than sent as an empty value, so a
     * missing teacher_id means the key is absent.
     */
    @FormUrlEncoded
    @POST(API.NOTICE_NOTICE_AGAIN)
    Call<BaseBean> noticeAgain(@Field("notice_id")String notice_id, @Field("teacher_id")String teacher_id);
    /**
     * Retrofit form-encodes keyword itself, escaping spaces and non-ASCII text. Pass the raw text,
     * since an already-encoded string would be encoded twice.
     */
    @FormUrlEncoded
    @POST(API.NOTICESEARCH)
    Call<SearchBean> noticeSearch(@Field("search_class_id")String search_class_id, @Field("keyword")String keyword);
	//传入ID号 网页是否 自动登录
	@FormUrlEncoded
	@POST(API.WEB_LOGING)
	Call<Register> webLoging(@Field("webCookieUserName")String qruuid,@Field("webCookieUserType")String operatorName, @Field("qruuid")String qruuid1);
	//积分商城
	@FormUrlEncoded
	@POST(API.CHAKANSHANGPIN)
	Call<JenFenShangChengBean> getintergralmall(@Field("school_id")String phone,@Field("uid")String waresurl, @Field("type")String wareurl, @Field("page")String login1);
	@FormUrlEncoded
	@POST(API.DUIHUAN)
	Call<CheckBean> getduihuan(@Field("type")String type,@Field("goods_id")String goods_id, @Field("goods_name")String goods_name, @Field("num")String num, @Field("uid")String uid, @Field("school_id")String school_id);
	/**
	 * A comment between the annotations changes nothing. This call posts to home/goods/finish and
	 * getweifafangdingdan posts to home/goods/order; both send uid and a page string and decode
	 * into PrizeWeiBean.
	 */
	@FormUrlEncoded
	//已经发放的
	@POST(API.YIFAFANGDINGDAN)
	Call<PrizeWeiBean> gettobeissued(@Field("uid")String uid,@Field("page")String page);
	//待发放
	@FormUrlEncoded
	@POST(API.DAIFAFANGDINGDAN)
	Call<PrizeWeiBean> getweifafangdingdan(@Field("uid")String uid,@Field("page")String page);
	//发放订单
	@FormUrlEncoded
	@POST(API.FAFANGDINGDANA)
	Call<TuiChuDengLuBean> getfafangdingdan(@Field("order_id")String order_id);
	//传ID到积分商城页面
	@FormUrlEncoded
	@POST(API.DINGDAN)
	Call<YiFaFangDingDan> getyifafang(@Field("uid")String uid,@Field("type")String type,@Field("status")String status);
	/**
	 * AllClassBean, like ZhuanFaNean and SearchBean, comes from com.hyphenate.easeui.bean, so Gson
	 * fills it from that class's fields.
	 */
	@FormUrlEncoded
	@POST(API.GETALLCLASS)
	Call<AllClassBean> getAllClasses(@Field("school_id")String school_id, @Field("uid")String uid, @Field("role")String role);

	//每日登录接口
	@FormUrlEncoded
	@POST(API.MEIRIDENGLU)
	Call<TuiChuDengLuBean> getmeiridenglu(@Field("uid")String uid, @Field("type")String type);

	//老师加分
	@FormUrlEncoded
	@POST(API.PLUS)
	Call<TuiChuDengLuBean> getpuls(@Field("student_id")String student_id, @Field("reward_id")String type);
    //获取学生
	@FormUrlEncoded
	@POST(API.HUOQUXIAOSHENGLIEBIAO)
	Call<StudentLieBiao> getxueshengliebiao(@Field("class_id")String class_id);
	/**
	 * score and pic travel as strings like every other field here; turning a number such as 5 into
	 * "5" is the caller's job.
	 */
	@FormUrlEncoded
	@POST(API.PLUSTIANJIA)
	Call<TuiChuDengLuBean> getpulsjia(@Field("school_id")String school_id, @Field("class_id")String class_id, @Field("name")String name, @Field("score")String score, @Field("pic")String pic);
	/**
	 * Deletes by the same reward_id key that getpuls sends.
	 */
	@FormUrlEncoded
	@POST(API.SHANCHU)
	Call<TuiChuDengLuBean> getshanchu(@Field("reward_id")String reward_id);
	//获取积分
	@FormUrlEncoded
	@POST(API.JIANGLIJIFENJIAFENXIANG)
	Call<BonusPointsBean> getjianglijifenjiafenxiang(@Field("school_id")String school_id,@Field("class_id")String class_id);
	@FormUrlEncoded
	@POST(API.YONGHUDENGJI)
	Call<MyPrizeBean> getmyprize(@Field("uid")String uid,@Field("type")String type);

	/**
	 * 获取所有老师的评价列表
	 * @param student_id
	 * @param teacher_id
	 * @param class_id
	 * @return
	 */
	@FormUrlEncoded
	@POST(API.GET_STUDENT_EVALUATE_LIST)
	Call<EvaluatelsheaListBean> getStudentEvaluateList(@Field(value = "student_id") String student_id, @Field(value = "teacher_id") String teacher_id, @Field(value = "class_id") String class_id);
	/**
	 * 添加评价
	 * @param content
	 * @param teacher_id
	 * @param class_id
	 * @param student_id
	 * @return
	 */
	@FormUrlEncoded
	@POST(API.ADD_EVALUATE)
	Call<CheckBean> addEvaluateList(
				@Field(value = "student_id") String student_id,
				@Field(value = "teacher_id") String teacher_id,
				@Field(value = "class_id") String class_id,
				@Field(value = "content") String content);

	/**
	 * 删除评价
	 * @param id
	 * @return
	 */
	@FormUrlEncoded
	@POST(API.DELETE_EVALUATE)
	Call<CheckBean> deleteEvaluateList(@Field(value = "id") String id);

	/**
	 * 更新评价
	 * @param id
	 * @param content
	 * @return
	 */
	@FormUrlEncoded
	@POST(API.UPDATA_EVALUATE)
	Call<CheckBean> upDataEvaluateList(@Field(value = "id") String id, @Field(value = "content") String content);

	/**
	 * 断是否是班主任
	 * @param user_id
	 * @return
	 */
	@FormUrlEncoded
	@POST(API.IS_EVALUATE_ISHEADMASTER)
	Call<EvaluateIsheaMaster> getEvaluateIsHeadMaster(@Field("user_id") String user_id);
}
