package sw.and.ftrackerandroid.ui.activity

import android.os.SystemClock
import sw.and.datalibrary.data.ins.DeletePostData

// Sends a delete request for each selected post, pausing between requests
internal class DeleteSelectedPostsRunnable(private val listener: PostCleanDialogClickListener) : Runnable {
    /**
     * Runs on whatever thread executes this Runnable. The sleep blocks that thread, so it must not
     * be the main thread.
     */
    override fun run() {
        // Reads the activity's selectedList, which onAction5Click fills before this thread starts.
        // Deletes are only enqueued, so their results arrive later through the callback.
        for (item in listener.activity.selectedList) {
            // Waits 500 ms before each request, so 10 selected posts take at least 5 s to send.
            SystemClock.sleep(500)
            DeletePostData.requestDeletePost(item, listener.activity.deletePostDataCallBackListener)
        }
    }

}
