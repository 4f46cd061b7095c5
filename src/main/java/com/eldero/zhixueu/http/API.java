/*
 * Collects, as string constants, every server address the app uses. Full URLs are built by joining
 * BASE_URL or BASE_H5_URL with a path once, when the class is first loaded, and those fields are
 * plain static, not final. Bare paths such as "home/level/look" are static final compile-time
 * constants with no host. HttpService names them in its @POST annotations, and Retrofit resolves
 * them against BASE_URL_PHP, the base URL that HttpClient hands it.
 */
package com.eldero.zhixueu.http;

/**
 * Only static members, read as API.NAME; nothing here keeps per-instance state.
 */
public class API {
    //服务器地址
    public static final String BASE_URL = "http://app.campus.example:8081";

    public static final String BASE_URL_PHP = "http://admin.campus.example";
//用户
    public static String USER_LOGIN = BASE_URL + "/login";                      //用户登录

    public static String USER_INFO = BASE_URL+"/user";                          //获取用户信息

    public static String USER_LOGOUT = BASE_URL+"/logout";                     //用户退出登录

    /**
     * USER_FORGET_CODE, USER_REGISTER_CODE and USER_UPDATE_PHONE_CODE are three separate
     * verification-code endpoints that differ only in the segment before /verificationCode, so
     * pick the one that matches the flow.
     */
    public static String USER_FORGET_CODE = BASE_URL+"/forget/verificationCode"; //获取验证码

    public static String USER_CHECK_CODE = BASE_URL+"/checkCode";              //验证验证码

    public static String USER_FORGET_PWD = BASE_URL+"/forgetPassword";          //重置密码

    public static String USER_BANNER = BASE_URL+"/index/banner";               //获取banner

    public static String INDEX_EDU_INFORM = BASE_URL+"/information";            //首页教育资讯

    public static String AGENCY_BANNER = BASE_URL + "/agency/show/banner";      //校园秀banner

    public static String AGENCY_SHOW_LIST = BASE_URL + "/agency/show/list";     //校园秀列表

    public static String USER_CREATE_DYNAMIC = BASE_URL + "/user/dynamic";      //发表动态

    /**
     * Liking and unliking use two separate paths, not one toggle endpoint.
     */
    public static String USER_DYNAMIC_PRAISE = BASE_URL + "/user/dynamic/praise";//点赞

    public static String USER_DYNAMIC_CANCEL_PRAISE = BASE_URL + "/user/dynamic/cancel/praise"; //取消点赞

    public static String USER_DYNAMIC_COMMENT = BASE_URL + "/user/dynamic/comment"; //评论

    public static String USER_DYNAMIC_DELETE = BASE_URL + "/user/dynamic/delete";   //删除动态

    public static String USER_AGENCY_CLASS = BASE_URL + "/agency/group";            //机构的班级及班群列表

    public static String USER_CLASS_SHOW = BASE_URL + "/agency/class/show";         //班级相册列表

    public static String CLASS_VOTE_LIST = BASE_URL + "/agency/class/vote/list";    //班级参与的投票列表

    /**
     * Vote paths split by role prefix: CLASS_VOTE_DELETE and CREATE_VOTE sit under
     * /agency/teacher/, and the other vote paths sit under /agency/class/vote/.
     */
    public static String CLASS_VOTE_DETAIL = BASE_URL + "/agency/class/vote/detail"; //投票详情

    public static String CLASS_VOTE_SELECTED = BASE_URL + "/agency/class/vote/selected"; //学生投票选择

    public static String CLASS_VOTE_DELETE = BASE_URL + "/agency/teacher/class/vote/delete";            //老师投票删除

    public static String CLASS_VOTE_STATISTICS = BASE_URL + "/agency/class/vote/statistics";    //投票统计

    public static String CREATE_VOTE = BASE_URL + "/agency/teacher/class/vote";     //创建投票

    public static String USER_REGISTER_CODE = BASE_URL + "/register/verificationCode"; //老师获取验证码

    public static String STUDENT_UPDATE_ADDRESS = BASE_URL+"/user/update/address";   //学生修改邮寄地址

    public static String CLASS_SCHEDULE = BASE_URL + "/agency/class/schedule";

