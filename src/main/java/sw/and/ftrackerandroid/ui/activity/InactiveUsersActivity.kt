/*
 * Shows a follower-activity screen: initData reads follower, following, post, liker, comment,
 * liked and user-tag lists from SQLUtils, derives five follower lists through TrackerDataAnalysis,
 * and puts one in a RecyclerView below a bar chart of stored tracker counts. After that, clicks
 * drive everything. The five category tabs swap the adapter's list and redraw the chart, and the
 * three period tabs redraw only the chart. Two fields carry state between clicks: type picks which
 * tracker series the chart reads, and timesType picks how many entries (6, 30 or 90) are
 * requested. onCreate must build the adapter before loading data, because initData writes into it.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_inactive_users.*
import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.InactiveUsersTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * The activity is the single click listener for the back button and all eight tabs, so onClick
 * tells them apart by view id.
 */
class InactiveUsersActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initViews. Reading it before then throws UninitializedPropertyAccessException,
     * which is why initViews must run before initData.
     */
    lateinit var inactiveUsersTrackerAdapter: InactiveUsersTrackerAdapter;

    /**
     * Raw snapshots, filled once in initData and not reloaded by any click. Of these, only the
     * followers, likers and comments lists feed the analysis below.
     */
    var nowFollowersList: MutableList<UserBean> = arrayListOf()
    var nowFollowingList: MutableList<UserBean> = arrayListOf()
    var nowPostsList: MutableList<ItemBean> = arrayListOf()
    var nowLikersList: MutableList<UserBean> = arrayListOf()
    var nowCommentsList: MutableList<Comment> = arrayListOf()
    var nowLikedList: MutableList<ItemBean> = arrayListOf()
    var nowUserTagsList: MutableList<ItemBean> = arrayListOf()

    /**
     * Lists shown by the category tabs. The adapter is handed the same list object, not a copy, so
     * a later change to one of these also changes what the adapter holds.
     */
    var inactive: MutableList<UserBean> = arrayListOf()
    var new: MutableList<UserBean> = arrayListOf()
    var lost: MutableList<UserBean> = arrayListOf()
    var leastLikesGiven: MutableList<UserBean> = arrayListOf()
    var leastCommentsLeft: MutableList<UserBean> = arrayListOf()

    /**
     * Period codes matched in onClick's when blocks. Only WEEK and MONTH have their own branches
     * there; QUARTER is reached through each else branch.
     */
    var WEEK = 0
        private set
    val MONTH = -1
    val QUARTER = -2

    /**
     * Starts as WEEK, so the chart drawn by initData uses the six-entry request, matching the week
     * tab's redraw.
     */
    var timesType = WEEK

    /**
     * Codes for the chart series. Only these three are ever stored in type, so the when(type)
     * blocks without an else still always match one branch.
     */
    val INACTIVE = 1
    val NEW = 2
    val LOST = 3

    /**
     * Starts as INACTIVE, so the first chart and list both show the ghost-follower data until a
     * tab is clicked.
     */
    var type = INACTIVE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inactive_users)

        SystemUiUtils.setFitSystemWindow(this, true);
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)


         // Order matters: initViews creates the adapter, initData fills it and the chart, then
         // initEvents wires clicks, so no handler can run against an empty, unbuilt screen.
         initViews()
         initData()
         initEvents()
    }

    fun initViews() {
        rv_inactiveusers_tracker.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        inactiveUsersTrackerAdapter = InactiveUsersTrackerAdapter(this)
        rv_inactiveusers_tracker.adapter = inactiveUsersTrackerAdapter
    }

    fun initData() {
        // Each call converts the SQLUtils result to a mutable list, keyed by the SQLUtils constant
        // for that data set.
        nowFollowersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS).toMutableList()
        nowFollowingList = SQLUtils.getUserList(SQLUtils.FOLLOWING).toMutableList()
        nowPostsList = SQLUtils.getPostList(SQLUtils.POSTS).toMutableList()
        nowLikersList = SQLUtils.getUserList(SQLUtils.LIKERS).toMutableList()
        nowCommentsList = SQLUtils.getCommentsList(SQLUtils.COMMENTS).toMutableList()
        nowLikedList = SQLUtils.getPostList(SQLUtils.LIKED).toMutableList()
        nowUserTagsList = SQLUtils.getPostList(SQLUtils.USERTAGS).toMutableList()

        // The inactive list is computed from likers and commenters against the full follower list.
        inactive = TrackerDataAnalysis.getGhostFollowers(
            nowLikersList,
            nowCommentsList,
            nowFollowersList
        )
        // New and lost are derived from the inactive result rather than from the raw lists, so
        // both depend on the ghost-follower computation above.
        new = TrackerDataAnalysis.getNewGhostFollowers(inactive)
        lost = TrackerDataAnalysis.getLostGhostFollowers(inactive)
        // Reverses the order that getMostLikes and getMostComments return, so the opposite end of
        // each ranking is shown first.
        leastLikesGiven = TrackerDataAnalysis.getMostLikes(nowLikersList, nowFollowersList).reversed().toMutableList()
        leastCommentsLeft = TrackerDataAnalysis.getMostComments(nowCommentsList, nowFollowersList).reversed().toMutableList()


        // Draws the starting chart from six GHOSTFOLLOWERS tracker entries, reversed before
        // charting, which matches type INACTIVE and timesType WEEK.
        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)


        val list: MutableList<UserBean> = arrayListOf()
        // Shows the inactive list by default to match the INACTIVE tab state, then notifies the
        // adapter so the RecyclerView rebinds.
        inactiveUsersTrackerAdapter.list = inactive
        inactiveUsersTrackerAdapter.notifyDataSetChanged()
    }

    fun initEvents() {
        iv_inactiveusers_tracker_back.setOnClickListener(this)
        tv_inactiveusers_tracker_inactive.setOnClickListener(this)
        tv_inactiveusers_tracker_newadd.setOnClickListener(this)
        tv_inactiveusers_tracker_lost.setOnClickListener(this)
        tv_inactiveusers_tracker_leastlikesgiven.setOnClickListener(this)
        tv_inactiveusers_tracker_leastcommentsleft.setOnClickListener(this)
        tv_inactiveusers_tracker_week.setOnClickListener(this)
        tv_inactiveusers_tracker_month.setOnClickListener(this)
        tv_inactiveusers_tracker_quarter.setOnClickListener(this)
    }


    /**
     * v?.id is null for a null view, which matches no branch, so such a click does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_inactiveusers_tracker_back -> {
                finish()
            }

            R.id.tv_inactiveusers_tracker_inactive -> {
                // Each category tab colours itself with the theme colour and the other four white,
                // so exactly one category appears selected.
                tv_inactiveusers_tracker_inactive.setTextColor(resources.getColor(R.color.theme))
                tv_inactiveusers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastlikesgiven.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastcommentsleft.setTextColor(resources.getColor(R.color.white))

                type = INACTIVE
                // The period decides the entry count. For example, if the month tab was clicked
                // earlier, timesType is MONTH (-1) and the chart gets 30 GHOSTFOLLOWERS entries;
                // QUARTER (-2) falls to else and gets 90.
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    else -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS,90).reversed(),bc_inactiveusers_tracker)
                    }
                }

                val list: MutableList<UserBean> = arrayListOf()
                // Replaces the adapter's list with the inactive list object and forces a full
                // rebind.
                inactiveUsersTrackerAdapter.list = inactive
                inactiveUsersTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_inactiveusers_tracker_newadd -> {
                tv_inactiveusers_tracker_inactive.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                tv_inactiveusers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastlikesgiven.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastcommentsleft.setTextColor(resources.getColor(R.color.white))

                // NEW switches the chart to the NEWGHOSTFOLLOWERS series, with the entry count
                // still chosen by the current period.
                type = NEW
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWGHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWGHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    else -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWGHOSTFOLLOWERS, 90).reversed(),bc_inactiveusers_tracker)
                    }
                }

                val list: MutableList<UserBean> = arrayListOf()
                // Shows the list derived from inactive in initData; nothing is recomputed on
                // click.
                inactiveUsersTrackerAdapter.list = new
                inactiveUsersTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_inactiveusers_tracker_lost -> {
                tv_inactiveusers_tracker_inactive.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_lost.setTextColor(resources.getColor(R.color.theme))
                tv_inactiveusers_tracker_leastlikesgiven.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastcommentsleft.setTextColor(resources.getColor(R.color.white))

                // LOST makes later period clicks redraw the LOSTGHOSTFOLLOWERS series.
                type = LOST
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.LOSTGHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.LOSTGHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    else -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.LOSTGHOSTFOLLOWERS, 90).reversed(),bc_inactiveusers_tracker)
                    }
                }

                val list: MutableList<UserBean> = arrayListOf()
                inactiveUsersTrackerAdapter.list = lost
                inactiveUsersTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_inactiveusers_tracker_leastlikesgiven -> {
                tv_inactiveusers_tracker_inactive.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastlikesgiven.setTextColor(resources.getColor(R.color.theme))
                tv_inactiveusers_tracker_leastcommentsleft.setTextColor(resources.getColor(R.color.white))

                // This tab stores INACTIVE and charts GHOSTFOLLOWERS, since there is no separate
                // series code for it; only the adapter list differs from the inactive tab.
                type = INACTIVE
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    else -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS,90).reversed(),bc_inactiveusers_tracker)
                    }
                }

                val list: MutableList<UserBean> = arrayListOf()
                // Shows the reversed likes ranking built in initData.
                inactiveUsersTrackerAdapter.list = leastLikesGiven
                inactiveUsersTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_inactiveusers_tracker_leastcommentsleft -> {
                tv_inactiveusers_tracker_inactive.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastlikesgiven.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_leastcommentsleft.setTextColor(resources.getColor(R.color.theme))

                // Same as the least-likes tab: the chart follows the GHOSTFOLLOWERS series, and
                // only the list changes.
                type = INACTIVE
                when (timesType) {
                    WEEK -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    MONTH -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    else -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS,90).reversed(),bc_inactiveusers_tracker)
                    }
                }

                val list: MutableList<UserBean> = arrayListOf()
                inactiveUsersTrackerAdapter.list = leastCommentsLeft
                inactiveUsersTrackerAdapter.notifyDataSetChanged()
            }
            // Period tabs change only the chart; the adapter list from the last category tab stays
            // as it is.
            R.id.tv_inactiveusers_tracker_week -> {
                // Exactly one of the three indicator views is visible, marking the selected period
                // alongside the text colour.
                view_inactiveusers_tracker_week.visibility = View.VISIBLE
                view_inactiveusers_tracker_month.visibility = View.GONE
                view_inactiveusers_tracker_quarter.visibility = View.GONE

                tv_inactiveusers_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_inactiveusers_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_quarter.setTextColor(resources.getColor(R.color.white))

                // Stored first, so later category clicks reuse this period for their chart
                // request.
                timesType = WEEK

                // Redraws the series stored in type with six entries. After a least-likes or
                // least-comments click, type is INACTIVE, so GHOSTFOLLOWERS is drawn.
                when (type){
                    INACTIVE -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    NEW -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWGHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                    LOST -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.LOSTGHOSTFOLLOWERS, 6).reversed(),bc_inactiveusers_tracker)
                    }
                }

            }
            R.id.tv_inactiveusers_tracker_month -> {
                view_inactiveusers_tracker_week.visibility = View.GONE
                view_inactiveusers_tracker_month.visibility = View.VISIBLE
                view_inactiveusers_tracker_quarter.visibility = View.GONE

                tv_inactiveusers_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_inactiveusers_tracker_quarter.setTextColor(resources.getColor(R.color.white))

                // Saves MONTH so that later category clicks request 30 entries.
                timesType = MONTH

                // Same series choice as the week tab, but each request asks for 30 entries.
                when (type){
                    INACTIVE -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    NEW -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWGHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                    LOST -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.LOSTGHOSTFOLLOWERS, 30).reversed(),bc_inactiveusers_tracker)
                    }
                }

            }

            R.id.tv_inactiveusers_tracker_quarter -> {
                view_inactiveusers_tracker_week.visibility = View.GONE
                view_inactiveusers_tracker_month.visibility = View.GONE
                view_inactiveusers_tracker_quarter.visibility = View.VISIBLE

                tv_inactiveusers_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_inactiveusers_tracker_quarter.setTextColor(resources.getColor(R.color.theme))

                // QUARTER has no branch of its own in the category handlers, so they reach the
                // 90-entry request through else.
                timesType = QUARTER

                // Same series choice again, with 90 entries, each result reversed before it is
                // passed to ChartsUtils.
                when (type){
                    INACTIVE -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 90).reversed(),bc_inactiveusers_tracker)
                    }
                    NEW -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWGHOSTFOLLOWERS, 90).reversed(),bc_inactiveusers_tracker)
                    }
                    LOST -> {
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.LOSTGHOSTFOLLOWERS, 90).reversed(),bc_inactiveusers_tracker)
                    }
                }
            }

        }
    }
}
