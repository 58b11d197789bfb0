/*
 * Checks the home refresh button's time rules and the new and lost follower counts. The last
 * refresh time is a long in default MMKV under a key made from the user id cookie; tests rewrite
 * it to pretend a refresh happened some minutes ago, then tap refresh and see a dialog or a
 * finished refresh. Within ten minutes a dialog asks first, within the hour a dialog refuses and
 * gives the time when refreshing opens again, and after the hour the refresh runs at once.
 */
package sw.and.ftrackerandroid

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import sw.and.datalibrary.utils.CookieUtils
import sw.and.ftrackerandroid.ui.activity.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RefreshTest : AppTest() {
    /**
     * The key comes from the user id cookie, so it is only meaningful after login.
     */
    private val lastRefreshKey get() = CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "lastrefreshtime"
    /**
     * Returns 0 when no refresh time is stored.
     */
    private fun lastRefresh() = MMKV.defaultMMKV().decodeLong(lastRefreshKey, 0)
    /**
     * For example, 120 minutes stores now minus 7,200,000 ms.
     */
    private fun refreshedAgo(minutes: Long) = MMKV.defaultMMKV().encode(lastRefreshKey, System.currentTimeMillis() - minutes * 60_000)

    /** Taps refresh; returns the dialog it showed, or null after the refresh it started has ended. */
    private fun tapRefresh(main: MainActivity): AlertDialog? {
        // Reset so that a null latest dialog means this tap showed none.
        ShadowDialog.reset()
        main.findViewById<View>(R.id.iv_tracker_refresh).performClick()
        // When a dialog stops the refresh, this holds right away.
        waitUntil { !tracker(main).isRefreshing }
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun anAccountWithoutPostsFinishesItsRefresh() {
        // All posts are removed before login, so the first refresh runs with none.
        ins.posts().forEach { ins.removePost(it) }
        val main = home()
        assertEquals(listOf("0", "0"), listOf(text(main, R.id.tv_tracker_totalmedia_count), text(main, R.id.tv_tracker_totaltags_count)))
    }

    @Test
    fun aSecondRefreshShowsNewAndLostFollowers() {
        val main = home()
        // The first refresh has nothing earlier to compare with, so both counts are zero.
        assertEquals(listOf("0", "0"), listOf(text(main, R.id.tv_tracker_newfollowers_count), text(main, R.id.tv_tracker_lostfollowers_count)))
        ins.addFollower(1025)
        ins.addFollower(1026)
        ins.loseFollower(1001)
        refreshedAgo(120)
        assertEquals(null, tapRefresh(main))
        // Two users joined and one left, so followers go from 24 + 2 - 1 = 25.
        assertEquals(listOf("2", "1"), listOf(text(main, R.id.tv_tracker_newfollowers_count), text(main, R.id.tv_tracker_lostfollowers_count)))
        assertEquals("25", text(main, R.id.tv_tracker_followers))
    }

    @Test
    fun refreshesWithinTenMinutesAskAndWithinTheHourAreRefused() {
        val main = home()
        val first = lastRefresh()
        // Right after home's own refresh, the tap falls within ten minutes and asks.
        val ask = tapRefresh(main)!!
        assertTrue(ask.message().startsWith("You have refreshed in ten minutes"))
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !tracker(main).isRefreshing }
        // Confirming runs a refresh and stores a newer time.
        assertTrue(lastRefresh() > first)

        refreshedAgo(30)
        // The refusal gives the last refresh plus one hour, formatted like this.
        val allowedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(lastRefresh() + 3_600_000))
        assertEquals("Refresh frequently! Please try to refresh after $allowedAt", tapRefresh(main)!!.message())

        refreshedAgo(61)
        val before = lastRefresh()
        // After 61 minutes there is no dialog, and the refresh runs and stores a new time.
        assertEquals(null, tapRefresh(main))
        assertTrue(lastRefresh() > before)
        // The refresh cleared the flag: within ten minutes it asks again.
        assertTrue(tapRefresh(main)!!.message().startsWith("You have refreshed in ten minutes"))
    }
}
