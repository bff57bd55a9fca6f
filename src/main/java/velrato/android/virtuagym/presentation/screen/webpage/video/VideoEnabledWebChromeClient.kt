package velrato.android.virtuagym.presentation.screen.webpage.video

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Lets a page's HTML5 video go fullscreen: its video view is shown in the video layout, in place of the rest of
 * the screen, until the video leaves fullscreen.
 */
@SuppressLint("SetJavaScriptEnabled")
open class VideoEnabledWebChromeClient(
    private val nonVideoLayout: View,
    private val videoLayout: ViewGroup,
    private val loadingView: View,
    webView: WebView
) : WebChromeClient() {
    var isVideoFullscreen = false
        private set
    private var videoViewCallback: CustomViewCallback? = null

    init {
        // The pages' video players run on scripts.
        webView.settings.javaScriptEnabled = true
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // The video view fills the video layout.
        videoLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoLayout.visibility = View.VISIBLE
        // INVISIBLE, not GONE, so the page keeps its size and place while the video covers it.
        nonVideoLayout.visibility = View.INVISIBLE
        videoViewCallback = callback
        isVideoFullscreen = true
    }

    override fun onHideCustomView() {
        // A hide without a shown video is ignored, so the callback runs once per fullscreen.
        if (!isVideoFullscreen) return
        videoLayout.removeAllViews()
        videoLayout.visibility = View.INVISIBLE
        nonVideoLayout.visibility = View.VISIBLE
        // This tells the WebView the video view is gone. Clearing the callback keeps it from
        // running twice.
        videoViewCallback?.onCustomViewHidden()
        videoViewCallback = null
        isVideoFullscreen = false
    }

    /**
     * This view shows while the video loads.
     */
    override fun getVideoLoadingProgressView(): View = loadingView
}
