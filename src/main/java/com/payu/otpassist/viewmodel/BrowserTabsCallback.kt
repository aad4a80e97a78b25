/*
 * Feeds Custom Tabs events into the view model. The open-in-browser extra callback sets
 * openInBrowser, which TxnStatusChecker reads when deciding whether to raise pendingStatus. Each
 * navigation event code is stored, replacing the previous one.
 */
package com.payu.otpassist.viewmodel

import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback

class BrowserTabsCallback(val viewModel: OtpViewModel?) : CustomTabsCallback() {
    override fun extraCallback(callbackName: String, args: Bundle?) {
        super.extraCallback(callbackName, args)
        if (callbackName == "onOpenInBrowser") {
            viewModel?.openInBrowser = true
        }
    }

    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        viewModel?.navigationEvent = navigationEvent
    }
}
