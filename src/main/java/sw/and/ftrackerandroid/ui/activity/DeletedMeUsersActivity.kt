/*
 * Shows a bar chart of tracker counts and a list of users, switchable between the full deleted-me
 * user list and the newly found ones, over three chart ranges. onCreate loads both lists and the
 * comments from SQLUtils once, and draws the first chart with the DELETED list and the 6-count
 * range. Later taps on the selectors only redraw the chart or swap which stored list the adapter
 * shows; they never reload the lists. The two selections, type and timesType, are kept in fields
 * so each selector row can redraw the chart using the other row's current choice.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_deleted_me_users.*

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.DeletedMeUsersTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

class DeletedMeUsersActivity : AppCompatActivity(),View.OnClickListener{
    /**
     * Comments read from SQLUtils.COMMENTS; used only as the input from which the new deleted-me
     * users are derived.
     */
    var nowCommentsList : MutableList<Comment> = arrayListOf()
    /**
     * Every stored deleted-me user, shown by the adapter while type is DELETED.
     */
    var allDeletedMeusersList : MutableList<UserBean> = arrayListOf()
    /**
     * New deleted-me users worked out from nowCommentsList in initData and shown while type is
     * NEW.
     */
    var new : List<UserBean> = arrayListOf()
    // Chart range selectors (WEEK, MONTH, QUARTER) and list selectors (DELETED, NEW)
    var WEEK = 0
        private set
    val DELETED = 1
    val NEW = 2
    val MONTH = -1
    val QUARTER = -2
    /**
     * Chart range currently chosen, one of WEEK, MONTH or QUARTER; only WEEK and MONTH are matched
     * by value, so any other value gets the 90-count chart in the list-selector branches.
     */
    var timesType = WEEK
    /**
     * List currently chosen, DELETED or NEW; the range-selector branches match only these two, so
     * any other value would leave the chart unchanged.
     */
    var type = DELETED
    /**
     * Set in initViews; anything reading it before initViews runs throws because it is lateinit.
     */
    lateinit var deletedMeUsersTrackerAdapter: DeletedMeUsersTrackerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deleted_me_users)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)
        // initViews must run before initData, which writes to the adapter it creates.
        initViews()
        initData()
        initEvents()
    }

    /**
     * Attaches a vertical list layout and the adapter to the RecyclerView; the adapter starts
     * without the list that initData gives it.
     */
    fun initViews() {
        rv_deletedmeusers_tracker.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        deletedMeUsersTrackerAdapter = DeletedMeUsersTrackerAdapter(this)
        rv_deletedmeusers_tracker.adapter = deletedMeUsersTrackerAdapter
    }

    /**
     * Loads all data once and draws the default view, which matches the starting values of type
     * (DELETED) and timesType (WEEK).
     */
    fun initData(){
        nowCommentsList = SQLUtils.getCommentsList(SQLUtils.COMMENTS).toMutableList()
        allDeletedMeusersList = SQLUtils.getUserList(SQLUtils.ALLDELETEDMEUSERS).toMutableList()
        // Derived once here; later taps reuse this result rather than recomputing it.
        new = TrackerDataAnalysis.getNewDeletedMeUsers(nowCommentsList)
        // Asks getTrackerCount for 6 entries and reverses the result before charting, as every
        // chart call in this class does.
        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,6).reversed(),bc_deletedmeusers_tracker)
        deletedMeUsersTrackerAdapter.list = allDeletedMeusersList
        deletedMeUsersTrackerAdapter.notifyDataSetChanged()
    }

    /**
     * Routes all six selector and back views to onClick on this activity.
     */
    fun initEvents(){
        iv_deletedmeusers_tracker_back.setOnClickListener(this)
        tv_deletedmeusers_tracker_deleted.setOnClickListener(this)
        tv_deletedmeusers_tracker_newadd.setOnClickListener(this)
        tv_deletedmeusers_tracker_week.setOnClickListener(this)
        tv_deletedmeusers_tracker_month.setOnClickListener(this)
        tv_deletedmeusers_tracker_quarter.setOnClickListener(this)
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_deletedmeusers_tracker_back ->{
                finish()
            }
            // Highlights DELETED, redraws the chart for the current range and switches the list
            // back to every deleted-me user.
            R.id.tv_deletedmeusers_tracker_deleted ->{
                tv_deletedmeusers_tracker_deleted.setTextColor(resources.getColor(R.color.theme))
                tv_deletedmeusers_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                type = DELETED
                // Maps the range to a count: WEEK gives 6, MONTH gives 30 and anything else
                // (QUARTER) gives 90.
                when(timesType){
                    WEEK ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,6).reversed(),bc_deletedmeusers_tracker)
                    }
                    MONTH ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,30).reversed(),bc_deletedmeusers_tracker)
                    }
                    else ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,90).reversed(),bc_deletedmeusers_tracker)
                    }
                }
                deletedMeUsersTrackerAdapter.list = allDeletedMeusersList
                deletedMeUsersTrackerAdapter.notifyDataSetChanged()
            }
            // Same as the DELETED branch, but charts NEWDELETEDMEUSERS and shows the derived new
            // list.
            R.id.tv_deletedmeusers_tracker_newadd ->{
                tv_deletedmeusers_tracker_deleted.setTextColor(resources.getColor(R.color.white))
                tv_deletedmeusers_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                type = NEW
                when(timesType){
                    WEEK ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWDELETEDMEUSERS,6).reversed(),bc_deletedmeusers_tracker)
                    }
                    MONTH ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWDELETEDMEUSERS,30).reversed(),bc_deletedmeusers_tracker)
                    }
                    else ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWDELETEDMEUSERS,90).reversed(),bc_deletedmeusers_tracker)
                    }
                }
                deletedMeUsersTrackerAdapter.list = new
                deletedMeUsersTrackerAdapter.notifyDataSetChanged()
            }
            // Range selectors show only their own indicator view, highlight their label and redraw
            // the chart for the current type; the list shown in the adapter stays as it is.
            R.id.tv_deletedmeusers_tracker_week ->{
                view_deletedmeusers_tracker_week.visibility = View.VISIBLE
                view_deletedmeusers_tracker_month.visibility = View.GONE
                view_deletedmeusers_tracker_quarter.visibility = View.GONE
                tv_deletedmeusers_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_deletedmeusers_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_deletedmeusers_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = WEEK
                // For example, with type NEW a tap here charts 6 entries of NEWDELETEDMEUSERS.
                when(type){
                    DELETED ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,6).reversed(),bc_deletedmeusers_tracker)
                    }
                    NEW ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWDELETEDMEUSERS,6).reversed(),bc_deletedmeusers_tracker)
                    }
                }
            }
            // Same steps as the week branch with a count of 30.
            R.id.tv_deletedmeusers_tracker_month ->{
                view_deletedmeusers_tracker_week.visibility = View.GONE
                view_deletedmeusers_tracker_month.visibility = View.VISIBLE
                view_deletedmeusers_tracker_quarter.visibility = View.GONE
                tv_deletedmeusers_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_deletedmeusers_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_deletedmeusers_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = MONTH
                when(type){
                    DELETED ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,30).reversed(),bc_deletedmeusers_tracker)
                    }
                    NEW ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWDELETEDMEUSERS,30).reversed(),bc_deletedmeusers_tracker)
                    }
                }
            }
            // Same steps with a count of 90; this is the range that the else branches of the list
            // selectors fall back to.
            R.id.tv_deletedmeusers_tracker_quarter ->{
                view_deletedmeusers_tracker_week.visibility = View.GONE
                view_deletedmeusers_tracker_month.visibility = View.GONE
                view_deletedmeusers_tracker_quarter.visibility = View.VISIBLE
                tv_deletedmeusers_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_deletedmeusers_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_deletedmeusers_tracker_quarter.setTextColor(resources.getColor(R.color.theme))
                timesType = QUARTER
                when(type){
                    DELETED ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS,90).reversed(),bc_deletedmeusers_tracker)
                    }
                    NEW ->{
                        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.NEWDELETEDMEUSERS,90).reversed(),bc_deletedmeusers_tracker)
                    }
                }
            }
        }
    }
}
