/*
 * Shows a second privacy notice that cannot be cancelled, with text linking to the user agreement
 * and privacy policy; show(runnable) and each button tap are logged to Sensors Analytics as
 * pop_show and pop_click. show(runnable) stores the agree callback and opens the dialog, and
 * init() builds the text and wires the buttons, which read that callback only when tapped.
 * Agreeing runs the callback and closes the dialog; closing dismisses it and finishes the host
 * activity.
 */
package com.obraren.main.view

import android.app.Activity
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obraren.business.dialog.AnimationDialog
import com.obraren.business.utils.RouteNavigator
import com.obraren.main.R

import org.json.JSONObject

import agreement.AgreementUrls

class PrivacyAgreementAgainDialog(context: Activity) : AnimationDialog(context) {
    /**
     * Kept as an Activity so the close button can finish it.
     */
    private val activity: Activity = context

    @Override
    override fun getLayoutResource(): Int {
        return R.layout.dialog_privacy_agreement_again_layout
    }

    @Override
    override fun init() {
        // Neither Back nor an outside tap closes the dialog, so only the agree and close buttons
        // end it.
        setCancelable(false)
        // The leading sentence has no span, so no view is given; the result is a builder that the
        // linked parts are appended to.
        val descStyleSpan = SpanUtils.with(null)
                .append(
                        "根据国家规定，需同意协议内" +
                                "容方可进入应用，您可以通过阅读完整版"
                )
                .create()
        descStyleSpan.append(
                SpanUtils.with(findViewById(R.id.tv_desc))
                        .append("《用户协议》")
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                RouteNavigator.navigation(AgreementUrls.getUserAgreementUrl(), getContext())
                            }

                            // Replaces the default link styling without calling super, so the link
                            // is drawn blue and not underlined.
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
                .append("了解详细信息。\n如您同意，请点击“同意”开始接受我们的服务。")
        findViewById<TextView>(R.id.tv_desc)
                .apply {
                    text = descStyleSpan
                }

        findViewById<TextView>(R.id.agree)
                .apply {
                    setOnClickListener {
                        // Runs the caller's callback before dismissing. If show(runnable) was
                        // never called, the field is null and the tap only closes the dialog.
                        runnable?.run()
                        dismissNoAnimation()
                        try {
                            val properties = JSONObject()
                            properties.put("pop_title", "隐私申明二次弹窗")
                            // Inside apply, this findViewById is the button's own lookup. It
                            // returns the button itself because the id matches, so the logged
                            // label is the button's current text.
                            properties.put("pop_button_element", findViewById<TextView>(R.id.agree).text.toString())
                            properties.put("pop_style_ad", "普通弹窗")
                            SensorsDataAPI.sharedInstance().track("pop_click", properties)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

        findViewById<TextView>(R.id.btn_close)
                .apply {
                    setOnClickListener {
                        dismissNoAnimation()
                        // Declining a second time leaves the app. PrivacyAgreementDialog's dismiss
                        // listener checks this through activity.isFinishing.
                        activity.finish()
                        try {
                            val properties = JSONObject()
                            properties.put("pop_title", "隐私申明二次弹窗")
                            properties.put("pop_button_element", "关闭")
                            properties.put("pop_style_ad", "普通弹窗")
                            SensorsDataAPI.sharedInstance().track("pop_click", properties)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
    }

    /**
     * Set only by show(runnable) and read by the agree button when it is tapped.
     */
    private var runnable: Runnable? = null

    /**
     * @param runnable 点击同意的回调
     */
    fun show(runnable: Runnable) {
        this.runnable = runnable
        // The callback is stored before showing, so it is in place before the user can tap agree.
        super.show()
        val properties = JSONObject()
        properties.put("pop_title", "隐私申明二次弹窗")
        properties.put("pop_style_ad", "普通弹窗")
        SensorsDataAPI.sharedInstance().track("pop_show", properties)
    }
}
