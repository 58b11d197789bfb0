/*
 * Stand-in for Instagram's private API, as sw.and.datalibrary.api.InsRequest calls it: every path of
 * InsService, answered from the sample data in ins-sample.json (read from the classpath), in the
 * JSON shapes of sw.and.datalibrary.bean. Login checks the account's password and sets the
 * sessionid and ds_user_id cookies; every other /api/v1/ path needs that session. Follow, unfollow,
 * remove follower, unlike and delete change the data, and so can code in the same JVM (addFollower,
 * loseFollower, removeComment, removePost) between two refreshes of the tracker.
 */
package standin

import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO

class InsStandIn(server: HttpServer) {
    val url = "http://127.0.0.1:${server.address.port}/"

    /** The sample data file; field names as in ins-sample.json. Times are hours (days) before the load. */
    class Sample(val login: Login, val users: MutableList<User>, val posts: MutableList<Post>, val stories: List<Story>, val archive_days: List<Day>)
    class Login(val pk: Long, val password: String)
    class User(val pk: Long, val username: String, val full_name: String, val is_private: Boolean, val anonymous_pic: Boolean,
               val biography: String, val follows: MutableList<Long>)
    class Post(val pk: Long, val owner: Long, val type: Int, val hours_ago: Double, val caption: String, val carousel: Int,
               val views: Int, val likers: MutableList<Long>, val tags: List<Long>, val comments: MutableList<Comment>)
    class Comment(val pk: Long, val user: Long, val text: String, val hours_ago: Double)
    class Story(val pk: Long, val owner: Long, val type: Int, val hours_ago: Double, val viewers: Int)
    class Day(val days_ago: Int, val media_count: Int)

    private class Fail(val status: Int, message: String) : Exception(message)

    private var now = 0L
    private var data = load()
    private val sessions = mutableMapOf<String, Long>()
    private var viewer = 0L

    private fun load(): Sample {
        now = System.currentTimeMillis() / 1000
        val stream = InsStandIn::class.java.getResourceAsStream("/standin/ins-sample.json")
            ?: error("standin/ins-sample.json is not on the classpath")
        return stream.reader().use { json.fromJson(it, Sample::class.java) }
    }

    // ---- for code in the same JVM (tests, the start command) ----

    val accountPk: Long get() = data.login.pk
    val username: String get() = user(accountPk).username
    val password: String get() = data.login.password

    /** Back to the sample file (sessions stay valid). */
    @Synchronized fun reset() { data = load() }
    @Synchronized fun followers(pk: Long = accountPk): List<Long> = data.users.filter { pk in it.follows }.map { it.pk }
    @Synchronized fun following(pk: Long = accountPk): List<Long> = user(pk).follows.toList()
    /** Media ids ("<pk>_<owner>") of [owner]'s posts, newest first. */
    @Synchronized fun posts(owner: Long = accountPk): List<String> = feed { it.owner == owner }.map { id(it) }
    /** Comment pks of a post, oldest first. */
    @Synchronized fun comments(mediaId: String): List<Long> = comments(post(mediaId)).map { it.pk }
    /** User [pk] starts following the account. */
    @Synchronized fun addFollower(pk: Long) { user(pk).follows.run { if (accountPk !in this) add(accountPk) } }
    /** User [pk] stops following the account. */
    @Synchronized fun loseFollower(pk: Long) { user(pk).follows.remove(accountPk) }
    /** The comment [pk] disappears, as when its author deletes it. */
    @Synchronized fun removeComment(pk: Long) { data.posts.forEach { post -> post.comments.removeAll { it.pk == pk } } }

    /** The post [mediaId] disappears, as when it is deleted from another device. */
    @Synchronized fun removePost(mediaId: String) { data.posts.removeAll { id(it) == mediaId } }

    // ---- HTTP ----

    @Synchronized
    fun handle(r: Request): Reply = try {
        if (r.method == "GET" && r.path.startsWith("/img/")) image(r.path.substringAfterLast('/').substringBefore('.')) else api(r)
    } catch (e: Fail) {
        Reply(e.status, mapOf("message" to e.message, "status" to "fail"))
    }

