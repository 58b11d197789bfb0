/*
 * Starts the two stand-in servers (InsStandIn for Instagram's private API, AppServerStandIn for the
 * app's own server) in this JVM and points InsRequest and ServerRequest at them through the system
 * properties "insrequest.url" and "serverrequest.url".
 */
package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object StandIns {
    lateinit var ins: InsStandIn
        private set
    lateinit var appServer: AppServerStandIn
        private set

    /**
     * Starts both servers on free ports of 127.0.0.1, once per JVM (class loader): a later call
     * returns the running ones. Call it before InsRequest.init.
     */
    @Synchronized
    fun start(): StandIns {
        if (!::ins.isInitialized) {
            ins = InsStandIn(serve { ins.handle(it) })
            appServer = AppServerStandIn(serve { appServer.handle(it) })
        }
        System.setProperty("insrequest.url", ins.url)
        System.setProperty("serverrequest.url", appServer.url)
        return this
    }

    /** Puts both servers back to the sample data: followers, posts, comments, seen purchases. */
    fun reset() {
        ins.reset()
        appServer.reset()
    }
}

/** An answer: HTTP status, body (a Map/List turned into JSON, a String, or bytes) and headers. */
class Reply(val status: Int, val body: Any?, val type: String = "application/json", val headers: List<Pair<String, String>> = emptyList())

/** One request, with the query and the url-encoded form already decoded. */
class Request(val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>, val cookies: Map<String, String>)

internal val json: Gson = GsonBuilder().disableHtmlEscaping().create()

internal fun decode(s: String?): Map<String, String> =
    s.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

/**
 * An HttpServer on a free loopback port. It is started from a daemon thread, so its dispatcher
 * thread is a daemon too and does not keep the JVM alive.
 */
internal fun serve(handler: (Request) -> Reply): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    server.createContext("/", HttpHandler { exchange -> try { answer(exchange, handler) } finally { exchange.close() } })
    Thread { server.start() }.apply { isDaemon = true; start(); join() }
    return server
}

private fun answer(exchange: HttpExchange, handler: (Request) -> Reply) {
    val cookies = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }
        .associate { it.substringBefore("=").trim() to it.substringAfter("=", "").trim() }
    val form = if (exchange.requestMethod == "POST") String(exchange.requestBody.readBytes()) else ""
    val reply = try {
        handler(Request(exchange.requestMethod, exchange.requestURI.path, decode(exchange.requestURI.rawQuery), decode(form), cookies))
    } catch (e: Exception) {
        Reply(500, mapOf("message" to e.toString(), "status" to "fail"))
    }
    val bytes = when (val body = reply.body) {
        is ByteArray -> body
        is String -> body.toByteArray()
        else -> json.toJson(body).toByteArray()
    }
    exchange.responseHeaders.add("Content-Type", reply.type)
    reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
    exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    exchange.responseBody.write(bytes)
}
