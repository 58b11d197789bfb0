package sw.and.datalibrary.api

import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import sw.and.datalibrary.bean.ArchiveReelDayShellsBean
import sw.and.datalibrary.bean.CommentsBean
import sw.and.datalibrary.bean.DetailBean
import sw.and.datalibrary.bean.FollowBean
import sw.and.datalibrary.bean.FriendshipStatusesBean
import sw.and.datalibrary.bean.LoginBean
import sw.and.datalibrary.bean.ReelsTrayBean
import sw.and.datalibrary.bean.ShowBean
import sw.and.datalibrary.bean.StoryBean
import sw.and.datalibrary.bean.UserInfoBean
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.CustomCookieJar
import sw.and.datalibrary.utils.GsonUtils

/**
 * Instagram's private API. The session lives in the WebView CookieManager, shared with OkHttp
 * through CustomCookieJar. The system property "insrequest.url" points it at another host.
 */
object InsRequest {
    /**
     * Read by init only. Changing it later does not move a service that is already built.
     * Retrofit's baseUrl requires a trailing "/", so a property value without one makes init throw
     * IllegalArgumentException.
     */
    var URL: String = "https://i.instagram.com/"

    /**
     * Every request function throws UninitializedPropertyAccessException until init has run.
     */
    private lateinit var service: InsService

    /** [debug] logs every request. */
    fun init(debug: Boolean) {
        // The property takes precedence over the current value. Without the property, the current
        // host stays.
        URL = System.getProperty("insrequest.url") ?: URL
        service = retrofit(URL, debug, "InsRequest").create(InsService::class.java)
    }

    /**
     * Paths have no leading slash, so they resolve under the base URL's path rather than at the
     * host root.
     */
    interface InsService {
        @FormUrlEncoded
        @POST("api/v1/accounts/login/")
        fun login(@Field("username") username: String, @Field("password") password: String): Call<LoginBean>

        /**
         * maxId is the paging cursor. It cannot be null, so the query parameter is always sent,
         * even when the string is empty.
         */
        @GET("api/v1/friendships/{userId}/followers/")
        fun followers(@Path("userId") userId: String, @Query("max_id") maxId: String): Call<FollowBean>

        @GET("api/v1/friendships/{userId}/following/")
        fun following(@Path("userId") userId: String, @Query("max_id") maxId: String): Call<FollowBean>

        @GET("api/v1/media/{mediaId}/likers/")
        fun likers(@Path("mediaId") mediaId: String): Call<FollowBean>

        @GET("api/v1/feed/user/{userId}/")
        fun details(@Path("userId") userId: String, @Query("max_id") maxId: String): Call<DetailBean>

        @GET("api/v1/usertags/{userId}/feed/")
        fun userTags(@Path("userId") userId: String, @Query("max_id") maxId: String): Call<DetailBean>

        @GET("api/v1/feed/liked/")
        fun liked(@Query("max_id") maxId: String): Call<DetailBean>

        /**
         * Comments page forward by min_id, unlike the max_id feeds above.
         */
        @GET("api/v1/media/{mediaId}/comments/")
        fun comments(@Path("mediaId") mediaId: String, @Query("min_id") minId: String): Call<CommentsBean>

        @GET("api/v1/feed/user/{userId}/story/")
        fun story(@Path("userId") userId: String): Call<StoryBean?>

        @GET("api/v1/archive/reel/day_shells/")
        fun archiveReelDayShells(): Call<ArchiveReelDayShellsBean>

        @GET("api/v1/feed/reels_tray/")
        fun reelsTray(): Call<ReelsTrayBean>

        @GET("api/v1/users/{userId}/info/")
        fun userInfo(@Path("userId") userId: String): Call<UserInfoBean>

        @GET("api/v1/friendships/show/{userId}/")
        fun show(@Path("userId") userId: String): Call<ShowBean>

        /**
         * All ids go in one form field, not as repeated fields.
         */
        @FormUrlEncoded
        @POST("api/v1/friendships/show_many/")
        fun showMany(@Field("user_ids") userIds: String): Call<FriendshipStatusesBean>

        /**
         * These POSTs have no body parameters, so they carry an empty body. The reply is left as a
         * raw, unparsed ResponseBody.
         */
        @POST("api/v1/friendships/create/{userPk}/")
        fun follow(@Path("userPk") userPk: String): Call<ResponseBody>

        @POST("api/v1/friendships/destroy/{userPk}/")
        fun unFollow(@Path("userPk") userPk: String): Call<ResponseBody>

        @POST("api/v1/friendships/remove_follower/{userPk}/")
        fun removeFollower(@Path("userPk") userPk: String): Call<ResponseBody>

