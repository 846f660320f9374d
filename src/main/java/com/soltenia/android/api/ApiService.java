/*
 * Describes the app's whole HTTP contract with its server as a Retrofit 1 interface. Retrofit
 * builds the implementation at runtime, and each abstract method becomes one request whose
 * relative path is resolved against the adapter's endpoint. Form posts carry their arguments as
 * url-encoded @Field pairs, GET methods append @Query pairs to the URL, and upload methods pass a
 * caller-built MultipartTypedOutput through as the whole body. Every method returns an RxJava
 * Observable, so nothing is sent until a caller subscribes, and each new subscription issues the
 * request again. The interface holds no state; calls are independent apart from the code and sname
 * values that many methods expect callers to supply.
 */
package com.soltenia.android.api;

import com.soltenia.android.api.bean.AppBean;
import com.soltenia.android.api.bean.ArticleBean;
import com.soltenia.android.api.bean.AskLIstBean;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.api.bean.LoginPrimaryBean;
import com.soltenia.android.api.bean.MeetingCommentBean;
import com.soltenia.android.api.bean.ModleBean;
import com.soltenia.android.api.bean.ParentsMettingBean;
import com.soltenia.android.api.bean.Root;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

import rx.Observable;

/**
 * Responses come in two forms. Methods typed Root<T> hand the parsed body to callers in that
 * wrapper, while methods typed as bare Object return the parsed body without it, so callers must
 * unwrap according to the declared type. Java forbids two methods with the same name and parameter
 * types. Endpoints with identical signatures therefore get distinct method names, and some methods
 * still point at the same path.
 */
public interface ApiService {
    //获取用户列表信息
    @POST("/apparticle/getArticle.html")
    Observable<Root<List<ArticleBean>>> getUsers();
    //客户端登录
    @FormUrlEncoded
    @POST("/appdata/listlogin.html")
    Observable<Root< LoginBean>> login(@Field("code") String code, @Field("schoolId") String schoolId);
    //客户端报名
    @FormUrlEncoded
    @POST("/appdata/addData.html")
    Observable<Root<Object>> signUp(@Field("schoolId") String code, @Field("name") String code1, @Field("addr") String code2, @Field("age") String code3,
                                        @Field("class") String code4, @Field("phone") String code5,@Field("remark") String code6,@Field("sex") String code7,@Field("parentName") String code8);
    //获取英语分类列表
    @FormUrlEncoded
    @POST("/usage/getyingyulist.html")
    Observable<Root<Object>> getyingyulist(@Field("code") String code1, @Field("number") String code2,@Field("catalog") String code3);
    //英语答案
    @FormUrlEncoded
    @POST("/usage/getSelectTongji.html")
    Observable<Root<Object>> getSelectTongji(@Field("code") String code, @Field("column") String column,
                                             @Field("title") String title,@Field("catalog") String catalog);
    //英语标题
    @FormUrlEncoded
    @POST("/usage/getSelCount.html")
    Observable<Root<Object>> getSelCount(@Field("code") String code, @Field("title") String title,
                                                @Field("catalog") String catalog);
    //英语详情
    @FormUrlEncoded
    @POST("/usage/getyingyulist.html")
    Observable<Root<Object>> getSelectTongjiE(@Field("code") String code, @Field("column") String column,
                                              @Field("catTitle") String code2);
    //语文目录
    @FormUrlEncoded
    @POST("/waptext/getYwtextMulu.html")
    Observable<Root<Object>> getYwtextMulu(@Field("catalog") String catalog);
    //解答
    @FormUrlEncoded
    @POST("/classwork/workcontent.html")
    Observable<Root<Object>> workcontent(@Field("code") String code,@Field("type") String type,
                                         @Field("reqtype")String reqtype,@Field("p") int page,
                                         @Field("c") int count);
    //未读，已读
    @FormUrlEncoded
    @POST("/classwork/getNoReadList.html")
    Observable<Root<Object>> getNoReadList(@Field("code") String code,@Field("seeId") String seeId);
    /**
     * Sends the same code and seeId form as getNoReadList, but to a sibling classwork path.
     * Because the fields are identical, the path alone decides which list the server returns.
     */
    @FormUrlEncoded
    @POST("/classwork/getIsReadList.html")
    Observable<Root<Object>> getIsReadList(@Field("code") String code,@Field("seeId") String seeId);
    /**
     * Shares the code/seeId form with the two methods above; only the path differs. Calling the
     * wrong one of these three still compiles and silently returns a different list.
     */
    @FormUrlEncoded
    @POST("/classwork/getNoDownList.html")
    Observable<Root<Object>> getNoDownList(@Field("code") String code,@Field("seeId") String seeId);
    //邮箱验证
    @FormUrlEncoded
    @POST("/classwork/sendMail.html")
    Observable<Root<Object>> sendMail(@Field("img") String img,@Field("mail") String mail);
    /**
     * Both values travel as form fields keyed type and clicentType, spelled exactly as in the
     * annotations. Renaming the Java parameters changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST("/commpro/getCommblePro.html")
    Observable<Root<Object>> getCommblePro(@Field("type") String type,@Field("clicentType") String clicentType);
    //登录次数
    @FormUrlEncoded
    @POST("/myInfo/getUserInfoLog.html")
    Observable<Root<Object>> getUserInfoLog(@Field("code") String code,@Field("sname") String sname);
    /**
     * The comma that starts the continuation line is only layout. The form carries code, sname,
     * porttype and mestype, the same four keys that getPointCount posts to a different classwork
     * path.
     */
    @FormUrlEncoded
    @POST("/classwork/sendIsMessage.html")
    Observable<Root<Object>> sendIsMessage(@Field("code") String code,@Field("sname") String sname
            ,@Field("porttype")String porttype,@Field("mestype")String mestype);

