/*
 * Shows the first privacy notice, which cannot be cancelled: a title and body built from the app
 * name, a description linking to the user agreement and privacy policy, and agree and disagree
 * buttons, with show(runnable) and each button tap logged to Sensors Analytics. show(runnable)
 * stores the agree callback before opening the dialog. Disagree does not close this dialog; it
 * opens PrivacyAgreementAgainDialog on top. Agreeing there closes this dialog and forwards to the
 * same callback, while its close button finishes the activity, after which this dialog dismisses
 * itself too.
 */
package com.obraren.main.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obraren.base.view.textview.FakeBoldTextView
import com.obraren.business.dialog.AnimationDialog
import com.obraren.business.utils.RouteNavigator
import com.obraren.main.R

import org.json.JSONObject

import agreement.AgreementUrls

class PrivacyAgreementDialog(context: Activity) : AnimationDialog(context) {
    private val activity: Activity = context

    @Override
    override fun getLayoutResource(): Int {
        return R.layout.dialog_privacy_agreement_layout
    }

    @SuppressLint("SetTextI18n")
    @Override
    override fun init() {
        setCancelable(false)
        // Read once and reused in the title and in every mention inside the body text.
        val appName = AppUtils.getAppName()
        findViewById<FakeBoldTextView>(R.id.tv_title).setText("欢迎使用" + appName)
        findViewById<TextView>(R.id.tv_detail).text =
                "亲爱的用户，欢迎您信任并使用${appName}！\n" +
                        "我们依据相关法律制定了《用户协议》和《隐私政策》帮助您了解我们、使用、储存和共享个人信息的情况，请您在点击之前仔细阅读并充分理解相关条款，方便您了解自己的相关权利。\n" +
                        "【请您留意】我们将通过《隐私政策》向您说明：\n" +
                        "您在使用我们产品或服务时，将会提供与具体功能相关的个人信息(可能涉及地理位置等)，如您不希望开启相关功能，可停止使用对应服务，" + appName + "将不会开启与用户使用的服务无关的功能。\n" +
                        "当我们要将信息用于本策略未载明的其它用途时，会事先征求您的同意。\n" +
                        "当我们要将基于特定目的收集而来的信息用于其他目的时，会事先征求您的同意。您在注册" + appName + "软件账户或使用" + appName + "服务的过程中，向" + appName + "提供的相关个人信息，例如真实姓名、手机号码、电子邮件、IP地址(下称“个人信息”)等，我们将采取必要措施保护您的个人信息的安全。"

        // Built the same way as the second dialog's description: a plain builder, then two click
        // spans on tv_desc appended, each opening its agreement URL through RouteNavigator.
        val descStyleSpan = SpanUtils.with(null)
                .append("您可以通过阅读完整版")
                .create()
        descStyleSpan.append(
                SpanUtils.with(findViewById(R.id.tv_desc))
                        .append("《用户协议》")
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                RouteNavigator.navigation(AgreementUrls.getUserAgreementUrl(), getContext())
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor("#0090FF")
                            }
                        }).create())
                .append("和")
                .append(SpanUtils.with(findViewById(R.id.tv_desc))
                        .append("《隐私政策》")
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                RouteNavigator.navigation(AgreementUrls.getPrivacyPolicyUrl(), getContext())
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor("#0090FF")
                            }
                        })
                        .create())
                .append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。")
        findViewById<TextView>(R.id.tv_desc)
                .apply {
                    text = descStyleSpan
                }

        findViewById<TextView>(R.id.agree)
                .apply {
                    setOnClickListener {
                        // Here the dialog is dismissed before the callback runs, the reverse of
                        // the order in the second dialog's agree handler.
                        dismissNoAnimation()
                        runnable?.run()
                        try {
                            val properties = JSONObject()
                            properties.put("pop_title", "隐私申明弹窗")
                            // This findViewById runs on the agree button inside apply and returns
                            // the button itself, so its label is what gets logged.
                            properties.put("pop_button_element", findViewById<TextView>(R.id.agree).text.toString())
                            properties.put("pop_style_ad", "普通弹窗")
                            SensorsDataAPI.sharedInstance().track("pop_click", properties)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }


        findViewById<TextView>(R.id.disagree)
                .apply {
                    setOnClickListener {
                        // A new second dialog is built on each tap, and this dialog stays open
                        // underneath it.
                        PrivacyAgreementAgainDialog(activity)
                                .apply {
                                    // Closing the second dialog finishes the activity; this one
                                    // must go too, or its window leaks.
                                    setOnDismissListener {
                                        // After an agree in the second dialog the activity is not
                                        // finishing, so nothing happens here; that path has
                                        // already dismissed this dialog through the callback.
                                        if (activity.isFinishing) this@PrivacyAgreementDialog.dismissNoAnimation()
                                    }
                                }
                                .show(object : Runnable {
                                    // Declared outside the apply block, so dismissNoAnimation and
                                    // runnable refer to this PrivacyAgreementDialog, not the
                                    // second dialog. Agreeing there closes this dialog and runs
                                    // the caller's callback.
                                    override fun run() {
                                        dismissNoAnimation()
                                        runnable?.run()
                                    }
                                })

                        // Logged after the second dialog is shown, so a tracking error cannot stop
                        // it from appearing.
                        try {
                            val properties = JSONObject()
                            properties.put("pop_title", "隐私申明弹窗")
                            properties.put("pop_button_element", findViewById<TextView>(R.id.disagree).text.toString())
                            properties.put("pop_style_ad", "普通弹窗")
                            SensorsDataAPI.sharedInstance().track("pop_click", properties)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
    }

    /**
     * Null until show(runnable) is called; the agree buttons of both dialogs read it only when
     * tapped.
     */
    private var runnable: Runnable? = null

    /**
     * @param runnable 点击同意的回调
     */
    fun show(runnable: Runnable) {
        this.runnable = runnable
        super.show()

        val properties = JSONObject()
        properties.put("pop_title", "隐私申明弹窗")
        properties.put("pop_style_ad", "普通弹窗")
        SensorsDataAPI.sharedInstance().track("pop_show", properties)
    }
}
