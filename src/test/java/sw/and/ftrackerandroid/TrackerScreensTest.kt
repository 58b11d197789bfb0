/*
 * Opens each tracker screen from its home card and compares the screen's list and bar chart with
 * the StandIns account ins. The helpers read screens by a naming scheme: rv_<screen>_tracker,
 * bc_<screen>_tracker and tv_<screen>_tracker_<tab> are looked up by name at run time. The list is
 * read through the adapter's getList by reflection, and the chart through its first data set.
 * Tests that expect new or lost entries change the account and then call refreshAgain, so the
 * result is compared with the previous refresh. history() runs after that, so the range buttons
 * have earlier days to show.
 */
package sw.and.ftrackerandroid

import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.TagsBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils
import sw.and.ftrackerandroid.ui.activity.*
import sw.and.trackerlibrary.SQLHelper
import sw.and.trackerlibrary.TrackerData
import sw.and.trackerlibrary.TrackerLibrary
import java.time.LocalDate

/** The tracker screens as their home cards open them: tabs (list and chart series) and chart ranges. */
class TrackerScreensTest : AppTest() {
    /**
     * Subscribing before the home screen opens makes the locked cards start their tracker screens
     * instead of SubscribeActivity; the wait ensures VIP state is in place before any card is
     * tapped.
     */
    private fun vipHome(): MainActivity {
        subscribed()
        return home().also { waitUntil { isVip() } }
    }