    //余额明细
    @FormUrlEncoded
    @POST("/moneyrec/getRecageListToUser.html")
    Observable<Root<Object>> getRecageListToUser(@Field("code") String code, @Field("sname") String sname);


    /***************************会话*********************************/

    //提交反馈
    @FormUrlEncoded
    @POST("/apparticle/addBook.html")
    Observable<Root<Object>> advice(@Field("email") String email, @Field("content") String content);
    //搜索用户发消息前先获取用户信息
    @FormUrlEncoded
    @POST("/myInfo/getMyInfoMoneyToNewDay.html")
    Observable<Root<Object>> getMyInfoMoneyToNewDay(@Field("code") String code,
                                                    @Field("name") String name);

    /***************************发布作业*********************************/
    //获取班级列表
    @FormUrlEncoded
    @POST("/appappschool/listclass.html")
    Observable<Root<List<ClassesBean>>> getSchoolClassList(@Field("schoolId") String schoolId);

    //获取老师所带班级列表
    @FormUrlEncoded
    @POST("/appappschool/listTeacherClass.html")
    Observable<Root<List<ClassesBean>>> getClassList(@Field("userId") String userId);

    /***************************发布作业*********************************/

    //修改用户头像
    @POST("/forum/addUserImgToIos.html")
    Observable<Root<Object>> addUserImgToIos(@Body MultipartTypedOutput multipartTypedOutput);

    /***************************手机登录*********************************/
    //将用户输入的手机号传递到后台
    @FormUrlEncoded
    @POST("/Sms/setPhone.html")
    Observable<Root<Object>> doPnoneLogin(@Field("phone") String phone,
                                             @Field("code") String code,
                                             @Field("sname") String sname);
    /**
     * Posts code, sname and cid. The result is typed Root<Object> with no model class, so the
     * caller must interpret the parsed body itself.
     */
    @FormUrlEncoded
    @POST("/appuserlogin/getUserBysigByAndroid.html")
    Observable<Root<Object>> getUserBysigByAndroid(@Field("code") String code,
                                                     @Field("sname") String sname,
                                                     @Field("cid") String cid);
    //用户注册填写手机号时向后台发送验证码
    @GET("/Sms/semphoneAndroid.html")
    Observable<Root<Object>> getPhoneQiCode(@Query("phone") String phone);

    /***************************首页中校园公告相关*********************************/

    //获取首页中校园公告
    @GET("/wapnews/list/NewwaparticleListAndroidJson.html")
    Observable<Object> getPrihomeSchoolNews(@Query("type") String type);

    //获取首页里程碑中校园通知全部发布
    @FormUrlEncoded
    @POST("/message/getMessageToFabuCount.html")
    Observable<Root<Object>> getMessageToFabuCount(@Field("code") String code,
                                                            @Field("sname") String sname);
    //获取首页里程碑中校园通知未读数
    @FormUrlEncoded
    @POST("/message/getlinianFabuList.html")
    Observable<Root<Object>> getlinianFabuListM(@Field("code") String code,
                                                 @Field("sname") String sname);
    //获取首页中校园通知内容
    @GET("/message/getByTeacherToClassesList.html")
    Observable<Object> getTeacherToClassesList(@Query("code") String code,
                                                        @Query("sname") String sname);

    //获取首页里程碑中校园新闻全部发布
    @FormUrlEncoded
    @POST("/message/getMessageToFabuCountToXiaoYuanNews.html")
    Observable<Root<Object>> getMessageToFabuCountToXiaoYuanNews(@Field("code") String code,
                                                                 @Field("sname") String sname);
    //获取首页里程碑中校园新闻未读数
    @FormUrlEncoded
    @POST("/message/getlinianFabuListToXiaoYuanNews.html")
    Observable<Root<Object>> getlinianFabuListToXiaoYuanNews(@Field("code") String code,
                                                         @Field("sname") String sname);
    //获取首页里程碑中校园布告内容
    @FormUrlEncoded
    @POST("/apparticle/getHotNewsToIndex.html")
    Observable<Root<Object>> getHotNewsToIndex(@Field("id") String id);

