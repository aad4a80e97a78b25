/*
 * DialogFragment shown as a full-width bottom sheet. newInstance stores the layout id in the
 * arguments and the listener in a field. onCreateView inflates that layout, gives it the rounded
 * background and lets the listener fill it. onDestroyView tells the listener the sheet's view is
 * going away.
 */
package com.payu.ui.model.widgets

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.payu.ui.R

/** A sheet at the bottom of the screen showing one layout; its listener fills the inflated view. */
class RoundedCornerBottomSheet : DialogFragment() {
    /**
     * Held only in a field, not in the arguments. A sheet the fragment manager recreates, say
     * after rotation, has no listener and shows the bare layout.
     */
    private var listener: OnBottomSheetListener? = null

    interface OnBottomSheetListener {
        fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet)
        fun handleBottomSheetClose()
    }

    fun setListener(listener: OnBottomSheetListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sheets must come from newInstance; without arguments requireArguments throws.
        val view = inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false)
        view.setBackgroundResource(R.drawable.payu_rounded_corner_white_inset)
        listener?.getInflatedView(view, this)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog's window exists, to pin the sheet to the bottom at full
        // width and content height.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // Runs whenever the view is destroyed: a dismiss call, the back key, an outside tap or a
        // configuration change.
        listener?.handleBottomSheetClose()
        super.onDestroyView()
    }

    companion object {
        private const val LAYOUT_ID = "layoutId"

        /**
         * Always returns a sheet despite the nullable return type.
         */
        fun newInstance(layoutId: Int, listener: OnBottomSheetListener? = null): RoundedCornerBottomSheet? =
            RoundedCornerBottomSheet().apply {
                arguments = Bundle().apply { putInt(LAYOUT_ID, layoutId) }
                this.listener = listener
            }
    }
}
