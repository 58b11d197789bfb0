/*
 * Drives the followers and following lists that open from the home screen against the servers'
 * sample data, checking paging, the select menu, removing, unfollowing, whitelisting and the
 * whitelist screen. Each test opens FollowActivity through home, waits for its first page, then
 * works the two bottom menus with bottomMenu: the select opener's rows change which adapter items
 * are selected, and the action opener's rows act on that selection. Results are checked twice, in
 * the adapter's list and in the server's own lists through ins. In the sample data the account has
 * followers 1001 to 1024 and follows 1011 to 1030.
 */
package sw.and.ftrackerandroid

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import sw.and.datalibrary.iap.BillingIap
import sw.and.datalibrary.utils.CustomCookieJar
import sw.and.ftrackerandroid.dialog.CleanBottomDialog
import sw.and.ftrackerandroid.ui.activity.FollowActivity
import sw.and.ftrackerandroid.ui.activity.MainActivity
import sw.and.ftrackerandroid.ui.activity.SubscribeActivity
import sw.and.ftrackerandroid.ui.activity.WhiteListActivity

/** FollowActivity (followers / following): paging, the select menu, remove, unfollow, whitelist; WhiteListActivity. */
class FollowTest : AppTest() {
    /**
     * Waits for the first page, so the adapter already holds rows when the caller asserts on it.
     */
    private fun follow(main: MainActivity, header: Int) = tapToOpen<FollowActivity>(main, header).also { f -> waitUntil { !f.isRefreshing } }

    private fun loadMore(f: FollowActivity) {
        // strMaxId is the paging cursor; it changes only when a new page arrives.
        val cursor = f.strMaxId
        f.findViewById<TwinklingRefreshLayout>(R.id.trl_follow).startLoadMore()
        // Waiting on the cursor ties the wait to this one request; if no page comes, waitUntil
        // fails with "timed out" after its default 60 seconds.
        waitUntil { f.strMaxId != cursor }
    }

    /** Loads more until the stand-in says there is no next page (big_list false). */
    private fun loadAll(f: FollowActivity) {
        // mBigList is read before each load, so a list whose last page is already shown loads
        // nothing more.
        while (f.mBigList) loadMore(f)
    }

    /**
     * Returns the pks of the selected items in adapter order, so assertions compare both
     * membership and order.
     */
    private fun selected(f: FollowActivity) = f.followAdapter.list.filter { it.is_selected }.map { it.pk }

    /**
     * Row numbers passed with these openers count from 1 to 5 in the dialog each one shows.
     */
    private val select = R.id.ll_follow_select
    private val action = R.id.ll_follow_action

