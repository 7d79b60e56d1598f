package lib.tools.core.base.ext

import android.view.View

object ClickBinder {
    /** Runs [block] on each click of [view]. */
    @JvmStatic fun bind(view: View, block: () -> Unit) {
        view.setOnClickListener { block() }
    }
}
