package xqg.xqh.xqg.a

import android.view.View

/**
 * Runs [block] each time the view is clicked.
 */
fun View.xqg(block: () -> Unit) {
    setOnClickListener { block() }
}
