/*
 * RecyclerView adapter that puts registered header views first, subclass data rows next, and
 * footer views last. Headers and footers sit in SparseArrays under base-offset keys that also
 * serve as their view types, so onCreateViewHolder returns the registered View itself. Data rows
 * share one click handler that reports the data index stored in the view tag during binding.
 */
package com.evtanix.android.component.listview

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.OnItemClickListener
import unnamed.ScrollXHolder
import unnamed.SlidingItemView

/**
 * 适配器，能够根据若干view添加数据的header和footer
 */
abstract class ListAdapter<T : ListItemViewHolder> : RecyclerView.Adapter<T>() {

    companion object {

        /**
         * 为避免与列表子项的数量重叠，定义其时主键
         */
        const val HEADER_KEY_BASE = 100_000

        /**
         * 为避免与列表子项的数量重叠，定义其时主键
         */
        const val FOOTER_KEY_BASE = 200_000
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * The tag read here is the data index written in onBindViewHolder; header and footer views
     * never get this handler.
     */
    private val itemClickHandler = object : View.OnClickListener {
        override fun onClick(view: View) {
            onItemClickListener?.onItemClick(view.tag as Int)
        }
    }

    /**
     * 需要动态添加的头部元素，若干元素
     */
    private val headerViews = SparseArray<View>()
    /**
     * 需要动态添加的尾部元素，若干元素
     */
    private val footerViews = SparseArray<View>()

    private val footerViewCount: Int
        get() = footerViews.size()

    private val headerViewCount: Int
        get() = headerViews.size()

    /**
     * pos是否是头部
     */
    private fun isHeaderViewPos(pos: Int): Boolean {
        // Headers take positions from 0 up to headerViewCount. With 2 headers and 5 data rows,
        // positions 0–1 are headers, 2–6 are data, and 7 onward are footers.
        return headerViewCount > pos
    }

    /**
     * pos是否是尾部
     */
    private fun isFooterViewPos(pos: Int): Boolean {
        return headerViewCount + dataCount <= pos
    }

    /**
     * 创建view
     */
    abstract fun onCreateView(parent: ViewGroup?, viewType: Int): View

    /**
     * 创建ViewHolder, 同给recyclerView使用
     */
    abstract fun onCreateItemViewHolder(convertView: View, type: Int): T

    open fun createItemHolder(convertView: View, type: Int): T {
        return onCreateItemViewHolder(convertView, type)
    }

    /**
     * 得到item数据的数量，不包括header和footer真实views个数
     */
    abstract val dataCount: Int

    /**
     * 添加头部view
     */
    fun addHeaderView(header: View?) {
        // Keys on the current count, so with two headers the new key is HEADER_KEY_BASE + 2.
        addHeaderView(header, headerViewCount)
    }

    /**
     * 添加尾部view
     */
    fun addFooterView(footer: View?) {
        addFooterView(footer, footerViewCount)
    }

    /**
     * 在pos位置添加一个view，一般需要调用notifyDataSetChanged更新
     */
    fun addHeaderView(header: View?, pos: Int) {
        if (header != null) {
            // SparseArray keeps its keys sorted, so pos sets the display order; reusing a pos
            // replaces the view stored there.
            headerViews.put(HEADER_KEY_BASE + pos, header)
        }
    }

    /**
     * 在pos位置添加底部View，一般需要调用notifyDataSetChanged更新
     */
    fun addFooterView(footer: View?, pos: Int) {
        if (footer != null) {
            footerViews.put(FOOTER_KEY_BASE + pos, footer)
        }
    }

    /**
     * 删除Footer
     */
    fun removeFooterView(key: Int) {
        footerViews.remove(key)
    }

    /**
     * 删除所有Footer
     */
    fun removeAllFooterView() {
        footerViews.clear()
    }

    open fun getDataViewType(position: Int): Int {
        // The base default returns 0; overrides must avoid the header and footer key ranges, which
        // onCreateViewHolder checks first.
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return dataCount + footerViewCount + headerViewCount
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderViewPos(position) -> {
                // keyAt indexes the sorted keys, so with keys 100000 and 100001, position 1 yields
                // view type 100001.
                headerViews.keyAt(position)
            }
            isFooterViewPos(position) -> {
                // Subtracting headers and data gives the footer index; with 2 headers and 5 data
                // rows, position 7 maps to index 0.
                footerViews.keyAt(position - headerViewCount - dataCount)
            }
            else -> {
                getDataViewType(position - headerViewCount)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        val view = when {
            headerViews.get(viewType) != null -> {
                headerViews.get(viewType)
            }
            footerViews.get(viewType) != null -> {
                footerViews.get(viewType)
            }
            else -> {
                onCreateView(parent, viewType)
            }
        }
        // Header and footer views go through the overridable createItemHolder and get no click
        // handler.
        return if (headerViews.get(viewType) != null || footerViews.get(viewType) != null) {
            createItemHolder(view, viewType)
        } else {
            view.setOnClickListener(itemClickHandler)
            onCreateItemViewHolder(view, viewType)
        }.apply {
            // The parent RecyclerView is stored on the holder so binding callbacks and
            // updateSlidingPosition can reach it.
            this.parent = parent
        }
    }

    abstract fun onBindItemViewHolder(parent: ViewGroup?, holder: T?, position: Int)

    /**
     * 填充头/尾项的数据应由子类重写
     */
    open fun onBindHeaderOrFooterViewHolder(parent: ViewGroup?, holder: T?, position: Int) {

    }

    override fun onBindViewHolder(holder: T, position: Int) {
        var key: Int? = null
        when {
            isHeaderViewPos(position) -> {
                key = headerViews.keyAt(position)
            }
            isFooterViewPos(position) -> {
                key = footerViews.keyAt(position - headerViewCount - dataCount)
            }
            else -> {
                holder.itemView.tag = position - headerViewCount
            }
        }
        updateSlidingPosition(holder)
        key?.let {
            // Header and footer binds receive the SparseArray key, not the adapter position; data
            // binds receive the index with headers removed.
            onBindHeaderOrFooterViewHolder(holder.parent, holder, it)
        } ?: onBindItemViewHolder(holder.parent, holder, position - headerViewCount)
    }

    private fun updateSlidingPosition(holder: T?) {
        holder ?: return
        val slidingView = (holder.itemView as? SlidingItemView) ?: return
        // Syncs only when the row is a SlidingItemView and the stored parent implements
        // ScrollXHolder; a null scrolledX leaves the row's offset unchanged.
        val scrollXHolder = holder.parent as? ScrollXHolder ?: return
        val scrolledX = scrollXHolder.scrolledX
        scrolledX?.apply {
            slidingView.slidingView?.scrollTo(this.toInt(), 0)
        }
    }
}