    //获取首页里程碑中校园布告内容
    @FormUrlEncoded
    @POST("/apparticle/getHotNewsToIndex.html")
    Observable<Root<Object>> getHotNewsToIndex1(@Field("id") String id);

    //获取首页里程碑中校园公告全部发布
    @FormUrlEncoded
    @POST("/apparticle/getNewsListFaBuCount.html")
    Observable<Root<Object>> getNewsListFaBuCount(@Field("code") String code,@Field("sname") String sname);

    //获取首页里程碑中校园公告未读数
    @FormUrlEncoded
    @POST("/apparticle/getlinianFabuList.html")
    Observable<Root<Object>> getlinianFabuListH(@Field("code") String code, @Field("sname") String sname);

    //发送短信验证码
    @GET("/Sms/sendSmsAndroid.html")
    Observable<Root<Object>> getPhoneCode(@Query("phonenumber") String phone, @Query("code") String code,
                                                    @Query("sname") String sname);

    /************************首页亲子园分享*******************************/

    //获取首页亲子园分享
    @GET("/commdis/getCommdisNewWapAndroid.html")
    Observable<Object> getPrihomeQinZiShare();

    /*******************************首页文案导读*****************************************/

    //获取首页求学指南
    @GET("/wapnews/list/newIndexArticleToQiuxuezhiNan.html")
    Observable<Object> getPrihomeQiuXueGuide(@Query("type") String type);
    /********************************首页微教育*********************************/

    //首页微教育中家校息
    @GET("/audio/getvideoWapIndexListAndroid.html")
    Observable<Object> getPrihomeParentsSchool(@Query("type") String type,@Query("classType") String classType);



    //获取首页中校园魅力内容
    @GET("/commdis/getCommdisNewWapToIos.html")
    Observable<Root<Object>> getCommdisNewWapToIos();
    /**************************微信公号****************************/
    //点击按钮，发送通知给相关用户
    @POST("/message/addMessage_Newweixin.html")
    Observable<Root<Object>> publishWXGH(@Body MultipartTypedOutput multipartTypedOutput);
    //获取微信公号消息
    @FormUrlEncoded
    @POST("/message/getweixinnews.html")
    Observable<Root<Object>> getweixinnews(@Field("code") String code, @Field("p") String p,@Field("c") String c);

    /*********************8班级圈首页*****************/
    //待批改，未通过，已发布作业
    @FormUrlEncoded
    @POST("/classwork/getClassWorkToFabuCount.html")
    Observable<Root<Object>> getClassWorkToFabuCount(@Field("code") String code, @Field("sname") String sname);

    /**
     * The message, apparticle and moneyrec endpoints named getlinianFabuList take the same two
     * String fields. Java requires those methods to have different names, so they carry M, H and C
     * suffixes, and this unsuffixed one targets the classwork path.
     */
    @FormUrlEncoded
    @POST("/classwork/getlinianFabuList.html")
    Observable<Root<Object>> getlinianFabuList(@Field("code") String code, @Field("sname") String sname);

    /**
     * Paging values here are Strings and come in the order c then p. The wapmessage methods
     * instead take int p then int c, so positional arguments must follow this signature; a swapped
     * call still compiles.
     */
    @FormUrlEncoded
    @POST("/classwork/getGroupSendMessage.html")
    Observable<Root<Object>> getGroupSendMessage(@Field("groupId") String groupId, @Field("c") String c,
                                                 @Field("p") String p);

    /*********************8班级圈老师留言*****************/
    @FormUrlEncoded
    @POST("/message/addChengjiMessage.html")
    Observable<Root<Object>> addChengjiMessage(@Field("schoolId") String schoolId,@Field("classId") String classId,@Field("type") String type,
                                            @Field("chengjititle") String chengjititle,@Field("contentchengji") String contentchengji,@Field("kemu") String kemu,
                                            @Field("sname") String sname,@Field("selIdchengji") String selIdchengji,@Field("selNamechengji") String selNamechengji,
                                            @Field("selchengji") String selchengji);
    /*********************8班级圈老班*****************/
    @GET("/message/getxingzheng.html")
    Observable<Object> getXingzheng(@Query("code") String code);
    /**
     * GET with code appended as a query parameter. The response is bare Object rather than
     * Root-wrapped, so the caller deals with whatever structure the server returns.
     */
    @GET("/message//getquanxiaojiaozhigong.html")
    Observable<Object> getAllteacher(@Query("code") String code);
    /**
     * Adds a second query parameter, type, alongside code. Retrofit puts both into the query
     * string of the same GET request.
     */
    @GET("/message/getyushuwai.html")
    Observable<Object> getYushuwai(@Query("code") String code, @Query("type") String type);

