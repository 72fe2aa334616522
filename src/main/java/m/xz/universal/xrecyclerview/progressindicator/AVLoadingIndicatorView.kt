/*
 * A plain View whose start spins it ten full turns, 3600 degrees, over ten seconds.
 */
package m.xz.universal.xrecyclerview.progressindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AVLoadingIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    // Starts the speaking animation.
    fun start() = animate().rotationBy(3600f).setDuration(10000).start()
}
