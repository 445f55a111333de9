/*
 * Wraps the MainService interface that Retrofit builds, with one method per remote call, each
 * returning an RxJava 1 Observable. Every method forwards to the matching mainService method and
 * moves subscription, and so the call's work, onto Schedulers.io(); all but uploadAvator also move
 * unsubscription there. Some methods first build a HashMap of request parameters, adding each
 * argument only when StringUtil.isValid accepts it. The rest forward the caller's maps, lists or
 * strings unchanged. No observeOn is applied anywhere, so results reach subscribers on an I/O
 * thread unless the caller switches threads.
 */
package cn.tellazo.www.tudigong_partner.api;

import cn.tellazo.www.tudigong_partner.base.BaseApi;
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
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds no state besides the service proxy, so separate MainApi objects behave the same; each one
 * only differs in which proxy object it calls.
 */
public class MainApi {
    /**
     * Runs each time a MainApi is constructed: Retrofit's create returns a proxy that implements
     * MainService, and each method call on it becomes a request built from the shared Retrofit
     * instance that BaseApi supplies.
     */
    MainService mainService = BaseApi.getRetrofitInstance().create(MainService.class);

    /**
     * Private, so outside code obtains objects only through getInstance; constructing one also
     * runs the field initializer above and creates a new service proxy.
     */
    private MainApi() {

    }

    private static MainApi instance;

    /**
     * Returns the stored instance when it is non-null; otherwise it constructs and returns a new
     * MainApi, which creates its own service proxy.
     */
    public static MainApi getInstance() {
        if (instance != null) {
            return instance;
        }
        return new MainApi();
    }

