/*
 * Declares the client's HTTP endpoints as a Retrofit service, so a Retrofit instance built
 * elsewhere turns each method into a request on a path under move/ relative to its base URL. Every
 * method returns an unstarted Call that the caller must execute or enqueue. Methods typed
 * BaseCallModel<...> fit MyCallback, whose type parameter must extend BaseCallModel. GET methods
 * and most POSTs send their arguments as query parameters, a few POSTs send a prebuilt
 * RequestBody, the upload methods send multipart parts, and downloadFileWithDynamicUrlSync
 * requests whatever full URL it is given through @Url.
 */
package com.evsaro.ctb.net;

import com.evsaro.ctb.askquestionflow.bean.CircuseeOrderVoBean;
import com.evsaro.ctb.askquestionflow.bean.DisputeOrderVo;
import com.evsaro.ctb.home.bean.AdvertisementsList;
import com.evsaro.ctb.home.bean.BroadcastVoList;
import com.evsaro.ctb.home.bean.CityList;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.HeadPageVo;
import com.evsaro.ctb.home.bean.HotOrderList;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderDetail;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.CustomerBean;
import com.evsaro.ctb.login.bean.IntererstBean;
import com.evsaro.ctb.login.bean.LoginBean;
import com.evsaro.ctb.login.bean.MapOfListOfAreaDataVo;
import com.evsaro.ctb.mail.bean.UnreadPushVo;
import com.evsaro.ctb.mine.OrderStatisticsVo;
import com.evsaro.ctb.others.VersionControlVoData;
import com.evsaro.ctb.others.bean.ForwardVo;
import com.evsaro.ctb.pay.bean.AlipayBean;
import com.evsaro.ctb.pay.bean.AlipayResponseVo;
import com.evsaro.ctb.postNotice.bean.CategoryList;
import com.evsaro.ctb.postNotice.bean.LabelRemarkVo;
import com.evsaro.ctb.push.bean.PushMsgVo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 登录
     *
     * @param mobileNo 电话号码
     * @param authCode 验证码
     */
    @GET("move/customer/login")
    Call<LoginBean> login(@Query("mobileNo") String mobileNo, @Query("authCode") String authCode);

    /**
     * 根据微信Id登录
     *
     * @param weixinUnionid 微信unionid
     */
    @GET("move/customer/loginbyopenid")
    Call<CustomerBean> loginbyopenid(@Query("weixinUnionid") String weixinUnionid);

    /**
     * 获取验证码
     */
    @GET("move/customer/getauthcode")
    Call<CodeBean> getCode(@Query("mobileNo") String mobileNo, @Query("smsType") int smsType);


    /**
     * 注册
     */
    @POST("move/customer/register")
    Call<CustomerBean> register(@Body() RequestBody body);

    /**
     * 上传图片
     */
    @Multipart
    @POST("move/upload/uploadpicture")
    Call<CodeBean> uploadpicture(@Part MultipartBody.Part file);

    /**
     * 上传多张图片
     */
    @Multipart
    @POST("move/upload/uploadpicture")
    Call<ResponseBody> uploadMorepicture(@Part List<MultipartBody.Part> files);

    /**
     * 上传文件
     */
    @Multipart
    @POST("move/upload/uploadFile")
    Call<CodeBean> uploadFile(@Part MultipartBody.Part file);

    /**
     * 单文件下载
     * 同步下载方式
     */
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);


    /**
     * 获取用户信息
     *
     * @param customerId 用户ID
     */
    @GET("move/customer/getcustomerdetail")
    Call<CustomerBean> getCustomerDetail(@Query("customerId") String customerId);


    /**
     * 获取广告
     *
     * @param advertisementType 广告类型
     * @param platform          平台
     * @param channel           渠道
     */
    @GET("move/advertisement/selectadvertisements")
    Call<AdvertisementsList> getAdvertisements(@Query("advertisementType") int advertisementType,
                                               @Query("platform") int platform, @Query("channel") int channel);




    /**
     * 获取 广播 消息
     */
    @GET("move/broadcast/selectbroadcasts")
    Call<BroadcastVoList> getBroadcasts();



    /**
     * 获取 问答 列表
     *
     * @param customerId 用户
     * @param orderType  问答 : 2
     * @param pageNo     页号
     * @param pageSize
     */
    @GET("move/taskorder/selectconsultorder")
    Call<HotOrderList> getAskQuestionList(@Query("customerId") String customerId, @Query("orderType") int orderType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 发问-问答任务地址
     *
     * @RequestBody requestBody 发布任务的信息
     */
    @POST("move/taskorder/inserttaskorder")
    Call<TaskOrderDetail> postNotice(@Body() RequestBody requestBody);


    /**
     * 获取 问答 详细信息
     *
     * @param taskOrderId 问答ID
     */
    @GET("move/taskorder/queryconsultorderdetails")
    Call<TaskOrderDetail> getOrderDetail(@Query("customerId") String customerId, @Query("taskOrderId") String taskOrderId);


    /**
     * 获取 热门任务 列表
     *
     * @param customerId
     * @param pageSize
     * @param pageNo
     */
    @GET("move/taskorder/selecthotorder")
    Call<HotOrderList> getHotorder(@Query("customerId") String customerId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);


    /**
     * 获取 用户发布悬赏列表
     *
     * @param customerId
     * @param status     所属状态  :  1-草稿；2-待付款；3-待上架；4-待接单(已上架)；5-已接单(待接单已下架)；6-已完成；7-已过期；8-流单；
     * @param pageNo
     * @param pageSize
     */
    @GET("move/taskorder/selectmytaskorder")
    Call<HotOrderList> getMyTaskOrderList(@Query("customerId") String customerId, @Query("status") int status,
                                          @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);



    /**
     * 通知广播 列表
     *
     * @param customerId 用户
     * @param orderType  问答 : 2、广播
     * @param pageNo     页号
     * @param pageSize
     */
    @GET("move/taskorder/selectbulletinorder")
    Call<HotOrderList> getNoticeList(@Query("customerId") String customerId,
                                     @Query("taskCity") String taskCity,
                                     @Query("orderType") int orderType,
                                     @Query("pageNo") int pageNo,
                                     @Query("pageSize") int pageSize);

    /**
     * 获取 通知广播 详细信息
     *
     * @param taskOrderId 问答ID
     */
    @GET("move/taskorder/querybulletinorderdetails")
    Call<TaskOrderDetail> getNoticeOrderDetail(@Query("customerId") String customerId, @Query("taskOrderId") String taskOrderId);


    /**
     * 获取 接单列表
     *
     * @param customerId 用户ID
     * @param status     所属状态  :1-草稿；2-待付款；3-待上架；4-待接单(已上架)；5-已接单(待接单已下架)；6-已完成；7-已过期；8-流单；
     * @param pageNo
     * @param pageSize
     */
    @GET("move/taskorder/selectmygetorder")
    Call<HotOrderList> getMyGetOrder(@Query("customerId") String customerId, @Query("status") int status,
                                     @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 我的围观列表
     * @param customerId
     * @param pageNo
     * @param pageSize
     */
    @GET("move/taskorder/selectmycircuseeorder")
    Call<HotOrderList> getMyCircuseeOrder(@Query("customerId") String customerId, @Query("pageNo") int pageNo,
                                          @Query("pageSize") int pageSize);




    /**
     * Takes no arguments and fetches provinces with their cities from a path separate from
     * getCityList's selectcitys; the converter parses the reply straight into
     * MapOfListOfAreaDataVo.
     */
    @GET("move/areaconf/selectprovinceandcitys")
    Call<MapOfListOfAreaDataVo> getListArea();



    /**
     * 补填基本信息
     *
     * @param customerId         用户ID
     * @param interestConfIds    感兴趣标签
     */
    @POST("move/customer/updatecustomer")
    Call<BaseCallModel<String>> updatecustomer(@Query("customerId") String customerId,
                                               @Query("interestConfIds") String interestConfIds);

    /**
     * 注销
     */
    @POST("move/customer/loginout")
    Call<CodeBean> loginout(@Query("customerId") String customerId);

    /**
     * 获取城市列表
     */
    @GET("move/areaconf/selectcitys")
    Call<CityList> getCityList();

    /**
     * 获取兴趣标签列表
     */
    @GET("move/interestconf/selectInterests")
    Call<IntererstBean> getInterests();

    /**
     * 获取分类
     *
     * @param orderType 订单类型：1-悬赏；2-问答；3-广播；4-回收站；
     */
    @GET("move/category/selectcategorys")
    Call<CategoryList> selectcategorys(@Query("orderType") int orderType);

    /**
     * 获取标签
     *
     * @param labelNameEn 英文标签 e.g. area
     */
    @GET("move/label/gettaskorderlabel")
    Call<BaseCallModel<List<LabelRemarkVo>>> getTaskOrderLabel(@Query("labelNameEn") String labelNameEn);


    /**
     * 上传交易订单
     */
    @POST("move/getorder/insertgetorder")
    Call<BaseCallModel<GetOrderVo>> submitOrder(@Body RequestBody info);


    /**
     * 根据customId和taskOrderID返回详细信息
     */

    @GET("move/taskorder/querytaskorderdetailsbycustomerid")
    Call<BaseCallModel<TaskOrderVo>> getTaskOrderDetailByCustomerId(@Query("customerId") String customerId,
                                                                    @Query("taskOrderId") String taskOrderId);

    /***
     * 更新交易订单
     */
    @POST("move/getorder/updategetorder")
    Call<BaseCallModel<GetOrderVo>> updateOrder(@Body RequestBody info);


    /**
     * 获取更多：热门悬赏列表
     *
     * @param customerId
     * @param pageSize
     * @param pageNo
     */
    @GET("move/taskorder/getmorehottaskorders")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> getmorehottaskorders(@Query("customerId") String customerId,
                                                                    @Query("pageSize") int pageSize,
                                                                    @Query("pageNo") int pageNo);


    /**
     * 获取更多：附近悬赏列表
     *
     * @param customerId
     * @param pageSize
     * @param pageNo
     */
    @GET("move/taskorder/getmorenearbytaskorders")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> getmorenearbytaskorders(@Query("customerId") String customerId,
                                                                       @Query("taskCity") String taskCity,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("pageNo") int pageNo);

    /**
     * 获取猜你感兴趣列表
     *
     * @param customerId
     * @param pageNo
     * @param pageSize
     */
    @GET("move/taskorder/getguessfond")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> getguessfond(@Query("customerId") String customerId,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);


    /**
     * 首页：上滑。
     * 显示部分2：悬赏进展统计
     */
    @GET("move/taskorder/getorderstatistics")
    Call<BaseCallModel<OrderStatisticsVo>> getorderstatistics(@Query("customerId") String customerId);

    /**
     * 首页：上滑。
     * 显示部分3：我发布 的悬赏列表
     */
    @GET("move/taskorder/selectmytaskorder")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> selectmytaskorder(@Query("customerId") String customerId,
                                                                 @Query("status") int status,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("pageNo") int pageNo);

    /**
     * 首页：上滑。
     * 显示部分4：我参与 的悬赏列表
     */
    @GET("move/taskorder/selectmygetorder")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> selectmygetorder(@Query("customerId") String customerId,
                                                                @Query("status") int status,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("pageNo") int pageNo);

    /**
     * 我围观 的悬赏列表
     */
    @GET("move/taskorder/selectmycircuseeorder")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> selectmycircuseeorder(@Query("customerId") String customerId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("pageNo") int pageNo);

    /**
     * 获取首页数据
     */
    @GET("move/taskorder/getheadpage")
    Call<BaseCallModel<HeadPageVo>> getheadpage(@Query("customerId") String customerId,
                                                @Query("taskCity") String taskCity);


    /**
     * 获取未读消息的总数目
     */
    @GET("move/pushmsg/selectcustomerunreadpushcount")
    Call<BaseCallModel<UnreadPushVo>> selectcustomerunreadpushcount(@Query("customerId") String customerId);

    /**
     * 标记推送消息已读
     */
    @GET("move/pushmsg/customerreadppush")
    Call<BaseCallModel<String>> customerreadppush(@Query("pushMsgId") String pushMsgId);

    /**
     * 获取历史消息列表
     */
    @GET("move/pushmsg/selectcustomerhistorypush")
    Call<BaseCallModel<List<PushMsgVo>>> selectcustomerhistorypush(@Query("customerId") String customerId,
                                                                   @Query("msgType") int msgType);


    /**
     * 标记候选清单
     *
     * @param getOrderId
     * @param customerId
     * @param candidateFlag 1:只标注一个清单;2:标注所有候选清单
     */
    @GET("move/getorder/labelcandidates")
    Call<BaseCallModel<String>> labelcandidates(@Query("getOrderId") String getOrderId,
                                                @Query("customerId") String customerId,
                                                @Query("candidateFlag") int candidateFlag);

    /**
     * 支付宝APP支付
     *
     * @param taskOrderId 打赏:taskOrderId
     * @param note
     * @param payOrigin   支付宝 : 0
     */
    @POST("move/orderpay/alipay")
    Call<BaseCallModel<AlipayResponseVo>> alipay(@Query("taskOrderId") String taskOrderId,
                                                 @Query("note") String note,
                                                 @Query("payOrigin") int payOrigin);


    /**
     * 微信APP支付
     *
     * @param taskOrderId
     * @param note
     * @param payOrigin   微信 : 1
     * @param spbillCreateIp
     */
    @POST("move/orderpay/wechatpay")
    Call<AlipayBean> wechatpay(@Query("taskOrderId") String taskOrderId,
                               @Query("note") String note,
                               @Query("payOrigin") int payOrigin,
                               @Query("spbillCreateIp") String spbillCreateIp);

    /**
     * 支付宝APP支付(围观)
     *
     * @param circuseeOrderId 围观:circuseeOrderId
     * @param note
     * @param payOrigin   支付宝 : 0
     */
    @POST("move/orderpay/circuseealipay")
    Call<BaseCallModel<AlipayResponseVo>> circuseealipay(@Query("circuseeOrderId") String circuseeOrderId,
                                                         @Query("note") String note,
                                                         @Query("payOrigin") int payOrigin);

    /**
     * 微信APP支付(围观)
     *
     * @param circuseeOrderId
     * @param note
     * @param payOrigin   微信 : 1
     * @param spbillCreateIp
     */
    @POST("move/orderpay/circuseewechatpay")
    Call<BaseCallModel<AlipayResponseVo>> circuseewechatpay(@Query("circuseeOrderId") String circuseeOrderId,
                                                            @Query("note") String note,
                                                            @Query("payOrigin") int payOrigin,
                                                            @Query("spbillCreateIp") String spbillCreateIp);


    /**
     * 评价悬赏
     *
     * @param evaluatePersonId
     * @param evaluatedPersonId
     * @param evaluateObjId
     * @param getOrderId
     * @param score
     * @param content
     */
    @GET("move/evaluate/inserttaskorderevaluate")
    Call<CodeBean> evaluate(@Query("evaluatePersonId") String evaluatePersonId,
                                                 @Query("evaluatedPersonId") String evaluatedPersonId,
                                                 @Query("evaluateObjId") String evaluateObjId,
                                                 @Query("getOrderId") String getOrderId,
                                                 @Query("score") int score,

                                                 @Query("content") String content);

    /**
     * 提交评价
     *
     * @param evaluatePersonId
     * @param evaluatedPersonId
     * @param evaluateObjId
     * @param getOrderId
     * @param score
     * @param content
     * @param evaluateType
     * @param evaluateDirection
     * @param circuseeOrderId
     */
    @GET("move/evaluate/insertevaluate")
    Call<BaseCallModel<String>> insertevaluate(@Query("evaluatePersonId") String evaluatePersonId,
                                               @Query("evaluatedPersonId") String evaluatedPersonId,
                                               @Query("evaluateObjId") String evaluateObjId,
                                               @Query("getOrderId") String getOrderId,
                                               @Query("score") int score,
                                               @Query("content") String content,
                                               @Query("evaluateType") int evaluateType,
                                               @Query("evaluateDirection") int evaluateDirection,
                                               @Query("circuseeOrderId") String circuseeOrderId);

    /**
     * 获取 分享待转发数据
     */
    @POST("move/forward/selectforwardparameter")
    Call<BaseCallModel<ForwardVo>> selectforwardparameter(@Query("beShareCustomerId") String beShareCustomerId);

    /**
     * 获取 检测是否需要升级
     */
    @GET("move/versioncontrol/getversion")
    Call<VersionControlVoData> getversion(@Query("devicetype") int devicetype, @Query("phoneAppVersion") String phoneAppVersion);



    /**
     * 打赏、围观、消息推送、招聘求职列表数据看点、社区 通用分享事件
     *
     * @param customerId        匿名:0
     * @param taskOrderId       当为围观的时候，其值为circuseeOrderId
     * @param operateType       0 : 打赏; 1 : 围观; 2 : 消息推送; 3 : 招聘求职; 4 : 看点; 5 : 社区;
     */
    @GET("move/customeroperaterecord/customersharebehaviorrecord")
    Call<BaseCallModel<String>> customersharebehaviorrecord(@Query("customerId") String customerId,
                                                            @Query("taskOrderId") String taskOrderId,
                                                            @Query("operateType") int operateType);

    /**
     * 悬赏详情举报悬赏
     *
     * @param accusationPersonId 举报人
     * @param accusationCrimeId  被举报人
     * @param accusationType     举报原因  1:内容不实；2:信息错误；3:人身攻击；4:涉嫌违法
     * @param objId              举报悬赏身份ID
     */
    @POST("move/accusationreport/submitreportorder")
    Call<BaseCallModel<String>> submitreportorder(@Query("accusationPersonId") String accusationPersonId,
                                                  @Query("accusationCrimeId") String accusationCrimeId,
                                                  @Query("accusationType") int accusationType,
                                                  @Query("objId") String objId);


    /**
     * 围观 / 隐身围观
     *
     * @param taskOrderId  打赏:taskOrderId, 围观:circuseeOrderId
     * @param cryptonymFee 隐身围观:隐身围观红包, 围观:null
     * @param circuseeFlag 围观标记
     */
    @GET("move/taskorder/consultorderwhethercircusee")
    Call<CodeBean> onlookers(@Query("taskOrderId") String taskOrderId,
                             @Query("cryptonymFee") String cryptonymFee,
                             @Query("circuseeFlag") int circuseeFlag);

    /**
     * 付费围观
     *
     * @param cryptonymFlag 隐身标记
     * @param taskOrderId  打赏:taskOrderId, 围观:circuseeOrderId
     * @param cryptonymFee 隐身围观:隐身围观红包, 围观:null
     * @param circuseeFlag 围观标记
     */
    @GET("move/taskorder/consultorderwhethercircusee")
    Call<BaseCallModel<String>> consultorderwhethercircusee(@Query("cryptonymFlag") int cryptonymFlag,
                             @Query("taskOrderId") String taskOrderId,
                             @Query("cryptonymFee") String cryptonymFee,
                             @Query("circuseeFlag") int circuseeFlag);

    /**
     * 悬赏围观
     *
     * @param requestBody
     */
    @POST("move/circuseeorder/insert")
    Call<CircuseeOrderVoBean> payToLook(@Body RequestBody requestBody);

    /**
     * 标记候选答案
     *
     * @param taskOrderId
     */
    @GET("move/taskorder/acceptconsultorderanswer")
    Call<CodeBean> acceptAnswer(@Query("taskOrderId") String taskOrderId,
                                @Query("getCustomerIds") String getCustomerIds,
                                @Query("getOrderIds") String getOrderIds,
                                @Query("passGetOrderIds") String passGetOrderIds);

    /**
     * 标记候选答案
     *
     * @param taskOrderId
     * @param getCustomerIds
     * @param getOrderIds
     * @param passGetOrderIds
     */
    @GET("move/taskorder/acceptconsultorderanswer")
    Call<BaseCallModel<String>> acceptconsultorderanswer(@Query("taskOrderId") String taskOrderId,
                                                @Query("getCustomerIds") String getCustomerIds,
                                                @Query("getOrderIds") String getOrderIds,
                                                @Query("passGetOrderIds") String passGetOrderIds);




    /**
     * 免审登记
     *
     * @param weixinOpenid  微信Openid
     * @param weixinUnionid 微信Unionid
     * @param mobileNo      电话号码
     * @param authCode      验证码
     */
    @GET("move/customer/customerbindwechat")
    Call<CustomerBean> bindwechat(@Query("weixinOpenid") String weixinOpenid,
                                  @Query("weixinUnionid") String weixinUnionid,
                                  @Query("mobileNo") String mobileNo,
                                  @Query("authCode") String authCode);

    /**
     * 根据weixinUnionid 获取对应手机号码
     *
     * @param weixinUnionid
     */
    @GET("move/customer/getphonebyweixinunionid")
    Call<BaseCallModel<Customer>> getphonebyweixinunionid(@Query("weixinUnionid") String weixinUnionid);


    /**
     * 根据weixinUnionid 获取对应手机号码
     *
     * @param weixinUnionid
     */
    @GET("move/customer/getphonebyweixinunionid")
    Call<CustomerBean> getphonebyweixinunionid2(@Query("weixinUnionid") String weixinUnionid);


    /**
     * 重新登录：强制更改原有普通用户为微信用户
     *
     * @param weixinOpenid  微信Openid
     * @param weixinUnionid 微信Unionid
     * @param mobileNo      电话号码
     * @param authCode      验证码
     */
    @GET("move/customer/forcebindwechat")
    Call<CustomerBean> forcebindwechat(@Query("weixinOpenid") String weixinOpenid,
                                       @Query("weixinUnionid") String weixinUnionid,
                                       @Query("mobileNo") String mobileNo,
                                       @Query("authCode") String authCode);


    /**
     * 获取用户信息
     *
     * @param customerId  customerId
     */
    @GET("move/customer/getcustomerdetail")
    Call<BaseCallModel<Customer>> getCustomerDetail2(@Query("customerId") String customerId);



    /**
     * 根据条件获取悬赏列表
     *
     * @param customerId customerId
     * @param operateType
     */
    @GET("move/taskorder/querytaskorders")
    Call<BaseCallModel<PageInfoOfTaskOrderVo>> getTaskOrdersByCase(@Query("customerId") String customerId,
                                                                   @Query("operateType") int operateType,
                                                                   @Query("labelId") String labelId,
                                                                   @Query("sortType") int sortType,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("pageNo") int pageNo);

    /**
     * 取消投诉
     *
     * @param customerId
     * @param taskOrderId
     */
    @GET("move/disputeorder/breakdisputeorder")
    Call<CodeBean> breakdisputeorder(@Query("customerId") String customerId,@Query("taskOrderId") String taskOrderId);
    /**
     * 提交投诉
     */
    @POST("move/disputeorder/insertdisputeorder")
    Call<BaseCallModel<DisputeOrderVo>> submitdisputeorder(@Body RequestBody body);

    /**
     * 获取投诉原因
     *
     */
    @GET("move/disputeorder/selectdisputecause")
    Call<BaseCallModel<List<String>>> selectdisputecause();
}
