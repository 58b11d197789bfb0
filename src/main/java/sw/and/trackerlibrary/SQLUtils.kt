/*
 * Stores and reads one account's tracker data in a local SQLite database opened through SQLHelper,
 * and every query picks the account by the user id cookie. The snapshot tables are rewritten by
 * deleting the account's rows and inserting a new one; these are the user info, each user, post or
 * comment list, and the wide trackerdata row. Readers of these tables take the newest row by time,
 * then by _id. List columns hold Gson JSON, and the list readers first measure the value with
 * length() and read it in substr slices when it is large. The trackercount table is only appended
 * to here, which builds a history that getTrackerCount folds into one value per day. Each method
 * opens and closes its own helper and database, so calls share no connection state.
 */
package sw.and.trackerlibrary

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.google.gson.reflect.TypeToken

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.TagsBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.TrackerCountBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.CommonTimeUtils
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.GsonUtils

/**
 * Stateless singleton whose constants are SQL identifiers. Several of them serve at once as a
 * table name, as the JSON column inside that table and as a count column of trackercount. Renaming
 * one changes the schema that the methods here rely on.
 */
object SQLUtils {
    /**
     * These list names are passed as tableAndColumn to saveList and to the list readers. Each must
     * therefore name a table holding userid, time, _id and a column with the same name. FOLLOWERS,
     * FOLLOWING and USERTAGS also name Int columns that saveTrackerCount fills.
     */
    val FOLLOWERS = "followers"
    val FOLLOWING = "following"
    val POSTS = "posts"
    val LIKERS = "likers"
    val COMMENTS = "comments"
    val LIKED = "liked"
    val USERTAGS = "usertags"
    /**
     * These two strings are also column names of the trackerdata row written by saveTrackerData
     * and read by getTrackerData.
     */
    val ALLLOSTFOLLOWERS = "alllostfollowers"
    val ALLNEWFOLLOWERS = "allnewfollowers"
    val OLDFOLLOWERS = "oldfollowers"
    val OLDFOLLOWING = "oldfollowing"
    val OLDLIKERS = "oldlikers"
    val OLDCOMMENTS = "oldcomments"
    val OLDUSERTAGS = "oldusertags"

    /**
     * Names both the table and its column holding the UserBean JSON used by saveUserInfo and
     * getUserInfo.
     */
    val USERINFO = "userinfo"

    //另类
    val STORY = "story"
    val DAYSHELLS = "dayshells"
    val ALLDELETEDMEUSERS = "alldeletedmeusers"

    //trackercount
    val TAGS = "tags"
    /**
     * Column names of the trackercount table. saveTrackerCount writes one Int into each per
     * record, and getTrackerCount reads any one of them back per day.
     */
    val NEWFOLLOWERS = "newfollowers"
    val LOSTFOLLOWERS = "lostfollowers"
    val NOTFOLLOWING = "notfollowing"
    val NEWFOLLOWING = "newfollowing"
    val LOSTFOLLOWING = "lostfollowing"
    val NOTFOLLOWER = "notfollower"
    val NEWUSERTAGS = "newusertags"
    val LOSTUSERTAGS = "lostusertags"
    val MUTUALFOLLOW = "mutualfollow"
    val NEWMUTUALFOLLOW = "newmutualfollow"
    val LOSTMUTUALFOLLOW = "lostmutualfollow"
    /**
     * DELETEDMEUSERS is read as the day's latest value, while NEWDELETEDMEUSERS is in
     * getTrackerCount's summed set; no lost counterpart exists among these constants.
     */
    val DELETEDMEUSERS = "deletedmeusers"
    val NEWDELETEDMEUSERS = "newdeletedmeusers"
    val NONFOLLOWERVISITOR = "nonfollowervisitor"
    val NEWNONFOLLOWERVISITOR = "newnonfollowervisitor"
    val LOSTNONFOLLOWERVISITOR = "lostnonfollowervisitor"
    val GHOSTFOLLOWERS = "ghostfollowers"
    val NEWGHOSTFOLLOWERS = "newghostfollowers"
    val LOSTGHOSTFOLLOWERS = "lostghostfollowers"