    /** Taps refresh on the home screen within ten minutes of the last one and continues in the dialog. */
    private fun refreshAgain(main: MainActivity) {
        // The dialog's positive button continues the refresh. Waiting until isRefreshing is false
        // makes sure the new data is stored before any card opens.
        main.findViewById<View>(R.id.iv_tracker_refresh).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !tracker(main).isRefreshing }
    }

    /** Zero counts stored 3, 20 and 60 days ago: week, month and quarter then show 2, 3 and 4 days. */
    private fun history() = SQLHelper(TrackerLibrary.appContext).writableDatabase.use { db ->
        listOf(3L, 20L, 60L).forEach {
            // Each time is a local date from LocalDate.now at noon, so a row falls on that local
            // day; for example, 3 gives the date three days before today.
            db.insert("trackercount", null, ContentValues().apply {
                put("userid", ins.accountPk); put("time", "${LocalDate.now().minusDays(it)} 12:00:00")
            })
        }
    }

    /**
     * tapToOpen is generic, so the result type is fixed here as Activity.
     */
    private fun card(main: MainActivity, id: Int): Activity = tapToOpen(main, id)

    /**
     * getIdentifier returns 0 for an unknown name; findViewById then yields null, and the call
     * after it throws.
     */
    private fun Activity.id(name: String) = resources.getIdentifier(name, "id", packageName)

    /** The adapter's list: users and posts by pk, tags by text. */
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id).adapter!!.let { it.javaClass.getMethod("getList").invoke(it) as List<*> }
        .map { when (it) { is UserBean -> it.pk; is ItemBean -> it.pk; is TagsBean -> it.tag; else -> it } }

    /**
     * Reads only the chart's first data set, with each bar's y value truncated to an Int.
     */
    private fun Activity.bars(screen: String) = findViewById<BarChart>(id("bc_${screen}_tracker")).data.dataSets[0].values.map { it.y.toInt() }

    /** The list of the screen (ids rv_/bc_<screen>_tracker) and today's bar, the last one. */
    private fun Activity.shown(screen: String) = rows(id("rv_${screen}_tracker")) to bars(screen).last()

    /**
     * Clicking a tab leaves the chosen range as it is, so a tab read after ranges shows the
     * quarter.
     */
    private fun Activity.tab(screen: String, tab: String): Pair<List<Any?>, Int> {
        findViewById<View>(id("tv_${screen}_tracker_$tab")).performClick()
        return shown(screen)
    }

    /** Days shown after tapping week, month and quarter. */
    /** Binds one row of the list [id] to [post], then to the same post without a caption; returns the row's message. */
    private fun Activity.messageAfterRebind(id: Int, post: ItemBean): CharSequence {
        val rv = findViewById<RecyclerView>(id)
        @Suppress("UNCHECKED_CAST") val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A holder is created directly with view type 0, outside the RecyclerView's layout, so
        // both binds go to the same view.
        val holder = adapter.createViewHolder(rv, 0)
        // Round-trips the post through a Gson tree with the caption key removed, which gives a new
        // ItemBean and leaves post itself unchanged.
        val noCaption = GsonUtils.gson.fromJson(GsonUtils.gson.toJsonTree(post).asJsonObject.apply { remove("caption") }, ItemBean::class.java)
        // setList is called by reflection because the adapter types differ. Binding the
        // captionless post second means the returned text is what that bind leaves behind, not the
        // first post's caption.
        listOf(post, noCaption).forEach { adapter.javaClass.getMethod("setList", List::class.java).invoke(adapter, listOf(it)); adapter.bindViewHolder(holder, 0) }
        return holder.itemView.findViewById<TextView>(R.id.tv_message).text
    }

    /**
     * Clicks week, month and quarter in that order and returns the bar count after each, which
     * leaves the screen on the quarter range.
     */
    private fun Activity.ranges(screen: String) = listOf("week", "month", "quarter").map {
        findViewById<View>(id("tv_${screen}_tracker_$it")).performClick()
        bars(screen).size
    }

    /**
     * List equality compares only elements, so this typed empty list equals an empty result from
     * rows.
     */
    private val none = emptyList<Long>()

    @Test
    fun followersFromTheFollowersNewAndLostCards() {
        val main = vipHome()
        // The follower changes come before the second refresh, so compared with the first refresh,
        // 1031 is new and 1011 is lost.
        ins.addFollower(1031); ins.loseFollower(1011)
        refreshAgain(main); history()
        // Each card opens the followers screen on its own tab; today's bar counts the one new or
        // lost follower.
        assertEquals(listOf(1031L) to 1, card(main, R.id.cv_tracker_newfollowers).shown("followers"))
        assertEquals(listOf(1011L) to 1, card(main, R.id.cv_tracker_lostfollowers).shown("followers"))
        val followers = card(main, R.id.cv_tracker_followers)
        assertEquals(ins.followers() to 24, followers.shown("followers"))
        assertEquals(listOf(1031L) to 1, followers.tab("followers", "newadd"))
        assertEquals(listOf(1011L) to 1, followers.tab("followers", "lost"))
        assertEquals(ins.followers().filter { it !in ins.following() } to 11, followers.tab("followers", "notfollowing"))
        // take(2) compares only the top of the ranking, while today's bar still counts all 24
        // followers.
        assertEquals(listOf(1013L, 1001L) to 24, followers.tab("followers", "mostlikestome").let { it.first.take(2) to it.second })
        assertEquals(listOf(1012L, 1013L), followers.tab("followers", "mostcommentstome").first.take(2))
        assertEquals(listOf(2, 3, 4), followers.ranges("followers"))
        followers.tab("followers", "lost") // a tab keeps the range: a quarter of lost followers
        // Over a quarter there are four bars; the history rows count zero, and only today's bar
        // holds the single lost follower.
        assertEquals(listOf(0, 0, 0, 1), followers.bars("followers"))
    }

    @Test
    fun followingFromTheFollowingAndNotFollowedMeBackCards() {
        val main = vipHome()
        history()
        val following = card(main, R.id.cv_tracker_following)
        assertEquals(ins.following() to 20, following.shown("following"))
        // The stand-in has no follow/unfollow helper, so nothing is new or lost here.
        assertEquals(none to 0, following.tab("following", "newadd"))
        assertEquals(none to 0, following.tab("following", "lost"))
        // The notfollowedmeback card opens the same screen already on this tab, so it must show
        // the same pair.
        val notBack = ins.following().filter { it !in ins.followers() } to 6
        assertEquals(notBack, following.tab("following", "notfollower"))
        assertEquals(listOf(2, 3, 4), following.ranges("following"))
        assertEquals(notBack, card(main, R.id.cv_tracker_notfollowedmeback).shown("following"))
    }

    @Test
    fun mutualFollowsNewAndLostAfterASecondRefresh() {
        val main = vipHome()
        // 1025 becomes a follower and is already followed, so it is a new mutual follow; losing
        // 1011 removes a mutual one.
        ins.addFollower(1025); ins.loseFollower(1011)
        refreshAgain(main); history()
        val mutual = card(main, R.id.cv_tracker_mutualfollow)
        // Mutual follows are the followed accounts that also follow back, 14 of them today.
        assertEquals(ins.following().filter { it in ins.followers() } to 14, mutual.shown("mutualfollow"))
        assertEquals(listOf(1025L) to 1, mutual.tab("mutualfollow", "newadd"))
        assertEquals(listOf(1011L) to 1, mutual.tab("mutualfollow", "lost"))
        assertEquals(listOf(2, 3, 4), mutual.ranges("mutualfollow"))
    }

    @Test
    fun nonFollowerVisitorsAreLikersWhoDoNotFollow() {
        val main = vipHome()
        ins.addFollower(1031); ins.loseFollower(1011)
        refreshAgain(main); history()
        val visitors = card(main, R.id.cv_tracker_nonfollowervisitor)
        val (likers, today) = visitors.shown("nonfolloowervisitor")
        // Compared as sets, so the order of the list does not matter.
        assertEquals(setOf(1011L, 1025L, 1026L, 1032L, 1033L, 1034L, 1035L, 1036L) to 8, likers.toSet() to today)
        // Losing follower 1011 makes it a new non-follower visitor, and gaining 1031 removes it
        // from the list: the reverse of the followers screen.
        assertEquals(listOf(1011L) to 1, visitors.tab("nonfolloowervisitor", "newadd"))
        assertEquals(listOf(1031L) to 1, visitors.tab("nonfolloowervisitor", "lost"))
        assertEquals(listOf(2, 3, 4), visitors.ranges("nonfolloowervisitor"))
    }

    @Test
    fun inactiveUsersAreFollowersWhoNeitherLikedNorCommented() {
        val main = vipHome()
        ins.addFollower(1027); ins.loseFollower(1004)
        refreshAgain(main); history()
        val inactive = card(main, R.id.cv_tracker_inactiveusers)
        assertEquals(listOf(1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1019L, 1020L, 1027L) to 9, inactive.shown("inactiveusers"))
        assertEquals(listOf(1027L) to 1, inactive.tab("inactiveusers", "newadd"))
        assertEquals(listOf(1004L) to 1, inactive.tab("inactiveusers", "lost"))
        // last() reads the bottom of the ranking, and the bar still counts all 9 inactive users.
        assertEquals(1011L to 9, inactive.tab("inactiveusers", "leastlikesgiven").let { it.first.last() to it.second })
        assertEquals(1011L, inactive.tab("inactiveusers", "leastcommentsleft").first.last())
        assertEquals(listOf(2, 3, 4), inactive.ranges("inactiveusers"))
    }

    @Test
    fun deletedMeUsersStayListedWhileNewOnesAreOnlyTheLatest() {
        val main = vipHome()
        ins.removeComment(4001) // by 1003
        refreshAgain(main)
        val deleted = card(main, R.id.cv_tracker_deletedmeusers)
        // Deleting a comment by 1003 before the second refresh lists 1003 both in the list and
        // under newadd.
        assertEquals(listOf(1003L) to 1, deleted.shown("deletedmeusers"))
        assertEquals(listOf(1003L) to 1, deleted.tab("deletedmeusers", "newadd"))
        // A third refresh, as TrackerFragment starts it, with no change in between.
        tracker(main).isRefreshing = true
        TrackerData.requestTrackerData(tracker(main).trackerDataCallBackListener)
        waitUntil { !tracker(main).isRefreshing }
        history()
        val again = card(main, R.id.cv_tracker_deletedmeusers)
        assertEquals(listOf(1003L) to 1, again.shown("deletedmeusers"))
        // With no change since the second refresh, newadd is empty, yet 1003 stays in the main
        // list and today's bar reads 1.
        assertEquals(none to 1, again.tab("deletedmeusers", "newadd"))
        assertEquals(listOf(2, 3, 4), again.ranges("deletedmeusers"))
    }

    @Test
    fun taggedMePosts() {
        val main = vipHome()
        history()
        val tagged = card(main, R.id.cv_tracker_taggermepost)
        // No refresh follows the account, so nothing is new or lost and both tabs read zero.
        assertEquals(listOf(3101L, 3102L, 3103L, 3104L) to 4, tagged.shown("taggedmepost"))
        assertEquals(none to 0, tagged.tab("taggedmepost", "newadd"))
        assertEquals(none to 0, tagged.tab("taggedmepost", "lost"))
        assertEquals(listOf(2, 3, 4), tagged.ranges("taggedmepost"))
    }

    @Test
    fun tagsSortedThreeWaysAndATagsPosts() {
        val main = vipHome()
        history()
        val tags = card(main, R.id.cv_tracker_totaltags)
        // Only the top three of the default order are compared, with 13 tags counted today.
        assertEquals(listOf("#sea", "#video", "#weekend") to 13, tags.shown("tags").let { it.first.take(3) to it.second })
        val recent = tags.tab("tags", "mostrecent").first
        assertEquals(listOf("#sunset", "#sea", "#video", "#market"), recent.take(4))
        // Alphabetic order holds the same tags as mostrecent, sorted as strings.
        assertEquals(recent.map { it as String }.sorted(), tags.tab("tags", "alphabetic").first)
        assertEquals(listOf(2, 3, 4), tags.ranges("tags"))

        // The mostused tab puts #sea first, so tapping the first row opens #sea's posts.
        tags.tab("tags", "mostused")
        val rv = tags.findViewById<RecyclerView>(R.id.rv_tags_tracker)
        waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_tags).performClick()
        // The tag row starts its posts screen, which is built from the recorded intent and read
        // through rows.
        val posts = open<Activity>(shadowOf(tags).nextStartedActivity)
        assertEquals("#sea", posts.findViewById<TextView>(R.id.tv_tags_post_title).text.toString())
        assertEquals(listOf(3001L, 3002L), posts.rows(R.id.rv_tags_post))
    }

    @Test
    fun postsFromTheTotalMediaAndBestPostCards() {
        // No subscription is needed: the post and best-post cards open PostTrackerActivity from
        // the unpaid home screen.
        val main = home()
        val best = listOf(3002L, 3003L, 3001L, 3006L, 3005L, 3007L, 3008L, 3004L)
        assertEquals(best, card(main, R.id.cv_tracker_bestpost).rows(R.id.rv_post_tracker))
        val posts = card(main, R.id.cv_tracker_totalmedia)
        assertEquals((3001L..3008L).toList(), posts.rows(R.id.rv_post_tracker)) // both feed pages
        // The chart's bars add up to the eight posts in the list.
        assertEquals(8, posts.bars("post").sum())
        assertEquals(best, posts.tab("post", "best").first)
        assertEquals(listOf(3002L, 3001L, 3003L, 3005L, 3006L, 3004L, 3007L, 3008L), posts.tab("post", "mostliked").first)
        assertEquals(listOf(3002L, 3006L, 3003L, 3001L, 3005L, 3008L, 3007L, 3004L), posts.tab("post", "mostcomment").first)
        assertEquals(listOf(3002L, 3006L), posts.tab("post", "mostviews").first)
        assertEquals((3001L..3008L).toList(), posts.tab("post", "mostrecent").first)
        // Binding the first post and then the same post without a caption must leave an empty
        // message.
        assertEquals("", posts.messageAfterRebind(R.id.rv_post_tracker, (posts as PostTrackerActivity).postTrackerAdapter.list[0]))
    }

    @Test
    fun bestStoriesAndTheArchiveChart() {
        val main = home()
        val stories = card(main, R.id.cv_tracker_beststory)
        assertEquals(listOf(3202L, 3201L, 3203L), stories.rows(R.id.rv_story_tracker))
        // The story chart has six bars with these counts.
        assertEquals(listOf(3, 1, 2, 4, 1, 2), stories.bars("story"))
        assertEquals(listOf(3201L, 3202L, 3203L), stories.tab("story", "mostrecent").first)
        assertEquals(listOf(3202L, 3201L, 3203L), stories.tab("story", "best").first)
        // A post from the post screen serves as the bean for binding a row of the story list.
        val post = (card(main, R.id.cv_tracker_totalmedia) as PostTrackerActivity).postTrackerAdapter.list[0]
        assertEquals("", stories.messageAfterRebind(R.id.rv_story_tracker, post))
    }

    @Test
    fun screensOpenedBeforeAnyRefreshShowEmptyLists() {
        listOf(FollowersTrackerActivity::class.java, FollowingTrackerActivity::class.java, MutualFollowTrackerActivity::class.java,
            NonFollowerVisitorActivity::class.java, InactiveUsersActivity::class.java, DeletedMeUsersActivity::class.java,
            TaggedMePostTrackerActivity::class.java, TagsTrackerActivity::class.java, PostTrackerActivity::class.java,
            BestStoryTrackerActivity::class.java
        ).forEach { type ->
            @Suppress("UNCHECKED_CAST") val screen = Robolectric.buildActivity(type as Class<Activity>).setup().get()
            // Each screen is built directly, not from a card, so no refresh has run. single()
            // fails unless the screen has exactly one RecyclerView, and the class name labels the
            // assertion.
            val list = screen.window.decorView.recyclerViews().single()
            assertEquals(type.simpleName, 0, list.adapter!!.itemCount)
        }
    }

    /**
     * Searches depth-first, listing a view before its children.
     */
    private fun View.recyclerViews(): List<RecyclerView> = listOf(this).filterIsInstance<RecyclerView>() +
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).recyclerViews() } else emptyList()
}
