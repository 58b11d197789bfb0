/*
 * Creates and upgrades the SQLite database, named swdb and at version 2 by default, that stores
 * per-user snapshots. SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade
 * when the stored version is lower than the one passed in. A fresh install therefore gets the
 * whole schema in one step, while a version-1 database gains only the two tables that the upgrade
 * adds. Every table except trackercount has the same shape: an autoincrement _id, a userid, one
 * text column named after the table that holds the payload, and a time text column. trackercount
 * instead keeps one row of integer counters per userid and time. Those counters cover totals plus
 * new and lost counts for followers, following, user tags, mutual follows, deleted-me users,
 * non-follower visitors and ghost followers.
 */
package sw.and.trackerlibrary

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Raising version makes onUpgrade run on existing databases, and that method only handles an old
 * version of 1. Any new table therefore needs both a create statement in onCreate and its own
 * branch in onUpgrade.
 */
class SQLHelper(context: Context?, name: String? = "swdb", factory: SQLiteDatabase.CursorFactory? = null, version: Int = 2)
	: SQLiteOpenHelper(context, name, factory, version) {
	override fun onCreate(db: SQLiteDatabase) {
		//followers
		db.execSQL("create table followers(_id integer primary key autoincrement, userid integer, followers text, time text)")
		// Each old* table has the same columns as the table it follows, but its text column
		// carries its own name.
		db.execSQL("create table oldfollowers(_id integer primary key autoincrement, userid integer, oldfollowers text, time text)")
		//following
		db.execSQL("create table following(_id integer primary key autoincrement, userid integer, following text, time text)")
		db.execSQL("create table oldfollowing(_id integer primary key autoincrement, userid integer, oldfollowing text, time text)")
		//basic usr
		db.execSQL("create table userinfo(_id integer primary key autoincrement, userid integer, userinfo text, time text)")
		//posts
		db.execSQL("create table posts(_id integer primary key autoincrement, userid integer, posts text, time text)")
		//likers
		db.execSQL("create table likers(_id integer primary key autoincrement, userid integer, likers text, time text)")
		db.execSQL("create table oldlikers(_id integer primary key autoincrement, userid integer, oldlikers text, time text)")
		//comments
		db.execSQL("create table comments(_id integer primary key autoincrement, userid integer, comments text, time text)")
		db.execSQL("create table oldcomments(_id integer primary key autoincrement, userid integer, oldcomments text, time text)")
		//liked
		db.execSQL("create table liked(_id integer primary key autoincrement, userid integer, liked text, time text)")
		//tags
		db.execSQL("create table usertags(_id integer primary key autoincrement, userid integer, usertags text, time text)")
		db.execSQL("create table oldusertags(_id integer primary key autoincrement, userid integer, oldusertags text, time text)")
		//story
		db.execSQL("create table story(_id integer primary key autoincrement, userid integer, story text, time text)")
		//store dayshells 2 DB
		db.execSQL("create table dayshells(_id integer primary key autoincrement, userid integer, dayshells text, time text)")
		//track
		db.execSQL("create table alllostfollowers(_id integer primary key autoincrement, userid integer, alllostfollowers text, time text)")
		db.execSQL("create table allnewfollowers(_id integer primary key autoincrement, userid integer, allnewfollowers text, time text)")
		db.execSQL("create table alldeletedmeusers(_id integer primary key autoincrement, userid integer, alldeletedmeusers text, time text)")
		//tracker number
		db.execSQL("create table trackercount(_id integer primary key autoincrement, userid integer, tags integer, followers integer, newfollowers integer, lostfollowers integer, notfollowing integer, following integer, newfollowing integer, lostfollowing integer, notfollower integer, usertags integer, newusertags integer, lostusertags integer, mutualfollow integer, newmutualfollow integer, lostmutualfollow integer, deletedmeusers integer, newdeletedmeusers integer, nonfollowervisitor integer, newnonfollowervisitor integer, lostnonfollowervisitor integer, ghostfollowers integer, newghostfollowers integer, lostghostfollowers integer, time text)")
	}

	/**
	 * Creates trackercount and dayshells with statements identical to the ones in onCreate, so
	 * upgraded and fresh databases end up with the same schema; the two copies must be kept in
	 * step.
	 */
	override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
		// These CREATE TABLE statements have no IF NOT EXISTS clause, so the upgrade throws if
		// either table already exists.
		if(oldVersion <= 1) {
			//tracker number
			db.execSQL("create table trackercount(_id integer primary key autoincrement, userid integer, tags integer, followers integer, newfollowers integer, lostfollowers integer, notfollowing integer, following integer, newfollowing integer, lostfollowing integer, notfollower integer, usertags integer, newusertags integer, lostusertags integer, mutualfollow integer, newmutualfollow integer, lostmutualfollow integer, deletedmeusers integer, newdeletedmeusers integer, nonfollowervisitor integer, newnonfollowervisitor integer, lostnonfollowervisitor integer, ghostfollowers integer, newghostfollowers integer, lostghostfollowers integer, time text)")
			//store dayshells 2 DB
			db.execSQL("create table dayshells(_id integer primary key autoincrement, userid integer, dayshells text, time text)")
		}
	}
}