    /**************************班级圈老师留言**
     * ****************/
    @GET("/message//getAllTeacherToAndroid.html")
    Observable<Object> getAllTeacherToAndroid(@Query("code") String code);
    /**
     * getClassToTealist queries getAllTeacherList by code, while getclassToTealist further down
     * queries another path by classId. The two names differ only in the case of one letter, so
     * picking by name alone can send the wrong request.
     */
    @GET("/message/getAllTeacherList.html")
    Observable<Object> getClassToTealist(@Query("code") String code);
    /**
     * Filters by categoryCode in addition to code. getAllTypetoTeaList below takes only code and
     * targets a different path.
     */
    @GET("/message/getTypetoTeaList.html")
    Observable<Object> getTypetoTeaList(@Query("categoryCode") String categoryCode,@Query("code") String code);

    /**
     * One of several single-code GET lookups under /message that return bare Object. They differ
     * only in path, so the method chosen decides which list comes back.
     */
    @GET("/message/getallxiaojilingdao.html")
    Observable<Object> getAllxiaojilingdao(@Query("code") String code);

    /**
     * Same single code query and untyped result as the neighbouring lookups; only the path
     * differs.
     */
    @GET("/message/getAllbanzhuren.html")
    Observable<Object> getAllbanzhuren(@Query("code") String code);
    /**
     * Takes only code, unlike getTypetoTeaList above, which also narrows by categoryCode.
     */
    @GET("/message/getallTeacherType.html")
    Observable<Object> getAllTypetoTeaList(@Query("code") String code);

    /**
     *
     *老师留言发布
     */
    @POST("/message/addMessage.html")
    Observable<Root<Object>> publishVoice(@Body MultipartTypedOutput multipartTypedOutput);


    /*****************************班级圈获取老师留言发布内容类型********/
    @FormUrlEncoded
    @POST("/message/getMessageProint.html")
    Observable<Root<Object>> getMessageProint(@Field("code") String code,@Field("sname") String sname);

    /**
     * Keyed by classId instead of the code value that most message lookups send. The result is
     * untyped, so the caller parses it.
     */
    @GET("/message/getclassToTealist.html")
    Observable<Object> getclassToTealist(@Query("classId") String classId);

    /**
     * Same classId query as getclassToTealist against a different path. The response is also bare
     * Object.
     */
    @GET("/message/getclassByClassId.html")
    Observable<Object> getclassByClassId(@Query("classId") String classId);



    /******************************巨细部分********************************************/
    @FormUrlEncoded
    @POST("/classwork/getContentById.html")
    Observable<Root<Object>>getContentById(@Field("wid") String wid);
    /******************************家长课程支付部分********************************************/
    @FormUrlEncoded
    @POST("/wapenglish/getEnglishMulu.html")
    Observable<Root<Object>> getEnglishMulu(@Field("catalog") String catalog);

    /***************余额****************/

    @FormUrlEncoded
    @POST("/checkedpay/getYwshuyingEndDate_ToAndroid.html")
    Observable<Root<Object>> getYwshuyingEndDate(@Field("code") String code,@Field("sname") String sname,@Field("cid") String payType);

    /**
     * The Java parameter payType is sent under the form key cid, as in getYwshuyingEndDate above.
     * The two methods differ only by path.
     */
    @FormUrlEncoded
    @POST("/checkedpay/getYwshuyingEndDateToUP.html")
    Observable<Root<Object>> getYwshuyingEndDateToUP(@Field("code") String code,@Field("sname") String sname,@Field("cid") String payType);

    /*********************首页优学宠******************************/
    @FormUrlEncoded
    @POST("/carousel/getcarouserImgByTypeIos.html")
    Observable<Root<Object>> getcarouserImgByTypeIos(@Field("type") String type);

    /**
     * Retrofit converts the int arguments p, c and splitSize to decimal text. For example, p=2,
     * c=10, splitSize=3 posts p=2&c=10&splitSize=3 together with the String id.
     */
    @FormUrlEncoded
    @POST("/apparticle/teach/getArticlesToIos.html")
    Observable<Root<Object>> getArticlesToIos(@Field("id") String id,@Field("p") int p,@Field("c") int c,@Field("splitSize") int splitSize);

    /**
     * Uses the same id, p and c paging fields as getArticlesToIos, without splitSize, against the
     * hot-list path.
     */
    @FormUrlEncoded
    @POST("/apparticle/teach/getredianListToIos.html")
    Observable<Root<Object>> getredianListToIos(@Field("id") String id,@Field("p") int p,@Field("c") int c);

    @FormUrlEncoded
    @POST("/wapclass/getschoolclassToIos.html")
    Observable<Root<Object>> getschoolclassToIos(@Field("code") String code);

