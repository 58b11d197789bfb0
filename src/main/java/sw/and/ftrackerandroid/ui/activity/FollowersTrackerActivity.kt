/*
 * Shows a follower-tracking screen built from stored user, post, like and comment lists, which
 * initData loads once and turns into new, lost, not-followed-back and most-liked or most-commented
 * follower lists. A RecyclerView shows one of those lists, and a bar chart shows a stored count
 * series. Two fields hold the screen's state: type picks which series the chart draws, and
 * timesType picks how many entries are fetched (6, 30 or 90). Tapping a category tab sets type,
 * recolours the tabs, redraws the chart for the current timesType and swaps the adapter's list.
 * Tapping a period tab sets timesType and redraws the chart for the current type without touching
 * the list.
 */
package sw.and.ftrackerandroid.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_followers_tracker.*

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.FollowersTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * Acts as its own click listener: initEvents registers it on the back and clean icons and on the
 * nine tab labels, and onClick routes each tap by view id.
 */
class FollowersTrackerActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in initViews; initData and onClick write to it, so reading it before initViews runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var followersTrackerAdapter: FollowersTrackerAdapter

    //当前跟踪模式
    var WEEK = 0
        /**
         * WEEK stays 0 because its setter is private and nothing in the class assigns it. Together
         * with MONTH (-1) and QUARTER (-2) it forms the period codes stored in timesType. The
         * category handlers treat any value other than WEEK or MONTH as the quarter case.
         */
        private set
    val MONTH = -1
    val QUARTER = -2

    //当前追踪模式
    val FOLLOWERS = 1
    /**
     * Category codes stored in type. The period handlers only redraw the chart for these four
     * values. The two most-engaged tabs reuse FOLLOWERS, so their chart is the plain follower
     * count.
     */
    val NEW = 2
    val LOST = 3
    val NOT_FOLLOWING = 4

    /**
     * All lists start empty and are replaced wholesale in initData; if initData has not run, the
     * adapter would be handed these empty lists.
     */
    var nowFollowersList: MutableList<UserBean> = arrayListOf()  //当前粉丝
    var nowFollowingList: MutableList<UserBean> = arrayListOf()  //当前关注用户
    var nowPostsList: MutableList<ItemBean> = arrayListOf()  //当前用户发布过的帖子
    var nowLikersList: MutableList<UserBean> = arrayListOf()  //点赞过用户帖子的用户列表
    var nowCommentsList: MutableList<Comment> = arrayListOf()  //评论过用户帖子的用户列表
    var nowLikedList: MutableList<ItemBean> = arrayListOf()  //已点赞帖子
    var nowUserTagsList: MutableList<ItemBean> = arrayListOf()  //用户标记帖子

    /**
     * Derived in initData from the snapshot lists above, before any tab is chosen, so every
     * category tab has its list ready without another query.
     */
    var newFollowers: MutableList<UserBean> = arrayListOf()  //新增粉丝
    var lostFollowers: MutableList<UserBean> = arrayListOf()  //流失粉丝
    var notFollowing: MutableList<UserBean> = arrayListOf()

    /**
     * Both ranked lists are computed against nowFollowersList as well as the likers or comments,
     * so they depend on the follower snapshot loaded first.
     */
    var mostLikesToMe: MutableList<UserBean> = arrayListOf()  //点赞我最多的人
    var mostCommentsToMe: MutableList<UserBean> = arrayListOf()  //评论我最多的人

    /**
     * Start in week mode with the follower category, which is why the chart drawn in initData
     * always asks for 6 entries whatever tab the intent selects.
     */
    var timesType = WEEK
    var type = FOLLOWERS

    /**
     * setContentView must come first, because the synthetic view properties used by SystemUiUtils
     * calls and initViews look views up in the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followers_tracker)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(window,false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)

        // Order matters: initViews creates the adapter that initData fills, and initEvents
        // attaches the listeners only after data and chart are in place.
        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        // Vertical, non-reversed layout, so list items appear top to bottom in the order the
        // adapter's list holds them.
        rv_followers_tracker.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        followersTrackerAdapter = FollowersTrackerAdapter(this)
        rv_followers_tracker.adapter = followersTrackerAdapter
    }

    fun initData() {
        // Each list is read once here and nothing in this class reloads it. Returning from
        // FollowActivity therefore keeps the lists as they were when the screen was created.
        nowFollowersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS).toMutableList() //当前粉丝
        nowFollowingList = SQLUtils.getUserList(SQLUtils.FOLLOWING).toMutableList()  //当前关注用户
        nowPostsList = SQLUtils.getPostList(SQLUtils.POSTS).toMutableList()  //当前用户发布过的帖子
        nowLikersList = SQLUtils.getUserList(SQLUtils.LIKERS).toMutableList() //点赞过用户帖子的用户列表
        nowCommentsList = SQLUtils.getCommentsList(SQLUtils.COMMENTS).toMutableList()//评论过用户帖子的用户列表
        nowLikedList = SQLUtils.getPostList(SQLUtils.LIKED).toMutableList() //已点赞帖子
        nowUserTagsList = SQLUtils.getPostList(SQLUtils.USERTAGS).toMutableList() //用户标记帖子

        // The new and lost lists are computed from the follower snapshot alone. The
        // not-followed-back list compares it with the following list.
        newFollowers = TrackerDataAnalysis.getNewFollowers(nowFollowersList)
        lostFollowers = TrackerDataAnalysis.getLostFollowers(nowFollowersList)
        notFollowing = TrackerDataAnalysis.getImNotFollowingBack(nowFollowersList, nowFollowingList)
        mostLikesToMe = TrackerDataAnalysis.getMostLikes(nowLikersList, nowFollowersList)
        mostCommentsToMe =
            TrackerDataAnalysis.getMostComments(nowCommentsList, nowFollowersList)

        // Sets the activity title from the extra and also uses it to choose the first tab: "new"
        // and "lost" open those categories. Any other value, including a missing extra that yields
        // null, falls to the else branch and shows all followers.
        title = intent.getStringExtra("followerstracker")
        when (title) {
            "new" -> {
                // Only the selected tab gets the theme colour and the other five are set to white,
                // the same pattern every category handler in onClick repeats.
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                type = NEW
                // The count series is reversed before charting, so the chart receives the entries
                // in the opposite order to the one getTrackerCount returns.
                ChartsUtils.initBarChart(
                    this, SQLUtils
                        .getTrackerCount(SQLUtils.NEWFOLLOWERS, 6)
                        .reversed(), bc_followers_tracker
                )
                followersTrackerAdapter.list = newFollowers
                followersTrackerAdapter.notifyDataSetChanged()
            }
            "lost" -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                type = LOST
                ChartsUtils.initBarChart(
                    this, SQLUtils
                        .getTrackerCount(SQLUtils.LOSTFOLLOWERS, 6)
                        .reversed(), bc_followers_tracker
                )
                followersTrackerAdapter.list = lostFollowers
                followersTrackerAdapter.notifyDataSetChanged()
            }
            else -> {
                // Unlike the other two branches, this one leaves the tab colours as the layout
                // defines them and only sets type, chart and list.
                type = FOLLOWERS
                ChartsUtils.initBarChart(
                    this, SQLUtils
                        .getTrackerCount(SQLUtils.FOLLOWERS, 6)
                        .reversed(), bc_followers_tracker
                )
                followersTrackerAdapter.list = nowFollowersList
                followersTrackerAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Back, clean and all six category and three period labels share this activity as listener, so
     * every tap is decided in onClick.
     */
    fun initEvents() {
        iv_followers_tracker_back.setOnClickListener(this)
        iv_followers_tracker_clean.setOnClickListener(this)
        tv_followers_tracker_followers.setOnClickListener(this)
        tv_followers_tracker_newadd.setOnClickListener(this)
        tv_followers_tracker_lost.setOnClickListener(this)
        tv_followers_tracker_notfollowing.setOnClickListener(this)
        tv_followers_tracker_mostlikestome.setOnClickListener(this)
        tv_followers_tracker_mostcommentstome.setOnClickListener(this)
        tv_followers_tracker_week.setOnClickListener(this)
        tv_followers_tracker_month.setOnClickListener(this)
        tv_followers_tracker_quarter.setOnClickListener(this)
    }

    /**
     * v is nullable; a null view gives a null id, which matches no branch and lands in the empty
     * else, so the tap is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //关闭
            R.id.iv_followers_tracker_back -> {
                finish()
            }

            // Opens FollowActivity with the "follow" extra set to "Followers"; this activity stays
            // below it on the back stack.
            R.id.iv_followers_tracker_clean -> {
                startActivity(Intent(this, FollowActivity::class.java).apply {
                    putExtra("follow", "Followers")
                })
            }

            R.id.tv_followers_tracker_followers -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                type = FOLLOWERS
                // Picks the entry count from the current period. For example, after the month tab
                // has set timesType to -1, this fetches 30 follower counts, reverses them and
                // redraws the chart.
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 6)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 30)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    else -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 90)
                                .reversed(), bc_followers_tracker
                        )
                    }
                }
                // The adapter's list is replaced rather than edited in place, so
                // notifyDataSetChanged is needed to rebind every row.
                followersTrackerAdapter.list = nowFollowersList
                followersTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_followers_tracker_newadd -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                // Setting type before redrawing means a later period tap redraws the new-follower
                // series instead of the previous category's series.
                type = NEW
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.NEWFOLLOWERS, 6)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.NEWFOLLOWERS, 30)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    else -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.NEWFOLLOWERS, 90)
                                .reversed(), bc_followers_tracker
                        )
                    }
                }
                followersTrackerAdapter.list = newFollowers
                followersTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_followers_tracker_lost -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                // Same flow as the new-follower tab, with the lost-follower series and
                // lostFollowers as the list.
                type = LOST
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.LOSTFOLLOWERS, 6)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.LOSTFOLLOWERS, 30)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    else -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.LOSTFOLLOWERS, 90)
                                .reversed(), bc_followers_tracker
                        )
                    }
                }
                followersTrackerAdapter.list = lostFollowers
                followersTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_followers_tracker_notfollowing -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                // Charts the NOTFOLLOWING series and lists notFollowing, the followers whom the
                // user does not follow back.
                type = NOT_FOLLOWING
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.NOTFOLLOWING, 6)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.NOTFOLLOWING, 30)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    else -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.NOTFOLLOWING, 90)
                                .reversed(), bc_followers_tracker
                        )
                    }
                }
                followersTrackerAdapter.list = notFollowing
                followersTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_followers_tracker_mostlikestome -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.white))
                // type is set to FOLLOWERS because no most-liked series is charted. A later period
                // tap therefore redraws follower counts while the list stays mostLikesToMe.
                type = FOLLOWERS
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 6)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 30)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    else -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 90)
                                .reversed(), bc_followers_tracker
                        )
                    }
                }
                followersTrackerAdapter.list = mostLikesToMe
                followersTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_followers_tracker_mostcommentstome -> {
                tv_followers_tracker_followers.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_notfollowing.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostlikestome.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_mostcommentstome.setTextColor(resources.getColor(R.color.theme))
                // As with the likes tab, the chart shows follower counts and only the list
                // differs.
                type = FOLLOWERS
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 6)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 30)
                                .reversed(), bc_followers_tracker
                        )
                    }
                    else -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils
                                .getTrackerCount(SQLUtils.FOLLOWERS, 90)
                                .reversed(), bc_followers_tracker
                        )
                    }
                }
                // The adapter now shows mostCommentsToMe until another category tab replaces it;
                // period taps do not change the list.
                followersTrackerAdapter.list = mostCommentsToMe
                followersTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_followers_tracker_week -> {
                //按周追踪
                view_followers_tracker_week.visibility = View.VISIBLE
                view_followers_tracker_month.visibility = View.GONE
                view_followers_tracker_quarter.visibility = View.GONE
                tv_followers_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                // Recording the period here lets the next category tap fetch 6 entries without the
                // user choosing the period again.
                timesType = WEEK
                // No else branch: type is only ever assigned the four category codes, so one
                // branch always runs, and the list is left as it is.
                when (type) {
                    FOLLOWERS -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.FOLLOWERS,
                                6
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    NEW -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.NEWFOLLOWERS,
                                6
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    LOST -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.LOSTFOLLOWERS,
                                6
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    NOT_FOLLOWING -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.NOTFOLLOWING,
                                6
                            ).reversed(), bc_followers_tracker
                        )
                    }
                }
            }

            // Same as the week tab but stores MONTH, so this and later category charts fetch 30
            // entries.
            R.id.tv_followers_tracker_month -> {
                //按月份追踪
                view_followers_tracker_week.visibility = View.GONE
                view_followers_tracker_month.visibility = View.VISIBLE
                view_followers_tracker_quarter.visibility = View.GONE
                tv_followers_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_followers_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = MONTH
                when (type) {
                    FOLLOWERS -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.FOLLOWERS,
                                30
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    NEW -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.NEWFOLLOWERS,
                                30
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    LOST -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.LOSTFOLLOWERS,
                                30
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    NOT_FOLLOWING -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.NOTFOLLOWING,
                                30
                            ).reversed(), bc_followers_tracker
                        )
                    }
                }
            }

            // Stores QUARTER, so this and later category charts fetch 90 entries. The category
            // handlers reach that count through their else branch rather than by matching QUARTER.
            R.id.tv_followers_tracker_quarter -> {
                //按季度追踪
                view_followers_tracker_week.visibility = View.GONE
                view_followers_tracker_month.visibility = View.GONE
                view_followers_tracker_quarter.visibility = View.VISIBLE
                tv_followers_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_followers_tracker_quarter.setTextColor(resources.getColor(R.color.theme))
                timesType = QUARTER
                when (type) {
                    FOLLOWERS -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.FOLLOWERS,
                                90
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    NEW -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.NEWFOLLOWERS,
                                90
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    LOST -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.LOSTFOLLOWERS,
                                90
                            ).reversed(), bc_followers_tracker
                        )
                    }
                    NOT_FOLLOWING -> {
                        ChartsUtils.initBarChart(
                            this, SQLUtils.getTrackerCount(
                                SQLUtils.NOTFOLLOWING,
                                90
                            ).reversed(), bc_followers_tracker
                        )
                    }
                }
            }

            else -> {
            }
        }
    }
}
