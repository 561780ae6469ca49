/*
 * Linear layout manager whose smooth scrolls use a scroller that caps the pixel distance used for
 * timing. Long jumps therefore finish in the time of a smoothTime-pixel scroll instead of taking
 * longer with distance.
 */
package com.evtanix.android.component.listview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CustomSmoothTimeLayout(context: Context, val smoothTime : Int = 1920) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        recyclerView?.let {
            val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateTimeForScrolling(dx: Int): Int {
                    // For example, a dx of 5000 with the default 1920 is timed as a 1920-pixel
                    // scroll.
                    return super.calculateTimeForScrolling(if (dx > smoothTime) smoothTime else dx)
                }
            }
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }

}
