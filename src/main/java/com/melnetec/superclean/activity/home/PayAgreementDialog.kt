/*
 * Shows an agreement page in a WebView inside a bottom dialog that the back key and outside
 * touches cannot cancel. onCreate sets up the window and binding before setupViews wires the
 * buttons and starts the page load; PayWebViewClient then inserts the header text into each page
 * that finishes loading. Agreeing dismisses the dialog and then calls onAgree, while closing only
 * dismisses it.
 */
package com.melnetec.superclean.activity.home

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melnetec.superclean.R
import com.melnetec.superclean.databinding.DialogPayAgreementBinding
import org.json.JSONObject

internal class PayAgreementDialog(
    val mContext: Activity,
    private val header: String,
    private val onAgree: () -> Unit,
    themeResId: Int
) : Dialog(mContext, themeResId) {
    private lateinit var binding: DialogPayAgreementBinding

    private fun setupViews() {

        // 关闭按钮
        binding.closeImage.setOnClickListener { this.onCloseClick(it) }

        // 同意按钮
        binding.agreeText.setOnClickListener { this.onAgreeClick(it) }

        // 设置 header
        Log.i("devuser","header ${header}")
        // JSONObject.quote turns header into a quoted, escaped string literal, so quotes or line
        // breaks in it cannot end the script early; the new div goes before the first child of the
        // first element with class index.
        val script: String = """javascript:var div=document.createElement("div");div.innerText = ${JSONObject.quote(header)};var index = document.getElementsByClassName("index")[0];index.insertBefore(div, index.firstElementChild);"""

        // 加载协议
        binding.webView.loadUrl("https://www.agreement-host.example/protocol/privacy.html")
        binding.webView.settings.setJavaScriptEnabled(true)
        binding.webView.webViewClient = PayWebViewClient(script)
    }

    private fun onCloseClick(it: View) {
        this.dismiss()
    }

    private fun onAgreeClick(it: View) {
        this.dismiss()
        onAgree.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        // binding must be set before setupViews runs, since setupViews reads its views.
        binding = DialogPayAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //设置窗口背景蒙层透明度
        window?.setDimAmount(0.9f)
        // 设置动画
        window?.setWindowAnimations(R.style.DialogAnimStyle)

        // 拦截事件
        setCancelable(false)
        setCanceledOnTouchOutside(false)


        setupViews()
    }

    class PayWebViewClient(private val script: String) : WebViewClient() {

        /**
         * Runs for every finished page, including ones opened through links, so each of them gets
         * the header div.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (view != null) {
                // 添加 header
                view.loadUrl(script)

            }
        }

        /**
         * Returning true after loading the URL here keeps every link inside this WebView instead
         * of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }
    }

    companion object Factory {
        fun create(context: Activity, header: String, onAgree: () -> Unit): PayAgreementDialog {
            return PayAgreementDialog(context,header,  onAgree, R.style.DialogTheme);
        }
    }
}
