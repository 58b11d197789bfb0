/*
 * Covers a user's profile, a post's details with paged comments, and cleaning the account's own
 * posts. A profile opens with a long press on an avatar in FollowActivity; a short tap on the same
 * avatar selects the row. Details open from a row of PostTrackerActivity, which the home screen's
 * total-media card opens. Cleaning opens from the tracker's clean button. Each screen is checked
 * against the server's lists through ins, including after posts are removed on the server to force
 * failures. Deleting needs VIP, which a purchase plus a store query grants.
 */
package sw.and.ftrackerandroid

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sw.and.datalibrary.iap.BillingIap
import sw.and.ftrackerandroid.dialog.CleanBottomDialog
import sw.and.ftrackerandroid.ui.activity.FollowActivity
import sw.and.ftrackerandroid.ui.activity.PostActivity
import sw.and.ftrackerandroid.ui.activity.PostCleanActivity
import sw.and.ftrackerandroid.ui.activity.PostDetailsActivity
import sw.and.ftrackerandroid.ui.activity.PostTrackerActivity
import sw.and.ftrackerandroid.ui.activity.SubscribeActivity

/** A profile (PostActivity), post details with their comments (PostDetailsActivity), cleaning posts (PostCleanActivity). */
class PostsTest : AppTest() {
    /** Long-presses user [pk] in FollowActivity ([header] of home) and opens the profile once it has loaded. */
    private fun profile(header: Int, pk: Long): PostActivity {
        // Waits for the first page so the user's row is in the adapter before it is looked up.
        val f = tapToOpen<FollowActivity>(home(), header).also { f -> waitUntil { !f.isRefreshing } }
        boundRows(f.findViewById(R.id.rv_follow))[f.followAdapter.list.indexOfFirst { it.pk == pk }].findViewById<View>(R.id.iv_headimg).performLongClick()
        // The long press has started PostActivity; open builds it from that intent.
        val p = open<PostActivity>(shadowOf(f).nextStartedActivity)
        // The user and show beans load separately from the posts, so all three are waited for.
        waitUntil { !p.isRefreshing && p.postAdapter.userBean != null && p.postAdapter.showBean != null }
        return p
    }

    /**
     * Position 0 of the post list is the profile header with the counts and follow button.
     */
    private fun header(p: PostActivity) = boundRows(p.findViewById(R.id.rv_post))[0]

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Taps post [id] in the post tracker and opens its details. */
    private fun details(tracker: PostTrackerActivity, id: String): PostDetailsActivity {
        // boundRows returns rows in adapter order, so the post's index in the adapter's list picks
        // its row.
        val row = boundRows(tracker.findViewById(R.id.rv_post_tracker))[tracker.postTrackerAdapter.list.indexOfFirst { it.id == id }]
        row.findViewById<View>(R.id.rl_post).performClick()
        return open(shadowOf(tracker).nextStartedActivity)
    }


