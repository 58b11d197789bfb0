/*
 * Checks what the home screen shows after the sample account's first refresh: the account counts,
 * the tracker values, the followers chart and the two horizontal lists. Then it switches the
 * bottom navigation to settings. The test also recreates MainActivity while settings is selected
 * and checks that choosing the tracker tab shows TrackerFragment and hides SettingsFragment. Last,
 * it ends a DelayedInterstitialAdRunnable's wait before the activity is destroyed.
 */
package sw.and.ftrackerandroid

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import sw.and.ftrackerandroid.ui.activity.MainActivity
import sw.and.ftrackerandroid.ui.fragment.SettingsFragment
import sw.and.ftrackerandroid.ui.fragment.TrackerFragment
import sw.and.ftrackerandroid.ui.fragment.DelayedInterstitialAdRunnable

class HomeTest : AppTest() {
    @Test
    fun homeAfterTheFirstRefreshShowsTheAccountAndSwitchesToSettings() {
        val main = home()
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals(ins.username, text(R.id.tv_tracker_username))
        assertEquals("24", text(R.id.tv_tracker_followers))
        // The 20 followed users split into 14 mutual (1011 to 1024) and 6 not followed back (1025
        // to 1030).
        assertEquals("20", text(R.id.tv_tracker_following))
        assertEquals("14", text(R.id.tv_tracker_mutualfollow_count))
        assertEquals("6", text(R.id.tv_tracker_notfollowedmeback_count))
        assertEquals("13", text(R.id.tv_tracker_totaltags_count)) // the tags of all 8 posts, over two feed pages
        // Item 6 of trackerbeanList holds total likes.
        assertEquals("41", tracker(main).trackerbeanList[6].value) // total likes
        // After a single refresh, the followers chart has one point.
        assertEquals(1, main.findViewById<BarChart>(R.id.bc_tracker_followers).data.dataSets[0].values.size)
        assertEquals(9, main.findViewById<RecyclerView>(R.id.rv_tracker_scroll).adapter!!.itemCount)
        assertEquals(5, main.findViewById<RecyclerView>(R.id.rv_tracker_story).adapter!!.itemCount)

        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.item_menu_settings
        waitUntil { main.supportFragmentManager.fragments.any { it is SettingsFragment && it.isVisible } }
        assertTrue(texts(main).containsAll(listOf("Whitelist", "Sign out")))

        // Turned with settings shown, home gets its two tabs back and switches between them.
        val turned = Robolectric.buildActivity(MainActivity::class.java).setup()
        turned.get().findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.item_menu_settings
        val again = turned.recreate().get()
        again.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.item_menu_tracker
        // Idling runs the fragment transaction posted by the tab switch before visibility is read.
        waitUntil { true }
        val tabs = again.supportFragmentManager.fragments.filter { it is TrackerFragment || it is SettingsFragment }
        // filter keeps the fragment manager's order, so the first value is the tracker tab's.
        assertEquals(listOf(true, false), tabs.map { it.isVisible })

        // The ad's wait ends after home is left: its posted step finds no screen and does nothing.
        val adRunnable = DelayedInterstitialAdRunnable(tracker(again))
        // join returns only when the runnable's wait has ended; the step it posts runs at the idle
        // that follows destroy.
        Thread(adRunnable).apply { start(); join() }
        turned.pause().stop().destroy()
        waitUntil { true }
    }
}
