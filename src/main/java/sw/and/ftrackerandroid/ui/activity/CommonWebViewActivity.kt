/*
 * A generic screen that shows a web page. The header title and the address come from the intent
 * extras "title" and "url". JavaScript is enabled, links open inside the same view, and the back
 * icon closes the screen.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.utils.SystemUiUtils

/**
 * 通用的WebView界面
 */
class CommonWebViewActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web_view)

        SystemUiUtils.apply {
            setFitSystemWindow(this@CommonWebViewActivity, true)
            setStatusBarFullTransparent(window, false)
            addStatusView(this@CommonWebViewActivity, R.drawable.title_bg)
        }
        initViews()
        initData()
        initEvents()
    }

    fun initData() {
        val title = intent.getStringExtra("title")
        // The url extra is required: without it the non-null assertion throws and the activity
        // fails to open. A missing title only leaves the header text empty.
        val url = intent.getStringExtra("url")!!

        findViewById<WebView>(R.id.wv_commonwebview).settings.run {
            javaScriptEnabled = true
        }
        findViewById<TextView>(R.id.tv_commonwebview_title).text = title
        findViewById<WebView>(R.id.wv_commonwebview).loadUrl(url)
    }

    fun initEvents() {
        findViewById<ImageView>(R.id.iv_commonwebview_back).setOnClickListener(this)
        findViewById<WebView>(R.id.wv_commonwebview).apply {
            webViewClient = object : WebViewClient() {
                // Returning false lets this WebView load clicked links itself instead of handing
                // them to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_commonwebview_back -> {
                finish()
            }
        }
    }

    fun initViews() {

    }
}