        /**
         * The Kotlin name is ownerPk, but the form field is user_id.
         */
        @FormUrlEncoded
        @POST("api/v1/media/{mediaId}/unlike/")
        fun unLike(@Path("mediaId") mediaId: String, @Field("user_id") ownerPk: String): Call<ResponseBody>

        @POST("api/v1/media/{mediaId}/delete/")
        fun deletePost(@Path("mediaId") mediaId: String): Call<ResponseBody>
    }

    /**
     * The account id is read from the cookie on every call, so a new login takes effect without
     * calling init again.
     */
    private fun myId() = CookieUtils.getAnyCookie(CookieUtils.USER_ID)

    /**
     * The request functions only enqueue and return at once. Each callback later runs on the main
     * thread.
     */
    fun requestLogin(username: String, password: String, callback: Callback<LoginBean>) =
        service.login(username, password).enqueue(callback)

    /**
     * These use the logged-in account. The requestUser* variants take an explicit user id instead.
     */
    fun requestFollowers(maxId: String, callback: Callback<FollowBean>) =
        service.followers(myId(), maxId).enqueue(callback)

    fun requestFollowing(maxId: String, callback: Callback<FollowBean>) =
        service.following(myId(), maxId).enqueue(callback)

    /**
     * Here maxId comes first, but in InsService userId comes first.
     */
    fun requestUserFollowers(maxId: String, userId: String, callback: Callback<FollowBean>) =
        service.followers(userId, maxId).enqueue(callback)

    fun requestUserFollowing(maxId: String, userId: String, callback: Callback<FollowBean>) =
        service.following(userId, maxId).enqueue(callback)

    fun requestLikers(mediaId: String, callback: Callback<FollowBean>) =
        service.likers(mediaId).enqueue(callback)

    fun requestDetails(maxId: String, userId: String, callback: Callback<DetailBean>) =
        service.details(userId, maxId).enqueue(callback)

    fun requestUserTags(maxId: String, userId: String, callback: Callback<DetailBean>) =
        service.userTags(userId, maxId).enqueue(callback)

    /** Posts that the logged-in account liked. */
    fun requestLiked(maxId: String, callback: Callback<DetailBean>) =
        service.liked(maxId).enqueue(callback)

    /**
     * Here minId comes first, but it is the second argument of the service call.
     */
    fun requestComments(minId: String, mediaId: String, callback: Callback<CommentsBean>) =
        service.comments(mediaId, minId).enqueue(callback)

    fun requestStory(userId: String, callback: Callback<StoryBean?>) =
        service.story(userId).enqueue(callback)

    fun requestArchiveReelDayShells(callback: Callback<ArchiveReelDayShellsBean>) =
        service.archiveReelDayShells().enqueue(callback)

    fun requestReelsTray(callback: Callback<ReelsTrayBean>) =
        service.reelsTray().enqueue(callback)

    fun requestUserInfo(userId: String, callback: Callback<UserInfoBean>) =
        service.userInfo(userId).enqueue(callback)

    fun requestShow(userId: String, callback: Callback<ShowBean>) =
        service.show(userId).enqueue(callback)

    /** [userIds] are comma-joined pks. */
    fun requestShowMany(userIds: String, callback: Callback<FriendshipStatusesBean>) =
        service.showMany(userIds).enqueue(callback)

    fun requestFollow(userPk: String, callback: Callback<ResponseBody>) =
        service.follow(userPk).enqueue(callback)

    fun requestUnFollow(userPk: String, callback: Callback<ResponseBody>) =
        service.unFollow(userPk).enqueue(callback)

    fun requestRemoveFollower(userPk: String, callback: Callback<ResponseBody>) =
        service.removeFollower(userPk).enqueue(callback)

    fun requestUnLike(mediaId: String, ownerPk: String, callback: Callback<ResponseBody>) =
        service.unLike(mediaId, ownerPk).enqueue(callback)

    fun requestDeletePost(mediaId: String, callback: Callback<ResponseBody>) =
        service.deletePost(mediaId).enqueue(callback)
}

/**
 * A Retrofit on an OkHttp client that shares the WebView's cookies, calling back on the main
 * thread as Retrofit does on a device. [debug] logs every request under [tag].
 */
internal fun retrofit(baseUrl: String, debug: Boolean, tag: String): Retrofit {
    // Every client built here shares the same CustomCookieJar, so InsRequest and ServerRequest
    // share one cookie store.
    val client = OkHttpClient.Builder().cookieJar(CustomCookieJar)
    // The request is logged before it proceeds, so a call that fails is still logged.
    if (debug) client.addInterceptor { chain -> Log.d(tag, chain.request().toString()); chain.proceed(chain.request()) }
    // Each callback is posted to the main looper, so callbacks may touch views directly.
    return Retrofit.Builder().baseUrl(baseUrl).client(client.build())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create(GsonUtils.gson)).build()
}
