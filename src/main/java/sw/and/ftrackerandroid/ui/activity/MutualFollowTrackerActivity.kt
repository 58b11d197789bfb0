/*
 * Shows mutual-follow tracking data: a bar chart of tracker counts and a list of users. On
 * creation it reads the followers and following lists through SQLUtils and derives the mutual, new
 * and lost lists with TrackerDataAnalysis. It then charts the mutual counts and hands the mutual
 * list to the RecyclerView adapter. Two fields drive later updates. `type` picks the category
 * (mutual, new or lost), and `timesType` picks the period (week, month or quarter). In onClick
 * each tab tap changes one of them and redraws the chart from both. The user lists are computed
 * only once, in initData, so taps just swap which list the adapter shows.
 */
package sw.and.ftrackerandroid.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_mutual_follow_tracker.*
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.MutualFollowTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * 互关追踪数据
 */
class MutualFollowTrackerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initViews, so initViews must run before initData writes to it; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mutualFollowTrackerAdapter: MutualFollowTrackerAdapter

    /**
     * Codes stored in `type`. Together they select both the SQLUtils tracker category for the
     * chart and which list the adapter shows.
     */
    val MUTUAL = 1
    val NEW = 2
    val LOST = 3

    /**
     * These start empty and are replaced in initData by the new lists that toMutableList returns.
     */
    var nowFollowersList: MutableList<UserBean> = ArrayList()
    var nowFollowingList: MutableList<UserBean> = ArrayList()
    var mutual: MutableList<UserBean> = ArrayList()
    var new: MutableList<UserBean> = ArrayList()
    var lost: MutableList<UserBean> = ArrayList()
    /**
     * Period codes stored in `timesType`. The values 0, -1 and -2 are distinct, so each `when` can
     * tell them apart; in the category handlers any value other than WEEK and MONTH falls to the
     * 90 branch.
     */
    var WEEK = 0
        private set
    val MONTH = -1
    val QUARTER = -2
    /**
     * Starts as WEEK to match the chart initData draws with the argument 6.
     */
    var timesType = WEEK
    /**
     * Starts at 1, which equals MUTUAL, matching the mutual list and chart shown after initData.
     */
    var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mutual_follow_tracker)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)

        // The order matters: the adapter is created in initViews, initData fills it, and only then
        // are the click listeners attached.
        initViews()
        initData()
        initEvents()
    }

    /**
     * 初始化视图
     */
    fun initViews() {
        // Vertical, non-reversed list of users.
        rv_mutualfollow_tracker.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mutualFollowTrackerAdapter = MutualFollowTrackerAdapter(this)
        rv_mutualfollow_tracker.adapter = mutualFollowTrackerAdapter
    }

    /**
     * 初始化数据库数据
     */
    fun initData() {
        // Both lists are read from the database once per onCreate; later clicks reuse these
        // results rather than querying again.
        nowFollowersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS).toMutableList()
        nowFollowingList = SQLUtils.getUserList(SQLUtils.FOLLOWING).toMutableList()

        // Mutual users are derived from the following and followers lists. The new and lost lists
        // are then derived from the mutual list alone, not from the raw lists.
        mutual = TrackerDataAnalysis.getMutualFollowers(nowFollowingList, nowFollowersList).toMutableList()
        new = TrackerDataAnalysis.getNewMutualFollowers(mutual)
        lost = TrackerDataAnalysis.getLostMutualFollowers(mutual)

        // Uses the week argument 6 with the mutual category, matching the default `type` and
        // `timesType`. reversed() returns a new list in the opposite order before charting, as
        // every chart call in this class does.
        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 6).reversed()
        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)

        val data = ArrayList<UserBean>()
        // The adapter receives a reference to `mutual` itself. notifyDataSetChanged then redraws
        // every row, since no finer change information is given.
        mutualFollowTrackerAdapter.list = mutual
        mutualFollowTrackerAdapter.notifyDataSetChanged()
    }

    /**
     * 初始化事件
     */
    fun initEvents() {
        // All eight views share this activity as listener, so every tap is dispatched through
        // onClick by view id.
        iv_mutualfollow_tracker_back.setOnClickListener(this)
        iv_mutualfollow_tracker_clean.setOnClickListener(this)
        tv_mutualfollow_tracker_mutual.setOnClickListener(this)
        tv_mutualfollow_tracker_newadd.setOnClickListener(this)
        tv_mutualfollow_tracker_lost.setOnClickListener(this)
        tv_mutualfollow_tracker_week.setOnClickListener(this)
        tv_mutualfollow_tracker_month.setOnClickListener(this)
        tv_mutualfollow_tracker_quarter.setOnClickListener(this)
    }

    /**
     * `v?.id` is null for a null view, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_mutualfollow_tracker_back -> {
                finish()
            }
            // Opens FollowActivity with the extra "follow" set to "Following".
            R.id.iv_mutualfollow_tracker_clean -> {
                val intent = Intent(this, FollowActivity::class.java)
                intent.putExtra("follow", "Following")
                startActivity(intent)
            }

            // Each period tab shows its own indicator view, hides the other two and gives its
            // label the theme color. It then stores the period and redraws the chart for the
            // current `type`. Example: with `type` = NEW, tapping the month tab calls
            // getTrackerCount(NEWMUTUALFOLLOW, 30).
            R.id.tv_mutualfollow_tracker_week -> {
                view_mutualfollow_tracker_week.visibility = View.VISIBLE
                view_mutualfollow_tracker_month.visibility = View.GONE
                view_mutualfollow_tracker_quarter.visibility = View.GONE
                tv_mutualfollow_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_mutualfollow_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = WEEK
                // `type` is only ever set to MUTUAL, NEW or LOST, so one of these branches always
                // runs.
                when (type) {
                    MUTUAL-> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 6).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    NEW -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.NEWMUTUALFOLLOW, 6).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    LOST -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.LOSTMUTUALFOLLOW, 6).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                }
            }
            // Same as the week tab, but it stores MONTH and charts with the argument 30.
            R.id.tv_mutualfollow_tracker_month -> {
                view_mutualfollow_tracker_week.visibility = View.GONE
                view_mutualfollow_tracker_month.visibility = View.VISIBLE
                view_mutualfollow_tracker_quarter.visibility = View.GONE
                tv_mutualfollow_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_mutualfollow_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = MONTH
                when (type) {
                    MUTUAL-> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 30).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    NEW -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.NEWMUTUALFOLLOW, 30).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    LOST -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.LOSTMUTUALFOLLOW, 30).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                }
            }
            // Same as the week tab, but it stores QUARTER and charts with the argument 90.
            R.id.tv_mutualfollow_tracker_quarter -> {
                view_mutualfollow_tracker_week.visibility = View.GONE
                view_mutualfollow_tracker_month.visibility = View.GONE
                view_mutualfollow_tracker_quarter.visibility = View.VISIBLE
                tv_mutualfollow_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_quarter.setTextColor(resources.getColor(R.color.theme))
                timesType = QUARTER
                when (type) {
                    MUTUAL-> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 90).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    NEW -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.NEWMUTUALFOLLOW, 90).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    LOST -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.LOSTMUTUALFOLLOW, 90).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                }
            }
            // Each category tab recolors the three labels, stores `type`, redraws the chart for
            // the stored period and points the adapter at the matching list. The lists are not
            // reloaded, so they reflect the database as read in onCreate.
            R.id.tv_mutualfollow_tracker_mutual -> {
                tv_mutualfollow_tracker_mutual.setTextColor(resources.getColor(R.color.theme))
                tv_mutualfollow_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_lost.setTextColor(resources.getColor(R.color.white))
                type = MUTUAL
                // `else` handles QUARTER, so switching category keeps the period chosen earlier.
                // For example, after a quarter tap this branch charts with 90.
                when (timesType) {
                    WEEK -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 6).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    MONTH -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 30).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    else -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 90).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                }

                val data = ArrayList<UserBean>()
                mutualFollowTrackerAdapter.list = mutual
                mutualFollowTrackerAdapter.notifyDataSetChanged()
            }
            // Same as the mutual tab, but it uses the NEWMUTUALFOLLOW category and shows the `new`
            // list.
            R.id.tv_mutualfollow_tracker_newadd -> {
                tv_mutualfollow_tracker_mutual.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                tv_mutualfollow_tracker_lost.setTextColor(resources.getColor(R.color.white))
                type = NEW
                when (timesType) {
                    WEEK -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.NEWMUTUALFOLLOW, 6).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    MONTH -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.NEWMUTUALFOLLOW, 30).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    else -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.NEWMUTUALFOLLOW, 90).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                }

                val data = ArrayList<UserBean>()
                mutualFollowTrackerAdapter.list = new
                mutualFollowTrackerAdapter.notifyDataSetChanged()
            }
            // Same as the mutual tab, but it uses the LOSTMUTUALFOLLOW category and shows the
            // `lost` list.
            R.id.tv_mutualfollow_tracker_lost -> {
                tv_mutualfollow_tracker_mutual.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_mutualfollow_tracker_lost.setTextColor(resources.getColor(R.color.theme))
                type = LOST
                when (timesType) {
                    WEEK -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.LOSTMUTUALFOLLOW, 6).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    MONTH -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.LOSTMUTUALFOLLOW, 30).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                    else -> {
                        val count = SQLUtils.getTrackerCount(SQLUtils.LOSTMUTUALFOLLOW, 90).reversed()
                        ChartsUtils.initBarChart(this, count, bc_mutualfollow_tracker)
                    }
                }

                val data = ArrayList<UserBean>()
                mutualFollowTrackerAdapter.list = lost
                mutualFollowTrackerAdapter.notifyDataSetChanged()
            }
        }
    }
}
