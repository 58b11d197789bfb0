/*
 * Shows a list of the posts the user was tagged in, next to a bar chart of tracked counts, with a
 * filter for all, new or lost entries and a time range of 6, 30 or 90 days. initData reads the
 * stored tagged list once, derives the new and lost lists from it and draws the default week chart
 * for all tagged posts. After that, every click goes through onClick. A mode click sets type,
 * swaps the adapter's list and redraws the chart for the current timesType. A range click sets
 * timesType and redraws the chart for the current type. The two fields together decide which data
 * key and day count each redraw uses.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import sw.and.datalibrary.bean.ItemBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.PostTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * Registers itself as the single click listener for the back arrow, the three mode tabs and the
 * three range tabs, and tells them apart by view id in onClick.
 */
class TaggedMePostTrackerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned only in initViews, so initData and any mode click must run after it or the lateinit
     * access throws.
     */
    lateinit var postTrackerAdapter: PostTrackerAdapter

    /**
     * Every stored post under the SQLUtils.USERTAGS key, and the input that the new and lost lists
     * are derived from.
     */
    var nowUserTagsList: MutableList<ItemBean> = ArrayList()

    /**
     * Derived once in initData and reused on every tap of the new tab, so it is not recomputed
     * while the screen stays open.
     */
    var new: MutableList<ItemBean> = ArrayList()

    /**
     * Like new, computed once from nowUserTagsList in initData and handed to the adapter on each
     * tap of the lost tab.
     */
    var lost: MutableList<ItemBean> = ArrayList()


    /**
     * Mode codes compared only in when(type) and assigned in the three mode branches; their values
     * just need to be distinct.
     */
    val TAGGED: Int = 1
    val NEW: Int = 2
    val LOST: Int = 3

    /**
     * Range code used only for comparison; the day count comes from the when branches, where WEEK
     * maps to 6 days.
     */
    val WEEK: Int = 0

    /**
     * Compared against timesType only; the matching chart call asks for 30 days.
     */
    val MONTH: Int = -1

    /**
     * Any timesType other than WEEK or MONTH falls into the else branches of the mode clicks,
     * which request 90 days.
     */
    val QUARTER: Int = -2
    /**
     * The defaults WEEK and TAGGED must match what initData draws (USERTAGS over 6 days); change
     * one and the first tab click will redraw from a different state than is shown.
     */
    var timesType = WEEK
    var type = TAGGED


    /**
     * setContentView has to come before the findViewById calls in the init methods, and initViews
     * before initData because initData writes to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tagged_me_post_tracker)

        //设置沉浸式状态栏
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)

        initViews()
        initData()
        initEvents()
    }

    /**
     * Builds the vertical list and creates the adapter that initData and onClick later fill.
     */
    fun initViews() {
        //Tagged me Post List
        findViewById<RecyclerView>(R.id.rv_taggedmepost_tracker).run {
            layoutManager = LinearLayoutManager(this@TaggedMePostTrackerActivity, LinearLayoutManager.VERTICAL, false)
            postTrackerAdapter = PostTrackerAdapter(this@TaggedMePostTrackerActivity)
            adapter = postTrackerAdapter
        }
    }

    /**
     * The reversed() on the count list flips whatever order getTrackerCount returns before it
     * reaches the chart; the same pattern is repeated in every redraw in onClick.
     */
    fun initData() {

        //第一个数据model（出现次数获取）获取数据库存储的TAGGED消息
        nowUserTagsList = SQLUtils.getPostList(SQLUtils.USERTAGS).toMutableList()

        //第二个数据model（新增获取）
        new = TrackerDataAnalysis.getNewTaggedMePost(nowUserTagsList)

        //第三个数据model（丢失获取）
        lost = TrackerDataAnalysis.getLostTaggedMePost(nowUserTagsList)

        //bar chart
        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))

        //setAdapter,
        var adapterPostList = mutableListOf<ItemBean>()

        //填入数据
        adapterPostList = nowUserTagsList

        //加入setAdapter
        postTrackerAdapter.list = adapterPostList
        // The adapter's list property is replaced outright, so this call is what makes the
        // RecyclerView rebind; without it the old rows stay on screen.
        postTrackerAdapter.notifyDataSetChanged()


    }

    /**
     * Wires all seven controls to onClick; any view left out here will not react to taps.
     */
    fun initEvents() {


        findViewById<ImageView>(R.id.iv_taggedmepost_tracker_back).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_taggedmepost_tracker_tagged).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_taggedmepost_tracker_newadd).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_taggedmepost_tracker_lost).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_taggedmepost_tracker_week).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_taggedmepost_tracker_month).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_taggedmepost_tracker_quarter).setOnClickListener(this)
    }

    /**
     * A null view gives a null id, which matches no branch, so the click is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_taggedmepost_tracker_back -> finish()

            // The tagged tab highlights itself in the theme colour and resets the other two to
            // white, then redraws and relists.
            R.id.tv_taggedmepost_tracker_tagged -> {

                findViewById<TextView>(R.id.tv_taggedmepost_tracker_tagged).setTextColor(resources.getColor(R.color.theme))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_newadd).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_lost).setTextColor(resources.getColor(R.color.white))

                this.type = TAGGED

                // The chart keeps the range already chosen. For example, after the month tab
                // timesType is -1, so this draws USERTAGS over 30 days.
                when (this.timesType) {
                    WEEK ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    MONTH ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 30).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    else ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 90).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                }

                //setAdapter
                var adapterPostList = mutableListOf<ItemBean>()

                //填入数据
                adapterPostList = nowUserTagsList

                //加入setAdapter
                postTrackerAdapter.list = adapterPostList
                // The adapter now holds the same list object as nowUserTagsList, so the full
                // tagged list is shown again.
                postTrackerAdapter.notifyDataSetChanged()
            }

            // Same steps as the tagged tab, but with the NEWUSERTAGS counts and the precomputed
            // new list.
            R.id.tv_taggedmepost_tracker_newadd -> {

                findViewById<TextView>(R.id.tv_taggedmepost_tracker_tagged).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_newadd).setTextColor(resources.getColor(R.color.theme))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_lost).setTextColor(resources.getColor(R.color.white))

                this.type = NEW

                // With timesType at its QUARTER value of -2, neither WEEK nor MONTH matches, so
                // the else branch requests 90 days of NEWUSERTAGS counts.
                when (this.timesType) {
                    WEEK ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWUSERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    MONTH ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWUSERTAGS, 30).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    else ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWUSERTAGS, 90).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                }

                //setAdapter
                var adapterPostList = mutableListOf<ItemBean>()

                //填入数据
                adapterPostList = this.new

                //加入setAdapter
                postTrackerAdapter.list = adapterPostList
                postTrackerAdapter.notifyDataSetChanged()
            }

            // Same steps as the tagged tab, using LOSTUSERTAGS counts and the precomputed lost
            // list.
            R.id.tv_taggedmepost_tracker_lost -> {

                findViewById<TextView>(R.id.tv_taggedmepost_tracker_tagged).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_newadd).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_lost).setTextColor(resources.getColor(R.color.theme))

                this.type = LOST

                when (this.timesType) {
                    WEEK ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTUSERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    MONTH ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTUSERTAGS, 30).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    else ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTUSERTAGS, 90).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                }

                //setAdapter
                var adapterPostList = mutableListOf<ItemBean>()

                //填入数据
                adapterPostList = lost

                //加入setAdapter
                postTrackerAdapter.list = adapterPostList
                postTrackerAdapter.notifyDataSetChanged()
            }
            // Range tabs change only the chart; the adapter list stays as it is, because none of
            // the lists depend on the range.
            R.id.tv_taggedmepost_tracker_week -> {
                // Exactly one indicator view is visible at a time; each range branch shows its own
                // and hides the other two.
                findViewById<View>(R.id.view_taggedmepost_tracker_week).visibility = View.VISIBLE
                findViewById<View>(R.id.view_taggedmepost_tracker_month).visibility = View.GONE
                findViewById<View>(R.id.view_taggedmepost_tracker_quarter).visibility = View.GONE

                findViewById<TextView>(R.id.tv_taggedmepost_tracker_week).setTextColor(resources.getColor(R.color.theme))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_month).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_quarter).setTextColor(resources.getColor(R.color.white))

                this.timesType = WEEK

                // In this class type is only ever assigned TAGGED, NEW or LOST, so one branch runs
                // even though there is no else. For example, with type NEW this draws NEWUSERTAGS
                // over 6 days.
                when (this.type) {
                    TAGGED ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    NEW ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWUSERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    LOST ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTUSERTAGS, 6).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                }
            }
            // Mirrors the week branch with a 30-day window, and keeps the current mode's data key.
            R.id.tv_taggedmepost_tracker_month -> {
                findViewById<View>(R.id.view_taggedmepost_tracker_week).visibility = View.GONE
                findViewById<View>(R.id.view_taggedmepost_tracker_month).visibility = View.VISIBLE
                findViewById<View>(R.id.view_taggedmepost_tracker_quarter).visibility = View.GONE

                findViewById<TextView>(R.id.tv_taggedmepost_tracker_week).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_month).setTextColor(resources.getColor(R.color.theme))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_quarter).setTextColor(resources.getColor(R.color.white))

                this.timesType = MONTH

                when (this.type) {
                    TAGGED ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 30).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    NEW ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWUSERTAGS, 30).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    LOST ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTUSERTAGS, 30).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                }
            }
            // Mirrors the week branch with a 90-day window, and keeps the current mode's data key.
            R.id.tv_taggedmepost_tracker_quarter -> {

                findViewById<View>(R.id.view_taggedmepost_tracker_week).visibility = View.GONE
                findViewById<View>(R.id.view_taggedmepost_tracker_month).visibility = View.GONE
                findViewById<View>(R.id.view_taggedmepost_tracker_quarter).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_taggedmepost_tracker_week).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_month).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_taggedmepost_tracker_quarter).setTextColor(resources.getColor(R.color.theme))

                // Saving QUARTER here means a later mode click falls into its else branch and
                // keeps the 90-day window.
                this.timesType = QUARTER

                when (this.type) {
                    TAGGED ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 90).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    NEW ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.NEWUSERTAGS, 90).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                    LOST ->
                        ChartsUtils.initBarChart(this, SQLUtils.getTrackerCount(SQLUtils.LOSTUSERTAGS, 90).reversed(), findViewById<BarChart>(R.id.bc_taggedmepost_tracker))
                }
            }


        }
    }
}
