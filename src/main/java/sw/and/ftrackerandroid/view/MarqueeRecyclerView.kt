/*
 * RecyclerView that scrolls itself continuously by reposting a single Runnable every
 * TIME_AUTO_POLL milliseconds. start and stop toggle running, while canRun decides whether
 * scrolling may happen at all. Touch events pause the scroll while a finger is down and resume it
 * on release.
 */
package sw.and.ftrackerandroid.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.SoftReference

class MarqueeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var running = false
    var canRun = false
    var autoPollTask: AutoPollTask? = null

    fun start() {
        // Stopping first removes any pending post, so repeated start calls never queue more than
        // one scroll loop.
        if(running) stop()
        if(canRun) {
            if(autoPollTask == null)
                autoPollTask = AutoPollTask(this)
            running = true
            postDelayed(autoPollTask, TIME_AUTO_POLL)
        }
    }

    fun stop() {
        running = false
        removeCallbacks(autoPollTask)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when(e.action) {
            MotionEvent.ACTION_DOWN -> {
                if(running)
                    stop()
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_OUTSIDE -> {
                if(canRun)
                    start()
            }

            else -> {
            }
        }
        return super.onTouchEvent(e)
    }

    inner class AutoPollTask(reference: MarqueeRecyclerView) : Runnable {
        private val mReference: SoftReference<MarqueeRecyclerView> = SoftReference(reference)

        override fun run() {
            val recyclerView = mReference.get()
            // Both flags are checked on each tick, so clearing running or canRun ends the loop at
            // the next run even if a post is already queued.
            if(recyclerView != null && recyclerView.running && recyclerView.canRun) {
                // Moves 2 px per 16 ms tick, roughly 125 px per second.
                recyclerView.scrollBy(2, 2)
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL)
            }
        }
    }


    companion object {
        /**
         * 16 ms is about one frame at 60 frames per second.
         */
        val TIME_AUTO_POLL: Long = 16
    }
}
