/*
 * Checks the home screen's story tray. Its first entry must be an account the user follows and
 * must show that account's username. Tapping the entry's picture must open CommonWebViewActivity,
 * titled with the username and loading a story URL built from the username and pk.
 */
package sw.and.ftrackerandroid

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sw.and.ftrackerandroid.adapter.TrackerStoryAdapter
import sw.and.ftrackerandroid.ui.activity.CommonWebViewActivity

class StoryTest : AppTest() {
    @Test
    fun aFriendsStoryOpensFromTheTray() {
        val main = home()
        val tray = main.findViewById<RecyclerView>(R.id.rv_tracker_story)
        val user = (tray.adapter as TrackerStoryAdapter).list[0].user
        assertTrue(user.pk in ins.following())
        // Rows get holders only after the tray is laid out, so position 0 can be null until
        // pending main-looper work runs.
        waitUntil { tray.findViewHolderForAdapterPosition(0) != null }
        val row = tray.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(user.username, row.findViewById<TextView>(R.id.tv_username).text.toString())

        row.findViewById<View>(R.id.iv_headimg).performClick()
        // The shadow records the intent the tap started, and open builds that activity from it.
        val story = open<CommonWebViewActivity>(shadowOf(main).nextStartedActivity)
        assertEquals(user.username, story.findViewById<TextView>(R.id.tv_commonwebview_title).text.toString())
        assertEquals("https://www.instagram.com/stories/${user.username}/${user.pk}/",
            shadowOf(story.findViewById<WebView>(R.id.wv_commonwebview)).lastLoadedUrl)
    }
}
