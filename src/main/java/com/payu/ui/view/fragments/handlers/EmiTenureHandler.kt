/*
 * Keeps the EMI tenure selector views in step with a CardBaseViewModel. A caller assigns the view
 * fields, registers this object as the click and focus listener, and calls observeViewModel.
 * Clicks and focus changes are written into the view model. Its LiveData values come back through
 * observers that set text, enabled state, opacity, stroke colour, and the visibility of the hint,
 * status and error views.
 */
package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CardBaseViewModel

class EmiTenureHandler(val activity: FragmentActivity) : View.OnClickListener, View.OnFocusChangeListener
{

    // Views are assigned from outside and may stay null; every use goes through a safe call, so a
    // view that was never set is simply skipped.
    var inputLayout: RelativeLayout? = null
    var labelText: TextView? = null
    var hintText: TextView? = null
    var installmentText: TextView? = null
    var statusView: TextView? = null
    var titleText: TextView? = null
    var errorText: TextView? = null
    var containerLayout: RelativeLayout? = null

    // While this is null, onClick still requests focus but nothing reaches the view model, and
    // onFocusChange does nothing.
    var viewModel: CardBaseViewModel? = null

    // The flag means disabled: true turns isEnabled off on the three views and then applies the
    // faded look through applyDisabledState.
    private fun setFieldsEnabled(disable: Boolean) {
        installmentText?.isEnabled = !disable
        titleText?.isEnabled = !disable
        inputLayout?.isEnabled = !disable
        applyDisabledState(disable)
    }

    // When disabled, the label, layout and installment text drop to half opacity, the field
    // background is reset and the hint is hidden. When enabled, full opacity returns but the hint
    // stays as it is; only showEmiTenureHint shows it again.
    fun applyDisabledState(disabled: Boolean) {
        if (disabled) {
            labelText?.alpha = 0.5f
            inputLayout?.alpha = 0.5f
            installmentText?.alpha = 0.5f
            inputLayout?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
            hintText?.visibility = View.GONE
        } else {
            labelText?.alpha = 1f
            inputLayout?.alpha = 1f
            installmentText?.alpha = 1f

            // Placeholder text keeps its muted colour once the field is enabled again
            if (!activity.isFinishing && !activity.isDestroyed &&
                installmentText?.text?.contains(activity.getString(R.string.payu_select_installment)) == true
            ) {
                installmentText?.setTextColor(ContextCompat.getColor(activity, R.color.color_8f9dbd))
            }
        }
    }

    // The bottom sheet layout is set before the click is reported, so the value is already in
    // place when onEmiTenureClicked runs.
    override fun onClick(v: View) {
        inputLayout?.requestFocus()
        viewModel?.bottomSheetLayoutId?.value = R.layout.layout_emi_tenure
        viewModel?.onEmiTenureClicked()
    }

    // The focus state comes back through the emiTenureFocused observer to applyStrokeState.
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        viewModel?.emiTenureFocused?.value = hasFocus
    }

    fun observeViewModel(
        viewModel: CardBaseViewModel,
        context: Context
    )
    {
        // The context must be a LifecycleOwner, such as the hosting activity, or the cast throws
        // ClassCastException. LiveData fields that are null get no observer, and each observer
        // lives as long as that owner.
        viewModel.emiTenureDisabled?.observe(context as LifecycleOwner) { setFieldsEnabledState(it) }
        viewModel.emiTenureFocused?.observe(context as LifecycleOwner) { applyStrokeState(context, it) }
        viewModel.emiTenureHintText?.observe(context as LifecycleOwner) { setHintText(it) }
        viewModel.emiTenureText?.observe(context as LifecycleOwner) { setInstallmentText(it) }
        viewModel.emiTenureInfo?.observe(context as LifecycleOwner) { ignoreText(it) }
        // Every new list value, even null, restores the enabled look (opacity and placeholder
        // colour) but leaves isEnabled unchanged.
        viewModel.emiTenureList?.observe(context as LifecycleOwner) { resetState(it) }
        viewModel.showEmiTenureHint?.observe(context as LifecycleOwner) { toggleHintVisibility(it) }
        viewModel.emiTenureText?.observe(context as LifecycleOwner) { setInstallmentTextFromEvent(it) }
        viewModel.emiTenureHintText?.observe(context as LifecycleOwner) { setHintTextFromEvent(it) }
        viewModel.emiTenureDisabled?.observe(context as LifecycleOwner) { setFieldsEnabled(it) }
        viewModel.showEmiStatus?.observe(context as LifecycleOwner) { toggleStatusView(context, it) }
        viewModel.emiErrorMessage?.observe(context as LifecycleOwner) { showErrorMessage(it) }
    }

    private fun setFieldsEnabledState(disabled: Boolean)
    {
        installmentText?.isEnabled = !disabled
        titleText?.isEnabled = !disabled
        inputLayout?.isEnabled = !disabled
        applyDisabledState(disabled)
    }

    private fun applyStrokeState(context: Context, hasFocus: Boolean)
    {
        // On focus, the stroke takes the configured primary colour, with one_payu_colorPrimary
        // passed alongside it. The texts turn dark and focus then moves to containerLayout. On
        // blur, only the stroke is reset and the texts stay dark.
        if (hasFocus)
        {
            ViewUtils.updateStrokeColor(context, inputLayout, SdkUiInitializer.apiLayer?.config?.primaryColor,
                R.color.one_payu_colorPrimary)
            installmentText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_0d1b2e))
            titleText?.setTextColor(ContextCompat.getColor(context, R.color.payu_color_0d1b2e))
            containerLayout?.requestFocus()
        }
        else
        {
            ViewUtils.updateStrokeColor(context, inputLayout)
        }
    }

    private fun setHintText(text: String?)
    {
        hintText?.text = text
    }

    private fun setInstallmentText(text: String?)
    {
        installmentText?.text = text
    }

    // The value is observed but not shown by this handler
    private fun ignoreText(text: String?)
    { }

    // The list contents are not read.
    private fun resetState(emiList: ArrayList<*>?)
    {
        applyDisabledState(false)
    }

    private fun toggleHintVisibility(show: Boolean)
    {
        if (show)
        {
            hintText?.visibility = View.VISIBLE
        }
        else
        {
            hintText?.visibility = View.GONE
        }
    }

    private fun setInstallmentTextFromEvent(text: String?)
    {
        installmentText?.text = text
    }

    private fun setHintTextFromEvent(text: String?)
    {
        hintText?.text = text
    }

    private fun toggleStatusView(context: Context, show: Boolean)
    {
        // The status view's background is tinted with the primary colour each time it is shown.
        if (show)
        {
            statusView?.visibility = View.VISIBLE
            ViewUtils.updateBackgroundColor(context, statusView,
                SdkUiInitializer.apiLayer?.config?.primaryColor, R.color.one_payu_colorPrimary)
        }
        else
        {
            statusView?.visibility = View.GONE
        }
    }

    private fun showErrorMessage(message: String?)
    {
        // Only null hides the error. An empty string still shows the view with blank text, unlike
        // VerifyErrorHandler.
        if (message != null)
        {
            errorText?.text = message
            errorText?.visibility = View.VISIBLE
        }
        else
        {
            errorText?.visibility = View.GONE
        }
    }
}
