/*
 * Declares the app's server API as a Retrofit service interface: each method maps one POST to
 * index.php, where the control and action query parameters select the server handler, and returns
 * a Call for the caller to run. All but three methods take a caller-built RequestBody sent as the
 * HTTP body; lmsjGG sends none, and the two upload methods send a single multipart part. Replies
 * are typed BaseHeader, BaseObjectType<T> or BaseSequenceType<T>, where T is the model class
 * decoded by the Retrofit instance's converter. The interface keeps no state; Retrofit builds its
 * implementation and resolves each relative path against the configured base URL.
 */
package com.norbetro.mallshop.network;

import com.norbetro.mallshop.model.ChatVersionResult;
import com.norbetro.mallshop.model.GeArticleVo;
import com.norbetro.mallshop.model.GeUserInfoVo;
import com.norbetro.mallshop.model.GeUserMeVo;
import com.norbetro.mallshop.model.GiftBonusVo;
import com.norbetro.mallshop.model.GiftInfoVo;
import com.norbetro.mallshop.model.XXJPTYTVo;
import com.norbetro.mallshop.model.bank.YiMiBankVo;
import com.norbetro.mallshop.model.home.YiMiGoodListVo;
import com.norbetro.mallshop.model.home.YiMiGoodZhuTiVo;
import com.norbetro.mallshop.model.home.YiMiHomeVo;
import com.norbetro.mallshop.model.home.YiMiUserInviteInfoVo;
import com.norbetro.mallshop.model.lmsj.LMSJAreaListAllVo;
import com.norbetro.mallshop.model.lmsj.LMSJCarSupplyDetailsVo;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaDetailsVo;
import com.norbetro.mallshop.model.lmsj.LMSJDayBaoJiaVo;
import com.norbetro.mallshop.model.lmsj.LMSJGuanZhuVo;
import com.norbetro.mallshop.model.lmsj.LMSJGuangGaoVo;
import com.norbetro.mallshop.model.lmsj.LMSJHomeCarVo;
import com.norbetro.mallshop.model.lmsj.LMSJHomeVo;
import com.norbetro.mallshop.model.lmsj.LMSJMineInfoVo;
import com.norbetro.mallshop.model.lmsj.LMSJPriceInfoVo;
import com.norbetro.mallshop.model.lmsj.LMSJPurchaseDetails2Vo;
import com.norbetro.mallshop.model.lmsj.LMSJPurchaseDetailsVo;
import com.norbetro.mallshop.model.lmsj.LMSJStoreVo;
import com.norbetro.mallshop.model.lmsj.LMSJUploadImgVo;
import com.norbetro.mallshop.model.lmsj.LMSJUserSubscribeVo;
import com.norbetro.mallshop.model.mine.ChouJiangVo;
import com.norbetro.mallshop.model.mine.HuoYueDataVo;
import com.norbetro.mallshop.model.mine.MineCommissionVo;
import com.norbetro.mallshop.model.mine.UserBalanceInfo;
import com.norbetro.mallshop.model.mine.UserBalanceInfoVo;
import com.norbetro.mallshop.model.mine.UserConfigVo;
import com.norbetro.mallshop.model.mine.YaoQingLogVo;
import com.norbetro.mallshop.model.order.OrderDetailsVo;
import com.norbetro.mallshop.model.order.OrderProductVo;
import com.norbetro.mallshop.model.payentity.PayBornOrderVo;
import com.norbetro.mallshop.model.payentity.PaymentListVo;
import com.norbetro.mallshop.model.yimi.YiMiGoodDetailsVo;
import com.norbetro.mallshop.ui.activity.address.citypicker.Area;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.HomeCity;
import com.norbetro.mallshop.ui.activity.address.citypicker.model.addre;
import com.norbetro.mallshop.ui.categoryutils.CategoryListVo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Calling a method only builds a Call. Nothing is sent until execute() or enqueue() runs it, and
 * each Call instance can run only once, so a retry needs clone().
 */
public interface Interfaces {


    /**
     * The default address decodes as one addre, while the list call below decodes the same class
     * as a sequence, so a field change in addre affects both replies.
     */
    @POST("index.php?control=address&action=getDefaultAddress")
    Call<BaseObjectType<addre>> yimiAddress(@Body RequestBody requestBody);

    @POST("index.php?control=address&action=getAddressList")
    Call<BaseSequenceType<addre>> yimiAddressList(@Body RequestBody requestBody);


    /**
     * 地址管理-添加收货地址
     */
    @POST("index.php?control=address&action=addAddress")
    Call<BaseHeader> yimiAddressAdd(@Body RequestBody requestBody);

