/*
 * Builds the account settings screen, a list of rows that each open a related screen: password
 * change, top-up records, phone binding, email binding, and a Facebook bind that runs through the
 * inherited Facebook flow. initViews looks up the rows by resource name and wires them all to this
 * activity's onClick. It then sets row visibility from AppInitializer flags, so which rows appear
 * is fixed when the screen is built.
 */
package com.zenvono.pay.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.zenvono.pay.AppInitializer

class AccountActivity : BaseFacebookLoginActivity() {

    private lateinit var pwdLayout: RelativeLayout
    private lateinit var phoneLayout: RelativeLayout
    private lateinit var emailLayout: RelativeLayout
    private lateinit var facebookLayout: RelativeLayout
    private lateinit var recordLayout: RelativeLayout // 充值记录布局


    override fun getAnfanTitle(): String {
        return getString("account")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_account")
    }

    override fun initViews() {
        super.initViews()


        // 初始化控件
        pwdLayout = findViewByName("rl_pwd") as RelativeLayout
        phoneLayout = findViewByName("rl_phone") as RelativeLayout
        recordLayout = findViewByName("rl_record") as RelativeLayout
        emailLayout = findViewByName("rl_email") as RelativeLayout
        facebookLayout = findViewByName("rl_facebook") as RelativeLayout


        // All five rows get the listener, including the ones hidden just below; a GONE row cannot
        // be tapped, so its branch in onClick is not reached from the UI.
        setOnClickListeners(pwdLayout, recordLayout, phoneLayout, emailLayout, facebookLayout)

        // 隐藏 Facebook 绑定入口
        facebookLayout.visibility = View.GONE

        // 按配置显示手机绑定入口
        phoneLayout.visibility = if (AppInitializer.bindPhoneNeed) View.VISIBLE else View.GONE

        // 按配置显示邮箱绑定入口
        emailLayout.visibility = if (AppInitializer.bindEmail) View.VISIBLE else View.GONE
    }

    /**
     * The clicked view is compared with each stored row in turn; a null or unmatched view passes
     * every branch and does nothing beyond super.onClick.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == pwdLayout) {
            startActivity(Intent(this, RevisePasswordActivity::class.java))
        } else if (v == emailLayout) {
            startActivity(Intent(this, BindEmailActivity::class.java))
        } else if (v == facebookLayout) {
            // Starts the inherited flow with action Facebook_bind; the listener given here is
            // called only after the server reports a successful bind.
            startFacebookBind(AccountBindListener())
        } else if (v == phoneLayout) {
            startActivity(Intent(this, BoundPhoneActivity::class.java))
        } else if (v == recordLayout) {
            // 跳转充值记录
            startActivity(Intent(this, PayRecordActivity::class.java))
        }
    }

    /**
     * 绑定facebook账号监听器
     */
    private class AccountBindListener : BaseFacebookLoginActivity.BindListener {
        override fun onBindSuccess() {
        }
    }

}
