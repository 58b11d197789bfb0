package sw.and.datalibrary

import android.webkit.CookieManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.*
import sw.and.datalibrary.utils.GsonUtils
import sw.and.ftrackerandroid.AppDriver
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress

/** The Instagram calls against a gateway on 127.0.0.1 that gives every request one status and body. */
@RunWith(RobolectricTestRunner::class)
class InsDataTest {
    /**
     * Until a test sets them, every request gets a 502 with an HTML body that is not JSON.
     */
    private var status = 502
    private var body = "<html><body><h1>502 Bad Gateway</h1></body></html>"
    private val results = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free loopback port, and backlog 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * The port is already bound at creation, so the URL is known before start().
     */
    private val url = "http://127.0.0.1:${server.address.port}/"
    /**
     * The earlier value is kept so stop() can put it back afterwards.
     */
    private val before = System.getProperty("insrequest.url")
    private val user = GsonUtils.gson.fromJson("""{"pk":1001,"username":"u1001"}""", UserBean::class.java)
    private val item = GsonUtils.gson.fromJson("""{"id":"3001_1000","user":{"pk":1000}}""", ItemBean::class.java)

    @Before fun gateway() {
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            // The length is the byte count, not the char count, so a body with multi-byte
            // characters is sent in full.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The property is set before InsRequest.init runs.
        System.setProperty("insrequest.url", url)
        InsRequest.init(false)
        // A ds_user_id cookie is stored for the gateway URL, so requests carry a logged-in user
        // id.
        CookieManager.getInstance().setCookie(url, "ds_user_id=1000")
    }

    @After fun stop() {
        server.stop(0)
        // Restoring or clearing the property keeps this gateway's URL out of later tests in the
        // same JVM.
        if (before == null) System.clearProperty("insrequest.url") else System.setProperty("insrequest.url", before)
    }

    /** A listener that writes down each answer: the failure's message, or "ok" and the size of a list that came. */
    private inline fun <reified T> listener(): T = T::class.java.cast(Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        results += if (method.name == "onFailCallBack") "${args[0]}" else "ok ${(args[0] as? List<*>)?.size}"
        null
    })

    /**
     * Waits for at least count entries, then returns them all and clears the buffer. Extra entries
     * that arrive later go to the next call.
     */
    private fun answers(count: Int): List<String> {
        AppDriver.waitUntil { results.size >= count }
        return results.toList().also { results.clear() }
    }

    @Test
    fun anErrorPageThatIsNoJsonReachesTheListenerAsFailure() {
        // Each of these 27 calls must answer exactly once, whether it is a read, a write or a
        // login.
        FollowersData.requestFollowers("", listener())
        FollowersData.requestAllFollowers("", listener())
        FollowingData.requestFollowing("", listener())
        FollowingData.requestAllFollowing("", listener())
        UserFollowersData.requestUserFollowers("", "1001", listener())
        UserFollowersData.requestAllUserFollowers("", "1001", listener())
        UserFollowingData.requestUserFollowing("", "1001", listener())
        UserFollowingData.requestAllUserFollowing("", "1001", listener())
        DetailsData.requestDetails("", "1000", listener())
        DetailsData.requestAllDetails("", "1000", listener())
        UserTagsData.requestAllUserTags("", "1000", listener())
        LikedData.requestLiked("", listener())
        LikedData.requestAllLiked("", listener())
        LikersData.requestLikersTracker(listOf(item), listener())
        CommentsData.requestComments("", item, listener())
        StoryData.requestStory("1000", listener())
        ReelsTrayData.requestReelsTray(listener())
        ArchiveReelDayShellsData.requestArchiveReelDayShells(listener())
        UserInfoData.requestUsersInfo("1001", listener())
        ShowData.requestShow("1001", listener())
        ShowManyData.requestShowMany("1001", listOf(user), listener())
        FollowData.requestFollow(user, listener())
        UnFollowData.requestUnFollow(user, listener())
        RemoveFollowerData.requestRemoveFollower(user, listener())
        UnLikeData.requestUnLike(item, listener())
        DeletePostData.requestDeletePost(item, listener())
        LoginData.requestLogin("u1000", "secret", listener())
        // Every call reports the same message, so no request kind treats the HTML error page as
        // data.
        assertEquals(List(27) { "502 Bad Gateway" }, answers(27))

        // The status stays 502, so a JSON body does not change the outcome and the request still
        // fails the same way.
        body = """{"status":"fail"}"""
        FollowersData.requestFollowers("", listener())
        assertEquals(listOf("502 Bad Gateway"), answers(1))
    }

    @Test
    fun aLastPageThatKeepsItsFlagButHasNoCursorEndsTheFetch() {
        status = 200
        // big_list is true but there is no next_max_id, so each all-pages fetch must stop after
        // this page with one user instead of asking again.
        body = """{"users":[{"pk":1001,"username":"u1001"}],"big_list":true,"status":"ok"}"""
        FollowersData.requestAllFollowers("", listener())
        FollowingData.requestAllFollowing("", listener())
        UserFollowersData.requestAllUserFollowers("", "1001", listener())
        UserFollowingData.requestAllUserFollowing("", "1001", listener())
        assertEquals(List(4) { "ok 1" }, answers(4))

        // more_available is true with no cursor, so these fetches must also end after one empty
        // page.
        body = """{"items":[],"more_available":true,"status":"ok"}"""
        DetailsData.requestAllDetails("", "1000", listener())
        LikedData.requestAllLiked("", listener())
        UserTagsData.requestAllUserTags("", "1000", listener())
        assertEquals(List(3) { "ok 0" }, answers(3))
    }

    @Test
    fun aStoredCookieWithoutEqualsSignIsLeftOut() {
        status = 200
        body = """{"users":[],"big_list":false,"status":"ok"}"""
        // A stored cookie with no "=" must not break the request, which still returns an empty
        // list.
        CookieManager.getInstance().setCookie(url, "flag")
        FollowersData.requestFollowers("", listener())
        assertEquals(listOf("ok 0"), answers(1))
    }
}