    private fun api(r: Request): Reply {
        val parts = r.path.removePrefix("/api/v1/").trim('/').split("/")
        val route = r.method + " " + parts.joinToString("/") { if (it.matches(ID)) "*" else it }
        if (route == "POST accounts/login") return login(r.form["username"].orEmpty(), r.form["password"].orEmpty())
        viewer = sessions[r.cookies["sessionid"]] ?: return Reply(403, mapOf("message" to "login_required", "status" to "fail"))
        val id = parts.firstOrNull { it.matches(ID) }.orEmpty()
        // Any path outside this list, such as the video URLs that media answers hand out in
        // video_versions, ends in 403 without a session and in 404 with one; unlike this,
        // Instagram's video URLs serve the clip.
        return Reply(200, when (route) {
            "GET friendships/*/followers" -> userPage(followers(visible(id)), r.query["max_id"])
            "GET friendships/*/following" -> userPage(following(visible(id)), r.query["max_id"])
            "GET friendships/show/*" -> show(user(id).pk) + ("status" to "ok")
            "POST friendships/show_many" -> mapOf("status" to "ok", "friendship_statuses" to
                r.form["user_ids"].orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
                    .filter { pk -> data.users.any { it.pk == pk } }.associate { "$it" to show(it) })
            "POST friendships/create/*" -> friendship(id) { user(viewer).follows.run { if (it !in this && it != viewer) add(it) } }
            "POST friendships/destroy/*" -> friendship(id) { user(viewer).follows.remove(it) }
            "POST friendships/remove_follower/*" -> friendship(id) { user(it).follows.remove(viewer) }
            "GET users/*/info" -> mapOf("user" to userJson(user(id), full = true), "status" to "ok")
            "GET feed/user/*" -> visible(id).let { pk -> feedPage(feed { it.owner == pk }, r.query["max_id"]) }
            "GET usertags/*/feed" -> visible(id).let { pk -> feedPage(feed { pk in it.tags }, r.query["max_id"]) }
            "GET feed/liked" -> feedPage(feed { viewer in it.likers }, r.query["max_id"])
            "GET media/*/likers" -> post(id).likers.let { mapOf("users" to it.map { pk -> userJson(user(pk)) }, "user_count" to it.size, "status" to "ok") }
            "GET media/*/comments" -> comments(post(id), r.query["min_id"])
            "POST media/*/unlike" -> { post(id).likers.remove(viewer); mapOf("status" to "ok") }
            "POST media/*/delete" -> post(id).let {
                if (it.owner != viewer) throw Fail(400, "You cannot delete this media")
                data.posts.remove(it)
                mapOf("did_delete" to true, "status" to "ok")
            }
            "GET feed/user/*/story" -> mapOf("broadcast" to null, "reel" to reel(visible(id)), "status" to "ok")
            "GET feed/reels_tray" -> tray()
            "GET archive/reel/day_shells" -> dayShells()
            else -> throw Fail(404, "Page not found")
        })
    }

    /**
     * Only the account named in the sample's login entry can sign in, with its one fixed password,
     * and the answer is either success or one of these two errors; unlike Instagram's login, it
     * never asks for a two-factor code or a checkpoint challenge.
     */
    private fun login(username: String, password: String): Reply {
        val u = data.users.firstOrNull { it.username == username && it.pk == accountPk }
            ?: return Reply(400, loginError("The username you entered doesn't appear to belong to an account.", "invalid_user"))
        if (password != data.login.password) return Reply(400, loginError("The password you entered is incorrect.", "bad_password"))
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = u.pk
        val loggedIn = mapOf("pk" to u.pk, "username" to u.username, "full_name" to u.full_name, "profile_pic_url" to picture(u),
            "is_private" to u.is_private, "is_verified" to false, "is_business" to false, "has_anonymous_profile_picture" to u.anonymous_pic,
            "allowed_commenter_type" to "any", "reel_auto_archive" to "on", "phone_number" to "", "country_code" to 0, "national_number" to 0)
        return Reply(200, mapOf("logged_in_user" to loggedIn, "status" to "ok"),
            headers = listOf("Set-Cookie" to "sessionid=$token; Path=/", "Set-Cookie" to "ds_user_id=${u.pk}; Path=/"))
    }

