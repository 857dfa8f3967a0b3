/*
 * Shared base for screens that sign in with, or bind, a Facebook account. onCreate registers one
 * callback with the Facebook LoginManager, and onActivityResult forwards results to the
 * CallbackManager so that callback fires. startFacebookLogin and startFacebookBind record an
 * action string and start a read-permission login. The callback then branches on that string: it
 * either binds the Facebook user id to the current account or fetches the profile and logs in
 * through ApiClient. A successful login stores the user, closes other screens and reports the user
 * id and token to the SDK listener.
 */
package com.zenvono.pay.activity

import android.content.Intent
import android.os.Bundle
import com.zenvono.commonapi.ApiClient
import com.zenvono.pay.ZenvoNoPaySdk
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.inter.ZenvoNoSDKListener
import com.zenvono.pay.utils.AdStatsManager
import com.zenvono.pay.utils.AppLaunchUtil
import com.zenvono.pay.utils.LogUtil
import com.zenvono.pay.utils.ToastUtil
import com.zenvono.pay.data.UserStore
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

abstract class BaseFacebookLoginActivity : BaseActivity() {
    private lateinit var callbackManager: CallbackManager
    /**
     * Set by startFacebookAuth and read when Facebook returns; only Facebook_bind and
     * Facebook_login lead anywhere, so a success while it is still empty does nothing.
     */
    var action: String = ""
        private set
    /**
     * Read once at construction; the !! throws if ZenvoNoPaySdk has no listener yet, so one must
     * be set before any subclass is created.
     */
    var sdkListener: ZenvoNoSDKListener = ZenvoNoPaySdk.getInstance().sdkListener!!
        private set
    /**
     * Kept from startFacebookBind until the server's bind reply, and handed out by getBindListener
     * for the success branch.
     */
    private var listener: BindListener? = null

    private val callback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            LogUtil.e("FacebookLogin", "facebook的回调信息" + loginResult.toString())
            when (action) {
                "Facebook_bind" -> {
                    val accessToken: AccessToken = loginResult.accessToken
                    requestFacebookBind(accessToken.userId)
                }
                "Facebook_login" -> {
                    val accessToken: AccessToken = loginResult.accessToken
                    fetchFacebookProfile(accessToken)
                }
            }
        }

        override fun onCancel() {
            LogUtil.e("FacebookLogin", "facebook登录取消")
        }

        // Only an authorization error while an access token is still cached logs out, which clears
        // that token; every other error is only logged.
        override fun onError(error: FacebookException) {
            LogUtil.e("FacebookLogin", "facebook登录异常$error")
            if (error is FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    // 授权异常且存在旧 token 时退出登录
                    LoginManager.getInstance().logOut()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, callback)
    }

    /**
     * 开始调用facebook登录
     *
     * @param action
     */
    private fun startFacebookAuth(action: String) {
        this.action = action
        // Login starts only when the native Facebook app package is installed; otherwise a toast
        // is shown, though action has already been updated.
        if (AppLaunchUtil.isPackageInstalled(this, "com.facebook.katana")) {
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
        } else {
            showShortToast(getString("please_install_facebook"))
        }
    }

    fun startFacebookLogin() {
        startFacebookAuth("Facebook_login")
    }

    fun startFacebookBind(listener: BindListener) {
        startFacebookAuth("Facebook_bind")
        this.listener = listener
    }

    /**
     * Forwarding to callbackManager is what delivers the Facebook result to the callback; without
     * it neither the login path nor the bind path runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    interface BindListener {
        fun onBindSuccess()
    }

    /**
     * 绑定facebook账号
     *
     * @param token
     */
    private fun requestFacebookBind(token: String) {
        // The value sent as the third-party credential is the Facebook user id taken from the
        // access token, not the token string.
        ApiClient.getInstance().bindThirdParty(this, "facebook", token, object :
                com.zenvono.pay.callback2.BaseRequestCallback(this@BaseFacebookLoginActivity) {
            override fun beginOnNetWork() {
                showLoading()
                LogUtil.i(tag, "开始请求绑定facebook账号")
            }

            override fun onOtherResult(code: Int, msg: String) {
                LogUtil.e(tag, "绑定成功")
                dismissLoading()
                // Result code 1 means success: the Facebook id is tracked and the pending bind
                // listener, if any, is notified; any other code shows the server message.
                if (code == 1) {
                    AdStatsManager.trackFacebookRegister(token)
                    getBindListener()?.onBindSuccess()
                } else {
                    ToastUtil.showToast(this@BaseFacebookLoginActivity , msg)
                }
            }

            override fun failedOnError(errCode: Int, msg: String) {
                dismissLoading()
            }
        })
    }

    /**
     * 登录fb账号
     */
    private fun requestFacebookLogin(id: String, email: String) {
        ApiClient.getInstance().thirdPartyLogin(this@BaseFacebookLoginActivity, id, email, object : com.zenvono.pay.callback2.BaseRequestCallback(this@BaseFacebookLoginActivity) {
            override fun onOtherResult(code: Int, msg: String) {
                dismissLoading()
                if (code == 1) {
                    //登录成功，解析用户信息
                    val userInfo = UserInfo.fromJson(msg)
                    // On code 1 the message is parsed as user JSON; a null parse is routed to
                    // failedOnError, which hides loading and logs.
                    if (userInfo != null) {
                        //保存用户信息
                        ZenvoNoPaySdk.getInstance().currentUser = userInfo
                        // The order is fixed: save the user, optionally track a register, close
                        // other screens, set up activity callbacks, track the login, and only then
                        // tell the SDK listener.
                        UserStore.getInstance(getActivity()).saveUser(userInfo)
                        if (userInfo.type == 1) {
                            AdStatsManager.trackFacebookRegister(id)
                        }
                        // 先关闭其它界面
                        finishAll()
                        ZenvoNoPaySdk.getInstance().setupActivityCallbacks()
                        //登录事件统计
                        AdStatsManager.trackRegisterOrLogin(userInfo)
                        sdkListener.onLoginSuccess(userInfo.userId, userInfo.token)
                    } else {
                        failedOnError(code, msg)
                    }
                } else {
                    showShortToast(msg)
                }
            }

            override fun beginOnNetWork() {
                showLoading()
                LogUtil.i(tag, "开始使用facebook login")
            }

            override fun failedOnError(errorCode: Int, msg: String) {
                dismissLoading()
                LogUtil.e(tag, "facebook login 异常")
            }
        })
    }

    /**
     * 用 accessToken 获取 facebook 用户资料后登录
     *
     * @param accessToken
     */
    fun fetchFacebookProfile(accessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(accessToken) { profile, response ->
            val email = profile.optString("email")
            LogUtil.e("email:", "" + email)

            // Login goes ahead even without an email, because optString gives an empty string when
            // the profile lacks that field.
            requestFacebookLogin(accessToken.userId, email)
        }

        val parameters = Bundle()
        // 要获取的基本数据
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name")
        request.setParameters(parameters)
        request.executeAsync()
    }

    companion object

    fun getBindListener(): BindListener? {
        return listener
    }
}