    public static String USER_AGENCY_CLASS_USER = BASE_URL + "/agency/group/user";

    public static String USER_GROUP_DISTURB = BASE_URL + "/agency/group/disturb";

    public static String USER_GROUP_SEARCH_USER = BASE_URL + "/agency/group/search/user";

    public static String REGISTER_SEARCH_SCHOOL = BASE_URL + "/agency/teacher/agency/list";

    public static String REGISTER_GET_GRADE = BASE_URL + "/agency/teacher/grade/list";

    public static String REGISTER_GET_CLASS = BASE_URL + "/agency/teacher/class/list";

    public static String TEACHER_REGISTER = BASE_URL + "/agency/teacher/register";

    public static String USER_UPDATE_AVATAR = BASE_URL + "/user/update/avatar";

    public static String USER_UPDATE_NAME = BASE_URL + "/agency/teacher/update/name";

    public static String USER_UPDATE_PWD = BASE_URL + "/user/update/password";

    public static String USER_UPDATE_PHONE = BASE_URL + "/user/update/phone";

    public static String USER_FEEDBACK = BASE_URL + "/user/feedBack";

    public static String SERVICE_PHONE = BASE_URL + "/information/customer/telephone";

    public static String UPDATE_SCHEDULE = BASE_URL + "/agency/teacher/update/schedule";

    public static String USER_AGENCY_COLLECTION = BASE_URL + "/agency/user/collection";

    public static String USER_GROUP_CHATSTATUS= BASE_URL + "/agency/user/chatStatus";

    /**
     * Same path as USER_CLASS_SHOW except for the /teacher segment after /agency; deleting an
     * album adds /delete to this path.
     */
    public static String TEACHER_CLASS_CREATE_ALBUM = BASE_URL + "/agency/teacher/class/show";

    public static String TEACHER_CLASS_DELETEALBUM = BASE_URL + "/agency/teacher/class/show/delete";

    public static String TEACHER_GROUP_UPDATE_IMG = BASE_URL + "/agency/teacher/group/img";

    /**
     * Holds the same string as TEACHER_ADD_COURSE. The two fields are independent, so a path
     * change must be made to both.
     */
    public static String TEACHER_COURSE = BASE_URL + "/agency/teacher/course";

    public static String TEACHER_GROUP_NAME_CHECK = BASE_URL + "/agency/teacher/group/check";

    public static String TEACHER_ALL_CLASS = BASE_URL + "/agency/teacher/class";

    public static String TEACHER_CREATE_GROUP = BASE_URL + "/agency/teacher/group";

    public static String TEACHER_UPDATE_GROUP_NAME = BASE_URL + "/agency/teacher/group/name";

    public static String TEACHER_GROUP_ADD_MEMBER = BASE_URL + "/agency/teacher/group/add/member";

    public static String TEACHER_GROUP_DEL_MEMBER = BASE_URL + "/agency/teacher/group/del/member";

    public static String TEACHER_GROUP_DEL= BASE_URL + "/agency/teacher/group/del";

    public static String TEACHER_GROUP_SEARCH_USER= BASE_URL + "/agency/teacher/group/user/search";

    public static String GET_CLASS_TEACHER_LIST = BASE_URL + "/agency/teacher/class/teacher/list";

    public static String GET_CLASS_STUDENT_LIST = BASE_URL + "/agency/teacher/class/student/list";

    public static String TEACHER_CLASS_COURSE = BASE_URL + "/agency/teacher/class/course";

    public static String TEACHER_ADD_COURSE = BASE_URL + "/agency/teacher/course";

    public static String TEACHER_CLASS_USER_LIST= BASE_URL + "/agency/teacher/class/user/list";

    public static String TEACHER_CLASS_USER_KEEPSILENT= BASE_URL + "/agency/teacher/group/keepSilent";

    /**
     * Teacher notice paths share /agency/teacher/class/notice, while CLASS_NOTICE_DETAIL reads
     * from /agency/class/notice/detail without the /teacher segment.
     */
    public static String CLASS_NOTICE = BASE_URL + "/agency/teacher/class/notice";

    public static String CLASS_NOTICE_DETAIL = BASE_URL + "/agency/class/notice/detail";

