package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.Map;

/**
 * Static entry point. Every method forwards to ZenvoNoPaySdk with no checks of its own, so null or
 * bad arguments reach it unchanged.
 */
public class ZenvoNoSDK {

    static String TAG = ZenvoNoSDK.class.getSimpleName();

    /**
     * 初始化方法
     * @param application
     */
    public static void init(Application application) {
        ZenvoNoPaySdk.getInstance().init(application);
    }

    /**
     * SDK初始化方法
     * @param act
     * @param listener 初始化回调
     */
    public static void sdkInit(Activity act, ZenvoNoSDKListener listener) {
        ZenvoNoPaySdk.getInstance().initSdk(act, listener);
    }

    /**
     * 登陆接口
     * @param act
     */
    public static void Login(Activity act) {
        ZenvoNoPaySdk.getInstance().onResume(act);
    }

    /**
     * 登出接口
     * @param act
     */
    public static void Logout(Activity act) {
        ZenvoNoPaySdk.getInstance().showUserCenter(act);
    }

    /**
     * 支付接口
     * @param act
     * @param order 订单信息对象
     */
    public static void pay(Activity act, OrderInfo order) {
        ZenvoNoPaySdk.getInstance().pay(act, order);
    }

    /**
     * 支付接口
     * @param act
     * @param order       订单信息对象
     * @param callbackUrl 支付成功后的回调地址
     */
    public static void pay(Activity act, OrderInfo order, String callbackUrl) {
        ZenvoNoPaySdk.getInstance().payWithNotify(act, order, callbackUrl);
    }

    /**
     * @param act        上下文
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param gameRank   等级
     * @param serverId   区服ID
     * @param serverName 区服名称
     */
    public static void setRoleData(Activity act, String roleId, String roleName, int gameRank, String serverId, String serverName) {
        ZenvoNoPaySdk.getInstance().reportRole(act, roleId, roleName, gameRank, serverId, serverName);
    }

    /**
     * @param act        上下文
     * @param roleLevel  等级
     * @param levelType
     */
    public static void roleUpgrade(Activity act, int roleLevel, int levelType) {
        ZenvoNoPaySdk.getInstance().reportLevel(act, roleLevel, levelType);
    }

    /**
     * 获取用户登录后的唯一ID
     * @return
     */
    public static String getOpenId() {
        return ZenvoNoPaySdk.getInstance().getUserIdString();
    }

    /**
     * 游戏统计接口
     * @param act
     * @param eventName
     * @param eventData
     */
    public static void onEvent(Activity act, String eventName,
            Map<String, String> eventData) {
        ZenvoNoPaySdk.getInstance().onEvent(act, eventName, eventData);
    }

    /**
     * CP信息统计接口
     * @param channelTag 渠道标识
     */
    public static void CPEvent(String channelTag) {
        ZenvoNoPaySdk.getInstance().setChannelTag(channelTag);
    }

    /**
     * 展示激励视频
     * @param act
     * @param rewardedVideoAdListener 激励视频事件监听器
     */
    public static void showRewardedVideo(Activity act,
            NRewardedVideoAdListener rewardedVideoAdListener) {
        ZenvoNoPaySdk.getInstance().showRewardedVideo(act, rewardedVideoAdListener);
    }

    /**
     * 展示插屏广告
     * @param act
     * @param adListener 插屏事件监听器
     * @param type       广告类型，参照AnFengSDK中的常量进行传参
     * @param sceneName  广告场景名称
     */
    public static void showInterstitial(Activity act, NAdlistener
            adListener, int type, String sceneName) {
        ZenvoNoPaySdk.getInstance().showAd(act, adListener, type, sceneName);
    }

    /**
     * 插屏广告类型
     */
    public static int NORMAL_INTERSTITIAL = 1;
    /**
     * 插屏广告类型
     */
    public static int BACKUP_INTERSTITIAL = 2;
    /**
     * 插屏广告类型
     */
    public static int OPEN_INTERSTITIAL = 3;

    /**
     * 展示banner广告
     * @param act
     * @param layout     承载横幅广告的layout
     * @param adListener 横幅广告事件监听器
     */
    public static void showBanner(Activity act, ViewGroup layout,
            NAdlistener adListener) {
        ZenvoNoPaySdk.getInstance().showBanner(act, layout, adListener);
    }

    /**
     * 验证SDK集成
     * @param act
     */
    public static void validateIntegration(Activity act) {
        ZenvoNoPaySdk.getInstance().validateIntegration(act);
    }

    /**
     * 销毁横幅广告
     */
    public static void destoryBanner() {
        ZenvoNoPaySdk.getInstance().releaseAds();
    }

    /**
     * 判断插屏广告是否显示
     * @param act
     */
    public static boolean isADshow(Activity act) {
        // Static query on ZenvoNoPaySdk; it needs no prior getInstance call here.
        return ZenvoNoPaySdk.isAdReady(act);
    }

    /**
     * The callback receives the result of ZenvoNoPaySdk.fetchAdConfig.
     */
    public static void showADRequest(Activity act, RequestCallback callback) {
        ZenvoNoPaySdk.fetchAdConfig(act, callback);
    }

    /**
     * 判断插屏广告能否显示出来
     * @param act
     */
    public static boolean isInterstitialAvailable(Activity act) {
        return ZenvoNoPaySdk.isAdAvailable(act);
    }

    /**
     * 切换账号
     * @param act
     */
    public static void changeAccount(Activity act) {
        ZenvoNoPaySdk.getInstance().changeUser(act);
    }

    /**
     * 用户是否登录
     */
    public static boolean isLogin() {
        return ZenvoNoPaySdk.getInstance().isLoggedIn();
    }

    public static void showSubscribeActivity(Activity act) {
        ZenvoNoPaySdk.getInstance().openSubscribe(act);
    }

    /**
     * 判断当前环境是否为调试环境
     * @return true为调试环境
     */
    public static boolean isDebugMode() {
        return ZenvoNoPaySdk.isDebugEnabled();
    }

    /**
     * 设置是否为调试环境
     * @param isDebug
     */
    public static void setDebugMode(boolean isDebug) {
        ZenvoNoPaySdk.setDebugEnabled(isDebug);
    }


    /**
     * 获取当前SDK版本
     * @return
     */
    public static String getSdkVersion() {
        return "";
    }

    public static int CANNON_LEVEL = 1;

    public static int RANK_LEVEL = 2;

}
