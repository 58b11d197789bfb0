/*
 * Shows users who appear among stored likers but not among followers, plus the "new" and "lost"
 * subsets that TrackerDataAnalysis derives from them, in a RecyclerView, with a bar chart of
 * tracked counts above it. Two selections are kept in fields: `type` picks which of the three
 * lists and count series to show, and `timesType` picks how many counts the chart gets (6, 30 or
 * 90). Each click handler updates one selection and reads the other to redraw the chart. Only the
 * list-type handlers swap the adapter's list, since the lists do not depend on the time range. All
 * data is loaded once in initData, which must run after initViews has created the adapter.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_non_follower_visitor.*
import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.NonFollowerVisitorTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * One onClick serves every clickable view registered in initEvents and dispatches on the view id.
 */
class NonFollowerVisitorActivity : AppCompatActivity(), View.OnClickListener {

    // Chart time ranges
    val WEEK = 0
    /**
     * Only WEEK and MONTH are matched explicitly in the list-type handlers; there any other value,
     * QUARTER included, falls to the else branch and charts 90 counts.
     */
    val MONTH = -1
    val QUARTER = -2

    // Shown list types
    val NON_FOLLOWERVISITOR = 1
    /**
     * The time-range handlers match exactly these three codes with no else branch, so any other
     * value of `type` would make them redraw nothing.
     */
    val NEW = 2
    val LOST = 3

    /**
     * Snapshots read from SQLUtils once in initData and never reloaded here, so the screen
     * reflects the stored data as of onCreate.
     */
    var nowFollowersList: MutableList<UserBean> = ArrayList()
    var nowLikersList: MutableList<UserBean> = ArrayList()
    var nowCommentsList: MutableList<Comment> = ArrayList()

    /**
     * new and lost are computed only from nonFollowerVisitor, not from the raw likers and
     * followers lists.
     */
    var nonFollowerVisitor: MutableList<UserBean> = ArrayList()
    var new: MutableList<UserBean> = ArrayList()
    var lost: MutableList<UserBean> = ArrayList()

    /**
     * Defaults match what initData draws first: the non-follower list with a 6-count chart, the
     * same as the WEEK case.
     */
    var timesType: Int = WEEK
    var type: Int = NON_FOLLOWERVISITOR

