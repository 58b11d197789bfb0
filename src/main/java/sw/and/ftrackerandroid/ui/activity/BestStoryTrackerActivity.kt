/*
 * The screen reads story posts and day-shells posts through SQLUtils once, in initData. It draws a
 * bar chart from the day-shells counts and lists stories in a RecyclerView. Two tabs switch the
 * list between the best stories and all loaded stories. onCreate runs initViews before initData
 * because initData writes into the adapter that initViews creates.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sw.and.datalibrary.bean.ItemBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.StoryTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * 所有的story的分析界面，包括统计图表展示和所有story列表
 */
class BestStoryTrackerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in initViews. initData assigns its list, so initViews has to run first.
     */
    lateinit var storyTrackerAdapter: StoryTrackerAdapter

    /**
     * These lists hold the story and day-shells posts as SQLUtils returns them. They are loaded
     * once and not read again when the tabs switch.
     */
    var nowStoryList: MutableList<ItemBean> = mutableListOf()
    var nowDayShellsList : MutableList<ItemBean> = mutableListOf()

    /**
     * Holds the stories that TrackerDataAnalysis.getBestStory picks from nowStoryList. This list
     * is shown when the screen opens.
     */
    var best : MutableList<ItemBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_best_story_tracker)

        SystemUiUtils.apply {
            setFitSystemWindow(this@BestStoryTrackerActivity, true)
            setStatusBarFullTransparent(window, false)
            addStatusView(this@BestStoryTrackerActivity, R.drawable.title_bg)
        }
        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        findViewById<RecyclerView>(R.id.rv_story_tracker).run {
            layoutManager = LinearLayoutManager(this@BestStoryTrackerActivity, LinearLayoutManager.VERTICAL, false)
            storyTrackerAdapter = StoryTrackerAdapter(this@BestStoryTrackerActivity)
            adapter = storyTrackerAdapter
        }
    }

    fun initData() {
        nowStoryList = SQLUtils.getPostList(SQLUtils.STORY).toMutableList()
        nowDayShellsList = SQLUtils.getPostList(SQLUtils.DAYSHELLS).toMutableList()
        best = TrackerDataAnalysis.getBestStory(nowStoryList)
        // The day-shells posts are reduced to counts that feed the bar chart. The chart is built
        // once and does not change with the tab.
        val dayShellsCount = TrackerDataAnalysis.getDayShellsCount(nowDayShellsList)
        ChartsUtils.initBarChart(this, dayShellsCount, findViewById(R.id.bc_story_tracker))

        val allList: MutableList<ItemBean> = mutableListOf()
        // The best list is shown first. notifyDataSetChanged redraws every row after the list is
        // replaced.
        storyTrackerAdapter.list = best
        storyTrackerAdapter.notifyDataSetChanged()
    }

    fun initEvents() {
        findViewById<ImageView>(R.id.iv_story_tracker_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_story_tracker_mostrecent).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_story_tracker_best).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_story_tracker_back -> {
                finish()
            }

            // Each tab colors itself with the theme color, sets the other tab to white and points
            // the adapter at its stored list.
            R.id.tv_story_tracker_mostrecent -> {
                findViewById<TextView>(R.id.tv_story_tracker_mostrecent).setTextColor(resources.getColor(R.color.theme))
                findViewById<TextView>(R.id.tv_story_tracker_best).setTextColor(resources.getColor(R.color.white))

                val allList: MutableList<ItemBean> = mutableListOf()
                storyTrackerAdapter.list = nowStoryList
                storyTrackerAdapter.notifyDataSetChanged()
            }

            R.id.tv_story_tracker_best -> {
                findViewById<TextView>(R.id.tv_story_tracker_mostrecent).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_story_tracker_best).setTextColor(resources.getColor(R.color.theme))

                val allList: MutableList<ItemBean> = mutableListOf()
                storyTrackerAdapter.list = best
                storyTrackerAdapter.notifyDataSetChanged()
            }
        }
    }
}
