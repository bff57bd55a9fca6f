/*
 * Shows a web page whose URL and title arrive as intent extras, and lets HTML video go fullscreen.
 * onCreate wires a FullscreenWebChromeClient to the normal and video layouts and keeps link
 * navigation inside the same WebView. Back presses unwind in order: fullscreen video first, then
 * web history, then the activity itself, which closes with a slide-out animation.
 */
package velrato.android.virtuagym.presentation.screen.webpage.video

import android.content.res.Configuration
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import common.data.analytics.AnalyticsScreen
import common.data.analytics.AnalyticsInteractor
import velrato.android.common.extensions.SystemBottomMarginListener
import velrato.android.common.presentation.base.BaseActivity
import app.injection.ComponentInjector
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.virtuagym.pro.roeprofa.R
import kotlinx.android.synthetic.main.activity_video_webview.*

class VideoWebPageActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // Called right after super.finish() so this exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    lateinit var analyticsInteractor: AnalyticsInteractor
    private lateinit var webChromeClient: VideoEnabledWebChromeClient

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.title = intent.getStringExtra(titleExtraKey)
        displayCancel(toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsInteractor = ComponentInjector.createActivityComponent(this).analyticsInteractor()
        setContentView(R.layout.activity_video_webview)

        // Inflated with no parent; it is handed to the chrome client rather than added to a layout
        // here.
        val loadingView = layoutInflater.inflate(R.layout.view_loading_video, null)
        webChromeClient = FullscreenWebChromeClient(this, loadingView, nonVideoLayout, videoLayout, loadingView, webView).apply {
            softKeyboardController = SoftKeyboardController(this@VideoWebPageActivity)
        }
        webView.webChromeClient = webChromeClient
        webView.webViewClient = InsideWebViewClient()
        webView.loadUrl(intent.getStringExtra(urlExtraKey) ?: "")
        initToolbar()
        setSystemUI(BaseActivity.SystemUiMode.WHITE_STATUSBAR_REGULAR_NAV)
        nonVideoLayout.setOnApplyWindowInsetsListener(SystemBottomMarginListener(nonVideoLayout))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the toolbar title and cancel button after a configuration change reaches this
        // activity.
        initToolbar()
    }

    override fun onBackPressed() {
        when {
            // Fullscreen video is dismissed first, so back never leaves the page while a video
            // covers the screen.
            webChromeClient.isVideoFullscreen -> webChromeClient.onHideCustomView()
            webView.canGoBack() -> webView.goBack()
            else -> {
                super.onBackPressed()
            }
        }
    }

    // Opens every clicked link inside this web view
    class InsideWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            // Returning true tells the WebView the load is already handled, so it does not load
            // the URL a second time.
            return true
        }
    }

    public override fun onResume() {
        super.onResume()
        // Tracked on every resume, not only on creation, so each return to this screen is counted
        // again.
        analyticsInteractor.trackScreen(AnalyticsScreen.FITNESS_ON_DEMAND)
    }

    companion object {
        var urlExtraKey = "extra_url"
        var titleExtraKey = "extra_title"
    }
}
