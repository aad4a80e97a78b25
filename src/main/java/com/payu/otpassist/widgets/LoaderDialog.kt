/*
 * Shows a full-screen dialog with an animated loading image inflated from a layout. The animation
 * starts while the dialog is being built, and the dialog can be dismissed with back but not by
 * touching outside it.
 */
package com.payu.otpassist.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.payu.otpassist.R
import com.payu.otpassist.utils.LoaderAnimationCallback

class LoaderDialog(
    context: Context,
    customView: View?,
) : Dialog(context, R.style.Theme_AppCompat_Light_NoActionBar) {

    /**
     * The cast requires the passed context to be an Activity; the animated drawable is created
     * from it.
     */
    private val activity = context as Activity

    var progressView: AppCompatImageView? = null
    private var contentView: View? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.payu_prog_dialog_otpassist, null, false)
        if (contentView != null) {
            setContentView(contentView!!)
            val tvMessage = contentView!!.findViewById<View>(R.id.tvMessage) as? TextView
            progressView = contentView!!.findViewById<View>(R.id.upi_payu_loader) as? AppCompatImageView
            progressView?.apply {
                // When create returns null, the image view gets no drawable and nothing is
                // started.
                val avd = AnimatedVectorDrawableCompat.create(activity, R.drawable.payu_loader)
                setImageDrawable(avd)
                avd?.run {
                    // The animation callback is given this same drawable.
                    registerAnimationCallback(LoaderAnimationCallback(this))
                    start()
                }
            }
        }

        // Back press cancels the dialog, while taps outside it are ignored.
        setCancelable(true)
        setCanceledOnTouchOutside(false)

    }

}
