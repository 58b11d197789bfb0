package sw.and.trackerlibrary

import android.os.Looper
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import sw.and.datalibrary.DataLibrary
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.api.ServerRequest
import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.LoginBean
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.*
import sw.and.datalibrary.data.server.ServerLoginData
import sw.and.datalibrary.iap.BillingIap
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils

/** The libraries' real calls against the stand-in servers (standin.StandIns) and their sample data. */
@RunWith(RobolectricTestRunner::class)
class LibrariesOnStandInsTest {
    private val ins get() = StandIns.ins

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        StandIns.start().reset()
        MMKV.initialize(app); MMKVUtils.initUUID()
        InsRequest.init(false); ServerRequest.init(false, "ftrackerandroid")
        DataLibrary.init(app); TrackerLibrary.init(app); BillingIap.init(app)
    }

    /** Starts [call] and runs the main looper (where Retrofit calls back) until its callback came. */
    private fun await(call: ((Any?) -> Unit) -> Unit): Any? {
        val results = mutableListOf<Any?>()
        call { results += it }
        val end = System.currentTimeMillis() + 60_000
        while (results.isEmpty()) {
            if (System.currentTimeMillis() > end) fail("no callback")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return results[0]
    }

    /** One listener for most calls: what a call hands back goes to [done], a failure fails the test. */
    private class Got(val done: (Any?) -> Unit) : LoginData.LoginDataCallBackListener, ServerLoginData.ServerLoginDataCallBackListener,
        FollowersData.FollowersDataCallBackListener, ShowManyData.ShowManyDataCallBackListener, TrackerData.TrackerDataCallBackListener,
        RemoveFollowerData.RemoveFollowerDataCallBackListener, UnFollowData.UnFollowDataCallBackListener, DeletePostData.DeletePostDataCallBackListener {
        override fun onSuccessCallBack(loginBean: LoginBean) = done(loginBean)
        override fun onFailCallBack(loginBean: LoginBean) = done(loginBean)
        override fun onSuccessCallBack(serverLoginResponseBean: ServerLoginResponseBean) = done(serverLoginResponseBean)
        override fun onFailCallBack(avatarUrl: String, sessionToken: String, username: String, viUserId: Long) = done(null)
        override fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?) = done(followersList.toList())
        override fun onSuccessCallBack(followersList: List<UserBean>) = done(followersList)
        override fun onSuccessCallBack(userBean: UserBean) = done(userBean)
        override fun onSuccessCallBack(itemBean: ItemBean) = done(itemBean)
        override fun onAnalysisFinishCallBack() = done(Unit)
        override fun onProgress(progress: Int) {}
        override fun onUserInfoFinishCallBack(userBean: UserBean) {}
        override fun onRequestFailCallBack(message: String) { fail(message) }
        override fun onFailCallBack(message: String) { fail(message) }
    }

    private fun login(password: String = ins.password) = await { LoginData.requestLogin(ins.username, password, Got(it)) } as LoginBean

    @Suppress("UNCHECKED_CAST")
    private fun followers() = await { FollowersData.requestAllFollowers("", Got(it)) } as List<UserBean>

    @Suppress("UNCHECKED_CAST")
    @Test
    fun callsAnswerWhatTheDataHoldsAndChangeIt() {
        assertEquals("bad_password", login("wrong").error_type)
        assertEquals(ins.username, login().logged_in_user.username)
        assertEquals("${ins.accountPk}", CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        val session = CookieUtils.getAnyCookie(CookieUtils.SESSIONID)
        val server = await { ServerLoginData.requestServerLogin("", session, ins.username, ins.accountPk, Got(it)) } as ServerLoginResponseBean
        assertEquals(listOf(0, 1, 12), server.appinfo!!.iap!!.map { it.co })
        assertEquals(server.userInfo!!.userid, MMKVUtils.getServerLogin()!!.userInfo!!.userid)

        val followers = followers()
        assertEquals(ins.followers(), followers.map { it.pk })
        await { ShowManyData.requestShowMany(ShowManyData.getAllUserId(followers), followers, Got(it)) }
        assertEquals(ins.followers().filter { it in ins.following() }, followers.filter { it.is_following }.map { it.pk })

        val posts = await { done -> DetailsData.requestDetails("", "${ins.accountPk}", object : DetailsData.DetailsDataCallBackListener {
            override fun onSuccessCallBack(detailsList: List<ItemBean>, moreAvailable: Boolean, nextMaxId: String?) = done(detailsList.toList())
            override fun onFailCallBack(message: String) { fail(message) }
        }) } as List<ItemBean>
        assertEquals(ins.posts().take(6), posts.map { it.id })
        val video = posts.first { it.comment_count > 10 }
        var page = Triple(listOf<Comment>(), true, "")
        var pages = 0
        while (page.second) {
            page = await { done -> CommentsData.requestComments(page.third, video, object : CommentsData.CommentsDataCallBackListener {
                override fun onSuccessCallBack(commentsList: List<Comment>, hasMoreComments: Boolean, nextMinId: String) =
                    done(Triple(commentsList.toList(), hasMoreComments, nextMinId))
                override fun onSuccessCallBack(commentsList: List<Comment>, commentsCount: Int) { fail() }
                override fun onFailCallBack(message: String) { fail(message) }
            }) } as Triple<List<Comment>, Boolean, String>
            pages++
        }
        assertEquals(3, pages)
        assertEquals(ins.comments(video.id), page.first.map { it.pk })

        val followed = followers.first { it.is_following }
        await { RemoveFollowerData.requestRemoveFollower(followers[0], Got(it)) }
        await { UnFollowData.requestUnFollow(followed, Got(it)) }
        await { DeletePostData.requestDeletePost(posts[0], Got(it)) }
        assertEquals(followers.drop(1).map { it.pk }, followers().map { it.pk })
        assertFalse(followed.pk in ins.following())
        assertFalse(posts[0].id in ins.posts())
    }

    @Test
    fun secondRefreshReportsNewAndLostFollowersAndDeletedComments() {
        login()
        await { TrackerData.requestTrackerData(Got(it)) }
        assertEquals(ins.followers(), SQLUtils.getUserList(SQLUtils.FOLLOWERS).map { it.pk })
        assertEquals(ins.posts().take(6), SQLUtils.getPostList(SQLUtils.POSTS).map { it.id })

        ins.addFollower(1031)
        ins.loseFollower(1001)
        ins.removeComment(ins.comments(ins.posts()[0])[0]) // written by 1003
        await { TrackerData.requestTrackerData(Got(it)) }
        val followers = SQLUtils.getUserList(SQLUtils.FOLLOWERS)
        assertEquals(listOf(1031L), TrackerDataAnalysis.getNewFollowers(followers).map { it.pk })
        assertEquals(listOf(1001L), TrackerDataAnalysis.getLostFollowers(followers).map { it.pk })
        assertEquals(listOf(1003L), SQLUtils.getUserList(SQLUtils.ALLDELETEDMEUSERS).map { it.pk })
    }
}