    //获取本月份收益
    public Observable<BaseResponseBody<String>> getThisProfit() {
        // Nothing is sent when this returns: the request starts only when a subscriber subscribes,
        // and subscribeOn places that work on RxJava's I/O pool. Without observeOn, onNext and
        // onError also arrive on that pool thread.
        return mainService.getThisProfit().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取收益列表 头部信息
     *
     * @param begin_time 开始时间
     * @param end_time   结束时间
     */
    public Observable<BaseResponseBody<String>> getOrderList(String begin_time, String end_time, String page, String num) {
        // Each optional argument becomes a key only when StringUtil.isValid accepts it, so a
        // rejected value is left out rather than put with an empty value. For example, if
        // begin_time, end_time and page pass and num fails, the map holds three keys: begin_time,
        // end_time and page.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(begin_time)) {
            param.put("begin_time", begin_time);

        }
        if (StringUtil.isValid(end_time)) {
            param.put("end_time", end_time);
        }
        if (StringUtil.isValid(page)) {
            param.put("page", page);
        }
        if (StringUtil.isValid(num)) {
            param.put("num", num);
        }

        // The filtered map is handed over as built; HashMap keeps no key order, so nothing may
        // depend on parameter order.
        return mainService.getOrderList(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    /**
     * 获取收益列表 头部信息
     */
    public Observable<BaseResponseBody<String>> getOrderList(Map<String, String> map) {

        // This overload skips the isValid filter: whatever keys and values the caller placed in
        // map, empty ones included, reach the service unchanged.
        return mainService.getOrderList(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取连锁商的收益
    public Observable<BaseResponseBody<String>> getChainProfit() {
        return mainService.getChainProfit().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 收益提现
     *
     * @param name      姓名
     * @param phone     电话
     * @param money     金额
     * @param bank_type 银行卡类型
     * @param bank_num  银行卡号
     */
    public Observable<BaseResponseBody<String>> takeMoney(String name, String phone, String money, String bank_type, String bank_num) {
        // Same filter as the other builders: up to five keys, each present only if its argument
        // passes StringUtil.isValid. Nothing here requires all five or checks the format of money
        // or bank_num, so a partial map is still sent and any rejection comes from the server's
        // reply.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(name)) {
            param.put("name", name);
        }
        if (StringUtil.isValid(phone)) {
            param.put("phone", phone);

        }
        if (StringUtil.isValid(money)) {
            param.put("money", money);
        }
        if (StringUtil.isValid(bank_type)) {
            param.put("bank_type", bank_type);
        }
        if (StringUtil.isValid(bank_num)) {
            param.put("bank_num", bank_num);
        }
        return mainService.takeMoney(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //申请成为合伙人
    public Observable<BaseResponseBody<String>> apply(String money) {
        // money is forwarded as a plain argument without the isValid check that the map-building
        // methods apply.
        return mainService.apply(money).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    public Observable<BaseResponseBody<String>> getYuEList(Map<String, String> param) {
        // The caller builds the whole parameter map; it is forwarded without filtering.
        return mainService.getYuEList(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 业绩详情
     *
     * @param deal_id 订单id
     */
    public Observable<BaseResponseBody<String>> getYuEDetail(String deal_id) {
        // Builds a map with at most one key: deal_id when it passes the check, otherwise the map
        // stays empty and is still sent.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(deal_id)) {
            param.put("deal_id", deal_id);
        }
        return mainService.getYuEDetail(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> getCommunityUser(String type, String page, String num) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(page)) {
            param.put("page", page);

        }
        if (StringUtil.isValid(num)) {
            param.put("num", num);
        }
        // type goes to the service as its own argument with no validity check, while page and num
        // go through the map filter; if both page and num fail, the map is empty but type is still
        // passed.
        return mainService.getCommunityUser(type, param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> uploadAvator(RequestBody requestBody, RequestBody description) {
        // Forwards the two prepared OkHttp request bodies as given. It sets no unsubscribeOn, so
        // unsubscription runs on whichever thread calls unsubscribe, unlike every other method
        // here.
        return mainService.uploadAvator(requestBody, description).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> modifyAvator(String headimg) {
        // One optional key: headimg is included only when valid, so an invalid value yields an
        // empty map rather than an empty string.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(headimg)) {
            param.put("headimg", headimg);
        }
        return mainService.modifyAvator(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取销售额
    public Observable<BaseResponseBody<String>> getSaleMoney(String begin_time, String end_time) {
        // Only the date bounds are filtered in; with neither bound valid, the service receives an
        // empty map.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(begin_time)) {
            param.put("begin_time", begin_time);
        }
        if (StringUtil.isValid(end_time)) {
            param.put("end_time", end_time);
        }

        return mainService.getSaleMoney(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    //获取头像
    public Observable<BaseResponseBody<String>> getAvatorUrl() {
        return mainService.getAvatorUrl().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    //获取订单详情
    public Observable<BaseResponseBody<String>> getOrderDetail(String order_num) {
        // Single optional key, order_num; the same map pattern is repeated in orderDelivery below.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(order_num)) {
            param.put("order_num", order_num);
        }
        return mainService.getOrderDetail(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //提货接口
    public Observable<BaseResponseBody<String>> pickGoods(List<String> pickGoodList) {

        // Forwards the whole list to the service's orderDeliveryAll, without filtering; empty or
        // duplicate entries reach it unchanged. orderDelivery below covers the single-order case
        // through a map.
        return mainService.orderDeliveryAll(pickGoodList).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //通过订单号取货
    public Observable<BaseResponseBody<String>> orderDelivery(String order_num) {

        // Builds the same one-key order_num map as getOrderDetail, sent to a different service
        // method.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(order_num)) {
            param.put("order_num", order_num);
        }

        return mainService.orderDelivery(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //备注接口
    public Observable<String> orderRemark(String remark, String order_num) {

        // Returns Observable<String>, not a BaseResponseBody, so subscribers receive the raw value
        // the service yields and must interpret it themselves. remark and order_num are forwarded
        // without any validity check.
        return mainService.orderRemark(remark, order_num).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    //售后列表接口
    public Observable<BaseResponseBody<AfterSaleResponse>> getAfterList(String pageSize, String pageIndex) {
        // pageSize is passed before pageIndex here and in getTechList, matching the service
        // method's parameter order; both are strings, so swapping them at a call site still
        // compiles but sends the wrong values.
        return mainService.getAfterList(pageSize, pageIndex).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //技术支持列表接口
    public Observable<BaseResponseBody<TechSupportBean>> getTechList(String pageSize, String pageIndex) {
        return mainService.getTechList(pageSize, pageIndex).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    //售后申请接口
    public Observable<BaseResponseBody<AfterSaleResponse>> askForAfterSale(String remark, String img_src_list, String delivery_date, String anticipated_money) {
        // All four strings are passed positionally and unchecked. img_src_list is one string, so
        // several image references must already be combined into it by the caller.
        return mainService.askForAfterSale(remark, img_src_list, delivery_date, anticipated_money).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取四个月数据
    public Observable<BaseResponseBody<String>> fourMonthData() {
        // This and the next three calls take no arguments and differ only in the service method.
        // Each payload is typed as a plain String, so any structure inside it is left to the
        // caller to parse.
        return mainService.fourMonthData().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取分类销售数据
    public Observable<BaseResponseBody<String>> classify_sales() {
        return mainService.classify_sales().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取佣金等级参考
    public Observable<BaseResponseBody<String>> level_condition() {
        return mainService.level_condition().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取运费周期配置
    public Observable<BaseResponseBody<String>> freight_cycle_config() {
        return mainService.freight_cycle_config().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取商品分类
    public Observable<BaseResponseBody<List<ClassifyList>>> get_classify_list() {
        // Here the payload is typed as List<ClassifyList>, so the converter configured on the
        // Retrofit instance does the deserialising before subscribers see it.
        return mainService.get_classify_list().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //根据商品分类获取商品信息
    public Observable<BaseResponseBody<ProductList>> get_product_list(String id, String product_type, String page) {
        // Up to three keys, each kept only when valid. For example, if id is valid, product_type
        // is rejected and page is "2", the map holds id and page=2.
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(id)) {
            param.put("id", id);
        }
        if (StringUtil.isValid(product_type)) {
            param.put("product_type", product_type);
        }
        if (StringUtil.isValid(page)) {
            param.put("page", page);
        }

        return mainService.get_product_list(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    //获取规则说明
    public Observable<BaseResponseBody<RuleExplainResponse>> getRuleExplain() {
        return mainService.getRuleExplain().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取收益统计
    public Observable<BaseResponseBody<BenefitStatisticsResponse>> getBenefitStatistics(String date) {
        // The date string is forwarded unchecked; its expected format is set by the service, not
        // here.
        return mainService.getBenefitStatistics(date).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //根据日期获取用户购买数据
    public Observable<BaseResponseBody<UserBuyStatisticsResponse>> getUserSales(String date, String type) {
        // Takes the same date and type pair as getProductSaleCase, but maps the response to a
        // different payload type.
        return mainService.getUserSales(date, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //根据日期获取商品售卖
    public Observable<BaseResponseBody<ProductSaleCaseResponse>> getProductSaleCase(String date, String type) {
        return mainService.getProductSaleCase(date, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    //获取物流跟踪列表
    public Observable<BaseResponseBody<LogisticsResponse>> getLogistics(String end_time) {
        // Both logistics calls return LogisticsResponse; one filters by end_time and the other by
        // type, each passed unchecked.
        return mainService.getLogistics(end_time).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //按类型获取物流跟踪列表
    public Observable<BaseResponseBody<LogisticsResponse>> getLogisticsType(String type) {
        return mainService.getLogisticsType(type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<VersionResponse>> checkVersion(String type) {
        // type is forwarded unchanged; the VersionResponse payload is parsed by the converter.
        return mainService.checkVersion(type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<HomeIndexMenuEntity>> getHomeMenu() {
        return mainService.getHomeMenu().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<AssociateDialogEntity>> getAssociateDialog() {
        return mainService.getAssociateDialog().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> yunCallBack(Map<String, String> param) {
        // From here on most methods take a caller-built map and forward it unchanged, so key names
        // and required fields are the caller's responsibility.
        return mainService.yunCallBack(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<ClassroomEntity>> collectionCourse(Map<String, String> param) {
        return mainService.collectionCourse(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<QuestionsEntity>> collectionQa(Map<String, String> param) {
        return mainService.collectionQa(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<CollectShareEntity>> collectionShare(Map<String, String> param) {
        return mainService.collectionShare(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<FanEntity>> myFans(Map<String, String> param) {
        return mainService.myFans(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<BountyEntity>> rewardMoney(Map<String, String> param) {
        return mainService.rewardMoney(param).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }
    //课堂


    //首页
    public Observable<BaseResponseBody<FeaturedClassEntity>> CourseIndex(Map<String, String> params) {
        // Classroom calls follow the same pattern: the params map passes through as-is and only
        // the payload type differs per endpoint.
        return mainService.CourseIndex(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //百问百答
    public Observable<BaseResponseBody<HundredQuestionsEntity>> CourseQr(Map<String, String> params) {
        return mainService.CourseQr(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //我的分享
    public Observable<BaseResponseBody<MyShareEntity>> mySharing(Map<String, String> params) {
        return mainService.mySharing(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //精品课程详情
    public Observable<BaseResponseBody<FeaturedClassDetailEntity>> courseInfo(Map<String, String> params) {
        return mainService.courseInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //百问百答详情
    public Observable<BaseResponseBody<HundredQuestionsDetailEntity>> qrDetail(Map<String, String> params) {
        return mainService.qrDetail(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //获取评论列表接口
    public Observable<BaseResponseBody<ClassroomCommentEntity>> commentList(Map<String, String> params) {
        return mainService.commentList(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //课程收藏接口
    public Observable<BaseResponseBody<FeaturedClassDetailEntity>> courseCollection(Map<String, String> params) {
        // Returns the same FeaturedClassDetailEntity payload as courseInfo and courseThumbs, so
        // callers can read all three results with one model.
        return mainService.courseCollection(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //课程点赞
    public Observable<BaseResponseBody<FeaturedClassDetailEntity>> courseThumbs(Map<String, String> params) {
        return mainService.courseThumbs(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //课程QA点赞
    public Observable<BaseResponseBody<HundredQuestionsDetailEntity>> courseQAThumbs(Map<String, String> params) {
        // The QA thumbs and collection calls share HundredQuestionsDetailEntity with qrDetail, in
        // the same way the course calls share their detail type.
        return mainService.courseQAThumbs(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //课程QA收藏
    public Observable<BaseResponseBody<HundredQuestionsDetailEntity>> courseQaCollection(Map<String, String> params) {
        return mainService.courseQaCollection(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //搜索热词
    public Observable<BaseResponseBody<HotSearchEntity>> hotSearch(Map<String, String> params) {
        return mainService.hotSearch(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //课程评论添加
    public Observable<BaseResponseBody<String>> courseAddComment(Map<String, String> params) {
        // Payload is typed as a plain String, so this add-comment call returns no structured
        // comment, unlike addShareComments and replyContent.
        return mainService.courseAddComment(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //分享
    public Observable<BaseResponseBody<NewShareEntity>> shareIndex(Map<String, String> params) {
        return mainService.shareIndex(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //我关注的用户
    public Observable<BaseResponseBody<ShareUserEntity>> myFollowUser(Map<String, String> params) {
        return mainService.myFollowUser(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //用户信息
    public Observable<BaseResponseBody<MyShareEntity>> userInfo(Map<String, String> params) {
        return mainService.userInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //分享点赞
    public Observable<BaseResponseBody<String>> setShareThumbs(Map<String, String> params) {
        return mainService.setShareThumbs(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //关注用户
    public Observable<BaseResponseBody<AttentionResultEntity>> setShareFollow(Map<String, String> params) {
        // The follow result is typed as AttentionResultEntity, so subscribers receive a structured
        // result, unlike setShareThumbs, whose payload is a plain String.
        return mainService.setShareFollow(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //分享详情
    public Observable<BaseResponseBody<ShareDetailEntity>> shareInfo(Map<String, String> params) {
        return mainService.shareInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //分享收藏
    public Observable<BaseResponseBody<String>> setCollection(Map<String, String> params) {
        return mainService.setCollection(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //分享评论列表
    public Observable<BaseResponseBody<ShareCommentEntity>> commentShareLists(Map<String, String> params) {
        return mainService.commentShareLists(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //赏金
    public Observable<BaseResponseBody<MoneyResultEntity>> reward(Map<String, String> params) {
        return mainService.reward(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //添加分享回复
    public Observable<BaseResponseBody<ClassroomCommentEntity.ListBean>> addShareComments(Map<String, String> params) {
        // Payload is the nested ClassroomCommentEntity.ListBean, the same type replyContent
        // returns, so both yield one comment item in the same model.
        return mainService.addShareComments(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> shareAdd(Map<String, Object> params) {
        // Takes Map<String, Object>, so values need not be strings; how non-string values are
        // encoded depends on the service method and the Retrofit converter, not this class.
        return mainService.shareAdd(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<FindActivityEntity>> activityList(Map<String, Object> params) {
        // The activity calls all take Object-valued maps and forward them unchanged; only the
        // endpoint and payload type change.
        return mainService.activityList(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<ActivityDetailEntity>> activityInfo(Map<String, Object> params) {
        return mainService.activityInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<EnrollEntity>> activityEnroll(Map<String, Object> params) {
        return mainService.activityEnroll(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<EnrollInfoEntity>> enrollInfo(Map<String, Object> params) {
        return mainService.enrollInfo(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<CheckInEntity>> activitySignIn(Map<String, Object> params) {
        return mainService.activitySignIn(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<MyActivityItemEntity>> myActivity(Map<String, Object> params) {
        return mainService.myActivity(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<ClassroomCommentEntity.ListBean>> replyContent(Map<String, String> params) {
        // Uses a String-valued map, unlike the activity calls above, while returning the same
        // ListBean item type as addShareComments.
        return mainService.replyContent(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<WithdrawListEntity>> withDrawLists(Map<String, Object> params) {
        // Object-valued map forwarded as-is; WithdrawListEntity is the typed payload for the list.
        return mainService.withDrawLists(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> cancelAfter(String id) {
        // The id is passed as a bare argument, not in a map, and without any validity check.
        return mainService.cancelAfter(id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> addRecommend(String id, int type) {
        // The only method here taking an int; type is forwarded as a primitive, so it can never be
        // null.
        return mainService.addRecommend(id, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> getRecommendCount() {
        // No arguments; the payload is typed as a plain String, while getRecommendList below gets
        // a typed entity.
        return mainService.getRecommendCount().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<RecommendShopEntity>> getRecommendList() {
        return mainService.getRecommendList().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<String>> updateRecommend(Map<String, Object> params) {
        // Object-valued map forwarded as-is, like the activity calls.
        return mainService.updateRecommend(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponseBody<SalesEntity>> salesIndex(Map<String, String> params) {
        // String-valued map forwarded unchanged; SalesEntity is the typed result.
        return mainService.salesIndex(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //物流评价
    public Observable<BaseResponseBody<String>> logisticsEvaluate(Map<String, Object> params) {
        // Evaluation submit and history both take Object-valued maps; only the history call
        // returns a typed list entity.
        return mainService.logisticsEvaluate(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //物流评价历史
    public Observable<BaseResponseBody<LogisticsListEntity>> evaluateHistory(Map<String, Object> params) {
        return mainService.evaluateHistory(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //新消息列表
    public Observable<BaseResponseBody<MessageEntity>> getMessageList(Map<String, Object> params) {
        // Object-valued paging or filter map forwarded as-is; the detail and delete calls below
        // take a bare message_id instead.
        return mainService.getMessageList(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //消息详情
    public Observable<BaseResponseBody<MessageDetailEntity>> getMessageDetail(String message_id) {
        // message_id is passed directly as an argument, not in a map, and without a validity
        // check.
        return mainService.getMessageDetail(message_id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    //信息删除
    public Observable<BaseResponseBody<String>> deleteMessage(String message_id) {
        // Shares the bare message_id argument with getMessageDetail; the payload is a plain
        // String, so success must be read from the response body.
        return mainService.deleteMessage(message_id).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

}
