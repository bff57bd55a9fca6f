package common.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * A screen of web pages, shown in the web view (id `web_view`) of its layout. With [javascriptInterfaceEnabled],
 * its pages reach the app as `window.INTERFACE`.
 */
abstract class BaseWebViewFragment : Fragment() {
    lateinit var webView: WebView
    var javascriptInterfaceEnabled: Boolean = false

    abstract fun getLayoutId(): Int

    /** Shows a title that a page handed to the app. */
    abstract fun setTitle(title: String)

    /** Called when the web view has finished loading the page at [url]. */
    open fun onPageFinished(view: WebView, url: String) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(getLayoutId(), container, false)
        // The layout must hold a web view with the id web_view.
        webView = layout.findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Forwarded so that subclasses need no client of their own.
            override fun onPageFinished(view: WebView, url: String) = this@BaseWebViewFragment.onPageFinished(view, url)
        }
        // Read only here, so the flag must be set before the view is created; changing it later
        // adds nothing.
        if (javascriptInterfaceEnabled) webView.addJavascriptInterface(PageInterface(), "INTERFACE")
        return layout
    }

    /** What the pages may call, on the web view's own thread. */
    inner class PageInterface {
        /**
         * Only methods with this annotation can be reached from pages.
         */
        @JavascriptInterface
        fun getClassName(className: String) {
            // The title is set on the UI thread; once the fragment is detached, activity is null
            // and the title is dropped.
            activity?.runOnUiThread { setTitle(className) }
        }
    }
}
