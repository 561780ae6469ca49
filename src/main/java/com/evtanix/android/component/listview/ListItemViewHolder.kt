package com.evtanix.android.component.listview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder of ListAdapter's rows; it keeps the list it was created for.
 */
open class ListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var parent: ViewGroup? = null
}