    /**
     * A GET with no parameters, so every subscription requests the identical URL. Its result is
     * Root-wrapped, unlike getPrihomeBabyWhere, which sends a type query to a wapnews path and
     * returns bare Object.
     */
    @GET("/apparticle/qunaer/getbaobaoqunaerToIos.html")
    Observable<Root<Object>> getbaobaoqunaerToIos();




    /***************************重要页面*********************************/
    //获取后台关联类型
    @FormUrlEncoded
    @POST("/classwork/getRelatedlist.html")
    Observable<Root<Object>> getRelatedlist(@Field("code") String code,@Field("type") String type,
                                         @Field("p") int page, @Field("c") int count);

    //获取关联文档列表
    @FormUrlEncoded
    @POST("/classwork/getRelatedDoclist.html")
    Observable<Root<Object>> getRelatedDoclist(@Field("code") String code,@Field("type") String type,
                                            @Field("p") int page, @Field("c") int count);
    /***************************与我相关*********************************/
    //获取往期作业标题
    @FormUrlEncoded
    @POST("/classwork/getWangQiWorkTitle.html")
    Observable<Root<Object>> getWangQiWorkTitle(@Field("code") String code,@Field("type") String type,
                                                @Field("p") int page, @Field("c") int count);



    //点击课程名后左上角的价格以及图片显示
    @FormUrlEncoded
    @POST("/checkedpay/getPayShowTopText.html")
    Observable<Root<Object>> getPayShowTopText(@Field("code") String code);

    //点击课程名后课程时间以及价格显示
    @FormUrlEncoded
    @POST("/checkedpay/getKemuStartDateAndEndDate.html")
    Observable<Root<Object>> getKemuStartDateAndEndDate(@Field("ketype") String ketype,@Field("selketype") String selketype,@Field("code") String code,
                                                         @Field("sname") String sname,@Field("cid") String cid);


    //总时间和总金额
    @FormUrlEncoded
    @POST("/checkedpay/getKemuPayMoneyByCount.html")
    Observable<Root<Object>> getKemuPayMoneyByCount(@Field("count") int count);

    //下单支付
    @FormUrlEncoded
    @POST("/alipay/addOrder_new.html")
    Observable<Root<Object>> addOrder(@Field("ywmonth") String ywmonth,@Field("xsmonth") String xsmonth,@Field("yymonth") String yymonth,
                                              @Field("ywstartDate") String ywstartDate,@Field("xsstartDate") String xsstartDate,
                                              @Field("yystartDate") String yystartDate,
                                            @Field("ywendDate") String ywendDate, @Field("xsendDate") String xsendDate,@Field("yyendDate") String yyendDate,
                                            @Field("ywcolumn") String ywcolumn,@Field("xscolumn") String xscolumn,@Field("yycolumn") String yycolumn,
                                            @Field("cid") String cid,@Field("code") String code,@Field("sname") String sname,
                                            @Field("payType") String payType,@Field("ketype") String ketype,@Field("selketype") String selketype,
                                            @Field("tomoney") String tomoney);

    /*********************支付状态***********************/
    @FormUrlEncoded
    @POST("/alipay/getOrderState.html")
    Observable<Root<Object>> getOrderState(@Field("tredNo") String tredNo);

    /**
     * Sends code, sname and a field keyed molumn, exactly as written in the annotation, whatever
     * the caller's variable is called.
     */
    @FormUrlEncoded
    @POST("/alipay/getOrderByMolumn.html")
    Observable<Root<Object>> getOrderByMolumn(@Field("code") String code, @Field("sname") String sname,
                                              @Field("molumn") String molumn);
    /******************************课程推荐********************************************/
    //获取视频课程列表
    @FormUrlEncoded
    @POST("/audio/getxqvideoListToIos.html")
    Observable<Root<Object>> getxqvideoListToIos(@Field("type") String type,
                                                @Field("classType") String classType);
    /**
     * Both column and month are Strings, so callers format numbers themselves. For example,
     * passing "3" as month sends month=3.
     */
    @FormUrlEncoded
    @POST("/alipay/getStartDateAndEndDateToMoney.html")
    Observable<Root<Object>> getStartDateAndEndDateToMoney(@Field("column") String column,
                                                            @Field("month") String month);



    //获取支付截止日期
    @FormUrlEncoded
    @POST("/checkedpay/getPayEndDateToAndroid.html")
    Observable<Root<Object>> getPayEndDateToAndroid(@Field("code") String code,
                                                             @Field("sname") String sname,
                                                             @Field("cid") String cid);
    //更新课程开放时间
    @FormUrlEncoded
    @POST("/checkedpay/checkedColum.html")
    Observable<Root<Object>> checkedColum(@Field("code") String code,
                                                          @Field("sname") String sname,
                                                         @Field("columnName") String columnName, @Field("cid") String cid);
    /*****************************************universal*****************************************/
    @FormUrlEncoded
    @POST("/checkedpay/getMonthMoneyByColumn.html")
    Observable<Root<Object>> getYSYMonthMoney(@Field("code") String code);

