/*
 * Checks TrackerDataAnalysis directly on bean lists parsed from JSON, without any screen. Users
 * are built from pks alone, and comments are built with the author pk in both user_id and user.pk.
 * The rules for new, lost and deleted entries compare against lists saved earlier through
 * SQLUtils, so those tests call TrackerLibrary.init with the Robolectric application first. The
 * chart test also changes the default time zone and restores it in finally.
 */
package sw.and.trackerlibrary

import android.content.ContentValues
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils
import sw.and.trackerlibrary.TrackerDataAnalysis.getNewDeletedMeUsers
import sw.and.trackerlibrary.TrackerDataAnalysis.getNewFollowers
import sw.and.trackerlibrary.TrackerDataAnalysis.getLostFollowers
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone

/** The analysis rules the tracker screens rest on, on beans built from JSON. */
@RunWith(RobolectricTestRunner::class)
class TrackerDataAnalysisTest {
    /**
     * Because T is reified, TypeToken.getParameterized can build the List<T> type at run time for
     * Gson.
     */
    private inline fun <reified T> beans(json: String): MutableList<T> = GsonUtils.gson.fromJson(json, TypeToken.getParameterized(List::class.java, T::class.java).type)

    /**
     * Example: users(1, 2) parses [{"pk":1},{"pk":2}].
     */
    private fun users(vararg pks: Long) = beans<UserBean>(pks.joinToString(",", "[", "]") { """{"pk":$it}""" })

    /** Comments given as comment pk to author pk. */
    private fun comments(vararg byUser: Pair<Long, Long>) =
        beans<Comment>(byUser.joinToString(",", "[", "]") { (pk, user) -> """{"pk":$pk,"user_id":$user,"user":{"pk":$user}}""" })

    private fun List<UserBean>.pks() = map { it.pk }

    @Test
    fun tagsComeFromCaptionsAndSortByUseOrName() {
        val posts = beans<ItemBean>("""[{"pk":1,"caption":{"text":"Sun #zoo #moon"}},{"pk":2,"caption":{"text":"#moon at noon"}},
            {"pk":3},{"pk":4,"caption":{"text":"Rain #moon"}},{"pk":5,"caption":{"text":"#art"}}]""")
        // Tags keep the order they first appear in: #zoo, #moon, #art. Post 3 has no caption and
        // adds nothing, and #moon collects posts 1, 2 and 4.
        val tags = TrackerDataAnalysis.getTags(posts)
        assertEquals(listOf("#zoo", "#moon", "#art"), tags.map { it.tag })
        assertEquals(listOf(1L, 2L, 4L), tags[1].posts.map { it.pk })
        // Most used puts #moon, with three posts, first; #zoo and #art, with one post each, keep
        // their first-seen order.
        assertEquals(listOf("#moon", "#zoo", "#art"), TrackerDataAnalysis.getMostUsedTag(tags).map { it.tag })
        assertEquals(listOf("#art", "#moon", "#zoo"), TrackerDataAnalysis.getAlphabeticTag(tags).map { it.tag })
    }

    @Test
    fun followRelationsAndGhostFollowers() {
        val followers = users(1, 2, 3, 4)
        val following = users(3, 4, 5)
        // Mutual follows keep the order of following; accounts not followed back keep the order of
        // followers.
        assertEquals(listOf(3L, 4L), TrackerDataAnalysis.getMutualFollowers(following, followers).pks())
        assertEquals(listOf(5L), TrackerDataAnalysis.getNotFollowingMeBack(following, followers).pks())
        assertEquals(listOf(1L, 2L), TrackerDataAnalysis.getImNotFollowingBack(followers, following).pks())
        // 3 liked, 1 commented, 9 is no follower: 2 and 4 did neither.
        assertEquals(listOf(2L, 4L), TrackerDataAnalysis.getGhostFollowers(users(3, 9), comments(11L to 1L, 12L to 9L), followers).pks())
    }

    @Test
    fun newLostAndDeletedMeAgainstTheLastSnapshot() {
        TrackerLibrary.init(RuntimeEnvironment.getApplication())
        val now = users(2, 3)
        val nowComments = comments(13L to 6L)
        // No snapshot yet (a first refresh): nothing is new, lost or deleted.
        assertEquals(emptyList<UserBean>(), getNewFollowers(now) + getLostFollowers(now) + getNewDeletedMeUsers(nowComments))
        SQLUtils.saveList(GsonUtils.gson.toJson(users(1, 2)), SQLUtils.OLDFOLLOWERS)
        SQLUtils.saveList(GsonUtils.gson.toJson(comments(11L to 5L, 12L to 5L, 13L to 6L, 14L to 7L)), SQLUtils.OLDCOMMENTS)
        // Old followers 1, 2 and current followers 2, 3 give 3 as new and 1 as lost.
        assertEquals(listOf(3L), getNewFollowers(now).pks())
        assertEquals(listOf(1L), getLostFollowers(now).pks())
        // Old comments 11, 12 (by 5) and 14 (by 7) are gone and only 13 remains, so 5 and 7 are
        // deleted-me users, with 5 listed once despite two comments.
        assertEquals(listOf(5L, 7L), getNewDeletedMeUsers(nowComments).pks())
    }

    @Test
    fun rankingsCountEachCallAfresh() {
        val followers = users(1, 2)
        val left = comments(11L to 1L, 12L to 2L, 13L to 2L)
        // The first result is discarded; the second call must still give 2 and 1, so counts do not
        // add up across calls.
        TrackerDataAnalysis.getMostComments(left, followers)
        assertEquals(listOf(2L to 2, 1L to 1), TrackerDataAnalysis.getMostComments(left, followers).map { it.pk to it.commentCount })
        // 1: three likes and one comment; 2: two comments.
        val ranked = TrackerDataAnalysis.getMostLikersAndComments(users(1, 1, 1), left, followers)
        // Ranking is by likes plus comments: 1 has 3 + 1 = 4 and 2 has 0 + 2 = 2.
        assertEquals(listOf(1L to 4, 2L to 2), ranked.map { it.pk to it.likeCount + it.commentCount })
    }

    @Test
    fun theDailyChartFollowsTheLocalDateInAZoneWhoseDateIsNotUtcs() {
        TrackerLibrary.init(RuntimeEnvironment.getApplication())
        val zone = TimeZone.getDefault()
        // 14 h ahead of UTC from noon UTC on, 12 h behind before it: either way today's local date is not UTC's.
        TimeZone.setDefault(TimeZone.getTimeZone(if (OffsetDateTime.now(ZoneOffset.UTC).hour >= 12) "Etc/GMT-14" else "Etc/GMT+12"))
        // finally restores the previous default zone even if an assertion fails, so later tests in
        // the same JVM see the usual zone.
        try {
            SQLHelper(TrackerLibrary.appContext).writableDatabase.use { db ->
                db.insert("trackercount", null, ContentValues().apply { put("userid", ""); put("followers", 20); put("time", "${LocalDate.now().minusDays(6)} 12:00:00") })
            }
            // Saves today's counts with followers at 24, beside the row with 20 stored six local
            // days earlier.
            SQLUtils.saveTrackerCount(0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            // Both rows must fall within the six-day window counted by local date, which gives 24
            // for today and then 20.
            assertEquals(listOf(24, 20), SQLUtils.getTrackerCount(SQLUtils.FOLLOWERS, 6).map { it.count })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