    private fun loginError(message: String, type: String) = mapOf("message" to message, "status" to "fail", "error_type" to type)

    // ---- lookups ----

    private fun user(pk: Long) = data.users.firstOrNull { it.pk == pk } ?: throw Fail(404, "User not found")
    private fun user(id: String) = user(id.toLongOrNull() ?: -1)
    private fun post(id: String) = data.posts.firstOrNull { it.pk == id.substringBefore('_').toLongOrNull() }
        ?: throw Fail(404, "Media not found or unavailable")
    private fun id(p: Post) = "${p.pk}_${p.owner}"
    private fun ago(hours: Double) = now - (hours * 3600).toLong()
    private fun feed(filter: (Post) -> Boolean) = data.posts.filter(filter).sortedBy { it.hours_ago }
    private fun comments(p: Post) = p.comments.sortedByDescending { it.hours_ago }
    private fun stories(pk: Long) = data.stories.filter { it.owner == pk }.sortedBy { it.hours_ago }

    /** A private account shows its lists, posts and stories only to itself and its followers. */
    private fun visible(id: String): Long {
        val u = user(id)
        if (u.is_private && u.pk != viewer && u.pk !in user(viewer).follows) throw Fail(400, "Not authorized to view user")
        return u.pk
    }

    /**
     * The first [size] entries after the cursor [from] and the cursor of the next page, if any. [all] is in the
     * order of [key], and a cursor is the key of the last entry given, so entries removed meanwhile skip none.
     */
    private fun <T> page(all: List<T>, from: String?, size: Int, key: (T) -> Double): Pair<List<T>, String?> {
        val rest = from?.toDoubleOrNull()?.let { after -> all.filter { key(it) > after } } ?: all
        val page = rest.take(size)
        return page to (if (rest.size > size) "${key(page.last())}" else null)
    }

    // ---- answers, in the shapes of the beans ----

    private fun userPage(pks: List<Long>, maxId: String?): Map<String, Any?> {
        val (page, next) = page(pks.sorted(), maxId, 10) { it.toDouble() }
        return mapOf("users" to page.map { userJson(user(it)) }, "big_list" to (next != null), "next_max_id" to next,
            "page_size" to 10, "user_count" to page.size, "status" to "ok")
    }

    private fun feedPage(items: List<Post>, maxId: String?): Map<String, Any?> {
        val (page, next) = page(items, maxId, 6) { it.hours_ago }
        return mapOf("items" to page.map { item(it) }, "num_results" to page.size, "more_available" to (next != null),
            "next_max_id" to next, "auto_load_more_enabled" to true, "total_count" to items.size, "new_photos" to emptyList<Any>(),
            "requires_review" to false, "status" to "ok")
    }

    private fun comments(p: Post, minId: String?): Map<String, Any?> {
        val all = comments(p)
        val (page, next) = page(all, minId, 5) { -it.hours_ago }
        return mapOf("comments" to page.map { comment(it) }, "comment_count" to all.size, "caption" to caption(p.pk, p.caption, p.owner, ago(p.hours_ago)),
            "has_more_headload_comments" to (next != null), "next_min_id" to (next ?: ""), "has_more_comments" to false,
            "preview_comments" to emptyList<Any>(), "quick_response_emojis" to emptyList<Any>(), "comment_likes_enabled" to true,
            "media_header_display" to "none", "comment_cover_pos" to "top", "status" to "ok")
    }

    private fun comment(c: Comment): Map<String, Any?> {
        val time = ago(c.hours_ago)
        return mapOf("pk" to c.pk, "text" to c.text, "user_id" to c.user, "user" to userJson(user(c.user)), "created_at" to time,
            "created_at_utc" to time, "type" to 0, "content_type" to "comment", "status" to "Active", "bit_flags" to 0,
            "comment_like_count" to 0, "has_liked_comment" to false, "inline_composer_display_condition" to "never")
    }