    /**
     * Assigned in initViews; reading it earlier, for example by calling initData first, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nonFollowerVisitorTrackerAdapter: NonFollowerVisitorTrackerAdapter

    /**
     * setContentView must come first because the synthetic view properties used by the init
     * methods look views up in this layout. The init order then creates the adapter, fills it, and
     * only afterwards enables clicks that read the loaded lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_non_follower_visitor)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)
        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        // Rows are stacked top to bottom in their natural order (reverseLayout is false).
        rv_nonfolloowervisitor_tracker.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        nonFollowerVisitorTrackerAdapter = NonFollowerVisitorTrackerAdapter(this)
        rv_nonfolloowervisitor_tracker.adapter = nonFollowerVisitorTrackerAdapter
    }

    fun initData() {
        // toMutableList gives each field its own list, separate from whatever SQLUtils returns.
        nowFollowersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS).toMutableList()
        nowLikersList = SQLUtils.getUserList(SQLUtils.LIKERS).toMutableList()
        nowCommentsList = SQLUtils.getCommentsList(SQLUtils.COMMENTS).toMutableList()

        // Must precede the next two calls, which take this result as input.
        nonFollowerVisitor = TrackerDataAnalysis.getUserLikeMeNotFollow(nowLikersList, nowFollowersList)
        new = TrackerDataAnalysis.getNewUserLikeMeNotFollow(nonFollowerVisitor)
        lost = TrackerDataAnalysis.getLostUserLikeMeNotFollow(nonFollowerVisitor)

        // The chart receives the counts in reverse of SQLUtils' order. For example, a result of
        // [a, b, c, d, e, f] is drawn as [f, e, d, c, b, a]. Every chart redraw in onClick uses
        // the same reversal, with 6, 30 or 90 counts.
        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 6).reversed()
        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)

        // The empty ArrayList is discarded at once. The adapter ends up holding the very list
        // object stored in nonFollowerVisitor, not a copy.
        var tmpList: MutableList<UserBean> = ArrayList()
        tmpList = nonFollowerVisitor

        nonFollowerVisitorTrackerAdapter.list = tmpList
        // Full refresh, since the whole list is replaced rather than individual rows changed.
        nonFollowerVisitorTrackerAdapter.notifyDataSetChanged()
    }

    fun initEvents() {
        // Seven views share this listener. Each needs a matching branch in onClick, or its clicks
        // do nothing.
        iv_nonfolloowervisitor_tracker_back.setOnClickListener(this)
        tv_nonfolloowervisitor_tracker_nonfolloowervisitor.setOnClickListener(this)
        tv_nonfolloowervisitor_tracker_newadd.setOnClickListener(this)
        tv_nonfolloowervisitor_tracker_lost.setOnClickListener(this)
        tv_nonfolloowervisitor_tracker_week.setOnClickListener(this)
        tv_nonfolloowervisitor_tracker_month.setOnClickListener(this)
        tv_nonfolloowervisitor_tracker_quarter.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {

            R.id.iv_nonfolloowervisitor_tracker_back -> {
                finish()
            }

            R.id.tv_nonfolloowervisitor_tracker_nonfolloowervisitor -> {

                // The selected tab is shown in the theme colour and the other two in white. Each
                // list-type branch sets all three, so exactly one is highlighted afterwards.
                tv_nonfolloowervisitor_tracker_nonfolloowervisitor.setTextColor(resources.getColor(R.color.theme))
                tv_nonfolloowervisitor_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_lost.setTextColor(resources.getColor(R.color.white))
                // Recorded so that later week/month/quarter clicks redraw this series rather than
                // the default one.
                type = NON_FOLLOWERVISITOR

                // The chart length follows the current range. For example, after a month click
                // (timesType = -1) this branch fetches 30 counts; after a quarter click (-2) it
                // falls to else and fetches 90.
                when (timesType) {
                    WEEK -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 6).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    MONTH -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 30).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    else -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 90).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                }

                // Hands the adapter the shared list reference, as in initData.
                var tmpList: MutableList<UserBean> = ArrayList()
                tmpList = nonFollowerVisitor

                nonFollowerVisitorTrackerAdapter.list = tmpList
                nonFollowerVisitorTrackerAdapter.notifyDataSetChanged()

            }

            R.id.tv_nonfolloowervisitor_tracker_newadd -> {

                tv_nonfolloowervisitor_tracker_nonfolloowervisitor.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                tv_nonfolloowervisitor_tracker_lost.setTextColor(resources.getColor(R.color.white))
                // From here on, range clicks chart the NEWNONFOLLOWERVISITOR series.
                type = NEW

                when (timesType) {
                    WEEK -> {
                        // Same 6/30/90 choice as above, applied to the NEWNONFOLLOWERVISITOR
                        // series.
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NEWNONFOLLOWERVISITOR, 6).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    MONTH -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NEWNONFOLLOWERVISITOR, 30).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    else -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NEWNONFOLLOWERVISITOR, 90).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                }

                var tmpList: MutableList<UserBean> = ArrayList()
                // Switches the rows to the subset computed in initData; nothing is queried again
                // here.
                tmpList = new

                nonFollowerVisitorTrackerAdapter.list = tmpList
                nonFollowerVisitorTrackerAdapter.notifyDataSetChanged()

            }

            R.id.tv_nonfolloowervisitor_tracker_lost -> {

                tv_nonfolloowervisitor_tracker_nonfolloowervisitor.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_lost.setTextColor(resources.getColor(R.color.theme))
                // From here on, range clicks chart the LOSTNONFOLLOWERVISITOR series.
                type = LOST

                when (timesType) {
                    WEEK -> {
                        // Same 6/30/90 choice, applied to the LOSTNONFOLLOWERVISITOR series.
                        val countList = SQLUtils.getTrackerCount(SQLUtils.LOSTNONFOLLOWERVISITOR, 6).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    MONTH -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.LOSTNONFOLLOWERVISITOR, 30).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    else -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.LOSTNONFOLLOWERVISITOR, 90).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                }

                var tmpList: MutableList<UserBean> = ArrayList()
                // Shows the lost subset computed in initData.
                tmpList = lost

                nonFollowerVisitorTrackerAdapter.list = tmpList
                nonFollowerVisitorTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_nonfolloowervisitor_tracker_week -> {

                // Exactly one underline indicator stays visible. GONE also removes the hidden
                // indicators from layout.
                view_nonfolloowervisitor_tracker_week.visibility = View.VISIBLE
                view_nonfolloowervisitor_tracker_month.visibility = View.GONE
                view_nonfolloowervisitor_tracker_quarter.visibility = View.GONE

                tv_nonfolloowervisitor_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_nonfolloowervisitor_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_quarter.setTextColor(resources.getColor(R.color.white))

                // Set before the redraw so that a later list-type click keeps the 6-count range.
                // The adapter's list is left as it is.
                timesType = WEEK

                // The series comes from the current list type; this branch only varies the count,
                // here 6.
                when (type) {
                    NON_FOLLOWERVISITOR -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 6).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    NEW -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NEWNONFOLLOWERVISITOR, 6).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    LOST -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.LOSTNONFOLLOWERVISITOR, 6).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                }

            }

            R.id.tv_nonfolloowervisitor_tracker_month -> {

                view_nonfolloowervisitor_tracker_week.visibility = View.GONE
                view_nonfolloowervisitor_tracker_month.visibility = View.VISIBLE
                view_nonfolloowervisitor_tracker_quarter.visibility = View.GONE

                tv_nonfolloowervisitor_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_nonfolloowervisitor_tracker_quarter.setTextColor(resources.getColor(R.color.white))

                // Later list-type clicks will chart 30 counts.
                timesType = MONTH

                // The MONTH branch of the list-type handlers uses the same count, so the chart is
                // identical whichever selection changed last.
                when (type) {
                    NON_FOLLOWERVISITOR -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 30).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    NEW -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NEWNONFOLLOWERVISITOR, 30).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    LOST -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.LOSTNONFOLLOWERVISITOR, 30).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                }

            }

            R.id.tv_nonfolloowervisitor_tracker_quarter -> {

                view_nonfolloowervisitor_tracker_week.visibility = View.GONE
                view_nonfolloowervisitor_tracker_month.visibility = View.GONE
                view_nonfolloowervisitor_tracker_quarter.visibility = View.VISIBLE

                tv_nonfolloowervisitor_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_nonfolloowervisitor_tracker_quarter.setTextColor(resources.getColor(R.color.theme))

                // -2 matches no explicit list-type branch; those handlers reach the 90-count case
                // through else.
                timesType = QUARTER

                // Uses the same 90 as the else branches above, keeping the chart consistent
                // whichever selection changed last.
                when (type) {
                    NON_FOLLOWERVISITOR -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 90).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    NEW -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.NEWNONFOLLOWERVISITOR, 90).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                    LOST -> {
                        val countList = SQLUtils.getTrackerCount(SQLUtils.LOSTNONFOLLOWERVISITOR, 90).reversed()
                        ChartsUtils.initBarChart(this, countList, bc_nonfolloowervisitor_tracker)
                    }
                }
            }

        }
    }
}
