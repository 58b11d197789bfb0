package sw.and.datalibrary.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import sw.and.datalibrary.bean.ServerCoinsResponseBean
import sw.and.datalibrary.bean.ServerLoginResponseBean

/**
 * The app's own server, at the address of the system property "serverrequest.url".
 */
object ServerRequest {
    /**
     * This is set only by init. A request made before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appName: String
    private var debug = false

    /**
     * The service is built on the first request, so debug is read at that moment. Calling init
     * afterwards does not rebuild it.
     */
    private val service: ServerService by lazy {
        // A missing property throws NullPointerException on the first request. lazy does not cache
        // that failure, so the next request tries again.
        retrofit(System.getProperty("serverrequest.url")!!, debug, "ServerRequest").create(ServerService::class.java)
    }

    /** [debug] logs every request; [appName] tells the server which app asks. */
    fun init(debug: Boolean, appName: String) {
        this.debug = debug
        this.appName = appName
    }

    interface ServerService {
        @FormUrlEncoded
        @POST("login")
        fun login(
            @Field("app") app: String, @Field("avatarUrl") avatarUrl: String, @Field("sessionToken") sessionToken: String,
            @Field("username") username: String, @Field("viUserId") viUserId: Long
        ): Call<ServerLoginResponseBean>

        @FormUrlEncoded
        @POST("purchase")
        fun purchase(
            @Field("app") app: String, @Field("userid") userId: String, @Field("packageName") packageName: String,
            @Field("productId") productId: String, @Field("purchaseToken") purchaseToken: String,
            @Field("originalJson") originalJson: String, @Field("receipt") receipt: String,
            @Field("signature") signature: String, @Field("ptype") ptype: Int, @Field("sessionToken") sessionToken: String
        ): Call<ServerCoinsResponseBean>
    }

    /**
     * appName comes from init and is added to every server call.
     */
    fun requestServerLogin(avatarUrl: String, sessionToken: String, username: String, viUserId: Long, callback: Callback<ServerLoginResponseBean>) =
        service.login(appName, avatarUrl, sessionToken, username, viUserId).enqueue(callback)

    fun requestServerPurchase(
        userId: String, packageName: String, productId: String, purchaseToken: String, originalJson: String,
        receipt: String, signature: String, ptype: Int, sessionToken: String, callback: Callback<ServerCoinsResponseBean>
    ) = service.purchase(appName, userId, packageName, productId, purchaseToken, originalJson, receipt, signature, ptype, sessionToken)
        .enqueue(callback)
}
