/*
 * Passes generated fallback post data into the view model, clearing loading first; postValue lets
 * this run off the main thread.
 */
package com.payu.threedsui.viewmodel

import com.payu.threedsbase.interfaces.listeners.FallbackPostDataListener

class FallbackPostDataForwarder(val viewModel: ThreeDSViewModel) : FallbackPostDataListener {
    override fun onFallbackPostDataGenerated(fallbackPostData: String) {
        viewModel.loading.postValue(false)
        viewModel.fallbackPostData.postValue(fallbackPostData)
    }
}