    @Test
    fun followersAreSelectedThroughTheMenuRemovedAndStayGoneWhenMoreLoad() {
        val f = follow(home(), R.id.ll_tracker_followers)
        assertEquals("Followers", f.findViewById<TextView>(R.id.tv_follow_title).text.toString())
        // Pages hold ten users: the first shows 1001 to 1010, and one more load adds 1011 to 1020.
        assertEquals(10, f.followAdapter.list.size)
        loadMore(f)
        assertEquals((1001L..1020L).toList(), f.followAdapter.list.map { it.pk })
        assertEquals("Select all", bottomMenu(f, f.cleanBottomDialog, select, 1))
        // Select all marks all 20 loaded rows, not only those on screen.
        assertEquals(20, selected(f).size)
        bottomMenu(f, f.cleanBottomDialog, select, 3)
        assertEquals(emptyList<Long>(), selected(f))
        assertEquals("Select followers with default avatar", bottomMenu(f, f.cleanBottomDialog, select, 4))
        // Of the 20 loaded followers, only 1004 and 1019 have the default avatar.
        assertEquals(listOf(1004L, 1019L), selected(f))
        bottomMenu(f, f.cleanBottomDialog, action, 4) // whitelisted in this screen: spared below
        bottomMenu(f, f.cleanBottomDialog, select, 2)
        // Row 2 also leaves nothing selected when run after the whitelist action.
        assertEquals(emptyList<Long>(), selected(f))
        assertEquals("Select users I do not follow", bottomMenu(f, f.cleanBottomDialog, select, 5))
        // Users 1001 to 1010 follow the account but are not followed back; 1011 to 1020 are
        // mutual.
        assertEquals((1001L..1010L).toList(), selected(f))
        // The list is laid out so its rows are bound before the selected count is read.
        boundRows(f.findViewById(R.id.rv_follow))
        assertEquals("10", f.findViewById<TextView>(R.id.tv_follow_selectedcount).text.toString())

        assertEquals("Remove", bottomMenu(f, f.cleanBottomDialog, action, 3))
        waitUntil { !f.progressDialog.isShowing }
        // Ten users are selected but 1004 is whitelisted, so 10 - 1 = 9 removals are sent and all
        // succeed.
        assertEquals("success:9 fail:0", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1004L) + (1011L..1020L), f.followAdapter.list.map { it.pk })
        // The server drops the same nine: 24 - 9 = 15 followers remain, 1004 and 1011 to 1024.
        assertEquals(listOf(1004L) + (1011L..1024L), ins.followers())
        // Later pages come from the server's updated list, so the removed users do not come back.
        loadAll(f)
        f.findViewById<TwinklingRefreshLayout>(R.id.trl_follow).startLoadMore() // no page left: no request
        // One idle of the main looper runs any work the load call posted before the final check.
        waitUntil { true }
        assertTrue(ins.followers().containsAll(f.followAdapter.list.map { it.pk }))
    }

    @Test
    fun followingWhoDoNotFollowBackAreUnfollowedButTheWhitelisted() {
        val main = home()
        val earlier = follow(main, R.id.ll_tracker_following)
        loadAll(earlier)
        // Tapping a row's avatar selects that row; here only 1025 is selected before it is
        // whitelisted.
        boundRows(earlier.findViewById(R.id.rv_follow))[earlier.followAdapter.list.indexOfFirst { it.pk == 1025L }].findViewById<View>(R.id.iv_headimg).performClick()
        bottomMenu(earlier, earlier.cleanBottomDialog, action, 4)
        // A fresh screen still sees 1025 as whitelisted, so the whitelist outlasts the screen that
        // set it.
        val f = follow(main, R.id.ll_tracker_following)
        loadAll(f)
        assertEquals(ins.following(), f.followAdapter.list.map { it.pk })
        assertEquals("Select users who do not follow me", bottomMenu(f, f.cleanBottomDialog, select, 5))
        // 1025 to 1030 are the six followed users who do not follow back.
        assertEquals((1025L..1030L).toList(), selected(f))
        assertEquals("Unfollow", bottomMenu(f, f.cleanBottomDialog, action, 3))
        waitUntil { !f.progressDialog.isShowing }
        // Six are selected and 1025 is whitelisted, so five unfollows are sent.
        assertEquals("success:5 fail:0", ShadowToast.getTextOfLatestToast())
        assertEquals((1011L..1025L).toList(), f.followAdapter.list.map { it.pk })
        assertEquals((1011L..1025L).toList(), ins.following())
    }

    @Test
    fun withTheSessionGoneLoadMoreAndRemoveFailWithToastsAndKeepTheList() {
        val f = follow(home(), R.id.ll_tracker_followers)
        // Only the first page is loaded, so this selects just 1004; the later fail:1 counts that
        // one user.
        bottomMenu(f, f.cleanBottomDialog, select, 4)
        CustomCookieJar.cookieManager.removeAllCookie() // the session ends: requests go without its cookies
        val cursor = f.strMaxId
        f.findViewById<TwinklingRefreshLayout>(R.id.trl_follow).startLoadMore()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("login_required", ShadowToast.getTextOfLatestToast())
        // The failed page leaves the cursor unchanged, so a later load would ask for the same
        // page.
        assertEquals(cursor, f.strMaxId)
        bottomMenu(f, f.cleanBottomDialog, action, 3)
        waitUntil { !f.progressDialog.isShowing }
        assertEquals("success:0 fail:1", ShadowToast.getTextOfLatestToast())
        // A failed removal keeps the row, and the selection is still cleared.
        assertEquals((1001L..1010L).toList(), f.followAdapter.list.map { it.pk })
        assertEquals(emptyList<Long>(), selected(f))
        // The server still has all 24 followers.
        assertEquals(24, ins.followers().size)
    }

    @Test
    fun whitelistIsFilledFromFollowersAndEmptiedInWhiteList() {
        val main = home()
        val f = follow(main, R.id.ll_tracker_followers)
        loadAll(f)
        bottomMenu(f, f.cleanBottomDialog, select, 4)
        // With every page loaded, both 1004 and 1019 are selected and whitelisted.
        assertEquals("Add to whitelist", bottomMenu(f, f.cleanBottomDialog, action, 4))
        val again = follow(main, R.id.ll_tracker_followers)
        bottomMenu(again, again.cleanBottomDialog, select, 4) // 1004, whitelisted: nothing to remove
        bottomMenu(again, again.cleanBottomDialog, action, 3)
        // Whitelisted users do not count as selected, so Remove shows a toast and opens no
        // progress dialog.
        assertEquals("no selected" to false, ShadowToast.getTextOfLatestToast() to again.progressDialog.isShowing)

        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.item_menu_settings
        waitUntil { main.findViewById<View>(R.id.rl_settings_whitelist)?.isShown == true }
        // Without a subscription, the settings whitelist row opens SubscribeActivity instead.
        assertEquals(SubscribeActivity::class.java.name, tap(main, R.id.rl_settings_whitelist).component!!.className)
        subscribed()
        BillingIap.querySubsPurchasesJava()
        // The store query finds the purchase set by subscribed, and the app turns the user VIP;
        // only after this wait does the same row open WhiteListActivity.
        waitUntil { isVip() }
        val w = tapToOpen<WhiteListActivity>(main, R.id.rl_settings_whitelist)
        // The whitelist keeps the order in which the users were added.
        assertEquals(listOf(1004L, 1019L), w.whitelistAdapter.list.map { it.pk })
        boundRows(w.findViewById(R.id.rv_whitelist))[0].findViewById<View>(R.id.iv_headimg).performClick()
        assertEquals("1", w.findViewById<TextView>(R.id.tv_whitelist_selectedcount).text.toString())
        w.findViewById<View>(R.id.ll_whitelist_remove).performClick()
        // Removing from WhiteListActivity updates its adapter at once, without waiting for the
        // looper.
        assertEquals(listOf(1019L), w.whitelistAdapter.list.map { it.pk })

        // The first FollowActivity is driven again: its row 5 empties the whitelist, so a newly
        // opened WhiteListActivity shows no rows and hides its remove button.
        assertEquals("Remove from whitelist", bottomMenu(f, f.cleanBottomDialog, action, 5))
        val empty = tapToOpen<WhiteListActivity>(main, R.id.rl_settings_whitelist)
        assertEquals(0, empty.whitelistAdapter.itemCount)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.ll_whitelist_remove).visibility)
    }
}
