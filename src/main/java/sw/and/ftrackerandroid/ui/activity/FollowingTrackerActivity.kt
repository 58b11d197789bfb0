/*
 * Shows one of four user lists (people followed, newly followed, no longer followed, and followed
 * but not following back) with a bar chart of the matching tracked counts over a window of 6, 30
 * or 90 points. onCreate lays out the screen. initData then loads the follower and following lists
 * once from SQLUtils and derives the other three through TrackerDataAnalysis, and initEvents
 * routes every tab to onClick. Two fields, type and timesType, hold the chosen list and window.
 * Each click changes one of them and redraws the chart from both, so they must stay in step.
 */
package sw.and.ftrackerandroid.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_following_tracker.*
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.FollowingTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

class FollowingTrackerActivity : AppCompatActivity(),View.OnClickListener {
    //关注、新增、失去关注、未回粉
    //周、月、季度
    lateinit var followingTrackerAdapter: FollowingTrackerAdapter
    /**
     * Filled only in initData from the SQLUtils FOLLOWERS and FOLLOWING categories; toMutableList
     * copies the results, so these lists are this screen's own.
     */
    var nowFollowersList: MutableList<UserBean> = ArrayList()
    var nowFollowingList: MutableList<UserBean> = ArrayList()
    /**
     * Computed once in initData from the two lists above and never recomputed on clicks, so
     * changes made on another screen appear only after this activity is created again.
     */
    var newFollowing: List<UserBean> = ArrayList()
    var lostFollowing: List<UserBean> = ArrayList()
    var notFollower: List<UserBean> = ArrayList()

    /**
     * Tab codes kept in type. They belong to this screen only, and onClick maps each to a SQLUtils
     * category: FOLLOWING to FOLLOWING, NEW to NEWFOLLOWING, LOST to LOSTFOLLOWING, NOT_FOLLOWER
     * to NOTFOLLOWER.
     */
    val FOLLOWING = 1
    val NEW = 2
    val LOST = 3
    val NOT_FOLLOWER = 4
    /**
     * Window codes kept in timesType. The list-tab branches match only WEEK (6 points) and MONTH
     * (30) by name; any other value, QUARTER included, reaches their else branch and charts 90.
     */
    val WEEK=0
    val MONTH=-1
    val QUARTER=-2

