/*
 * Each row is a single TextView inflated from payu_handle_item. A tap passes that row's handle
 * string to InputViewModel.onHandleSelected, which does the completing; the adapter keeps no state
 * beyond its list.
 */
package com.payu.ui.model.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.ui.R
import com.payu.ui.viewmodel.InputViewModel

/** The UPI handle chips of the UPI-ID screen; a tap completes the ID with the handle. */
class HorizontalAdapter(
    private val items: ArrayList<String>,
    private val viewModel: InputViewModel
) : RecyclerView.Adapter<HorizontalAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_handle_item, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = items[position]
        // The listener reads the item at tap time, using the position the row was bound with.
        holder.textView.setOnClickListener { viewModel.onHandleSelected(items[position]) }
    }
}