    /********************************************book**************************************************/

    //添加热点
    @FormUrlEncoded
    @POST("/hotNews/addhotTabAndroid.html")
    Observable<Root<Object>> addhotTabAndroid
    (@Field("code") String code,@Field("sname") String sname,@Field("protId") String protId,
     @Field("Tempcode") String tempcode,@Field("content") String content,@Field("Tempsname") String tempsname);

    //获取热点播放的内容
    @FormUrlEncoded
    @POST("/hotNews/getHotNewsPlayContent.html")
    Observable<Root<Object>> getHotNewsPlayContent(@Field("code") String code,@Field("sname")
            String sname,@Field("id") String id,@Field("p") int p,@Field("c") int count);

    //获取热点播放的内容
    @FormUrlEncoded
    @POST("/hotNews/getPlayContentByUser.html")
    Observable<Root<Object>> getPlayContentByUser(@Field("code") String code,@Field("sname")
            String sname,@Field("hotid") String hotid,@Field("p") int p,@Field("c") int count,
                                                  @Field("tempcode") String tempcode,@Field("tempsname") String tempsname);

    /**
     * Posts the single htid form field to the hotspot deletion path. The extra indentation of the
     * declaration has no effect.
     */
    @FormUrlEncoded
    @POST("/hotNews/deleteHotspot.html")
      Observable<Root<Object>> deleteHotspot(@Field("htid") String htid);



    /*********************************跟谁说扫一扫******************************************/
    @FormUrlEncoded
    @POST("/SelView/addSelViewToIos.html")
    Observable<Root<Object>> addSelViewToIos(@Field("code") String code,@Field("sname")
    String sname,@Field("seeID") String seeID,@Field("seeTitle") String selectitle);

    /*********************************充值******************************************/
    @FormUrlEncoded
    @POST("/myInfo/addMoneyToMyPackage.html")
    Observable<Root<Object>> addMoneyToMyPackage(@Field("code") String code,@Field("name")
    String name,@Field("money") String money);
    /*********************************检查更新******************************************/
    @GET("/appapp/app.html")
    Observable<Root<AppBean>> checkUpdate(@Query("version") String version);

    /*****************************我的班级********************************************/
    //用户发送消息
    @FormUrlEncoded
    @POST("/appconsult/addConsult.html")
    Observable<Root<Object>> sendMessage(@Field("curId") String curId,
                                          @Field("userId") String userId, @Field("content") String content);
    //获取咨询列表
    @FormUrlEncoded
    @POST("/appconsult/list.html")
    Observable<Root<List<AskLIstBean>>> getAskList(@Field("schoolId") String schoolId);

    /**
     * Java parameter names do not match the wire keys. The first argument is sent as id, the
     * second as curId and the third as userId, so callers must pass values in that positional
     * order regardless of the names schoolId and classId.
     */
    @FormUrlEncoded
    @POST("/appconsult/listConsult.html")
    Observable<Root<List<AskLIstBean>>> getAskPersonHistoryList(@Field("id") String schoolId,
                                                                  @Field("curId") String classId,
                                                                  @Field("userId") String userId);

    /*****************************用户登录********************************************/
    //手机登录
    @FormUrlEncoded
    @POST("/appuserlogin/listcode.html")
    Observable<Root<LoginPrimaryBean>> loginPrimary(@Field("code") String code,
                                        @Field("name") String name, @Field("type") String type);
    //获取班级消息
    @FormUrlEncoded
    @POST("/wapmessage/messageclasscodeToIosPar.html")
    Observable<Root<Object>> messageclasscodeToIosPar(@Field("classid") String classid);