    private fun loadMore(d: PostDetailsActivity) = d.findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).startLoadMore()

    @Test
    fun aProfileShowsItsPostsAndCountsAndIsUnfollowedAndFollowed() {
        // 1013 is followed by the account and is on the first page of the following list.
        val p = profile(R.id.ll_tracker_following, 1013)
        assertEquals("milo.grant", text(p.window.decorView, R.id.tv_post_username))
        assertEquals(ins.posts(1013), p.postAdapter.list.map { it.id })
        val h = header(p)
        assertEquals(listOf("2", "${ins.followers(1013).size}", "${ins.following(1013).size}"),
            listOf(R.id.tv_postscount, R.id.tv_followerscount, R.id.tv_followingcount).map { text(h, it) })
        assertEquals("Following", text(h, R.id.tv_follow))
        h.findViewById<View>(R.id.tv_follow).performClick()
        // The label changes only after the server answers, so the server state is checked after
        // this wait.
        waitUntil { text(h, R.id.tv_follow) == "Follow" }
        assertFalse(1013L in ins.following())
        h.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { text(h, R.id.tv_follow) == "Following" }
        assertTrue(1013L in ins.following())
    }

    @Test
    fun aPrivateProfileNotFollowedToastsInsteadOfPostsButShowsItsCounts() {
        // 1007 follows the account but is not followed back, and the server refuses its posts.
        val p = profile(R.id.ll_tracker_followers, 1007)
        assertEquals("Not authorized to view user", ShadowToast.getTextOfLatestToast())
        assertEquals(0, p.postAdapter.list.size)
        val h = header(p)
        // The counts still load while the posts are refused.
        assertEquals("${ins.followers(1007).size}", text(h, R.id.tv_followerscount))
        assertEquals("Follow", text(h, R.id.tv_follow))
    }

    @Test
    fun postDetailsShowTheHeaderAndPageTheCommentsToTheEnd() {
        val d = details(tapToOpen(home(), R.id.cv_tracker_totalmedia), "3002_1000")
        // The first comment page holds five comments.
        waitUntil { d.postDetailsAdapter.list.size == 5 }
        val h = boundRows(d.findViewById(R.id.rv_post_details))[0]
        // Likes and comment count come from the post; 12 is the full count, not the five loaded.
        assertEquals(listOf("8", "12", "mira.lens"), listOf(R.id.tv_likecount, R.id.tv_commentscount, R.id.tv_caption_username).map { text(h, it) })
        assertTrue(text(h, R.id.tv_caption_text).startsWith("Tiny waves"))
        h.findViewById<View>(R.id.iv_play).performClick()
        // Play starts a viewer intent for the video's URL on the server.
        assertEquals(Uri.parse("${ins.url}video/3002.mp4"), shadowOf(d).nextStartedActivity.data)
        // strMinId is the comment cursor; each load is waited on until it changes, and the loop
        // ends when mHasMoreComments is false.
        while (d.mHasMoreComments) {
            val cursor = d.strMinId
            loadMore(d)
            waitUntil { d.strMinId != cursor }
        }
        assertEquals(ins.comments("3002_1000"), d.postDetailsAdapter.list.map { it.pk })
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_post_details_nocomments).visibility)
    }

    @Test
    fun noCommentsACarouselAndAFailedLoadThatToastsAndEndsTheSpinner() {
        val tracker = tapToOpen<PostTrackerActivity>(home(), R.id.cv_tracker_totalmedia)
        val none = details(tracker, "3004_1000")
        waitUntil { none.findViewById<View>(R.id.tv_post_details_nocomments).isShown }
        // With no comments, the adapter holds only the header.
        assertEquals(1, none.postDetailsAdapter.itemCount)

        val carousel = details(tracker, "3003_1000")
        waitUntil { carousel.postDetailsAdapter.list.size == 4 }
        val h = boundRows(carousel.findViewById(R.id.rv_post_details))[0]
        // The carousel's three media give three pager pages and three dots.
        assertEquals(3, h.findViewById<ViewPager2>(R.id.vp_post).adapter!!.itemCount)
        assertEquals(3, h.findViewById<LinearLayout>(R.id.ll_point).childCount)

        ins.removePost("3002_1000")
        val d = details(tracker, "3002_1000")
        // The post is gone on the server, so loading its details ends in this toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Media not found or unavailable" }
        ShadowToast.reset()
        // Reset first so the wait below sees only a toast from this second load.
        loadMore(d) // the spinner has ended, so a new load starts
        waitUntil { ShadowToast.getTextOfLatestToast() == "Media not found or unavailable" }
        // Neither load adds anything to the list.
        assertEquals(0, d.postDetailsAdapter.list.size)
    }

    private fun clean(): PostCleanActivity {
        val tracker = tapToOpen<PostTrackerActivity>(home(), R.id.cv_tracker_totalmedia)
        // Waits for the first page of posts.
        return tapToOpen<PostCleanActivity>(tracker, R.id.iv_post_tracker_clean).also { c -> waitUntil { !c.isRefreshing } }
    }

    @Test
    fun selectedPostsAreDeletedAndStayGoneWhenMoreLoad() {
        // The purchase is set before the screen opens, but VIP holds only after the store query
        // below.
        subscribed()
        val c = clean()
        BillingIap.querySubsPurchasesJava()
        waitUntil { isVip() }
        // The first page shows six posts, 3001 to 3006.
        assertEquals(ins.posts().take(6), c.postCleanAdapter.list.map { it.id })
        val rows = boundRows(c.findViewById(R.id.rv_postclean))
        // Tapping a post's image selects it: rows 0 and 2 are 3001 and 3003.
        listOf(0, 2).forEach { rows[it].findViewById<View>(R.id.iv_post).performClick() }
        assertEquals("2", c.findViewById<TextView>(R.id.tv_postclean_selectedcount).text.toString())
        assertEquals("Delete", bottomMenu(c, c.cleanBottomDialog, R.id.ll_postclean_action, 5))
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("success") == true }
        assertEquals("success:2 fail:0", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("3002_1000", "3004_1000", "3005_1000", "3006_1000"), c.postCleanAdapter.list.map { it.id })
        // The server keeps the six posts that were not deleted.
        assertEquals(listOf(3002, 3004, 3005, 3006, 3007, 3008).map { "${it}_1000" }, ins.posts())
        c.findViewById<TwinklingRefreshLayout>(R.id.trl_postclean).startLoadMore()
        // strMaxId becomes null when no page is left.
        waitUntil { c.strMaxId == null }
        assertTrue(ins.posts().containsAll(c.postCleanAdapter.list.map { it.id }))
    }

    @Test
    fun deletingNeedsVipAndASelectionAndAFailedDeletionStaysListed() {
        val c = clean()
        bottomMenu(c, c.cleanBottomDialog, R.id.ll_postclean_select, 3)
        bottomMenu(c, c.cleanBottomDialog, R.id.ll_postclean_action, 5)
        // Without VIP, the delete row opens SubscribeActivity instead of deleting.
        assertEquals(SubscribeActivity::class.java.name, shadowOf(c).nextStartedActivity.component!!.className)
        subscribed()
        BillingIap.querySubsPurchasesJava()
        waitUntil { isVip() }
        bottomMenu(c, c.cleanBottomDialog, R.id.ll_postclean_select, 4)
        bottomMenu(c, c.cleanBottomDialog, R.id.ll_postclean_action, 5)
        assertEquals("no selected", ShadowToast.getTextOfLatestToast())
        waitUntil { true }
        assertFalse(c.progressDialog.isShowing)
        // Nothing was deleted: the server still has all eight posts.
        assertEquals(8, ins.posts().size)

        // 3001 is still listed but gone on the server, so deleting it fails.
        ins.removePost("3001_1000")
        val rows = boundRows(c.findViewById(R.id.rv_postclean))
        listOf(0, 1).forEach { rows[it].findViewById<View>(R.id.iv_post).performClick() }
        // Reset first so the wait below matches only this deletion's toast.
        ShadowToast.reset()
        bottomMenu(c, c.cleanBottomDialog, R.id.ll_postclean_action, 5)
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("success") == true }
        assertEquals("success:1 fail:1", ShadowToast.getTextOfLatestToast())
        // 3002 is deleted and leaves the list; the failed 3001 stays listed.
        assertEquals(listOf(3001, 3003, 3004, 3005, 3006).map { "${it}_1000" }, c.postCleanAdapter.list.map { it.id })
        // The selection is cleared after the deletion, failed items included.
        assertFalse(c.postCleanAdapter.list.any { it.is_selected })
    }
}