    /**
     * Defaults match what initData draws: the 6-point window, with type then set by initData from
     * the intent extra.
     */
    var timesType=WEEK
    var type = FOLLOWING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViews, because the synthetic view properties used below are looked
        // up in this layout.
        setContentView(R.layout.activity_following_tracker)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(this.window,false)
        SystemUiUtils.addStatusView(this,R.drawable.title_bg)
        // Order matters. initViews creates the lateinit adapter that initData fills, and reading
        // it earlier would throw. Listeners are attached last, so no tap is handled before the
        // lists exist.
        initViews()
        initData()
        initEvents()
    }

    fun initViews(){
        rv_following_tracker.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        followingTrackerAdapter= FollowingTrackerAdapter(this)
        rv_following_tracker.adapter=followingTrackerAdapter
    }

    fun initData(){
        nowFollowersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS).toMutableList()
        nowFollowingList = SQLUtils.getUserList(SQLUtils.FOLLOWING).toMutableList()
        newFollowing = TrackerDataAnalysis.getNewFollowing(nowFollowingList)
        lostFollowing = TrackerDataAnalysis.getLostFollowing(nowFollowingList)
        // Built from the following list checked against the followers list, so it depends on both
        // loads above.
        notFollower = TrackerDataAnalysis.getNotFollowingMeBack(nowFollowingList,nowFollowersList)
        // The extra chooses the opening tab and is also set as the activity title. A missing extra
        // gives null, which fails the comparison and opens the FOLLOWING tab.
        title=intent.getStringExtra("followingtracker")
        if(title=="notfollowedmeback"){
            // Only the four list-tab labels are recoloured here; the window labels keep their
            // layout colours.
            tv_following_tracker_following.setTextColor(resources.getColor(R.color.white))
            tv_following_tracker_newadd.setTextColor(resources.getColor(R.color.white))
            tv_following_tracker_lost.setTextColor(resources.getColor(R.color.white))
            tv_following_tracker_notfollower.setTextColor(resources.getColor(R.color.theme))
            type = NOT_FOLLOWER
            // Always uses 6 points because timesType starts at WEEK. reversed() flips the order of
            // the counts before they reach the chart.
            ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,6).reversed(),bc_following_tracker)
            // The fresh ArrayList is replaced at once, so the adapter is given notFollower itself.
            var userList: List<UserBean> = ArrayList()
            userList=notFollower
            followingTrackerAdapter.list = userList
            followingTrackerAdapter.notifyDataSetChanged()
        }else{
            // No label colours are set in this branch, so the FOLLOWING tab's highlight comes from
            // the layout.
            type = FOLLOWING
            ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,6).reversed(),bc_following_tracker)
            var userList: MutableList<UserBean> = ArrayList()
            userList=nowFollowingList
            followingTrackerAdapter.list = userList
            followingTrackerAdapter.notifyDataSetChanged()
        }
    }

    fun initEvents(){
        iv_following_tracker_back.setOnClickListener(this)
        iv_following_tracker_clean.setOnClickListener(this)
        tv_following_tracker_following.setOnClickListener(this)
        tv_following_tracker_newadd.setOnClickListener(this)
        tv_following_tracker_lost.setOnClickListener(this)
        tv_following_tracker_notfollower.setOnClickListener(this)
        tv_following_tracker_week.setOnClickListener(this)
        tv_following_tracker_month.setOnClickListener(this)
        tv_following_tracker_quarter.setOnClickListener(this)

    }

    /**
     * A null view gives a null id, which matches no branch, so the click is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            // Opens FollowActivity with "follow" set to "Following". This activity stays
            // underneath, and its lists are not reloaded when the user returns.
            R.id.iv_following_tracker_clean->{
                val mainIntent = Intent(this,FollowActivity::class.java)
                mainIntent.putExtra("follow","Following")
                this.startActivity(mainIntent)
            }
            R.id.iv_following_tracker_back->{
                finish()
            }
            // All four list-tab branches follow one pattern: highlight their own label, set type,
            // redraw the chart for the current timesType, then swap the adapter's list. For
            // example, with timesType MONTH, tapping lost charts getTrackerCount(LOSTFOLLOWING,
            // 30).reversed() and shows lostFollowing.
            R.id.tv_following_tracker_following->{
                tv_following_tracker_following.setTextColor(resources.getColor(R.color.theme))
                tv_following_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_notfollower.setTextColor(resources.getColor(R.color.white))
                type = FOLLOWING
                // The window length follows timesType: 6 for WEEK, 30 for MONTH, 90 for anything
                // else.
                when(timesType){
                    WEEK->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,6).reversed(),bc_following_tracker)
                    }

                    MONTH->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,30).reversed(),bc_following_tracker)
                    }
                    else->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,90).reversed(),bc_following_tracker)
                    }
                }
                // As in initData, the adapter is given nowFollowingList itself, not the empty
                // ArrayList.
                var userList: MutableList<UserBean> = ArrayList()
                userList=nowFollowingList
                followingTrackerAdapter.list = userList
                followingTrackerAdapter.notifyDataSetChanged()
            }
            // NEW tab. It pairs the NEWFOLLOWING counts with the newFollowing list, which was
            // computed once in initData.
            R.id.tv_following_tracker_newadd->{
                tv_following_tracker_following.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_newadd.setTextColor(resources.getColor(R.color.theme))
                tv_following_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_notfollower.setTextColor(resources.getColor(R.color.white))
                type = NEW
                when(timesType){
                    WEEK->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWING,6).reversed(),bc_following_tracker)
                    }

                    MONTH->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWING,30).reversed(),bc_following_tracker)
                    }
                    else->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWING,90).reversed(),bc_following_tracker)
                    }
                }
                var userList: List<UserBean> = ArrayList()
                userList=newFollowing
                followingTrackerAdapter.list = userList
                followingTrackerAdapter.notifyDataSetChanged()
            }
            // LOST tab. It pairs the LOSTFOLLOWING counts with lostFollowing.
            R.id.tv_following_tracker_lost->{
                tv_following_tracker_following.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_lost.setTextColor(resources.getColor(R.color.theme))
                tv_following_tracker_notfollower.setTextColor(resources.getColor(R.color.white))
                type = LOST
                when(timesType){
                    WEEK->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWING,6).reversed(),bc_following_tracker)
                    }

                    MONTH->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWING,30).reversed(),bc_following_tracker)
                    }
                    else->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWING,90).reversed(),bc_following_tracker)
                    }
                }
                var userList: List<UserBean> = ArrayList()
                userList=lostFollowing
                followingTrackerAdapter.list = userList
                followingTrackerAdapter.notifyDataSetChanged()
            }
            // NOT_FOLLOWER tab. It takes the same path initData uses when opened with
            // "notfollowedmeback", but it also respects the current window.
            R.id.tv_following_tracker_notfollower->{
                tv_following_tracker_following.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_newadd.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_lost.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_notfollower.setTextColor(resources.getColor(R.color.theme))
                type = NOT_FOLLOWER
                when(timesType){
                    WEEK->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,6).reversed(),bc_following_tracker)
                    }

                    MONTH->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,30).reversed(),bc_following_tracker)
                    }
                    else->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,90).reversed(),bc_following_tracker)
                    }
                }
                var userList: List<UserBean> = ArrayList()
                userList=notFollower
                followingTrackerAdapter.list = userList
                followingTrackerAdapter.notifyDataSetChanged()
            }
            // Window tabs show the matching underline view, highlight their label, set timesType
            // and redraw the chart for the current type. The adapter list is left as it is,
            // because the lists do not depend on the window.
            R.id.tv_following_tracker_week->{
                view_following_tracker_week.visibility= View.VISIBLE
                view_following_tracker_month.visibility= View.GONE
                view_following_tracker_quarter.visibility= View.GONE
                tv_following_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_following_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = WEEK
                // There is no else branch here. type is only ever set to one of the four codes, so
                // exactly one branch runs.
                when(type){
                    FOLLOWING->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,6).reversed(),bc_following_tracker)
                    }
                    NEW->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWING,6).reversed(),bc_following_tracker)
                    }
                    LOST->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWING,6).reversed(),bc_following_tracker)
                    }
                    NOT_FOLLOWER->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,6).reversed(),bc_following_tracker)
                    }
                }
            }
            // Same as the week tab with 30 points. From now on, list-tab clicks also take their
            // MONTH branch.
            R.id.tv_following_tracker_month->{
                view_following_tracker_week.visibility= View.GONE
                view_following_tracker_month.visibility= View.VISIBLE
                view_following_tracker_quarter.visibility= View.GONE
                tv_following_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_following_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                timesType = MONTH
                when(type){
                    FOLLOWING->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,30).reversed(),bc_following_tracker)
                    }
                    NEW->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWING,30).reversed(),bc_following_tracker)
                    }
                    LOST->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWING,30).reversed(),bc_following_tracker)
                    }
                    NOT_FOLLOWER->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,30).reversed(),bc_following_tracker)
                    }
                }
            }
            // Same as the week tab with 90 points. QUARTER is handled by the else branch of the
            // list-tab clicks.
            R.id.tv_following_tracker_quarter->{
                view_following_tracker_week.visibility= View.GONE
                view_following_tracker_month.visibility= View.GONE
                view_following_tracker_quarter.visibility= View.VISIBLE
                tv_following_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_following_tracker_quarter.setTextColor(resources.getColor(R.color.theme))
                timesType = QUARTER
                when(type){
                    FOLLOWING->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.FOLLOWING,90).reversed(),bc_following_tracker)
                    }
                    NEW->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWING,90).reversed(),bc_following_tracker)
                    }
                    LOST->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWING,90).reversed(),bc_following_tracker)
                    }
                    NOT_FOLLOWER->{
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER,90).reversed(),bc_following_tracker)
                    }
                }
            }
        }
    }
}