    /**
     * The only path in this class with a v2 segment.
     */
    public static String CLASS_NOTICE_CREATE = BASE_URL + "/agency/teacher/v2/class/notice/create";

    public static String CLASS_NOTICE_STUDENT_REPLAY_INFO = BASE_URL + "/agency/teacher/class/notice/student";

    public static String CLASS_NOTICE_PUSH = BASE_URL + "/agency/teacher/class/notice/push";

    public static String CLASS_NOTICE_FILE_COLLECTION = BASE_URL + "/agency/user/notice/collection";

    public static String USER_UPDATE_PHONE_CODE = BASE_URL + "/user/updatePhone/verificationCode";
    //读书相关
    public static String READ_TEACHER_READ_HISTORY = BASE_URL + "/reading/teacher/reading/list";        //老师自己的阅读历史

    /**
     * Differs from READ_RANK_LIST, which is the shorter /reading/ranking/list.
     */
    public static String READ_ARTICLE_RANK = BASE_URL + "/reading/student/reading/ranking/list";        //读书排行

    public static String READ_RANK_LIST = BASE_URL + "/reading/ranking/list";        //总排行列表

    public static String READ_STUDENT_READING_DETAIL = BASE_URL + "/reading/student/my/reading/detail";        //学生阅读心得详情

    public static String READ_STUDENT_READING_DETAIL_COMMNET = BASE_URL + "/reading/student/reading/comment";        //老师阅读心得评论或者批语

    public static String READ_STUDENT_COMMENT = BASE_URL + "/reading/student/comment";
    public static String READ_CHAPTER_PALY = BASE_URL + "/reading/chapter/play";        //记录播放次数

    /**
     * In the reading section the cancel path appends /cancel after /praise. The dynamic pair above
     * instead inserts /cancel before /praise.
     */
    public static String READ_STUDENT_PRAISE = BASE_URL + "/reading/student/praise";
    public static String READ_STUDENT_PRAISE_CANCEL = BASE_URL + "/reading/student/praise/cancel";

    public static String READ_STUDENT_ALBUM_READING_LIST = BASE_URL + "/reading/student/album/reading/list";        //某个阅读列表下的阅读列表

    public static String READ_TEACHER_COMMIT_LIST = BASE_URL + "/reading/teacher/commit/list";        //已提交作业列表
    /**
     * These three teacher lists share /reading/teacher/ and differ in the segment before /list:
     * commit, unCommit, oneToOne.
     */
    public static String READ_TEACHER_UNCOMMIT_LIST = BASE_URL + "/reading/teacher/unCommit/list";
    public static String READ_TEACHER_ONETOONE_LIST = BASE_URL + "/reading/teacher/oneToOne/list";
    public static String READ_ALBUM_LIST = BASE_URL + "/reading/album/list";        //获取所有作业列表
    public static String READ_STUDENT_BOOKS_LIST = BASE_URL + "/reading/book/list";
    public static String READ_CHAPTER_LIST = BASE_URL + "/reading/chapter/list";
    public static String READ_TASK_CREATE = BASE_URL + "/reading/task/create";

    public static String READ_STUDENT_ALBUM_LIST = BASE_URL + "/reading/student/album/list";        //得到某个学生对应的阅读列表

    /**
     * Ends in /push rather than /list; easy to confuse with READ_TEACHER_UNCOMMIT_LIST, whose name
     * differs by one letter.
     */
    public static String READ_TEACHER_UNCOMMINT = BASE_URL + "/reading/teacher/unCommit/push";        //催促提交作业

    public static String READ_TEACHER_INDEX_READ_STATUS = BASE_URL + "/reading/teacher/index";        //老师首页阅读状态

    public static String READ_TEACHER_CLASS_UNREAD = BASE_URL + "/reading/teacher/class/unRead";        //老师班级未提交学生列表
    //版本控制
    public static String VERSION_CONTROL = BASE_URL + "/information/versionControl";

