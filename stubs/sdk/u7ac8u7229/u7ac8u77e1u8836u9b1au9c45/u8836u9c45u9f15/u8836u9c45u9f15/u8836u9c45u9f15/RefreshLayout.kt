package u7ac8u7229.u7ac8u77e1u8836u9b1au9c45.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Stand-in for the SDK's pull-to-refresh layout (its obfuscated name kept): pulling its content
 * down far enough while the content is at its top starts a refresh, finishRefresh() ends it.
 */
class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var onRefreshListener: ((RefreshLayout) -> Unit)? = null
    var isRefreshing = false
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val pullDistance = 80 * resources.displayMetrics.density
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE ->
                return !isRefreshing && ev.y - downY > touchSlop && getChildAt(0)?.canScrollVertically(-1) != true
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP && ev.y - downY >= pullDistance) autoRefresh()
        return true
    }

    fun autoRefresh() {
        if (isRefreshing) return
        isRefreshing = true
        onRefreshListener?.invoke(this)
    }

    fun finishRefresh() {
        isRefreshing = false
    }
}