    /**
     * getTrackerCount writes this table name literally in its SQL rather than through the
     * constant, so both places must change together.
     */
    val TRACKERCOUNT = "trackercount"

    /**
     * Replaces the account's stored user info with the given JSON, keyed by the cookie user id.
     * The timestamp is text in "yyyy-MM-dd HH:mm:ss", which sorts lexically in time order and is a
     * layout SQLite date functions parse.
     */
    fun saveUserInfo(json: String) {
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val values = ContentValues()
        values.put("userid", CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        values.put(USERINFO, json)
        values.put(
            "time",
            CommonTimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        )
        // Deleting every row for this user first leaves the new insert as the only one, so
        // getUserInfo's limit 1 has a single candidate. If the insert then fails, the user has no
        // row and getUserInfo returns null.
        db.delete(USERINFO, "userid = ?", arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)))
        db.insert(USERINFO, null, values)
        db.close()
        sqlHelper.close()
    }

    /**
     * Returns the newest saved UserBean for the cookie user, or null when none is stored. Ordering
     * by time desc works only to the second, so _id desc decides between rows saved within the
     * same second.
     */
    fun getUserInfo(): UserBean? {
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val query: Cursor =
            db.query(
                USERINFO,
                arrayOf(USERINFO),
                "userid=?",
                arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)),
                null,
                null,
                "time desc,_id desc",
                "1"
            )
        // An empty cursor means no row for this user; both paths close the cursor, database and
        // helper before returning, since this call opened them.
        if (query.count != 0) {
            query.moveToFirst()
            // Gson yields null when the stored text is NULL or the JSON literal null, and the
            // nullable return type passes that on. Malformed JSON makes Gson throw, and that
            // exception leaves the method.
            val userBean = GsonUtils.gson.fromJson(query.getString(0), UserBean::class.java)
            query.close()
            db.close()
            sqlHelper.close()
            return userBean
        }
        query.close()
        db.close()
        sqlHelper.close()
        return null
    }

    /**
     * Generic snapshot writer in which tableAndColumn names both the target table and its JSON
     * column. The account's previous rows are deleted before the insert, so the list readers find
     * this snapshot as the newest row.
     */
    fun saveList(json: String, tableAndColumn: String) {
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val values = ContentValues()
        values.put("userid", CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        values.put(tableAndColumn, json)
        values.put(
            "time",
            CommonTimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        )
        db.delete(tableAndColumn, "userid = ?", arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)))
        db.insert(tableAndColumn, null, values)
        db.close()
        sqlHelper.close()
    }

    /**
     * 读取关注者、正在关注、点赞用户、评论用户等列表
     */
    fun getUserList(tableAndColumn: String): List<UserBean> {
        // Reading takes two queries. The first returns only the length() of the newest value, and
        // that number decides between one full read and a series of substr slices. This way a very
        // large JSON string is never pulled through the cursor in one piece.
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        // For text, SQLite's length() counts characters rather than bytes, and substr below also
        // counts characters, so offsets computed from this length line up with the slices. For a
        // NULL value, length() is NULL too.
        val queryCountCursor = db.rawQuery(
            "select length($tableAndColumn) as len from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
            arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        )
        // When the user has no row, the cursor is empty and the method returns an empty list.
        if (queryCountCursor.count > 0) {
            queryCountCursor.moveToFirst()
            val columnLength = queryCountCursor.getInt(0)
            // Values under 1,000,000 characters are fetched whole by repeating the same newest-row
            // query for the column itself.
            if (columnLength < 1_000_000) {
                val queryCursor: Cursor = db.rawQuery(
                    "select $tableAndColumn from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
                    arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                )
                if (queryCursor.count > 0) {
                    queryCursor.moveToFirst()
                    val data =
                        GsonUtils.gson.fromJson<List<UserBean>>(
                            queryCursor.getString(0),
                            object : TypeToken<List<UserBean>>() {}.type
                        )
                    queryCountCursor.close()
                    queryCursor.close()
                    db.close()
                    sqlHelper.close()
                    // The elvis covers a stored NULL or JSON null, both of which Gson turns into
                    // null.
                    return data ?: emptyList()
                } else {
                    queryCountCursor.close()
                    queryCursor.close()
                    db.close()
                    sqlHelper.close()
                    return emptyList()
                }
            } else {
                // large values are read in chunks with substr
                val stringBuilder = StringBuilder()
                // Slices are 600 * 1024 = 614,400 characters. For a 1,500,000-character value, the
                // loop reads offsets 0 and 614,400 at full size, then trims the slice at 1,228,800
                // to 271,200, and stops when offSet reaches 1,500,000.
                var readLength = 600 * 1024
                var offSet = 0
                // offSet counts the characters already requested; readLength is only ever
                // shortened, and only for the final slice.
                while (offSet < columnLength) {
                    if (offSet + readLength > columnLength) {
                        readLength = columnLength - offSet
                    }
                    // substr positions are 1-based, hence offSet + 1, while offSet itself starts
                    // at zero.
                    val queryCursor: Cursor = db.rawQuery(
                        "select substr($tableAndColumn,${offSet + 1},${readLength}) from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
                        arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                    )
                    // A slice query that finds no row appends nothing, and Gson then parses
                    // whatever text has been collected.
                    if (queryCursor.count > 0) {
                        queryCursor.moveToFirst()
                        stringBuilder.append(queryCursor.getString(0))
                    }
                    queryCursor.close()
                    offSet += readLength
                }
                // The string is parsed only once it is fully joined, since a single slice usually
                // cuts the JSON in the middle of a token.
                val data =
                    GsonUtils.gson.fromJson<List<UserBean>>(
                        stringBuilder.toString(),
                        object : TypeToken<List<UserBean>>() {}.type
                    )

                // The slice cursors were closed inside the loop, so only the length cursor is left
                // to close here.
                queryCountCursor.close()
                db.close()
                sqlHelper.close()
                return data ?: emptyList()
            }
        } else {
            queryCountCursor.close()
            db.close()
            sqlHelper.close()
            return emptyList()
        }
    }

    /**
     * 读取帖子、点赞帖子、评论帖子的列表
     */
    fun getPostList(tableAndColumn: String): List<ItemBean> {
        // Same two-step read as getUserList, differing only in the Gson target type
        // List<ItemBean>. The three list readers repeat this logic, so a change to the threshold
        // or slice size has to be made in each one.
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val queryCountCursor = db.rawQuery(
            "select length($tableAndColumn) as len from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
            arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        )
        if (queryCountCursor.count > 0) {
            queryCountCursor.moveToFirst()
            val columnLength = queryCountCursor.getInt(0)
            // Same 1,000,000-character cut-off as in getUserList.
            if (columnLength < 1_000_000) {
                val queryCursor: Cursor = db.rawQuery(
                    "select $tableAndColumn from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
                    arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                )
                if (queryCursor.count > 0) {
                    queryCursor.moveToFirst()
                    val data = GsonUtils.gson.fromJson<List<ItemBean>>(
                        queryCursor.getString(0),
                        object : TypeToken<List<ItemBean>>() {}.type
                    )
                    queryCountCursor.close()
                    queryCursor.close()
                    db.close()
                    sqlHelper.close()
                    return data ?: emptyList()
                } else {
                    queryCountCursor.close()
                    queryCursor.close()
                    db.close()
                    sqlHelper.close()
                    return emptyList()
                }
            } else {
                // large values are read in chunks with substr
                val stringBuilder = StringBuilder()
                // Uses 614,400-character slices, with the last one trimmed exactly as in
                // getUserList.
                var readLength = 600 * 1024
                var offSet = 0
                while (offSet < columnLength) {
                    if (offSet + readLength > columnLength) {
                        readLength = columnLength - offSet
                    }
                    // offSet + 1 converts the zero-based offset to substr's 1-based position.
                    val queryCursor: Cursor = db.rawQuery(
                        "select substr($tableAndColumn,${offSet + 1},${readLength}) from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
                        arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                    )
                    if (queryCursor.count > 0) {
                        queryCursor.moveToFirst()
                        stringBuilder.append(queryCursor.getString(0))
                    }
                    queryCursor.close()
                    offSet += readLength
                }
                val data = GsonUtils.gson.fromJson<List<ItemBean>>(
                    stringBuilder.toString(),
                    object : TypeToken<List<ItemBean>>() {}.type
                )

                queryCountCursor.close()
                db.close()
                sqlHelper.close()
                return data ?: emptyList()
            }
        } else {
            queryCountCursor.close()
            db.close()
            sqlHelper.close()
            return emptyList()
        }
    }

    /**
     * 读取某人评论列表
     */
    fun getCommentsList(tableAndColumn: String): List<Comment> {
        // Same two-step read once more, parsing the stored JSON as List<Comment>.
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val queryCountCursor = db.rawQuery(
            "select length($tableAndColumn) as len from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
            arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        )
        if (queryCountCursor.count > 0) {
            queryCountCursor.moveToFirst()
            val columnLength = queryCountCursor.getInt(0)
            if (columnLength < 1_000_000) {
                val queryCursor: Cursor = db.rawQuery(
                    "select $tableAndColumn from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
                    arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                )
                if (queryCursor.count > 0) {
                    queryCursor.moveToFirst()
                    val data = GsonUtils.gson.fromJson<List<Comment>>(
                        queryCursor.getString(0),
                        object : TypeToken<List<Comment>>() {}.type
                    )

                    queryCountCursor.close()
                    queryCursor.close()
                    db.close()
                    sqlHelper.close()
                    return data ?: emptyList()
                } else {
                    queryCountCursor.close()
                    queryCursor.close()
                    db.close()
                    sqlHelper.close()
                    return emptyList()
                }
            } else {
                // large values are read in chunks with substr
                val stringBuilder = StringBuilder()
                // Same slice size and trimming as the other two readers.
                var readLength = 600 * 1024
                var offSet = 0
                while (offSet < columnLength) {
                    if (offSet + readLength > columnLength) {
                        readLength = columnLength - offSet
                    }
                    val queryCursor: Cursor = db.rawQuery(
                        "select substr($tableAndColumn,${offSet + 1},${readLength}) from $tableAndColumn where userid=? order by time desc,_id desc limit 1",
                        arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
                    )
                    if (queryCursor.count > 0) {
                        queryCursor.moveToFirst()
                        stringBuilder.append(queryCursor.getString(0))
                    }
                    queryCursor.close()
                    offSet += readLength
                }
                // The joined text is parsed only after the last slice, because partial slices are
                // not valid JSON on their own.
                val data = GsonUtils.gson.fromJson<List<Comment>>(
                    stringBuilder.toString(),
                    object : TypeToken<List<Comment>>() {}.type
                )

                queryCountCursor.close()
                db.close()
                sqlHelper.close()
                return data ?: emptyList()
            }
        } else {
            queryCountCursor.close()
            db.close()
            sqlHelper.close()
            return emptyList()
        }
    }

    fun saveTrackerCount(
        tags: Int,
        followers: Int,
        newFollowers: Int,
        lostFollowers: Int,
        notfollowing: Int,
        following: Int,
        newFollowing: Int,
        lostFollowing: Int,
        notfollower: Int,
        usertags: Int,
        newUsertags: Int,
        lostUsertags: Int,
        mutualfollow: Int,
        newMutualfollow: Int,
        lostMutualfollow: Int,
        deletedmeusers: Int,
        newDeletedmeusers: Int,
        nonfollowervisitor: Int,
        newNonfollowervisitor: Int,
        lostNonfollowervisitor: Int,
        ghostfollowers: Int,
        newGhostfollowers: Int,
        lostGhostfollowers: Int
    ) {
        // Appends one trackercount record; unlike the snapshot writers, nothing is deleted, so
        // each call adds a row that getTrackerCount later groups by day. The 23 Int arguments are
        // positional, and each goes to the column named on its put line. An argument passed in the
        // wrong position therefore lands in the wrong column without any error.
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val values = ContentValues()
        values.put("userid", CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        // TAGS here is an Int count column, while the trackerdata column of the same name holds
        // TagsBean JSON.
        values.put(TAGS, tags)
        values.put(FOLLOWERS, followers)
        values.put(NEWFOLLOWERS, newFollowers)
        values.put(LOSTFOLLOWERS, lostFollowers)
        values.put(NOTFOLLOWING, notfollowing)
        values.put(FOLLOWING, following)
        values.put(NEWFOLLOWING, newFollowing)
        values.put(LOSTFOLLOWING, lostFollowing)
        values.put(NOTFOLLOWER, notfollower)
        values.put(USERTAGS, usertags)
        values.put(NEWUSERTAGS, newUsertags)
        values.put(LOSTUSERTAGS, lostUsertags)
        values.put(MUTUALFOLLOW, mutualfollow)
        values.put(NEWMUTUALFOLLOW, newMutualfollow)
        values.put(LOSTMUTUALFOLLOW, lostMutualfollow)
        values.put(DELETEDMEUSERS, deletedmeusers)
        values.put(NEWDELETEDMEUSERS, newDeletedmeusers)
        values.put(NONFOLLOWERVISITOR, nonfollowervisitor)
        values.put(NEWNONFOLLOWERVISITOR, newNonfollowervisitor)
        values.put(LOSTNONFOLLOWERVISITOR, lostNonfollowervisitor)
        values.put(GHOSTFOLLOWERS, ghostfollowers)
        values.put(NEWGHOSTFOLLOWERS, newGhostfollowers)
        values.put(LOSTGHOSTFOLLOWERS, lostGhostfollowers)
        // getTrackerCount compares and groups this text with datetime() and strftime(), which rely
        // on this exact "yyyy-MM-dd HH:mm:ss" layout.
        values.put(
            "time",
            CommonTimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        )
        // The insert carries no delete, so records from many saves accumulate for the same user.
        db.insert(TRACKERCOUNT, null, values)
        db.close()
        sqlHelper.close()
    }

    fun saveTrackerData(
        notFollowingMeBack: String?,
        imNotFollowingBack: String?,
        newFollowers: String?,
        lostFollowers: String?,
        ghostFollowers: String?,
        mostPopularMedia: String?,
        mostLikedMedia: String?,
        mostCommentedMedia: String?,
        allNewFollowers: String?,
        allLostFollowers: String?,
        mostLikes: String?,
        mostComments: String?,
        mostLikesAndComments: String?,
        myRecentFavourtieUsers: String?,
        myBestFriends: String?,
        usersILikesNotFollow: String?,
        totallikes: String?,
        totalcomments: String?,
        likesperpost: String?,
        commentsperpost: String?,
        userlikemenotfollow: String?,
        mutualfollowers: String?,
        newmutualfollowers: String?,
        lostmutualfollowers: String?,
        newuserlikemenotfollow: String?,
        lostuserlikemenotfollow: String?,
        newghostfollowers: String?,
        lostghostfollowers: String?,
        mostrecentmedia: String?,
        tags: String?,
        taggedmepost: String?,
        newtaggedmepost: String?,
        losttaggedmepost: String?,
        likesperphoto: String?,
        likespervideo: String?,
        viewspervideo: String?,
        newFollowing: String?,
        lostFollowing: String?
    ) {
        // Keeps one wide trackerdata row per account holding 38 values. 31 of them are JSON lists
        // that getTrackerData parses with Gson. The other seven are plain text: totallikes,
        // totalcomments, likesperpost, commentsperpost, likesperphoto, likespervideo and
        // viewspervideo. A null argument is stored as SQL NULL.
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val values = ContentValues()
        // Column names here are string literals. Several of them, such as newfollowers,
        // ghostfollowers, newfollowing and tags, share names with trackercount columns but hold
        // JSON text rather than counts.
        values.put("userid", CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        values.put("notfollowingmeback", notFollowingMeBack)
        values.put("imnotfollowingback", imNotFollowingBack)
        values.put("newfollowers", newFollowers)
        values.put("lostfollowers", lostFollowers)
        values.put("ghostfollowers", ghostFollowers)
        values.put("mostpopularmedia", mostPopularMedia)
        values.put("mostlikedmedia", mostLikedMedia)
        values.put("mostcommentedmedia", mostCommentedMedia)
        values.put("allnewfollowers", allNewFollowers)
        values.put("alllostfollowers", allLostFollowers)
        values.put("mostlikes", mostLikes)
        values.put("mostcomments", mostComments)
        values.put("mostlikesandcomments", mostLikesAndComments)
        values.put("myrecentfavourtieusers", myRecentFavourtieUsers)
        values.put("mybestfriends", myBestFriends)
        values.put("usersilikesnotfollow", usersILikesNotFollow)
        values.put("totallikes", totallikes)
        values.put("totalcomments", totalcomments)
        values.put("likesperpost", likesperpost)
        values.put("commentsperpost", commentsperpost)
        values.put("userlikemenotfollow", userlikemenotfollow)
        values.put("mutualfollowers", mutualfollowers)
        values.put("newmutualfollowers", newmutualfollowers)
        values.put("lostmutualfollowers", lostmutualfollowers)
        values.put("newuserlikemenotfollow", newuserlikemenotfollow)
        values.put("lostuserlikemenotfollow", lostuserlikemenotfollow)
        values.put("newghostfollowers", newghostfollowers)
        values.put("lostghostfollowers", lostghostfollowers)
        values.put("mostrecentmedia", mostrecentmedia)
        values.put("tags", tags)
        values.put("taggedmepost", taggedmepost)
        values.put("newtaggedmepost", newtaggedmepost)
        values.put("losttaggedmepost", losttaggedmepost)
        values.put("likesperphoto", likesperphoto)
        values.put("likespervideo", likespervideo)
        values.put("viewspervideo", viewspervideo)
        values.put("newfollowing", newFollowing)
        values.put("lostfollowing", lostFollowing)
        values.put(
            "time",
            CommonTimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        )
        // Deleting first keeps a single row per user, so getTrackerData's limit 1 reads this
        // snapshot.
        db.delete("trackerdata", "userid = ?", arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)))
        db.insert("trackerdata", null, values)
        db.close()
        sqlHelper.close()
    }

    /**
     * Returns every trackerdata field under its column name. List fields come back empty when the
     * stored JSON is null. Count and average fields come back as strings that default to "0".
     * With no saved row for the user the map is empty.
     */
    fun getTrackerData(): Map<String, Any> {
        // Reads the newest trackerdata row with every column through a null projection. Each value
        // is looked up by column name, so the schema's column order does not matter.
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val cursor = db.query(
            "trackerdata",
            null,
            "userid=?",
            arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID)),
            null,
            null,
            "time desc,_id desc",
            "1"
        )
        // moveToFirst returns false only on an empty cursor, which is the no-row case.
        if (!cursor.moveToFirst()) {
            cursor.close()
            db.close()
            sqlHelper.close()
            return emptyMap()
        }
        // The Kotlin type argument is nullable because Gson can return null, while the TypeToken
        // carries the element type Gson needs at runtime. orEmpty then turns the result into a
        // non-null list.
        val notfollowingmeback =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("notfollowingmeback")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val imnotfollowingback =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("imnotfollowingback")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val newfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("newfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val lostfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("lostfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val ghostfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("ghostfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        // Media columns parse as ItemBean, unlike the user lists above.
        val mostpopularmedia =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("mostpopularmedia")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        val mostlikedmedia =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("mostlikedmedia")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        val mostcommentedmedia =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("mostcommentedmedia")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        val allnewfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("allnewfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val alllostfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("alllostfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val mostlikes =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("mostlikes")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val mostcomments =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("mostcomments")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val mostlikesandcomments =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("mostlikesandcomments")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val myrecentfavourtieusers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("myrecentfavourtieusers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val mybestfriends =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("mybestfriends")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val usersilikesnotfollow =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("usersilikesnotfollow")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        // Counts and averages are returned as the stored text without parsing. A value such as
        // "12.5" therefore stays a String, and callers convert it.
        val totallikes = cursor.getString(cursor.getColumnIndex("totallikes")) ?: "0"
        val totalcomments = cursor.getString(cursor.getColumnIndex("totalcomments")) ?: "0"
        val likesperpost = cursor.getString(cursor.getColumnIndex("likesperpost")) ?: "0"
        val commentsperpost = cursor.getString(cursor.getColumnIndex("commentsperpost")) ?: "0"
        val userlikemenotfollow =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("userlikemenotfollow")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val mutualfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("mutualfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val newmutualfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("newmutualfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val lostmutualfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("lostmutualfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val newuserlikemenotfollow =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("newuserlikemenotfollow")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val lostuserlikemenotfollow =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("lostuserlikemenotfollow")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val newghostfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("newghostfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val lostghostfollowers =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("lostghostfollowers")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val mostrecentmedia =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("mostrecentmedia")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        // tags is the only column here read as TagsBean JSON.
        val tags =
            GsonUtils.gson.fromJson<List<TagsBean>?>(
                cursor.getString(cursor.getColumnIndex("tags")),
                object : TypeToken<List<TagsBean>>() {}.type
            )
                .orEmpty()
        val taggedmepost =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("taggedmepost")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        val newtaggedmepost =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("newtaggedmepost")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        val losttaggedmepost =
            GsonUtils.gson.fromJson<List<ItemBean>?>(
                cursor.getString(cursor.getColumnIndex("losttaggedmepost")),
                object : TypeToken<List<ItemBean>>() {}.type
            )
                .orEmpty()
        val likesperphoto = cursor.getString(cursor.getColumnIndex("likesperphoto")) ?: "0"
        val likespervideo = cursor.getString(cursor.getColumnIndex("likespervideo")) ?: "0"
        val viewspervideo = cursor.getString(cursor.getColumnIndex("viewspervideo")) ?: "0"
        // newfollowing and lostfollowing parse as UserBean lists, like the other follower columns.
        val newfollowing =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("newfollowing")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()
        val lostfollowing =
            GsonUtils.gson.fromJson<List<UserBean>?>(
                cursor.getString(cursor.getColumnIndex("lostfollowing")),
                object : TypeToken<List<UserBean>>() {}.type
            )
                .orEmpty()

        // Each map key equals its column name, and each value is either a List or a String, so
        // callers must cast according to the key.
        val data = mutableMapOf<String, Any>(
            "notfollowingmeback" to notfollowingmeback,
            "imnotfollowingback" to imnotfollowingback,
            "newfollowers" to newfollowers,
            "lostfollowers" to lostfollowers,
            "ghostfollowers" to ghostfollowers,
            "mostpopularmedia" to mostpopularmedia,
            "mostlikedmedia" to mostlikedmedia,
            "mostcommentedmedia" to mostcommentedmedia,
            "allnewfollowers" to allnewfollowers,
            "alllostfollowers" to alllostfollowers,
            "mostlikes" to mostlikes,
            "mostcomments" to mostcomments,
            "mostlikesandcomments" to mostlikesandcomments,
            "myrecentfavourtieusers" to myrecentfavourtieusers,
            "mybestfriends" to mybestfriends,
            "usersilikesnotfollow" to usersilikesnotfollow,
            "totallikes" to totallikes,
            "totalcomments" to totalcomments,
            "likesperpost" to likesperpost,
            "commentsperpost" to commentsperpost,
            "userlikemenotfollow" to userlikemenotfollow,
            "mutualfollowers" to mutualfollowers,
            "newmutualfollowers" to newmutualfollowers,
            "lostmutualfollowers" to lostmutualfollowers,
            "newuserlikemenotfollow" to newuserlikemenotfollow,
            "lostuserlikemenotfollow" to lostuserlikemenotfollow,
            "newghostfollowers" to newghostfollowers,
            "lostghostfollowers" to lostghostfollowers,
            "mostrecentmedia" to mostrecentmedia,
            "tags" to tags,
            "taggedmepost" to taggedmepost,
            "newtaggedmepost" to newtaggedmepost,
            "losttaggedmepost" to losttaggedmepost,
            "likesperphoto" to likesperphoto,
            "likespervideo" to likespervideo,
            "viewspervideo" to viewspervideo,
            "newfollowing" to newfollowing,
            "lostfollowing" to lostfollowing
        )

        // All values were already copied into Kotlin objects, so closing the cursor and database
        // here does not affect the returned map.
        cursor.close()
        db.close()
        sqlHelper.close()

        return data
    }

    /**
     * Counts the rows stored for the cookie user in table. The order by does not change the count,
     * but it requires the table to have time and _id columns. Tables rewritten by the
     * delete-then-insert savers give 0 or 1 right after a save, while trackercount gives the
     * number of saved records.
     */
    fun getTrackerDataCount(table: String): Int {
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        val cursor = db.rawQuery(
            "select userid from $table where userid=? order by time desc,_id desc",
            arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID))
        )
        val count = cursor.count
        cursor.close()
        db.close()
        sqlHelper.close()

        return count
    }

    // Daily values: increment columns are summed per day, other columns take the day's latest record
    fun getTrackerCount(column: String, times: Int): List<TrackerCountBean> {
        val sqlHelper = SQLHelper(TrackerLibrary.appContext)
        val db: SQLiteDatabase = sqlHelper.writableDatabase
        // The day bounds start from today's local date, as the rows hold local times.
        val today = CommonTimeUtils.formatTime("yyyy-MM-dd", System.currentTimeMillis())
        // These 13 columns take the summing branch. Any other column name, including a new
        // increment column that is not added to this condition, falls to the latest-record branch.
        val cursor = if (column == NEWFOLLOWERS || column == LOSTFOLLOWERS || column == NEWFOLLOWING || column == LOSTFOLLOWING ||
            column == NEWUSERTAGS || column == LOSTUSERTAGS || column == NEWMUTUALFOLLOW || column == LOSTMUTUALFOLLOW ||
            column == NEWDELETEDMEUSERS || column == NEWNONFOLLOWERVISITOR || column == LOSTNONFOLLOWERVISITOR || column == NEWGHOSTFOLLOWERS || column == LOSTGHOSTFOLLOWERS) {
            // With times = 7, datetime(today,'-7 days') is midnight seven days ago and
            // datetime(today,'+1 days') is midnight tomorrow, so eight calendar days qualify. Text
            // comparison works because the stored times share datetime()'s "YYYY-MM-DD HH:MM:SS"
            // layout. Grouping on %Y.%m.%d keeps the same date in different years apart, though
            // the %m.%d label drops the year. Days with no record produce no row. For example,
            // records with newfollowers 2 and 3 on one day give a single entry of 5.
            db.rawQuery(
                "select strftime('%m.%d',time)," +
                        "sum($column) from trackercount where userid=? and time >=datetime(?,'-${times} days') and time <=datetime(?,'+1 days') " +
                        "group by strftime('%Y.%m.%d',time) order by strftime('%Y.%m.%d',time) desc",
                arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID), today, today)
            )
        } else {
            // When a bare column sits next to max(_id), SQLite takes the bare column from the row
            // holding the largest _id in each group, which is that day's last inserted record. For
            // example, records _id 10 with followers 100 and _id 12 with followers 103 give 103
            // for that day.
            db.rawQuery(
                "select strftime('%m.%d',time)," +
                        "$column,max(_id) from trackercount where userid=? and time >=datetime(?,'-${times} days') and time <=datetime(?,'+1 days') " +
                        "group by strftime('%Y.%m.%d',time) order by strftime('%Y.%m.%d',time) desc",
                arrayOf(CookieUtils.getAnyCookie(CookieUtils.USER_ID), today, today)
            )
        }

        val list = mutableListOf<TrackerCountBean>()
        // Rows arrive newest day first, and the list keeps that order.
        while (cursor.moveToNext()) {
            val dateStr = cursor.getString(0)
            // Index 1 is the sum or the day's latest value in both branches. The max(_id) column
            // at index 2 only drives the row choice and is not read.
            val count = cursor.getInt(1)
            list.add(TrackerCountBean(dateStr, count))
        }

        cursor.close()
        db.close()
        sqlHelper.close()

        return list
    }
}
