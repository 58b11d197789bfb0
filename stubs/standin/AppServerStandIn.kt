/*
 * Stand-in for the app's own server, as sw.and.datalibrary.api.ServerRequest calls it: POST login
 * (answers the app info with the subscription plans and a user id) and POST purchase (200 for a
 * purchase token it has not seen, 405 for one it has), plus the small pages whose addresses the
 * login hands out (privacy, terms, about subscriptions, FAQ).
 */
package standin

import com.sun.net.httpserver.HttpServer

class AppServerStandIn(server: HttpServer) {
    val url = "http://127.0.0.1:${server.address.port}/"

    /** "app/Instagram user id" -> user id of this server. */
    private val userIds = mutableMapOf<String, String>()
    private val purchaseTokens = mutableSetOf<String>()
    private val pages = mapOf("privacy" to "Privacy policy", "tos" to "Terms of use", "aboutsubs" to "About subscriptions", "faq" to "FAQ")

    /** Forgets the user ids handed out and the purchase tokens seen. */
    @Synchronized
    fun reset() {
        userIds.clear()
        purchaseTokens.clear()
    }

    @Synchronized
    fun handle(r: Request): Reply {
        val page = pages[r.path.trim('/')]
        return when {
            r.method == "POST" && r.path == "/login" -> Reply(200, login(r.form))
            r.method == "POST" && r.path == "/purchase" -> Reply(200, purchase(r.form))
            r.method == "GET" && page != null ->
                Reply(200, "<html><body><h1>$page</h1><p>$page of the app (stand-in page).</p></body></html>", "text/html; charset=utf-8")
            else -> Reply(404, mapOf("code" to 404, "message" to "not found"))
        }
    }

    private fun login(form: Map<String, String>): Map<String, Any?> {
        val missing = listOf("app", "sessionToken", "username", "viUserId").filter { form[it].isNullOrEmpty() || form[it] == "0" }
        if (missing.isNotEmpty()) return mapOf("code" to 400, "message" to "empty: " + missing.joinToString())
        val userId = userIds.getOrPut("${form["app"]}/${form["viUserId"]}") { "${10001 + userIds.size}" }
        return mapOf("code" to 200, "message" to "ok", "appinfo" to appInfo(),
            "userInfo" to mapOf("userid" to userId, "username" to form["username"], "avatarUrl" to form["avatarUrl"],
                "coin" to 0, "level" to 1, "invite_code" to ""))
    }

    private fun appInfo() = mapOf(
        "iap" to listOf(plan(0, "standin.week", "2.99"), plan(1, "standin.month", "7.99"), plan(12, "standin.year", "39.99")),
        "privacy" to "${url}privacy", "tos" to "${url}tos", "aboutsubs" to "${url}aboutsubs", "faq" to "${url}faq",
        "email" to "support@example.com", "apv" to "1", "business" to false,
        "needF" to false, "needL" to false, "needRate" to false, "needV" to false, "upinfo" to emptyMap<String, Any>())

    /** A subscription plan: [co] is its length in months, 0 for a week. */
    private fun plan(co: Int, productId: String, price: String) =
        mapOf("co" to co, "productId" to productId, "price" to price, "ptype" to 1, "is_selected" to false)

    private fun purchase(form: Map<String, String>): Map<String, Any?> {
        val token = form["purchaseToken"].orEmpty()
        return when {
            token.isEmpty() || form["productId"].isNullOrEmpty() -> mapOf("code" to 400, "message" to "empty: purchaseToken or productId")
            !purchaseTokens.add(token) -> mapOf("code" to 405, "message" to "This purchase was already received")
            else -> mapOf("code" to 200, "message" to "ok", "data" to mapOf("userid" to form["userid"], "coin" to 0, "level" to 1))
        }
    }
}