    /**
     * First of seven wapmessage listing methods sharing the form code, name, p, c. The int paging
     * values are sent as text, so page 1 with 20 items posts p=1&c=20. Only the path differs
     * between the seven methods.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageclasscode.html")
    Observable<Root<Object>> messageclasscode(@Field("code") String code, @Field("name") String name,
                                              @Field("p") int p, @Field("c") int c);

    /**
     * Same four fields as messageclasscode, posted to the ToPar variant of the class path.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageclasscodeToPar.html")
    Observable<Root<Object>> messageclasscodeToPar(@Field("code") String code, @Field("name") String name,
                                                   @Field("p") int p, @Field("c") int c);

    /**
     * Same four fields again, posted to the ToWap variant of the class path.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageclasscodeToWap.html")
    Observable<Root<Object>> messageclasscodeToWap(@Field("code") String code, @Field("name") String name,
                                                   @Field("p") int p, @Field("c") int c);

    /**
     * School-level list with the same code, name, p and c form as the class-level methods above.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageschoolcode.html")
    Observable<Root<Object>> messageschoolcode(@Field("code") String code, @Field("name") String name,
                                               @Field("p") int p, @Field("c") int c);

    /**
     * Same school-level request, sent to the ToWap variant path.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageschoolcodeToWap.html")
    Observable<Root<Object>> messageschoolcodeToWap(@Field("code") String code, @Field("name") String name,
                                                    @Field("p") int p, @Field("c") int c);

    /**
     * Teacher-level list with the shared four-field paging form.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageteachercode.html")
    Observable<Root<Object>> messageteachercode(@Field("code") String code, @Field("name") String name,
                                                @Field("p") int p, @Field("c") int c);

    /**
     * Last of the seven listing methods; same fields, posted to the ToPar variant of the teacher
     * path.
     */
    @FormUrlEncoded
    @POST("/wapmessage/messageteachercodeToPar.html")
    Observable<Root<Object>> messageteachercodeToPar(@Field("code") String code, @Field("name") String name,
                                                     @Field("p") int p, @Field("c") int c);

    //更新用户cid
    @FormUrlEncoded
    @POST("/appuserlogin/addCidByUser.html")
    Observable<Root<Object>> setPushCid(@Field("sname") String code,
                                                    @Field("code") String code1, @Field("cid") String cid,@Field("vendor") String vendor,@Field("regid") String regid);

    /******************************************************/
    //获取家长园地列表
    @FormUrlEncoded
    @POST("/wapnews/list/articlejsonToAndroids.html")
    Observable<Root<Object>> articlejsonToIos
    (@Field("type") String type,@Field("c") int c,@Field("p") int p);

    /**
     * Unlike most GET methods here, the result is typed Root<List<ModleBean>>, so the converter
     * must map the body into that list. A mismatched body surfaces as an error on the Observable,
     * not at compile time.
     */
    @GET("/wapnews/list/Androidarticlejson.html")
    Observable<Root<List<ModleBean>>> getModelT(@Query("type") String type);


    /******************************************************/
    @GET("/alipay/asynchronousChecked.html")
    Observable<Root<Object>> asynchronousChecked();

    /********************************家校互动信息**************************************/
    //获取家校互动
    @GET("/appmeeting/getMeeting.html")
    Observable<Root<ParentsMettingBean>> getParentsMetting(@Query("schoolId") String code, @Query("type") String sname, @Query("classId") String classId);

    //获取评论列表
    @GET("/appmeeting/getComment.html")
    Observable<Root<List<MeetingCommentBean>>> getMeetingCommentList(@Query("meetingId") String meetingId);

    //发表评论
    @FormUrlEncoded
    @POST("/appmeeting/addComment.html")
    Observable<Root<Object>> publishComment(@Field("meetingId") String meetingId,
                                          @Field("content") String content, @Field("curId") String userId,
                                          @Field("curType") String usertype,@Field("type") String type);

    //新增模块
    @POST("/apparticle/addmenus.html")
    Observable<Root<Object>> publishBabyDiet(@Body MultipartTypedOutput multipartTypedOutput);

    //获取热点内容
    @FormUrlEncoded
    @POST("/apparticle/getRedianContent.html")
    Observable<Root<Object>> getRedianContent(@Field("id") String id);

    /*******************************证件本部分********************************************/
    @FormUrlEncoded
    @POST("/moneyrec/getMonthMoneyRec.html")
    Observable<Root<Object>> getMonthMoneyRec(@Field("code") String code, @Field("sname") String sname,@Field("startDate") String startDate);

    /**
     * The method name lacks the ToParIos suffix that its path carries. It posts the same code,
     * sname and dayDate as getDayMoneyRecToIos below, which targets the path without Par.
     */
    @FormUrlEncoded
    @POST("/moneyrec/getDayMoneyRecToParIos.html")
    Observable<Root<Object>> getDayMoneyRec(@Field("code") String code, @Field("sname") String sname,@Field("dayDate") String dayDate);

    /**
     * Same three fields as getDayMoneyRec, sent to the path without the Par segment.
     */
    @FormUrlEncoded
    @POST("/moneyrec/getDayMoneyRecToIos.html")
    Observable<Root<Object>> getDayMoneyRecToIos(@Field("code") String code, @Field("sname") String sname,@Field("dayDate") String dayDate);

    /*******************************老版发布作业********************************************/
    @POST("/news/addclasswork.html")
    Observable<Root<Object>> publishQZWork(@Body MultipartTypedOutput multipartTypedOutput);
    /***********************************.h 版本老师发布留言***********************************/
    @FormUrlEncoded
    @POST("/message/getchengjiToWapUserInfo.html")
    Observable<Root<Object>> getchengjiToWapUserInfo(@Field("code") String code,@Field("sname") String sname,
                                                    @Field("p") String p,@Field("c") String c);

