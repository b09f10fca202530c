/*
 * Shows the FAQ page in the fragment's WebView, with a back button and a loading indicator that
 * stays up until a page finishes. init fills the server-configured FAQ URL pattern with the client
 * id, app name, encoded device model, country code, package name and a false flag, loads it and
 * sets the zoom and scale options. The WebViewClient then shows the WebView and hides the
 * indicator when a page finishes. Opening the screen is also tracked as a FAQ screen view.
 */
package com.raltavo.entertainment.freeringtone.ui.faq

import analytics.AnalyticsReporter as AnalyticsManager
import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.FragmentFaqBinding
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.tp.tracking.event.ScreenName
import config.AdConfig
import encoding.encodeDeviceName
import extensions.hideLoading
import extensions.show
import kotlinx.coroutines.launch

class FAQFragment : BaseFragmentBinding<FragmentFaqBinding, BaseViewModel>() {
  companion object {
    const val TAG = "FAQFragment"
  }

  override fun getLayoutId(): Int = R.layout.fragment_faq

  @SuppressLint("SetJavaScriptEnabled")
  override fun init(view: View) {
    super.init(view)

    (activity as? BaseActivity)?.showLoading(false, true)

    dataBinding.backButton.setOnClickListener {
      onBackPressed()
    }

    // Runs in the fragment's lifecycleScope, so the block is cancelled if the fragment is
    // destroyed before it runs.
    lifecycleScope.launch {
      // format fills the pattern's placeholders in argument order, so the six values below must
      // stay in the same order as the placeholders in the server's pattern.
      val faqURLFormatted =
        ServerConfig.current.faqUrl.format(
          // The placeholder client id is replaced by the configured default one
          WallpaperURLBuilder.clientID.let {
            if (it == AdConfig.placeholderClientId) AdConfig.defaultClientId else it
          },
          "RingtoneApp",
          Build.MODEL.encodeDeviceName(),
          AnalyticsManager.countryCode,
          "com.raltavo.entertainment.freeringtone",
          false
        )

      dataBinding.webView.loadUrl(faqURLFormatted)
      dataBinding.webView.settings.javaScriptEnabled = true
      dataBinding.webView.settings.builtInZoomControls = true
      dataBinding.webView.settings.displayZoomControls = false
      dataBinding.webView.settings.useWideViewPort = true
      // 50 is a percentage, so the page opens at half scale. With the wide viewport and built-in
      // zoom the user can pinch to zoom while the zoom buttons stay hidden.
      dataBinding.webView.setInitialScale(50)
      dataBinding.webView.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          // This runs after every page that finishes, including links opened from inside the FAQ.
          dataBinding.webView.show()
          hideLoading()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
          super.onReceivedError(view, request, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
          val url: String = request?.url.toString()
          view?.run {
            loadUrl(url)
          }
          return super.shouldOverrideUrlLoading(view, request)
        }
      }
    }
    recordEventGotoScreen()
  }

  private fun recordEventGotoScreen() = eventTrackingManager.trackScreen(ScreenName.FAQ)

  override fun onBackPressed(): Boolean {
    // Hiding the indicator here covers the case where the user leaves before onPageFinished has
    // run.
    hideLoading()
    return super.onBackPressed()
  }
}
