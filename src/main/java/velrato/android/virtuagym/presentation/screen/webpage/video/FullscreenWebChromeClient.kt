/*
 * Adds window changes to the fullscreen video client: entering fullscreen hides the soft keyboard
 * and sets FLAG_FULLSCREEN to hide the status bar, and leaving clears that flag.
 */
package velrato.android.virtuagym.presentation.screen.webpage.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import velrato.android.common.presentation.keyboard.SoftKeyboardController

/**
 * A fullscreen video also hides the status bar and the keyboard typing into the activity view.
 */
class FullscreenWebChromeClient(
    private val activity: Activity,
    private val activityView: View,
    nonVideoLayout: View,
    videoLayout: ViewGroup,
    loadingView: View,
    webView: WebView
) : VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
    var softKeyboardController: SoftKeyboardController? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Skipped when no keyboard controller is set.
        softKeyboardController?.hide(activityView.windowToken)
        super.onShowCustomView(view, callback)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onHideCustomView() {
        // Cleared even when the superclass returns early because no video was fullscreen.
        super.onHideCustomView()
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