    /**
     * Following a private account takes effect at once here, and show always reports
     * outgoing_request as false; on Instagram, following a private account sends a request that
     * its owner must approve.
     */
    private fun friendship(id: String, change: (Long) -> Unit): Map<String, Any?> {
        val pk = user(id).pk
        change(pk)
        return mapOf("friendship_status" to show(pk), "status" to "ok")
    }

    private fun show(pk: Long) = mapOf("following" to (pk in user(viewer).follows), "followed_by" to (viewer in user(pk).follows),
        "is_private" to user(pk).is_private, "blocking" to false, "muting" to false, "incoming_request" to false,
        "outgoing_request" to false, "is_bestie" to false, "is_restricted" to false, "is_feed_favorite" to false,
        "is_blocking_reel" to false, "is_muting_reel" to false)

    private fun picture(u: User) = "${url}img/${if (u.anonymous_pic) "anonymous" else "u${u.pk}"}.png"

    private fun userJson(u: User, full: Boolean = false): Map<String, Any?> {
        val m = mutableMapOf("pk" to u.pk, "username" to u.username, "full_name" to u.full_name, "profile_pic_url" to picture(u),
            "is_private" to u.is_private, "is_verified" to false, "has_anonymous_profile_picture" to u.anonymous_pic,
            "latest_reel_media" to (stories(u.pk).firstOrNull()?.let { ago(it.hours_ago) } ?: 0L),
            "account_badges" to emptyList<Any>(), "friendship_status" to show(u.pk))
        if (full) m += mapOf("follower_count" to followers(u.pk).size, "following_count" to u.follows.size,
            "media_count" to feed { it.owner == u.pk }.size, "usertags_count" to feed { u.pk in it.tags }.size,
            "biography" to u.biography, "external_url" to "", "is_business" to false, "account_type" to 1,
            "has_videos" to feed { it.owner == u.pk && it.type == 2 }.isNotEmpty(), "total_igtv_videos" to 0, "total_clips_count" to 0,
            "allowed_commenter_type" to "any", "reel_auto_archive" to "on", "whatsapp_number" to "")
        return m
    }

    private fun images(name: String) = mapOf("candidates" to listOf(1080, 320).map {
        mapOf("width" to it, "height" to it, "url" to "${url}img/$name-$it.png", "scans_profile" to "e15")
    })

    private fun caption(pk: Long, text: String, owner: Long, time: Long) = mapOf("pk" to pk, "text" to text, "user_id" to owner,
        "user" to userJson(user(owner)), "created_at" to time, "created_at_utc" to time, "type" to 1, "status" to "Active")

    /** What posts and stories share; media_type 1 image, 2 video, 8 carousel. */
    private fun media(pk: Long, owner: Long, type: Int, time: Long, caption: String) = mutableMapOf(
        "pk" to pk, "id" to "${pk}_$owner", "code" to "S" + pk.toString(36).uppercase(), "media_type" to type,
        "taken_at" to time, "device_timestamp" to time * 1000, "user" to userJson(user(owner)),
        "caption" to caption(pk, caption, owner, time), "image_versions2" to images("m$pk"),
        "original_width" to 1080, "original_height" to 1080, "carousel_media" to emptyList<Any>(), "carousel_media_count" to 0,
        "video_versions" to if (type != 2) emptyList() else listOf(mapOf("id" to "${pk}v", "type" to 101,
            "url" to "${url}video/$pk.mp4", "width" to 720, "height" to 1280)),
        "video_duration" to if (type == 2) 15.0 else 0.0, "has_audio" to (type == 2), "usertags" to mapOf("in" to emptyList<Any>()),
        "like_count" to 0, "comment_count" to 0, "view_count" to 0, "preview_comments" to emptyList<Any>(),
        "top_likers" to emptyList<Any>(), "facepile_top_likers" to emptyList<Any>(),
        "product_type" to when (type) { 2 -> "clips"; 8 -> "carousel_container"; else -> "feed" })

