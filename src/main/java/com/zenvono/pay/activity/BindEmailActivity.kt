/*
 * Lets the signed-in user bind an email address by first requesting a code for that address and
 * then submitting the code. It reuses the phone-binding layout, restyling the phone input for
 * email, and shows the currently bound email when one exists. Both requests disable the get-code
 * button while in flight. A successful send starts the countdown on that button. A successful
 * verify writes the email into the current user, saves it and finishes with result 155.
 */
package com.zenvono.pay.activity

import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zenvono.commonapi.ApiClient
import com.zenvono.pay.ZenvoNoPaySdk
import com.zenvono.pay.callback2.BaseRequestCallback
import com.zenvono.pay.data.UserStore
import com.zenvono.pay.utils.CodeCountDown
import com.zenvono.pay.utils.ResourceUtil
import com.zenvono.pay.view.ClearEditText

class BindEmailActivity : BaseActivity() {
    private lateinit var etEmail: ClearEditText // 复用为邮箱输入框
    private lateinit var etCode: EditText
    private lateinit var tvHint: TextView
    private lateinit var btnGetCode: Button
    private lateinit var btnBind: Button
    private lateinit var timer: CodeCountDown

    override fun getAnfanTitle(): String {
        return getString("bind_email")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_bound_email")
    }

    override fun initViews() {
        etEmail = findViewByName("et_phone") as ClearEditText
        etCode = findViewByName("et_code") as EditText
        // The hint shows the bound email only when the current user's email is non-empty;
        // TextUtils.isEmpty treats null the same as empty, which hides the hint.
        tvHint = findViewByName("tv_hint") as TextView

        // 获取当前用户信息
        val currentUser = ZenvoNoPaySdk.getInstance().currentUser

        // 已绑定邮箱时显示提示
        if (!TextUtils.isEmpty(currentUser.email)) {
            // 显示当前绑定的邮箱
            tvHint.text = getString("old_bind_email_hint") + currentUser.email
            tvHint.visibility = View.VISIBLE
        } else {
            // 邮箱为空，隐藏提示控件
            tvHint.visibility = View.GONE
        }

        btnGetCode = findViewByName("anfan_btn_getcode") as Button
        btnBind = findViewByName("anfan_bound_phone_boundbtn") as Button

        // 修改输入框为邮箱类型
        etEmail.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                this,
                ResourceUtil.getDrawableId(this, "ico_mail")
            ), null, null, null
        )
        etEmail.setHint(ResourceUtil.getStringId(this, "bind_need_email"))

        // 限制长度
        etEmail.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        // The 30 character cap set just above replaces any filters from the layout, and this input
        // type requests an email keyboard.
        etEmail.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS

        // The countdown is tied to the get-code button and is started only after a code has been
        // sent successfully.
        timer = CodeCountDown(this, btnGetCode)
        setOnClickListeners(btnGetCode, btnBind)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == btnGetCode) {
            requestEmailCode()
        } else if (v == btnBind) {
            requestBindEmail()
        }
    }

    /**
     * 绑定邮箱接口
     */
    private fun requestBindEmail() {
        // Only the code is sent to verifyEmailCode; the email kept on success is the field's text
        // read here, at the moment of the tap.
        val email = etEmail.text.toString()
        val code = etCode.text.toString()

        // An empty code stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(code)) {
            showToast(getString(ResourceUtil.getStringId(this, "bind_need_email_code")))
            return
        }

        ApiClient.getInstance().verifyEmailCode(this, code, object : BaseRequestCallback(this) {
            override fun beginOnNetWork() {
                showLoading()
                btnGetCode.isClickable = false
            }

            override fun failedOnError(errCode: Int, msg: String) {
                dismissLoading()
                showShortToast(getString("code_get_fail"))
                btnGetCode.isClickable = true
            }

            override fun onOtherResult(code: Int, msg: String) {
                try {
                    dismissLoading()
                    btnGetCode.isClickable = true
                    // On code 1 both the in-memory user and its stored copy get the new email
                    // before the screen closes; any other code shows the server message.
                    if (code == 1) {
                        val user = ZenvoNoPaySdk.getInstance().currentUser
                        user.email = email
                        UserStore.getInstance(activity).saveUser(user)
                        showShortToast(getString("af_bind_succ"))
                        // 绑定完成返回结果
                        setResult(155)
                        finish()
                    } else {
                        showShortToast(msg)
                    }
                } catch (e: Exception) {
                    // A failure while handling the reply is shown as the generic code-failure
                    // toast.
                    showShortToast(getString("code_get_fail"))
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 请求邮箱验证码
     */
    private fun requestEmailCode() {
        val email = etEmail.text.toString()
        // An empty address shows the email prompt and sends nothing.
        if (TextUtils.isEmpty(email)) {
            showToast(getString(ResourceUtil.getStringId(this, "bind_need_email")))
            return
        }

        ApiClient.getInstance().sendEmailCode(this, email, object : BaseRequestCallback(this) {
            override fun beginOnNetWork() {
                showLoading()
                btnGetCode.isClickable = false
            }

            override fun failedOnError(errCode: Int, msg: String) {
                dismissLoading()
                showShortToast(getString("code_get_fail"))
                btnGetCode.isClickable = true
            }

            override fun onOtherResult(code: Int, msg: String) {
                try {
                    dismissLoading()
                    btnGetCode.isClickable = true
                    if (code == 1) {
                        // The countdown starts only on code 1, after the button has been made
                        // clickable again.
                        timer.start()
                    } else {
                        showShortToast(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls the countdown's finish handler when the screen is destroyed, however much time is
        // left on it.
        timer.onFinish()
    }
}