    /***********************************H 专有接口***********************************/
    @FormUrlEncoded
    @POST("/classwork/getPointCount.html")
    Observable<Root<Object>> getPointCount(@Field("code") String code,
                                         @Field("sname") String sname,@Field("porttype") String porttype,@Field("mestype") String mestype);

    /***********************************C 专有接口***********************************/
    //发布中是否我未收费
    @FormUrlEncoded
    @POST("/moneyrec/getIsMoney.html")
    Observable<Root<Object>> getIsMoney(@Field("code") String code,
                                           @Field("sname") String sname);
    //缴费人数判断
    @FormUrlEncoded
    @POST("/moneyrec/getMoneyRecToFabuCount.html")
    Observable<Root<Object>> getMoneyRecToFabuCount(@Field("code") String code,
                                                        @Field("sname") String sname);
    //缴费提醒
    @FormUrlEncoded
    @POST("/moneyrec/getlinianFabuList.html")
    Observable<Root<Object>> getlinianFabuListC(@Field("code") String code,
                                                    @Field("sname") String sname);

    /*********************************电子立方*****************************/
    @GET("/wapnews/qunaer/getbaobaoqunaerAndroid.html")
    Observable<Object> getPrihomeBabyWhere(@Query("type") String type);

    /**
     * Uses the same path and type query as getPrihomeReDianJoin below, so the two methods send
     * identical requests for identical arguments.
     */
    @GET("/wapnews/jiaozi/getJiaozibaodianAndroid.html")
    Observable<Object> getPrihomeEducationBaoDian(@Query("type") String type);

    /**
     * Mirrors getPrihomeEducationBaoDian exactly in path, parameter and untyped result.
     */
    @GET("/wapnews/jiaozi/getJiaozibaodianAndroid.html")
    Observable<Object> getPrihomeReDianJoin(@Query("type") String type);

    /**
     * Sends type as a GET query to the Android carousel path and returns bare Object.
     * getcarouserImgByTypeIos instead posts type as a form field to the Ios path and returns
     * Root<Object>.
     */
    @GET("/carousel/getcarouserImgByTypeAndroid.html")
    Observable<Object> getPrihomeGuide(@Query("type") String type);

    /*****************************发送格式***********************************************/
    //通过图片获取二维码
    @POST("/userTemp/addUserImgAndroid.html")
    Observable<Root<Object>> upLoadImgQR(@Body MultipartTypedOutput multipartTypedOutput);

    //提交二维码
    @POST("/userTemp/addtemUserAndroid.html")
    Observable<Root<Object>> tempLogin(@Body MultipartTypedOutput multipartTypedOutput);
    //转发热点
    @POST("/hotNews/addhotTabAndroid.html")
    Observable<Root<Object>> ReReply(@Body MultipartTypedOutput multipartTypedOutput);
    @POST("/forum/addForumAndroid.html")
    Observable<Root<Object>> publishChatting(@Body MultipartTypedOutput multipartTypedOutput);
    /**
     * Follows the same multipart pattern. The part names the commdis endpoint expects are set by
     * whoever builds the body, not by this signature.
     */
    @POST("/commdis/addCommdisContAndroid.html")
    Observable<Root<Object>> ReReplyQi(@Body MultipartTypedOutput multipartTypedOutput);
    /**
     * Creates a meeting from a multipart body. Meetings are read back through getParentsMetting,
     * whose result is typed Root<ParentsMettingBean>.
     */
    @POST("/appmeeting/addMeeting.html")
    Observable<Root<Object>> publishParentsMetting(@Body MultipartTypedOutput multipartTypedOutput);
    /**
     * Posts to /classwork/addclasswork.html, whereas publishQZWork posts to
     * /news/addclasswork.html. Both take only a multipart body, so the path alone decides which
     * handler receives the work.
     */
    @POST("/classwork/addclasswork.html")
    Observable<Root<Object>> publishHomeWork(@Body MultipartTypedOutput multipartTypedOutput);
    /**
     * Posts a caller-built multipart body to the apparticle news path. Like the other upload
     * methods, it carries no separate form fields.
     */
    @POST("/apparticle/addnews_new.html")
    Observable<Root<Object>> publishSchoolNews(@Body MultipartTypedOutput multipartTypedOutput);
    /**
     * Posts to /forum/addUserImgAndroid.html. addUserImgToIos targets another file in the same
     * forum directory, and upLoadImgQR uses the same file name under /userTemp, so the directory
     * decides which handler receives the image.
     */
    @POST("/forum/addUserImgAndroid.html")
    Observable<Root<Object>> publishHead(@Body MultipartTypedOutput multipartTypedOutput);

}