    //小U的H5页面
    public static final String BASE_H5_URL = "http://pqadmin.campus.example";
    /**
     * BASE_H5_URL is a third host, separate from both API servers. Each share URL here ends in
     * "?", so text appended directly becomes its query string: appending "a=1" gives
     * .../Share/banner_det?a=1.
     */
    public static String XIAO_U_BANNER_URI = BASE_H5_URL + "/index.php/Admin/Share/banner_det?";
    public static String READ_SHARE = BASE_H5_URL + "/index.php/Admin/Share/tapeShare?";
    public static String CIRCLE_SHARE = BASE_H5_URL+ "/index.php/Admin/Share/web?";
    //网页端登录
    public static final String WEB_LOGING = "Home/Chat/setCookieInfo";
    //发馈图片
    public static final String IMAGE_PATH_URI = "http://test.admin.campus.example/";
    //学校秀
    public static String SCHOOLSHOW = BASE_H5_URL + "/index.php/Admin/Share/schoolShowDet?";
    //教育资讯
    public static String EDU_DETAIL = BASE_H5_URL + "/index.php/Admin/Share/articleDetail?";
    //每日登录
    public static final String MEIRIDENGLU = "home/level/first_login";
    //兑换
    public static final String DUIHUAN = "home/goods/buy";
    //用户等级
    public static final String YONGHUDENGJI = "home/level/look";
    //传接口上错误日志
    public static final String UPWRONG = "/index.php/home/Demo/errorLog";
    //积分商城
    public static final String JIANGLIJIFENJIAFENXIANG = "home/level/reward";
    //获取可转发的班级及老师
    public static final String GETALL = "home/Notice/teacherGetForwardUser";
    //搜索
    public static final String NOTICESEARCH = "home/Notice/teacherSearchIm";

    public static final String NOTICE_NOTICE_AGAIN = "home/Notice/noticeAgain";
    //查看商品接口
    public static final String CHAKANSHANGPIN = "home/goods/index";
    //查看积分商城的接口
    public static final String DINGDAN = "home/goods/look";
    //待发放及已经发放
    public static final String YIFAFANGDINGDAN = "home/goods/finish";
    /**
     * Path home/goods/send, used by getfafangdingdan with an order_id. DAIFAFANGDINGDAN below is
     * used by getweifafangdingdan with uid and page.
     */
    public static  final  String FAFANGDINGDANA = "home/goods/send";
    public static  final  String DAIFAFANGDINGDAN = "home/goods/order";
    /**
     * Used by getAllClasses with school_id, uid and role.
     */
    public static final String GETALLCLASS = "home/public/show_class";
    //老师加分减分的接口
    public static final String PLUS = "home/level/add_score";
    /**
     * Used by getxueshengliebiao, which posts only class_id.
     */
    public static final String HUOQUXIAOSHENGLIEBIAO = "home/level/show_student";
    //奖励加分的接口
    public static final String PLUSTIANJIA = "home/level/add";
    //奖励删除
    public static final String SHANCHU = "home/level/del";
    //用户修改头像
    public static final String XIUGAITOUXIANG = "home/my/new_photo";
    /***
     * 给学生写评价
     */

    //添加评价
    public static final String ADD_EVALUATE="home/Evaluate/addEva";
    //更新评价接口
    public static final String UPDATA_EVALUATE="home/Evaluate/updateEva";
    //删除评价列表
    public static final String DELETE_EVALUATE="home/Evaluate/deleteEva";
    //获取学生列表
    public static final String GET_STUDENT_EVALUATE_LIST="home/Evaluate/teacherEvaList";
    //断是否 是班主任
    public static final String IS_EVALUATE_ISHEADMASTER="home/Evaluate/isHeadmaster";

    /**
     * From here the constants are full BASE_URL URLs again, non-final like the earlier ones.
     */
    public static String USER_DISTURB_GROUP = BASE_URL + "/agency/user/disturb/group";

    public static String CLASS_LAST_NOTICE = BASE_URL + "/agency/class/last/notice";

 //消息中心
    // 动态消息列表
    public static String DYNAMIC_MESSAGE_LIST =  BASE_URL + "/user/dynamic/message/list";

    // 贴子详情
    public static String DYNAMIC_DETAIL = BASE_URL + "/user/dynamic/detail";

    // 通知回执信息
    public static String NOTICE_RECEIPT_DETAIL =  BASE_URL + "/agency/class/notice/receipt/detail";
    //删除通知
    public static String NOTICE_DELETE =  BASE_URL + "/agency/teacher/class/notice/delete";
    
}
