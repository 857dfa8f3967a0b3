package com.zenvono.pay.callback

import android.app.Activity
import android.app.Application
import com.zenvono.pay.inter.ZenvoNoSDKListener

interface SdkCallback {


    /**
     * 开始支付
     *
     * @param activity    Activity
     * @param data        支付信息
     * @param proName     商品名称
     * @param amount      支付金额
     * @param proDesc     商品描述
     * @param extraString 扩展信息
     */
    fun startPay(activity: Activity, data: String, proName: String,
                 amount: Int, proDesc: String, extraString: String)

    fun initSdk(application: Application)


    /**
     * Lifecycle hooks that let the implementation track each activity as it is created and
     * destroyed.
     */
    fun onActivityCreated(activity: Activity)

    fun onActivityDestroyed(activity: Activity)

    /**
     * Delivers plugin events, carried in PluginParams, to the implementation together with the
     * current activity.
     */
    fun onSdkEvent(activity: Activity, params: PluginParams)

    fun setSdkListener(activity: Activity, zenvoNoSDKListener: ZenvoNoSDKListener)

}
