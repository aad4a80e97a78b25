/*
 * Creates any view model by reflection through its public (Application, HashMap) constructor; a
 * class without exactly that constructor makes getConstructor throw NoSuchMethodException.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the checkout's view models that take the application and the screen's arguments (a map). */
class EmiViewModelFactory(
    private val application: Application,
    private val params: HashMap<*, *>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java, HashMap::class.java).newInstance(application, params)
}