    /**
     * Replies with a BaseHeader only, so reading the new default back takes another yimiAddress
     * call.
     */
    @POST("index.php?control=address&action=setDefaultAddress")
    Call<BaseHeader> yimiAddressDefault(@Body RequestBody requestBody);



    /**
     * Invite records decode as YaoQingLogVo items, while yimiUserInviteInfo below returns one
     * summary object.
     */
    @POST("index.php?control=user&action=getUserInviteList")
    Call<BaseSequenceType<YaoQingLogVo>> yimiInvateList(@Body RequestBody requestBody);

    /**
     * Posts to the user control's modifyUserInfo; yimiUpdateUserInfo near the end posts to the
     * member control's updateUserInfo instead.
     */
    @POST("index.php?control=user&action=modifyUserInfo")
    Call<BaseHeader> yimiUserInfo(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=getUserBalanceInfo")
    Call<BaseSequenceType<UserBalanceInfo>> yimiUserBalanceInfo(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=getUserInviteInfo")
    Call<BaseObjectType<YiMiUserInviteInfoVo>> yimiUserInviteInfo(@Body RequestBody requestBody);


    @POST("index.php?control=user&action=getActValInfo")
    Call<BaseSequenceType<HuoYueDataVo>> yimiUserActvalInfo(@Body RequestBody requestBody);

    /**
     * Points history reuses the UserBalanceInfo list type of the balance call above and of
     * giftInfoUserLog below, so that one class must fit all three replies.
     */
    @POST("index.php?control=user&action=getUserPointsInfo")
    Call<BaseSequenceType<UserBalanceInfo>> yimiUserPointsInfo(@Body RequestBody requestBody);

    /**
     * Posts to getUserWithdrawList, not a points action, and decodes into UserBalanceInfoVo rather
     * than UserBalanceInfo.
     */
    @POST("index.php?control=user&action=getUserWithdrawList")
    Call<BaseSequenceType<UserBalanceInfoVo>> yimiUserPointsInfo2(@Body RequestBody requestBody);


    /**
     * Order模块：
     */
    @POST("index.php?control=order&action=getOrderList")
    Call<BaseSequenceType<OrderProductVo>> yimiOrderList(@Body RequestBody requestBody);

    /**
     * The detail call decodes one OrderDetailsVo, while the list call above yields OrderProductVo
     * items.
     */
    @POST("index.php?control=order&action=getOrderDetail")
    Call<BaseObjectType<OrderDetailsVo>> yimiOrderDetails(@Body RequestBody requestBody);


    /**
     * bank模块：
     */


    @POST("index.php?control=user&action=getUserBankCardList")
    Call<BaseSequenceType<YiMiBankVo>> yimiBankList(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=addBankCard")
    Call<BaseHeader> yimiBankCardAdd(@Body RequestBody requestBody);

    /**
     * Targets the delBankCard action, not a set-default action.
     */
    @POST("index.php?control=user&action=delBankCard")
    Call<BaseHeader> yimiBankCardDefault(@Body RequestBody requestBody);



    /**
     * Both area lookups decode into the citypicker Area class; getArea sits under the address
     * control and getCityList under index.
     */
    @POST("index.php?control=address&action=getArea")
    Call<BaseSequenceType<Area>> yimiAddressArea(@Body RequestBody requestBody);

    @POST("index.php?control=index&action=getCityList")
    Call<BaseSequenceType<Area>> yimiAddressArea2(@Body RequestBody requestBody);




    /**
     * 首页接口
     */
    @POST("index.php?control=index&action=index")
    Call<BaseObjectType<YiMiHomeVo>> yimiHome(@Body RequestBody requestBody);

    @POST("index.php?control=index&action=goodsList")
    Call<BaseSequenceType<YiMiGoodListVo>> yimiGoodList(@Body RequestBody requestBody);
    /**
     * Despite the List2 name, this fetches getSpecialDetail as one YiMiGoodZhuTiVo object, not a
     * list.
     */
    @POST("index.php?control=index&action=getSpecialDetail")
    Call<BaseObjectType<YiMiGoodZhuTiVo>> yimiGoodList2(@Body RequestBody requestBody);
    /**
     * 商品详情接口
     */
    @POST("index.php?control=index&action=goodsDetail")
    Call<BaseObjectType<YiMiGoodDetailsVo>> yimiGoodDetails(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=getUserCommissionsInfo")
    Call<BaseObjectType<MineCommissionVo>> yimiCommisionInfo(@Body RequestBody requestBody);

    //bond 绑定订单列表
    @POST("index.php?control=order&action=getBondList")
    Call<BaseSequenceType<OrderProductVo>> yimiOrderBondList(@Body RequestBody requestBody);

    /**
     * Bidding orders reuse OrderProductVo, which is also the item type of the plain and bond order
     * lists.
     */
    @POST("index.php?control=order&action=getBiddingList")
    Call<BaseSequenceType<OrderProductVo>> yimiOrderBiddingList(@Body RequestBody requestBody);


    /**
     * bornBondOrder, bornBiddingOrder, bondToPay and orderToPay all decode into PayBornOrderVo, as
     * does lmsjPriceOrder further down, so a change to that model touches every one of these
     * flows.
     */
    @POST("index.php?control=order&action=bornBondOrder")
    Call<BaseObjectType<PayBornOrderVo>> yimiBornBondOrder(@Body RequestBody requestBody);

    @POST("index.php?control=order&action=bornBiddingOrder")
    Call<BaseObjectType<PayBornOrderVo>> yimiBornBiddingOrder(@Body RequestBody requestBody);

    @POST("index.php?control=order&action=bondToPay")
    Call<BaseObjectType<PayBornOrderVo>> yimiBondToPay(@Body RequestBody requestBody);

    @POST("index.php?control=order&action=orderToPay")
    Call<BaseObjectType<PayBornOrderVo>> yimiOrderToPay(@Body RequestBody requestBody);

    /**
     * Order bonus entries decode as ChouJiangVo items.
     */
    @POST("index.php?control=order&action=getOrderBonusList")
    Call<BaseSequenceType<ChouJiangVo>> yimiOrderBounsList(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=getUserConfig")
    Call<BaseObjectType<UserConfigVo>> yimiUserConfig(@Body RequestBody requestBody);

    @POST("index.php?control=index&action=goodsClass")
    Call<BaseSequenceType<CategoryListVo>> yimiGoodClass(@Body RequestBody requestBody);

    /**
     * Payment methods come back as one PaymentListVo object, not a sequence.
     */
    @POST("index.php?control=order&action=getPaymentList")
    Call<BaseObjectType<PaymentListVo>> yimiPayMentList(@Body RequestBody requestBody);

    /**
     * getUserInfo exists under both the user and member controls; this call and lmsjCenterInfo1
     * both decode into GeUserMeVo.
     */
    @POST("index.php?control=user&action=getUserInfo")
    Call<BaseObjectType<GeUserMeVo>> userInfo(@Body RequestBody requestBody);

    /**
     * Each call in this block except sendSmsCode decodes into GeUserInfoVo, so the same model
     * comes back whichever login or register action is used.
     */
    @POST("index.php?control=login&action=loginWithPhone")
    Call<BaseObjectType<GeUserInfoVo>> userLogin(@Body RequestBody requestBody);

    @POST("index.php?control=login&action=getSmsCode")
    Call<BaseHeader> sendSmsCode(@Body RequestBody requestBody);

    @POST("index.php?control=login&action=login")
    Call<BaseObjectType<GeUserInfoVo>> userLoginPWD(@Body RequestBody requestBody);

    @POST("index.php?control=login&action=loginWithQQ")
    Call<BaseObjectType<GeUserInfoVo>> userLoginQQ(@Body RequestBody requestBody);

    @POST("index.php?control=login&action=loginWithWX")
    Call<BaseObjectType<GeUserInfoVo>> userLoginWX(@Body RequestBody requestBody);

    @POST("index.php?control=login&action=checkWxId")
    Call<BaseObjectType<GeUserInfoVo>> userLoginQQORWEICHAT(@Body RequestBody requestBody);


    @POST("index.php?control=login&action=registerWithPwd")
    Call<BaseObjectType<GeUserInfoVo>> userRegisterYimi(@Body RequestBody requestBody);

    /**
     * Posts to findWithPwd rather than registerWithPwd, yet shares the GeUserInfoVo reply type.
     */
    @POST("index.php?control=login&action=findWithPwd")
    Call<BaseObjectType<GeUserInfoVo>> userRegisterYimi2(@Body RequestBody requestBody);

    /**
     * Uses the same index path as yimiHome, but the reply decodes into LMSJHomeVo instead of
     * YiMiHomeVo; the two methods differ only in the model the converter fills.
     */
    @POST("index.php?control=index&action=index")
    Call<BaseObjectType<LMSJHomeVo>> lmsjHome(@Body RequestBody requestBody);

    /**
     * All cities come back as one HomeCity object rather than as a list of Area.
     */
    @POST("index.php?control=index&action=getAllCity")
    Call<BaseObjectType<HomeCity>> LMSJHomeCity(@Body RequestBody requestBody);

    //检查版本
    @POST("index.php?control=login&action=checkVersion")
    Call<BaseObjectType<ChatVersionResult>> checkVersions(@Body RequestBody requestBody);

    /**
     * Takes no parameter, so Retrofit sends this POST with an empty body and only the product
     * index query selects the reply.
     */
    @POST("index.php?control=product&action=index")
    Call<BaseObjectType<LMSJGuangGaoVo>> lmsjGG();


    /**
     * The three bind calls here and the invite binding below reply with BaseHeader only.
     */
    @POST("index.php?control=user&action=bindUserPhone")
    Call<BaseHeader> yimiBindUserPhone(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=bindUserQQ")
    Call<BaseHeader> yimiBindUserQQ(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=bindUserWX")
    Call<BaseHeader> yimiBindUserWX(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=addFeedback")
    Call<BaseHeader> yimiFeedBack(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=bindUserInviteId")
    Call<BaseHeader> yimiUserInviteId(@Body RequestBody requestBody);

    //提现
    @POST("index.php?control=user&action=withdraw")
    Call<BaseHeader> yimiWithDraw(@Body RequestBody requestBody);

    //获取禮金
    @POST("index.php?control=user&action=getGlobalBonus")
    Call<BaseObjectType<GiftBonusVo>> giftBonus(@Body RequestBody requestBody);

    /**
     * Named for gifts, but posts to the order control's cancelBondOrders action.
     */
    @POST("index.php?control=order&action=cancelBondOrders")
    Call<BaseHeader> giftExitOrder(@Body RequestBody requestBody);


    @POST("index.php?control=user&action=getUserGiftInfo")
    Call<BaseObjectType<GiftInfoVo>> giftInfoUser(@Body RequestBody requestBody);

    @POST("index.php?control=user&action=exchangeGift")
    Call<BaseHeader> giftInfoUserDF(@Body RequestBody requestBody);

    /**
     * The gift log shares UserBalanceInfo with the balance and points calls.
     */
    @POST("index.php?control=user&action=getUserGiftList")
    Call<BaseSequenceType<UserBalanceInfo>> giftInfoUserLog(@Body RequestBody requestBody);


    @POST("index.php?control=user&action=getLeyitongUrl")
    Call<BaseObjectType<XXJPTYTVo>> xxjpLeYiTongUrl(@Body RequestBody requestBody);

    @POST("index.php?control=order&action=cancelOrder")
    Call<BaseHeader> xxjpCancelOrder(@Body RequestBody requestBody);

    /**
     * The supply and purchase car lists share LMSJHomeCarVo items.
     */
    @POST("index.php?control=cms&action=carSupplyList")
    Call<BaseSequenceType<LMSJHomeCarVo>> lmsjCarSupplyList(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=carSupplyDetail")
    Call<BaseObjectType<LMSJCarSupplyDetailsVo>> lmsjCarDetails01(@Body RequestBody requestBody);

    /**
     * Purchase detail reuses LMSJCarSupplyDetailsVo, so that model must fit both the supply and
     * the purchase detail replies.
     */
    @POST("index.php?control=cms&action=carPurchaseDetail")
    Call<BaseObjectType<LMSJCarSupplyDetailsVo>> lmsjCarDetails02(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=carPurchaseList")
    Call<BaseSequenceType<LMSJHomeCarVo>> lmsjCarSupplyList2(@Body RequestBody requestBody);

    //上传图片
    @Multipart
    @POST("index.php?control=common&action=file_upload")
    Call<BaseObjectType<LMSJUploadImgVo>> lmsjUploadImg(@Part MultipartBody.Part body);

    /**
     * News detail decodes into LMSJDayBaoJiaDetailsVo, the same model as priceDetail and
     * biddingDetail below.
     */
    @POST("index.php?control=cms&action=newsDetail")
    Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> lmsjPriceDetails2(@Body RequestBody requestBody);

    /**
     * Every list and search call from here through lmsjPriceList2226 decodes into LMSJDayBaoJiaVo,
     * so that one model must fit news, price, bidding, publish, collect, market and search
     * replies.
     */
    @POST("index.php?control=cms&action=newsList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjNewsList(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=marketPurchaseList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList3(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=marketSupplyList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList4(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=priceList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=biddingList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList2(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=biddingHistoryList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList22(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=getPublishList") //我的发布列表
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList221(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=biddingCollectList")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList222(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=search")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList2223(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=searchMarketPurchase")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList2224(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=searchCarPurchase")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList2225(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=searchMarketSupply")
    Call<BaseSequenceType<LMSJDayBaoJiaVo>> lmsjPriceList2226(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=priceDetail") //报价详情
    Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> lmsjPriceDetails(@Body RequestBody requestBody);


    @POST("index.php?control=cms&action=biddingDetail") //竞价详情
    Call<BaseObjectType<LMSJDayBaoJiaDetailsVo>> lmsjPriceDetails3(@Body RequestBody requestBody);

    /**
     * The two market detail calls use different models: purchase detail decodes into
     * LMSJPurchaseDetailsVo, and supply detail into LMSJPurchaseDetails2Vo.
     */
    @POST("index.php?control=cms&action=marketPurchaseDetail") // 市场详情
    Call<BaseObjectType<LMSJPurchaseDetailsVo>> lmsjPurchaseDetails(@Body RequestBody requestBody);

    /**
     * Collect and follow reply with BaseHeader only; the follow list is read through
     * lmsjFollowList.
     */
    @POST("index.php?control=cms&action=collect")
    Call<BaseHeader> lmsjCollect(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=addFollow")
    Call<BaseHeader> lmsjFollow(@Body RequestBody requestBody);


    @POST("index.php?control=cms&action=marketSupplyDetail") // 市场详情
    Call<BaseObjectType<LMSJPurchaseDetails2Vo>> lmsjPurchaseDetails2(@Body RequestBody requestBody);


    @POST("index.php?control=member&action=getCenterInfo") // 个人中心详情
    Call<BaseObjectType<LMSJMineInfoVo>> lmsjCenterInfo(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=getUserInfo")
    Call<BaseObjectType<GeUserMeVo>> lmsjCenterInfo1(@Body RequestBody requestBody);


    @POST("index.php?control=cms&action=getStorePersonDetail")
    Call<BaseObjectType<LMSJStoreVo>> lmsjStoreDetails(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=getPriceInfo")
    Call<BaseObjectType<LMSJPriceInfoVo>> lmsjPriceInfo(@Body RequestBody requestBody);

    @POST("index.php?control=cms&action=getFollowList")
    Call<BaseSequenceType<LMSJGuanZhuVo>> lmsjFollowList(@Body RequestBody requestBody);


    /**
     * Areas come in two sets under the member control: saveAreaList, deleteArea and getAreaList
     * for user areas, and the Subscribe-named actions for subscribed areas. Both reads decode into
     * LMSJAreaListAllVo.
     */
    @POST("index.php?control=member&action=saveAreaList")
    Call<BaseHeader> lmsjSaveArea(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=saveSubscribeAreaList")
    Call<BaseHeader> lmsjSaveArea2(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=getSubscribeAreaList")
    Call<BaseObjectType<LMSJAreaListAllVo>> lmsjAreaListAll2(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=deleteSubscribeArea")
    Call<BaseHeader> lmsjDelArea2(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=deleteArea")
    Call<BaseHeader> lmsjDelArea(@Body RequestBody requestBody);

    //获取用户地区
    @POST("index.php?control=member&action=getAreaList")
    Call<BaseObjectType<LMSJAreaListAllVo>> lmsjAreaListAll(@Body RequestBody requestBody);

    /**
     * Reads the subscription under the member control; yimiUserSubscribe2 below creates one
     * through createSubscribe and replies with BaseHeader only.
     */
    @POST("index.php?control=member&action=getUserSubscribe")
    Call<BaseObjectType<LMSJUserSubscribeVo>> lmsjUserSubscribe(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=createSubscribe")
    Call<BaseHeader> yimiUserSubscribe2(@Body RequestBody requestBody);



    /**
     * createOrder decodes into PayBornOrderVo, the same model that the order module's payment
     * calls return.
     */
    @POST("index.php?control=member&action=createOrder")
    Call<BaseObjectType<PayBornOrderVo>> lmsjPriceOrder(@Body RequestBody requestBody);

    //获取文章信息
    @POST("index.php?control=article&action=articleList")
    Call<BaseSequenceType<GeArticleVo>> articleList(@Body RequestBody requestBody);

    @POST("index.php?control=member&action=updateUserInfo")
    Call<BaseHeader> yimiUpdateUserInfo(@Body RequestBody requestBody);

    @Multipart
    @POST("index.php?control=common&action=file_upload")
    Call<Object> uploadAvatar(@Part MultipartBody.Part body);
}