    private fun item(p: Post) = media(p.pk, p.owner, p.type, ago(p.hours_ago), p.caption).apply {
        put("carousel_media", (1..p.carousel).map { mapOf("id" to "${p.pk}$it", "media_type" to 1, "image_versions2" to images("m${p.pk}-$it")) })
        put("carousel_media_count", p.carousel)
        if (p.carousel > 0) put("image_versions2", images("m${p.pk}-1"))
        put("like_count", p.likers.size)
        put("has_liked", viewer in p.likers)
        put("comment_count", p.comments.size)
        put("view_count", p.views)
        put("usertags", mapOf("in" to p.tags.map { mapOf("user" to userJson(user(it)), "position" to listOf(0.5, 0.5)) }))
        put("photo_of_you", viewer in p.tags)
    }

    private fun storyItem(s: Story) = media(s.pk, s.owner, s.type, ago(s.hours_ago), "").apply {
        putAll(mapOf("viewer_count" to s.viewers, "total_viewer_count" to s.viewers, "viewers" to emptyList<Any>(),
            "expiring_at" to ago(s.hours_ago) + 86400, "is_reel_media" to true, "can_reply" to true, "can_reshare" to true))
    }

    private fun reel(pk: Long): Map<String, Any?>? {
        val items = stories(pk).takeIf { it.isNotEmpty() } ?: return null
        val latest = ago(items.first().hours_ago)
        return mapOf("id" to pk, "user" to userJson(user(pk)), "items" to items.map { storyItem(it) }, "media_count" to items.size,
            "latest_reel_media" to latest, "expiring_at" to latest + 86400, "reel_type" to "user_reel", "seen" to 0,
            "has_video" to items.any { it.type == 2 }, "can_reply" to true, "can_reshare" to true, "muted" to false,
            "prefetch_count" to 0, "ranker_scores" to emptyMap<String, Any>())
    }

    /** Stories of the accounts the viewer follows, newest first. */
    private fun tray(): Map<String, Any?> {
        val owners = data.stories.sortedBy { it.hours_ago }.map { it.owner }.distinct().filter { it in user(viewer).follows }
        return mapOf("tray" to owners.mapIndexed { i, pk -> reel(pk)!! + mapOf("ranked_position" to i + 1, "seen_ranked_position" to i + 1) },
            "broadcasts" to emptyList<Any>(), "story_ranking_token" to "standin-$now", "refresh_window_ms" to 60000,
            "response_timestamp" to now, "emoji_reactions_config" to emptyMap<String, Any>(),
            "story_likes_config" to mapOf("is_enabled" to false, "ufi_type" to 0), "status" to "ok")
    }

    /** The viewer's story archive: one shell per day, with the number of stories of that day. */
    private fun dayShells(): Map<String, Any?> {
        val items = data.archive_days.map {
            val time = now - it.days_ago * 86400L
            mapOf("id" to "archiveDay:$time", "timestamp" to time, "latest_reel_media" to time, "media_count" to it.media_count,
                "reel_type" to "archive_day_reel", "user" to userJson(user(viewer)))
        }
        return mapOf("items" to items, "num_results" to items.size, "more_available" to false, "max_id" to null, "status" to "ok")
    }

    /** A 64x64 picture in one colour made from its name, so that every image URL loads. */
    private fun image(name: String): Reply {
        // Every picture is a 64x64 square of one colour, whatever size the URL names, including
        // the -1080 and -320 candidates; unlike this, Instagram's image URLs serve the actual
        // photo at the size listed.
        val rgb = if (name == "anonymous") 0xC8C8C8 else (name.hashCode() and 0x7F7F7F) + 0x404040
        val picture = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) picture.setRGB(x, y, rgb)
        return Reply(200, ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray(), "image/png")
    }

    private companion object {
        val ID = Regex("[0-9]+(_[0-9]+)?")
    }
}
