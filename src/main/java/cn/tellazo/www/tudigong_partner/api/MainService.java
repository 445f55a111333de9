/*
 * Declares the HTTP contract for the partner app's main features: home content and version checks,
 * courses and Q&A, shares with likes, follows, rewards and comments, activities, sales and income
 * statistics, orders and delivery, recommended products, logistics ratings, after-sale requests,
 * balance and withdrawals, and messages. Each method maps a path relative to the Retrofit base URL
 * onto an RxJava 1 Observable. Most decode into BaseResponseBody around a typed payload, or around
 * a String payload the caller parses further; orderRemark alone returns the bare body as a String.
 * Arguments travel by query map, form fields, a converter-built body, a path segment or multipart
 * parts, as each annotation states.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.entity.ActivityDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.AssociateDialogEntity;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.BountyEntity;
import cn.tellazo.www.tudigong_partner.entity.CheckInEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomCommentEntity;
import cn.tellazo.www.tudigong_partner.entity.ClassroomEntity;
import cn.tellazo.www.tudigong_partner.entity.CollectShareEntity;
import cn.tellazo.www.tudigong_partner.entity.EnrollEntity;
import cn.tellazo.www.tudigong_partner.entity.EnrollInfoEntity;
import cn.tellazo.www.tudigong_partner.entity.FanEntity;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.FeaturedClassEntity;
import cn.tellazo.www.tudigong_partner.entity.FindActivityEntity;
import cn.tellazo.www.tudigong_partner.entity.HomeIndexMenuEntity;
import cn.tellazo.www.tudigong_partner.entity.HotSearchEntity;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.HundredQuestionsEntity;
import cn.tellazo.www.tudigong_partner.entity.LogisticsListEntity;
import cn.tellazo.www.tudigong_partner.entity.MessageDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.MessageEntity;
import cn.tellazo.www.tudigong_partner.entity.MoneyResultEntity;
import cn.tellazo.www.tudigong_partner.entity.MyActivityItemEntity;
import cn.tellazo.www.tudigong_partner.entity.MyShareEntity;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.QuestionsEntity;
import cn.tellazo.www.tudigong_partner.entity.RecommendShopEntity;
import cn.tellazo.www.tudigong_partner.entity.SalesEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareCommentEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareUserEntity;
import cn.tellazo.www.tudigong_partner.entity.WithdrawListEntity;
import cn.tellazo.www.tudigong_partner.pojo.AfterSaleResponse;
import cn.tellazo.www.tudigong_partner.pojo.BenefitStatisticsResponse;
import cn.tellazo.www.tudigong_partner.pojo.ClassifyList;
import cn.tellazo.www.tudigong_partner.pojo.LogisticsResponse;
import cn.tellazo.www.tudigong_partner.pojo.ProductList;
import cn.tellazo.www.tudigong_partner.pojo.ProductSaleCaseResponse;
import cn.tellazo.www.tudigong_partner.pojo.RuleExplainResponse;
import cn.tellazo.www.tudigong_partner.pojo.TechSupportBean;
import cn.tellazo.www.tudigong_partner.pojo.UserBuyStatisticsResponse;
import cn.tellazo.www.tudigong_partner.pojo.VersionResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MainService {

    //轮播图、菜单，资讯
    @GET("partner/index/index")
    Observable<BaseResponseBody<HomeIndexMenuEntity>> getHomeMenu();

    // 版本检查
    @GET("partner/home/app_version_config")
    Observable<BaseResponseBody<VersionResponse>> checkVersion(@Query("type") String type);

    //课堂详情
    @GET("partner/Course/info")
    Observable<BaseResponseBody<FeaturedClassDetailEntity>> courseInfo(@QueryMap Map<String, String> map);

    //百问详情
    @GET("partner/Course/qa_info")
    Observable<BaseResponseBody<HundredQuestionsDetailEntity>> qrDetail(@QueryMap Map<String, String> map);

    //课堂首页热度搜索，最近，和最热
    @GET("partner/Course/hot_search")
    Observable<BaseResponseBody<HotSearchEntity>> hotSearch(@QueryMap Map<String, String> map);

    //课堂首页 课堂
    @GET("partner/Course/index")
    Observable<BaseResponseBody<FeaturedClassEntity>> CourseIndex(@QueryMap Map<String, String> map);

    //课堂首页 百问
    @GET("partner/Course/qa")
    Observable<BaseResponseBody<HundredQuestionsEntity>> CourseQr(@QueryMap Map<String, String> map);

    //课堂 点赞
    @GET("partner/Course/course_thumbs")
    Observable<BaseResponseBody<FeaturedClassDetailEntity>> courseThumbs(@QueryMap Map<String, String> map);

    //收藏/取消收藏课程
    @GET("partner/Course/course_collection")
    Observable<BaseResponseBody<FeaturedClassDetailEntity>> courseCollection(@QueryMap Map<String, String> map);

    //添加评论和回复评论
    @GET("partner/Course/add_comments")
    Observable<BaseResponseBody<String>> courseAddComment(@QueryMap Map<String, String> map);

    //课堂评论列表
    @GET("partner/Course/comment_lists")
    Observable<BaseResponseBody<ClassroomCommentEntity>> commentList(@QueryMap Map<String, String> map);

    //百问 点赞/取消点赞
    @GET("partner/Course/course_qa_thumbs")
    Observable<BaseResponseBody<HundredQuestionsDetailEntity>> courseQAThumbs(@QueryMap Map<String, String> map);

    //百问 收藏/取消收藏
    @GET("partner/Course/course_qa_collection")
    Observable<BaseResponseBody<HundredQuestionsDetailEntity>> courseQaCollection(@QueryMap Map<String, String> map);

    //我的关注 百问
    @GET("partner/user_center/collection_qa")
    Observable<BaseResponseBody<QuestionsEntity>> collectionQa(@QueryMap Map<String, String> map);

    //我的关注课程
    @GET("partner/user_center/collection_course")
    Observable<BaseResponseBody<ClassroomEntity>> collectionCourse(@QueryMap Map<String, String> map);

    //我的关注 分享
    @GET("partner/user_center/collection_share")
    Observable<BaseResponseBody<CollectShareEntity>> collectionShare(@QueryMap Map<String, String> map);

    //我的赏金
    @GET("partner/user_center/reward_money")
    Observable<BaseResponseBody<BountyEntity>> rewardMoney(@QueryMap Map<String, String> map);

    //我的分享已分享
    @GET("partner/user_center/my_sharing")
    Observable<BaseResponseBody<MyShareEntity>> mySharing(@QueryMap Map<String, String> map);

    //我的活动已报名
    @GET("partner/user_center/my_activities")
    Observable<BaseResponseBody<MyActivityItemEntity>> myActivity(@QueryMap Map<String, Object> map);

    //我的  我的粉丝
    @GET("partner/user_center/my_fans")
    Observable<BaseResponseBody<FanEntity>> myFans(@QueryMap Map<String, String> map);

    //用户信息
    @GET("partner/Share/user_info")
    Observable<BaseResponseBody<MyShareEntity>> userInfo(@QueryMap Map<String, String> map);

    //赏金榜
    @GET("partner/Sales/index")
    Observable<BaseResponseBody<SalesEntity>> salesIndex(@QueryMap Map<String, String> map);

    //活动列表
    @GET("partner/Activity/index")
    Observable<BaseResponseBody<FindActivityEntity>> activityList(@QueryMap Map<String, Object> map);

    //活动详情
    @GET("partner/Activity/info")
    Observable<BaseResponseBody<ActivityDetailEntity>> activityInfo(@QueryMap Map<String, Object> map);

    //参与活动
    @POST("partner/Activity/enroll")
    Observable<BaseResponseBody<EnrollEntity>> activityEnroll(@Body Map<String, Object> params);

    //活动签到
    @POST("partner/Activity/sign_in")
    Observable<BaseResponseBody<CheckInEntity>> activitySignIn(@Body Map<String, Object> params);

    //报名信息
    @GET("partner/Activity/enroll_info")
    Observable<BaseResponseBody<EnrollInfoEntity>> enrollInfo(@QueryMap Map<String, Object> params);

    //分享信息流
    @GET("partner/Share/index")
    Observable<BaseResponseBody<NewShareEntity>> shareIndex(@QueryMap Map<String, String> map);

    //分享详情
    @GET("partner/Share/info")
    Observable<BaseResponseBody<ShareDetailEntity>> shareInfo(@QueryMap Map<String, String> map);

    //添加分享与图片
    @POST("partner/Share/add")
    Observable<BaseResponseBody<String>> shareAdd(@Body Map<String, Object> params);

    //分享信息流 赞/取消赞
    @FormUrlEncoded
    @POST("partner/Share/set_thumbs")
    Observable<BaseResponseBody<String>> setShareThumbs(@FieldMap Map<String, String> map);

    //分享信息流 关注/取消关注
    @FormUrlEncoded
    @POST("partner/Share/set_follow")
    Observable<BaseResponseBody<AttentionResultEntity>> setShareFollow(@FieldMap Map<String, String> map);

    //分享信息流 打赏
    @FormUrlEncoded
    @POST("partner/Share/reward")
    Observable<BaseResponseBody<MoneyResultEntity>> reward(@FieldMap Map<String, String> map);

    //分享与动态 收藏/取消收藏
    @GET("partner/Share/set_collection")
    Observable<BaseResponseBody<String>> setCollection(@QueryMap Map<String, String> map);

    //分享详情 评论列表
    @GET("partner/Share/comment_lists")
    Observable<BaseResponseBody<ShareCommentEntity>> commentShareLists(@QueryMap Map<String, String> map);

    //分享评论添加
    @FormUrlEncoded
    @POST("partner/Share/add_comments")
    Observable<BaseResponseBody<ClassroomCommentEntity.ListBean>> addShareComments(@FieldMap Map<String, String> map);

    //分享评论回复
    @FormUrlEncoded
    @POST("partner/Share/reply_content")
    Observable<BaseResponseBody<ClassroomCommentEntity.ListBean>> replyContent(@FieldMap Map<String, String> map);

    //订单备注
    @FormUrlEncoded
    @POST("Partner/Home/setOrderRemark")
    Observable<String> orderRemark(@Field("remark") String remark, @Field("order_num") String order_num);

    //云合同回调接口（同步）
    @GET("partner/Yunhetong/callback")
    Observable<BaseResponseBody<String>> yunCallBack(@QueryMap Map<String, String> map);

    //四月营业看板
    @POST("partner/home/mouth_sales")
    Observable<BaseResponseBody<String>> fourMonthData();

    //本月可参与的最低级别
    @POST("partner/user/level_condition")
    Observable<BaseResponseBody<String>> level_condition();

    //搜索分类
    @POST("customer/classify/get_list")
    Observable<BaseResponseBody<List<ClassifyList>>> get_classify_list();

    //搜索列表
    @FormUrlEncoded
    @POST("partner/product/product_list")
    Observable<BaseResponseBody<ProductList>> get_product_list(@FieldMap Map<String, String> map);

    //分类销售
    @POST("partner/home/classify_sales")
    Observable<BaseResponseBody<String>> classify_sales();

    //运费日期可选日期
    @POST("partner/home/freight_cycle_config")
    Observable<BaseResponseBody<String>> freight_cycle_config();

    //获取域名
    @POST("common/index/domain")
    Observable<BaseResponseBody<String>> getAvatorUrl();


    //获取营业额
    @POST("partner/home/index")
    Observable<BaseResponseBody<String>> getThisProfit();

    //获取销售额
    @FormUrlEncoded
    @POST("partner/home/sales")
    Observable<BaseResponseBody<String>> getSaleMoney(@FieldMap Map<String, String> map);

    //获取订单列表
    @FormUrlEncoded
    @POST("partner/home/order_list")
    Observable<BaseResponseBody<String>> getOrderList(@FieldMap Map<String, String> map);


    //获取下级信息
    @POST("partner/home/junior")
    Observable<BaseResponseBody<String>> getChainProfit();

    //订单详情
    @FormUrlEncoded
    @POST("partner/home/order_info")
    Observable<BaseResponseBody<String>> getOrderDetail(@FieldMap Map<String, String> logicInfo);

    /**
     * 获取推荐商品数
     */
    @GET("partner/product/recommend_count")
    Observable<BaseResponseBody<String>> getRecommendCount();


    /**
     * 获取推荐商品列表
     */
    @POST("partner/product/recommend_lists")
    Observable<BaseResponseBody<RecommendShopEntity>> getRecommendList();


    //获取物流时效评价历史
    @POST("partner/Logistics/evaluate_history")
    Observable<BaseResponseBody<LogisticsListEntity>> evaluateHistory(@Body Map<String, Object> params);

    // 物流时效评价
    @POST("partner/Logistics/evaluate")
    Observable<BaseResponseBody<String>> logisticsEvaluate(@Body Map<String, Object> params);

    //更新推荐商品
    @POST("partner/product/update_recommend")
    Observable<BaseResponseBody<String>> updateRecommend(@Body Map<String, Object> params);

    //获取首页弹框
    @GET("partner/user/noSalesRemind")
    Observable<BaseResponseBody<AssociateDialogEntity>> getAssociateDialog();

    //获取产品销售统计
    @FormUrlEncoded
    @POST("partner/Sales/ProductSales")
    Observable<BaseResponseBody<ProductSaleCaseResponse>> getProductSaleCase(@Field("date")String date,@Field("type") String productId);

    //获取用户購買數量
    @FormUrlEncoded
    @POST("partner/Sales/UserSales")
    Observable<BaseResponseBody<UserBuyStatisticsResponse>> getUserSales(@Field("date")String date,@Field("type") String productId);

    //获取社群用户
    @FormUrlEncoded
    @POST("partner/user/{type}")
    Observable<BaseResponseBody<String>> getCommunityUser(@Path("type") String type, @FieldMap Map<String, String> logicInfo);

    //获取收益信息
    @FormUrlEncoded
    @POST("partner/Sales/income")
    Observable<BaseResponseBody<BenefitStatisticsResponse>> getBenefitStatistics(@Field("date") String date);

    //添加推荐商品
    @FormUrlEncoded
    @POST("partner/product/add_recommend")
    Observable<BaseResponseBody<String>> addRecommend(@Field("product_id") String productId,@Field("type") int type);

    @POST("partner/Logistics/index")
    Observable<BaseResponseBody<LogisticsResponse>> getLogisticsType(@Query("type") String type);

    /**
     * Same endpoint and response type as getLogisticsType, but the filter is an end_time query
     * value. Passing null omits the parameter, which makes the request identical to
     * getLogisticsType(null).
     */
    @POST("partner/Logistics/index")
    Observable<BaseResponseBody<LogisticsResponse>> getLogistics(@Query("end_time") String endTime);

    /**
     * Posts the avatar change as form fields taken from the map, one field per entry in its string
     * form. The reply carries only a String payload inside BaseResponseBody, so any result the
     * caller needs must be read from that string.
     */
    @FormUrlEncoded
    @POST("partner/user/check_headimg")
    Observable<BaseResponseBody<String>> modifyAvator(@FieldMap Map<String, String> map);

    /**
     * Sends a multipart request with two parts. The first part's name embeds a closing quote and a
     * filename attribute, so the Content-Disposition header Retrofit writes begins name="image";
     * filename="image.png". That way the image bytes arrive as a file field named image with that
     * fixed file name, whatever format they are in, while the RequestBody's own media type becomes
     * the part's Content-Type. description is sent as a separate plain part.
     */
    @Multipart
    @POST("partner/upload/index")
    Observable<BaseResponseBody<String>> uploadAvator(@Part("image\"; filename=\"image.png\" ") RequestBody avator, @Part("description") RequestBody description);

    /**
     * Fetches the rule explanation with a POST that has no body and no parameters. Nothing from
     * the caller shapes the request, so every call asks for the same URL and decodes the reply
     * into RuleExplainResponse.
     */
    @POST("partner/User/config")
    Observable<BaseResponseBody<RuleExplainResponse>> getRuleExplain();

    /**
     * Both arguments are strings taken in the order page_size then page_index. Swapping them still
     * compiles but asks for a different page size and page. Each value is sent as a form field,
     * and a null argument is left out of the body.
     */
    @FormUrlEncoded
    @POST("partner/after_sale/getList")
    Observable<BaseResponseBody<AfterSaleResponse>> getAfterList(@Field("page_size") String size, @Field("page_index") String index);

    /**
     * Pages through technical-support entries with the same page_size and page_index field pair,
     * in the same order, as getAfterList. The reply is decoded into TechSupportBean rather than
     * AfterSaleResponse.
     */
    @FormUrlEncoded
    @POST("partner/after_sale/technology")
    Observable<BaseResponseBody<TechSupportBean>> getTechList(@Field("page_size") String size, @Field("page_index") String index);

    /**
     * Submits an after-sale request as four form fields bound by position: remark, img_src_list,
     * delivery_date, then anticipated_money. Because all four are Strings, a mix-up in argument
     * order still compiles. img_src_list is a single String, so any set of image sources travels
     * as one field value in whatever form the caller builds, unlike the repeated List field of
     * orderDeliveryAll. Null arguments are omitted from the body.
     */
    @FormUrlEncoded
    @POST("partner/after_sale/apply")
    Observable<BaseResponseBody<AfterSaleResponse>> askForAfterSale(@Field("remark") String remark, @Field("img_src_list") String img_src_list, @Field("delivery_date") String delivery_date, @Field("anticipated_money") String anticipated_money);

    // 历史账单
    @FormUrlEncoded
    @POST("partner/deal/get_list")
    Observable<BaseResponseBody<String>> getYuEList(@FieldMap Map<String, String> map);

    // 历史账单详情
    @FormUrlEncoded
    @POST("partner/deal/get_info")
    Observable<BaseResponseBody<String>> getYuEDetail(@FieldMap Map<String, String> map);

    // 账户余额-账单提现记录
    @GET("partner/deal/withdraw_lists")
    Observable<BaseResponseBody<WithdrawListEntity>> withDrawLists(@QueryMap Map<String, Object> params);

    // 账户余额-提现
    @FormUrlEncoded
    @POST("partner/withdraw/index")
    Observable<BaseResponseBody<String>> takeMoney(@FieldMap Map<String, String> map);

    // 提现申请
    @GET("partner/Withdraw/apply")
    Observable<BaseResponseBody<String>> apply(@Query("money") String money);

    // 发货
    @FormUrlEncoded
    @POST("partner/home/order_delivery")
    Observable<BaseResponseBody<String>> orderDelivery(@FieldMap Map<String, String> map);

    //一起发货
    @FormUrlEncoded
    @POST("partner/home/order_delivery_all")
    Observable<BaseResponseBody<String>> orderDeliveryAll(@Field("order_num_list[]") List<String> list);

    //取消售后
    @FormUrlEncoded
    @POST("partner/after_sale/cancel")
    Observable<BaseResponseBody<String>> cancelAfter(@Field("after_id") String after_id);

    //我关注的用户
    @GET("partner/Share/follow_user")
    Observable<BaseResponseBody<ShareUserEntity>> myFollowUser(@QueryMap Map<String, String> map);

    //消息列表
    @GET("partner/message/index")
    Observable<BaseResponseBody<MessageEntity>> getMessageList(@QueryMap Map<String, Object> params);

    //消息详情
    @GET("partner/message/read")
    Observable<BaseResponseBody<MessageDetailEntity>> getMessageDetail(@Query("message_id") String message_id);

    //删除消息
    @FormUrlEncoded
    @POST("partner/message/delete")
    Observable<BaseResponseBody<String>> deleteMessage(@Field("message_id") String message_id);
}
