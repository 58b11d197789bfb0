/*
 * Drives a dashboard screen that shows an account's profile, follower statistics, story tray and
 * bar charts, and sends non-VIP users to a subscribe screen from most of the detail cards. On view
 * creation it builds three callback objects, seeds a nine-entry stat list for an auto-scrolling
 * marquee, and then either starts a full tracker request (when the stored tracker count is zero)
 * or renders at once from SQL data through initTracker. ReelsTrayData, UserInfoData and
 * TrackerData report back through those listeners. When analysis finishes, the tracker listener
 * redraws everything via initTracker, and both its success and failure paths clear the shared
 * isRefreshing flag and the spinning refresh icon. Refresh taps are throttled with per-user MMKV
 * keys that hold the last refresh time and a "refresh again" flag.
 */
package sw.and.ftrackerandroid.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.github.mikephil.charting.charts.BarChart
import com.tencent.mmkv.MMKV

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.TagsBean
import sw.and.datalibrary.bean.TrackerBean
import sw.and.datalibrary.bean.Tray
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.ReelsTrayData
import sw.and.datalibrary.data.ins.UserInfoData
import sw.and.datalibrary.iap.BillingManager
import sw.and.datalibrary.utils.CommonNumberUtils
import sw.and.datalibrary.utils.CommonTimeUtils
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.GsonUtils
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.TrackerAutoScrollAdapter
import sw.and.ftrackerandroid.adapter.TrackerStoryAdapter
import sw.and.ftrackerandroid.ads.AdsManager
import sw.and.ftrackerandroid.ui.activity.BestStoryTrackerActivity
import sw.and.ftrackerandroid.ui.activity.DeletedMeUsersActivity
import sw.and.ftrackerandroid.ui.activity.FollowActivity
import sw.and.ftrackerandroid.ui.activity.FollowersTrackerActivity
import sw.and.ftrackerandroid.ui.activity.FollowingTrackerActivity
import sw.and.ftrackerandroid.ui.activity.InactiveUsersActivity
import sw.and.ftrackerandroid.ui.activity.MutualFollowTrackerActivity
import sw.and.ftrackerandroid.ui.activity.NonFollowerVisitorActivity
import sw.and.ftrackerandroid.ui.activity.PostTrackerActivity
import sw.and.ftrackerandroid.ui.activity.SubscribeActivity
import sw.and.ftrackerandroid.ui.activity.TaggedMePostTrackerActivity
import sw.and.ftrackerandroid.ui.activity.TagsTrackerActivity
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.DialogUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.ftrackerandroid.view.LooperLayoutManager
import sw.and.ftrackerandroid.view.MarqueeRecyclerView
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerData
import sw.and.trackerlibrary.TrackerDataAnalysis

/**
 * The fragment is its own View.OnClickListener, so initEvents registers `this` on every clickable
 * view and onClick tells them apart by view id.
 */
class TrackerFragment : Fragment(), View.OnClickListener {
    /**
     * Guards the refresh button. It is set to true whenever a tracker request starts and reset by
     * the failure callbacks and by onAnalysisFinishCallBack. onClick ignores refresh taps while it
     * is true.
     */
    var isRefreshing = false
    /**
     * Positional list whose meaning comes from the order of the adds in initData: 0–3 per-post
     * averages, 4 total posts, 5 total comments, 6 total likes, 7 followers, 8 following. Other
     * code writes values by these indexes, so reordering or inserting adds in initData would put
     * every value in the wrong entry.
     */
    var trackerbeanList: MutableList<TrackerBean> = ArrayList()
    lateinit var trackerAutoScrollAdapter: TrackerAutoScrollAdapter
    lateinit var trackerStoryAdapter: TrackerStoryAdapter
    /**
     * Rotation loaded in initViews. It is started on the refresh icon when a tracker request
     * begins and cleared when the request fails or finishes.
     */
    lateinit var animation: Animation
    /**
     * Running percentage shown in the progress text. onProgress adds each reported amount to it,
     * and it is reset to 0 before every request so the sum starts fresh.
     */
    var oldProgress = 0
    /**
     * Holds per-user keys formed as the USER_ID cookie value plus "lastrefreshtime" or
     * "refreshagain", so each account has its own throttle state.
     */
    val mmkv = MMKV.defaultMMKV()
    /**
     * The three listeners are assigned in initViews. initData passes two of them to requests
     * straight away, so initViews must run before initData.
     */
    lateinit var reelsTrayDataCallBackListener: ReelsTrayData.ReelsTrayDataCallBackListener
    lateinit var userInfoDataCallBackListener: UserInfoData.UserInfoDataCallBackListener
    lateinit var trackerDataCallBackListener: TrackerData.TrackerDataCallBackListener

    /**
     * Inflated without attaching to the container. This is the view that every later requireView()
     * call searches.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tracker, container, false)
    }

    /**
     * The order of these calls matters. initViews creates the animation and listeners, initData
     * uses both when it starts requests, and initEvents wires the clicks once the lists are in
     * place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SystemUiUtils.addStatusView(requireActivity(), requireView().findViewById(R.id.ll_tracker_content), R.drawable.title_bg)
        initViews()
        initData()
        initEvents()
    }

    /**
     * Pairs with start() in onResume, so the marquee runs only between resume and stop.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<MarqueeRecyclerView>(R.id.rv_tracker_scroll).stop()
    }

    /**
     * Restarts the marquee and sets the VIP badge, the get-VIP text and the eleven lock icons:
     * GONE for VIP users, VISIBLE otherwise. onHiddenChanged repeats the same block for a fragment
     * that is shown again without being resumed, so any change to the lock list must be made in
     * both places.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MarqueeRecyclerView>(R.id.rv_tracker_scroll).start()
        if (BillingManager.isVip()) {
            requireView().findViewById<ImageView>(R.id.iv_tracker_vip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tracker_getvip).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_totaltags_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_followers_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_following_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_lostfollowers_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_newfollowers_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_notfollowedmeback_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_taggedmepost_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_mutualfollow_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_deletedmeusers_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_nonfollowervisitor_lock).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tracker_inactiveusers_lock).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_tracker_vip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tracker_getvip).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_totaltags_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_followers_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_following_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_lostfollowers_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_newfollowers_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_notfollowedmeback_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_taggedmepost_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_mutualfollow_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_deletedmeusers_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_nonfollowervisitor_lock).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_tracker_inactiveusers_lock).visibility = View.VISIBLE
        }
    }

    /**
     * Sets up the refresh spin and the three callback objects that later requests report into. A
     * LinearInterpolator keeps the rotation at constant speed through each cycle.
     */
    fun initViews() {
        animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate_image)
        val interpolator = LinearInterpolator()
        animation.interpolator = interpolator
        // Story tray results replace the adapter's list with a new mutable copy and redraw every
        // item. A failure only shows a toast, and only while the fragment is attached, because
        // requireActivity() throws otherwise.
        reelsTrayDataCallBackListener = object : ReelsTrayData.ReelsTrayDataCallBackListener {
            override fun onSuccessCallBack(trayList: List<Tray>) {
                trackerStoryAdapter.list = trayList.toMutableList()
                trackerStoryAdapter.notifyDataSetChanged()
            }

            override fun onFailCallBack(message: String) {
                if (isAdded) {
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                }
            }
        }
        // Stores the returned user as JSON in SQL and in MMKV before touching any view, so the
        // data is saved even when the fragment is detached. The avatar is loaded as a circle crop
        // with a placeholder, and only while the fragment is attached.
        userInfoDataCallBackListener = object : UserInfoData.UserInfoDataCallBackListener {
            override fun onSuccessCallBack(user: UserBean) {
                SQLUtils.saveUserInfo(GsonUtils.gson.toJson(user))
                MMKVUtils.saveUsersInfo(user)
                if (isAdded) {
                    Glide.with(requireActivity()).load(user.profile_pic_url).placeholder(R.mipmap.user_0).apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.iv_tracker_headimg))
                }
                // Header counts go through CommonNumberUtils.format, the same formatting
                // initTracker applies to these fields.
                requireView().findViewById<TextView>(R.id.tv_tracker_username).text = user.username
                requireView().findViewById<TextView>(R.id.tv_tracker_followers).text = CommonNumberUtils.format(user.follower_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_following).text = CommonNumberUtils.format(user.following_count)
            }

            override fun onFailCallBack(message: String) {
                if (isAdded) {
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                }
                // A failure also clears the flag and stops the spin, so the refresh button works
                // again.
                isRefreshing = false
                requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).clearAnimation()
            }
        }
        // Receives the full tracker run. onProgress may fire many times, onUserInfoFinishCallBack
        // fills the header early, and the run ends in either onAnalysisFinishCallBack or
        // onRequestFailCallBack. Both of those end states restore the idle UI.
        trackerDataCallBackListener = object : TrackerData.TrackerDataCallBackListener {
            // Shows the message, then undoes everything the request start did: clears the flag,
            // stops the spin, hides the progress text and shows the last-refresh label again. The
            // stored refresh time is not changed on this path.
            override fun onRequestFailCallBack(message: String) {
                if (isAdded) {
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                }
                isRefreshing = false
                requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).clearAnimation()
                requireView().findViewById<TextView>(R.id.tv_tracker_progress).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).visibility = View.VISIBLE
            }

            // Non-VIP users get an interstitial ad, requested only while attached. initTracker
            // then rereads everything from SQL and redraws the dashboard, and the current time is
            // stored as the last refresh. onClick's throttle reads that stored time.
            override fun onAnalysisFinishCallBack() {
                if (!BillingManager.isVip()) {
                    if (isAdded) {
                        AdsManager.loadAndShowInterstitialAd(requireActivity())
                    }
                }
                initTracker()
                // The key is the USER_ID cookie value plus "lastrefreshtime". initData and onClick
                // read the same key, so its spelling must match in all three places.
                mmkv.encode(CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "lastrefreshtime", System.currentTimeMillis())
                // The label is built from three formatTime calls with the CommonTimeUtils patterns
                // hh_mm, a and yyyy_MM_dd. The first two are joined with no separator and a single
                // space comes before the date. initData builds the same string from the stored
                // time.
                requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).text = CommonTimeUtils.formatTime(CommonTimeUtils.hh_mm, System.currentTimeMillis()) + CommonTimeUtils.formatTime(CommonTimeUtils.a, System.currentTimeMillis()) + " " + CommonTimeUtils.formatTime(CommonTimeUtils.yyyy_MM_dd, System.currentTimeMillis())
                requireView().findViewById<TextView>(R.id.tv_tracker_progress).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).visibility = View.VISIBLE
                // The flag is cleared only after the views are updated, so a tap cannot start a
                // new request in the middle of this redraw.
                isRefreshing = false
                requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).clearAnimation()
            }

            // Fills the header and the card counts as soon as user info arrives, before analysis
            // is done. It writes marquee entries 4, 7 and 8 (total posts, followers, following)
            // using the index order from initData. initTracker later overwrites all of these from
            // SQL.
            override fun onUserInfoFinishCallBack(userBean: UserBean) {
                if (isAdded) {
                    Glide.with(requireActivity()).load(userBean.profile_pic_url).placeholder(R.mipmap.user_0).apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.iv_tracker_headimg))
                }
                requireView().findViewById<TextView>(R.id.tv_tracker_username).text = userBean.username
                requireView().findViewById<TextView>(R.id.tv_tracker_followers).text = CommonNumberUtils.format(userBean.follower_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_following).text = CommonNumberUtils.format(userBean.following_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_totalmedia_count).text = CommonNumberUtils.format(userBean.media_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_followers_count).text = CommonNumberUtils.format(userBean.follower_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_following_count).text = CommonNumberUtils.format(userBean.following_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_taggermepost_count).text = CommonNumberUtils.format(userBean.usertags_count)
                trackerbeanList[4].value = CommonNumberUtils.format(userBean.media_count)
                trackerbeanList[7].value = CommonNumberUtils.format(userBean.follower_count)
                trackerbeanList[8].value = CommonNumberUtils.format(userBean.following_count)
            }

            // The argument is treated as an increment, not an absolute value. For example, calls
            // with 10 and then 25 show "10%" and then "35%", which is why oldProgress must be
            // zeroed before each request.
            override fun onProgress(progress: Int) {
                oldProgress += progress
                requireView().findViewById<TextView>(R.id.tv_tracker_progress).text = "$oldProgress%"
            }
        }
    }

    /**
     * Seeds the nine marquee entries, each with the value "0" and a label from string resources.
     * It then sets up both horizontal lists, requests the story tray, and either starts a fresh
     * tracker run or renders cached results.
     */
    fun initData() {
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.likesperphoto), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.likespervideo), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.viewspervideo), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.commentsperpost), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.total_posts), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.total_comments), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.total_likes), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.followers), "0"))
        trackerbeanList.add(TrackerBean(requireActivity().getResources().getString(R.string.following), "0"))
        // The marquee uses a horizontal LooperLayoutManager with its looper flag on, and canRun is
        // set before start() is called in onResume.
        val looperLayoutManager = LooperLayoutManager()
        looperLayoutManager.setLooperEnable(true)
        looperLayoutManager.orientation = looperLayoutManager.HORIZONTAL
        requireView().findViewById<MarqueeRecyclerView>(R.id.rv_tracker_scroll).layoutManager = looperLayoutManager
        requireView().findViewById<MarqueeRecyclerView>(R.id.rv_tracker_scroll).canRun = true
        trackerAutoScrollAdapter = TrackerAutoScrollAdapter(requireActivity())
        requireView().findViewById<MarqueeRecyclerView>(R.id.rv_tracker_scroll).adapter = trackerAutoScrollAdapter
        // The list is handed over after the adapter is attached. notifyDataSetChanged then draws
        // the nine "0" placeholders until real values arrive.
        trackerAutoScrollAdapter.list = trackerbeanList
        trackerAutoScrollAdapter.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.rv_tracker_story).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        trackerStoryAdapter = TrackerStoryAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_tracker_story).adapter = trackerStoryAdapter
        // The story tray is requested on every view creation, separately from the tracker branch
        // below.
        ReelsTrayData.requestReelsTray(reelsTrayDataCallBackListener)
        // A stored tracker count of zero is treated as "no tracker data yet". That case runs the
        // same start-up steps as a manual refresh. Any other count renders at once from SQL with
        // no network run.
        if (SQLUtils.getTrackerDataCount(SQLUtils.TRACKERCOUNT) == 0) {
            isRefreshing = true
            requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).startAnimation(animation)
            requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tracker_progress).text = "0%"
            // Must be zeroed before the request, because onProgress only ever adds to it.
            oldProgress = 0
            requireView().findViewById<TextView>(R.id.tv_tracker_progress).visibility = View.VISIBLE
            TrackerData.requestTrackerData(trackerDataCallBackListener)
        } else {
            initTracker()
            // 0L is the default when no time is stored. In that case the label keeps its layout
            // text.
            val lastRefreshTime = mmkv.decodeLong(CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "lastrefreshtime", 0L)
            if (lastRefreshTime != 0L) {
                requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).text = CommonTimeUtils.formatTime(CommonTimeUtils.hh_mm, lastRefreshTime) + CommonTimeUtils.formatTime(CommonTimeUtils.a, lastRefreshTime) + " " + CommonTimeUtils.formatTime(CommonTimeUtils.yyyy_MM_dd, lastRefreshTime)
            }
            // The ad waits on a new plain thread, so its delay stays off the main thread.
            Thread(DelayedInterstitialAdRunnable(this)).start()
        }
    }

    /**
     * Every view registered here needs a matching branch in onClick's when. A registered id with
     * no branch, or an empty one, does nothing on tap.
     */
    fun initEvents() {
        requireView().findViewById<ImageView>(R.id.iv_tracker_vip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tracker_getvip).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tracker_followers).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tracker_following).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_totalmedia).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_totaltags).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_bestpost).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_beststory).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_bestposttiming).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_beststorytiming).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_followers).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_following).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_lostfollowers).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_newfollowers).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_notfollowedmeback).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_taggermepost).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_mutualfollow).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_deletedmeusers).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_nonfollowervisitor).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_tracker_inactiveusers).setOnClickListener(this)
    }

    /**
     * Rebuilds the whole dashboard from SQL. It is called from initData when data is cached and
     * from onAnalysisFinishCallBack after a run. getUserInfo must return non-null here, or `!!`
     * throws NullPointerException. Each empty branch below hides views and clears texts, so values
     * from an earlier render cannot remain when this runs again.
     */
    fun initTracker() {
        val userBean = SQLUtils.getUserInfo()
        // The SQL lists are copied to mutable lists and reused by several TrackerDataAnalysis
        // calls below.
        val followersList = SQLUtils.getUserList(SQLUtils.FOLLOWERS).toMutableList()
        val followingList = SQLUtils.getUserList(SQLUtils.FOLLOWING).toMutableList()
        val postsList = SQLUtils.getPostList(SQLUtils.POSTS).toMutableList()
        val likesList = SQLUtils.getUserList(SQLUtils.LIKERS).toMutableList()
        val commentsList = SQLUtils.getCommentsList(SQLUtils.COMMENTS).toMutableList()
        SQLUtils.getPostList(SQLUtils.LIKED)
        SQLUtils.getPostList(SQLUtils.USERTAGS)
        val storyList = SQLUtils.getPostList(SQLUtils.STORY).toMutableList()
        SQLUtils.getPostList(SQLUtils.DAYSHELLS)
        // Caches the user in MMKV on every render, as the UserInfoData success path also does.
        MMKVUtils.saveUsersInfo(userBean!!)
        if (isAdded) {
            Glide.with(requireActivity()).load(userBean.profile_pic_url).placeholder(R.mipmap.user_0).apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.iv_tracker_headimg))
        }
        requireView().findViewById<TextView>(R.id.tv_tracker_username).text = userBean.username
        requireView().findViewById<TextView>(R.id.tv_tracker_followers).text = CommonNumberUtils.format(userBean.follower_count)
        requireView().findViewById<TextView>(R.id.tv_tracker_following).text = CommonNumberUtils.format(userBean.following_count)
        requireView().findViewById<TextView>(R.id.tv_tracker_totalmedia_count).text = CommonNumberUtils.format(userBean.media_count)
        requireView().findViewById<TextView>(R.id.tv_tracker_followers_count).text = CommonNumberUtils.format(userBean.follower_count)
        requireView().findViewById<TextView>(R.id.tv_tracker_following_count).text = CommonNumberUtils.format(userBean.following_count)
        requireView().findViewById<TextView>(R.id.tv_tracker_taggermepost_count).text = CommonNumberUtils.format(userBean.usertags_count)
        // Marquee indexes 4, 7 and 8 get the formatted media, follower and following counts from
        // the stored user, in initData's order.
        trackerbeanList[4].value = CommonNumberUtils.format(userBean.media_count)
        trackerbeanList[7].value = CommonNumberUtils.format(userBean.follower_count)
        trackerbeanList[8].value = CommonNumberUtils.format(userBean.following_count)
        // The tag count and the joined tag text both come from getTags over the stored posts.
        // getAllTags turns the list into one space-separated string.
        requireView().findViewById<TextView>(R.id.tv_tracker_totaltags_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getTags(postsList).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_totaltags_tags).text = getAllTags(TrackerDataAnalysis.getTags(postsList))
        // Only the first element of getBestStory's result is shown. An empty result hides the
        // story card and the views row and blanks the three timing texts.
        val bestStoryList: List<ItemBean> = TrackerDataAnalysis.getBestStory(storyList)
        if (bestStoryList.size > 0) {
            val itemBean = bestStoryList[0]
            requireView().findViewById<CardView>(R.id.cv_tracker_beststory_story).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_tracker_beststory_views).visibility = View.VISIBLE
            if (isAdded) {
                // The thumbnail is the first candidate of the story's image_versions2, with a
                // placeholder while it loads.
                Glide.with(requireActivity()).load(itemBean.image_versions2.candidates[0].url).placeholder(R.mipmap.image_empty_icon).into(requireView().findViewById<ImageView>(R.id.iv_tracker_beststory))
            }
            // Hour, weekday and day of month all come from the item's taken_at, passed through
            // formatTime with CommonTimeUtils.INS as the third argument. The day of month gets the
            // literal suffix " of Month".
            requireView().findViewById<TextView>(R.id.tv_tracker_beststorytiming_hour).text = CommonTimeUtils.formatTime(CommonTimeUtils.hh_mm, itemBean.taken_at, CommonTimeUtils.INS) + CommonTimeUtils.formatTime(CommonTimeUtils.a, itemBean.taken_at, CommonTimeUtils.INS)
            requireView().findViewById<TextView>(R.id.tv_tracker_beststorytiming_week).text = CommonTimeUtils.formatTime(CommonTimeUtils.EEEE, itemBean.taken_at, CommonTimeUtils.INS).toString()
            requireView().findViewById<TextView>(R.id.tv_tracker_beststorytiming_dayofmonth).text = CommonTimeUtils.formatTime(CommonTimeUtils.d, itemBean.taken_at, CommonTimeUtils.INS) + " of Month"
        } else {
            requireView().findViewById<CardView>(R.id.cv_tracker_beststory_story).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tracker_beststory_views).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tracker_beststorytiming_hour).text = ""
            requireView().findViewById<TextView>(R.id.tv_tracker_beststorytiming_week).text = ""
            requireView().findViewById<TextView>(R.id.tv_tracker_beststorytiming_dayofmonth).text = ""
        }
        // The first element of getMostPopularMedia's result is the best post. The branches below
        // pick the thumbnail source and whether the views row appears.
        val bestPostList: List<ItemBean> = TrackerDataAnalysis.getMostPopularMedia(postsList)
        if (bestPostList.size > 0) {
            val itemBean = bestPostList[0]
            requireView().findViewById<CardView>(R.id.cv_tracker_bestpost_post).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestpost_count).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestposttiming).visibility = View.VISIBLE
            // 8: carousel, 2: video
            if (itemBean.media_type == 8) {
                if (isAdded) {
                    // A carousel item takes its thumbnail from the first child's first candidate,
                    // and the views row is hidden because only likes and comments are shown.
                    Glide.with(requireActivity()).load(itemBean.carousel_media[0].image_versions2.candidates[0].url).placeholder(R.mipmap.image_empty_icon).into(requireView().findViewById<ImageView>(R.id.iv_tracker_bestpost))
                }
                requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestpost_views).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_likescount).text = CommonNumberUtils.format(itemBean.like_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_commentscount).text = CommonNumberUtils.format(itemBean.comment_count)
            } else if (itemBean.media_type == 2) {
                if (isAdded) {
                    Glide.with(requireActivity()).load(itemBean.image_versions2.candidates[0].url).placeholder(R.mipmap.image_empty_icon).into(requireView().findViewById<ImageView>(R.id.iv_tracker_bestpost))
                }
                // Only this branch shows the views row and fills view_count.
                requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestpost_views).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_likescount).text = CommonNumberUtils.format(itemBean.like_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_commentscount).text = CommonNumberUtils.format(itemBean.comment_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_viewscount).text = CommonNumberUtils.format(itemBean.view_count)
            } else {
                // Any other media type uses the item's own first candidate and hides the views
                // row, like the carousel branch.
                if (isAdded) {
                    Glide.with(requireActivity()).load(itemBean.image_versions2.candidates[0].url).placeholder(R.mipmap.image_empty_icon).into(requireView().findViewById<ImageView>(R.id.iv_tracker_bestpost))
                }
                requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestpost_views).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_likescount).text = CommonNumberUtils.format(itemBean.like_count)
                requireView().findViewById<TextView>(R.id.tv_tracker_bestpost_commentscount).text = CommonNumberUtils.format(itemBean.comment_count)
            }
            // Best-post timing uses the same three formatTime patterns as best-story timing,
            // applied to this post's taken_at.
            requireView().findViewById<TextView>(R.id.tv_tracker_bestposttiming_hour).text = CommonTimeUtils.formatTime(CommonTimeUtils.hh_mm, itemBean.taken_at, CommonTimeUtils.INS) + CommonTimeUtils.formatTime(CommonTimeUtils.a, itemBean.taken_at, CommonTimeUtils.INS)
            requireView().findViewById<TextView>(R.id.tv_tracker_bestposttiming_week).text = CommonTimeUtils.formatTime(CommonTimeUtils.EEEE, itemBean.taken_at, CommonTimeUtils.INS).toString()
            requireView().findViewById<TextView>(R.id.tv_tracker_bestposttiming_dayofmonth).text = CommonTimeUtils.formatTime(CommonTimeUtils.d, itemBean.taken_at, CommonTimeUtils.INS) + " of Month"
        } else {
            // With no best post, the post card, count row and timing row are hidden and the timing
            // texts are blanked.
            requireView().findViewById<CardView>(R.id.cv_tracker_bestpost_post).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestpost_count).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_tracker_bestposttiming).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tracker_bestposttiming_hour).text = ""
            requireView().findViewById<TextView>(R.id.tv_tracker_bestposttiming_week).text = ""
            requireView().findViewById<TextView>(R.id.tv_tracker_bestposttiming_dayofmonth).text = ""
        }
        // Lost and new followers are derived from the followers list alone. Not-followed-back and
        // mutual counts compare the following and followers lists. The deleted-me count is simply
        // the size of the ALLDELETEDMEUSERS table. Non-follower visitors compare likers with
        // followers, and inactive users combine likers, commenters and followers.
        requireView().findViewById<TextView>(R.id.tv_tracker_lostfollowers_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getLostFollowers(followersList).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_newfollowers_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getNewFollowers(followersList).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_notfollowedmeback_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getNotFollowingMeBack(followingList, followersList).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_mutualfollow_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getMutualFollowers(followingList, followersList).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_deletedmeusers_count).text = CommonNumberUtils.format(SQLUtils.getUserList(SQLUtils.ALLDELETEDMEUSERS).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_nonfollowervisitor_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getUserLikeMeNotFollow(likesList, followersList).size)
        requireView().findViewById<TextView>(R.id.tv_tracker_inactiveusers_count).text = CommonNumberUtils.format(TrackerDataAnalysis.getGhostFollowers(likesList, commentsList, followersList).size)
        // Fills the remaining marquee entries. Entries 5 and 6 use toString instead of
        // CommonNumberUtils.format. A single notifyDataSetChanged then redraws all nine entries,
        // including 4, 7 and 8 set above.
        trackerbeanList[0].value = TrackerDataAnalysis.getLikesPerPhoto(postsList)
        trackerbeanList[1].value = TrackerDataAnalysis.getLikesPerVideo(postsList)
        trackerbeanList[2].value = TrackerDataAnalysis.getViewsPerVideo(postsList)
        trackerbeanList[3].value = TrackerDataAnalysis.getCommentsPerPost(postsList)
        trackerbeanList[5].value = TrackerDataAnalysis.getTotalComments(postsList).toString()
        trackerbeanList[6].value = TrackerDataAnalysis.getTotalLikes(postsList).toString()
        trackerAutoScrollAdapter.notifyDataSetChanged()
        // The total-media chart series comes from the posts list. Every other series comes from
        // getTrackerCount for its table, each called with the same second argument, 6.
        val totalPostCount = TrackerDataAnalysis.getTotalPostCount(postsList)
        val dataFoll = SQLUtils.getTrackerCount(SQLUtils.FOLLOWERS, 6)
        val datasFollowing = SQLUtils.getTrackerCount(SQLUtils.FOLLOWING, 6)
        val datasLostFollowers = SQLUtils.getTrackerCount(SQLUtils.LOSTFOLLOWERS, 6)
        val datasNewFollowers = SQLUtils.getTrackerCount(SQLUtils.NEWFOLLOWERS, 6)
        val datasNotFollowingMeBack = SQLUtils.getTrackerCount(SQLUtils.NOTFOLLOWER, 6)
        val datasUserTags = SQLUtils.getTrackerCount(SQLUtils.USERTAGS, 6)
        val datasFriend = SQLUtils.getTrackerCount(SQLUtils.MUTUALFOLLOW, 6)
        val datasDeletedMe = SQLUtils.getTrackerCount(SQLUtils.DELETEDMEUSERS, 6)
        val datasNotFollow = SQLUtils.getTrackerCount(SQLUtils.NONFOLLOWERVISITOR, 6)
        val datasFake = SQLUtils.getTrackerCount(SQLUtils.GHOSTFOLLOWERS, 6)
        // All eleven charts are drawn only while the fragment is attached, since requireActivity()
        // throws otherwise. Every call passes true as its last argument.
        if (isAdded) {
            ChartsUtils.initBarChart(requireActivity(), totalPostCount, requireView().findViewById<BarChart>(R.id.bc_tracker_totalmedia), true)
            ChartsUtils.initBarChart(requireActivity(), dataFoll, requireView().findViewById<BarChart>(R.id.bc_tracker_followers), true)
            ChartsUtils.initBarChart(requireActivity(), datasFollowing, requireView().findViewById<BarChart>(R.id.bc_tracker_following), true)
            ChartsUtils.initBarChart(requireActivity(), datasLostFollowers, requireView().findViewById<BarChart>(R.id.bc_tracker_lostfollowers), true)
            ChartsUtils.initBarChart(requireActivity(), datasNewFollowers, requireView().findViewById<BarChart>(R.id.bc_tracker_newfollowers), true)
            ChartsUtils.initBarChart(requireActivity(), datasNotFollowingMeBack, requireView().findViewById<BarChart>(R.id.bc_tracker_notfollowedmeback), true)
            ChartsUtils.initBarChart(requireActivity(), datasUserTags, requireView().findViewById<BarChart>(R.id.bc_tracker_taggermepost), true)
            ChartsUtils.initBarChart(requireActivity(), datasFriend, requireView().findViewById<BarChart>(R.id.bc_tracker_mutualfollow), true)
            ChartsUtils.initBarChart(requireActivity(), datasDeletedMe, requireView().findViewById<BarChart>(R.id.bc_tracker_deletedmeusers), true)
            ChartsUtils.initBarChart(requireActivity(), datasNotFollow, requireView().findViewById<BarChart>(R.id.bc_tracker_nonfollowervisitor), true)
            ChartsUtils.initBarChart(requireActivity(), datasFake, requireView().findViewById<BarChart>(R.id.bc_tracker_inactiveusers), true)
        }
    }

    /**
     * Joins the tag field of each element with single spaces and no trailing space. For example,
     * tags "a", "b", "c" give "a b c", one tag gives just that tag, and an empty list gives an
     * empty string.
     */
    fun getAllTags(tagsList: List<TagsBean>): String {
        val stringBuilder = StringBuilder()
        var i = 0
        val len = tagsList.size
        while (i < len) {
            // Only the last element skips the trailing space. len and tagsList.size are the same
            // value, since the list is not changed inside the loop.
            if (i == tagsList.size - 1) {
                stringBuilder.append(tagsList[i].tag)
            } else {
                stringBuilder.append(tagsList[i].tag).append(" ")
            }
            i++
        }
        return stringBuilder.toString()
    }

    /**
     * Runs the same VIP toggle as onResume, but only when the fragment becomes visible (hidden is
     * false). Nothing happens when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (BillingManager.isVip()) {
                requireView().findViewById<ImageView>(R.id.iv_tracker_vip).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tracker_getvip).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_totaltags_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_followers_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_following_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_lostfollowers_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_newfollowers_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_notfollowedmeback_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_taggedmepost_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_mutualfollow_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_deletedmeusers_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_nonfollowervisitor_lock).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_tracker_inactiveusers_lock).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tracker_vip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tracker_getvip).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_totaltags_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_followers_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_following_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_lostfollowers_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_newfollowers_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_notfollowedmeback_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_taggedmepost_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_mutualfollow_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_deletedmeusers_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_nonfollowervisitor_lock).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tracker_inactiveusers_lock).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null view matches no branch, so nothing happens. Most detail cards check
     * BillingManager.isVip() at tap time: VIP users open the detail activity, others open
     * SubscribeActivity. The follower/following rows, total media, best post and best story open
     * without the check.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.iv_tracker_vip -> startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            R.id.tv_tracker_getvip -> startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            // The throttle has three outcomes. Example: a refresh 5 minutes ago (timeDif 300) with
            // refreshagain false shows a confirm dialog. Within an hour with refreshagain true,
            // the user is blocked with a retry time. Anything else refreshes at once, for example
            // 15 minutes with the flag false (900 > 600), or 70 minutes with the flag true (4200 >
            // 3600). With no stored time, lastTime is 0, timeDif is huge, and the request goes
            // straight ahead.
            R.id.iv_tracker_refresh -> if (!isRefreshing) {
                val lastTime = mmkv.decodeLong(CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "lastrefreshtime", 0)
                // Elapsed time in whole seconds (integer division of milliseconds by 1000),
                // compared with 600 (ten minutes) and 3600 (one hour) below.
                val timeDif = (System.currentTimeMillis() - lastTime) / 1000
                val refreshAgain = mmkv.decodeBool(CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "refreshagain", false)
                if (timeDif <= 600 && !refreshAgain) {
                    // Choosing Continue sets refreshagain to true before starting. Because of
                    // that, another tap within the hour falls into the blocking branch instead of
                    // getting this prompt again.
                    DialogUtils.showDialog(requireActivity(), "Tips", "You have refreshed in ten minutes. Do you want to continue refreshing?", "Continue", "Cancel", object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                            mmkv.encode(CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "refreshagain", true)
                            isRefreshing = true
                            requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).startAnimation(animation)
                            requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_tracker_progress).text = "0%"
                            oldProgress = 0
                            requireView().findViewById<TextView>(R.id.tv_tracker_progress).visibility = View.VISIBLE
                            // A manual refresh requests both the tracker run and the story tray.
                            // The first-run path in initData requests the tray separately.
                            TrackerData.requestTrackerData(trackerDataCallBackListener)
                            ReelsTrayData.requestReelsTray(reelsTrayDataCallBackListener)
                            if (dialogInterface != null) {
                                dialogInterface.dismiss()
                            }
                        }
                    }, DismissDialogListener())
                } else if (timeDif <= 3600 && refreshAgain) {
                    // The earliest retry shown is lastTime plus 3600 * 1000 ms, one hour after the
                    // last completed refresh. Example: a refresh stored at 10:00:00 shows
                    // 11:00:00. Both buttons only dismiss, and the negative label is empty.
                    DialogUtils.showDialog(requireActivity(), "Tips", "Refresh frequently! Please try to refresh after " + CommonTimeUtils.formatTime(CommonTimeUtils.yyyy_MM_dd_HH_mm_ss, lastTime + 3600 * 1000), "OK", "", DismissDialogListener(), DismissDialogListener(), false)
                } else {
                    // refreshagain is reset to false, so the next tap within ten minutes prompts
                    // again instead of being blocked.
                    mmkv.encode(CookieUtils.getAnyCookie(CookieUtils.USER_ID) + "refreshagain", false)
                    isRefreshing = true
                    requireView().findViewById<ImageView>(R.id.iv_tracker_refresh).startAnimation(animation)
                    requireView().findViewById<TextView>(R.id.tv_tracker_lastrefreshtime).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_tracker_progress).text = "0%"
                    oldProgress = 0
                    requireView().findViewById<TextView>(R.id.tv_tracker_progress).visibility = View.VISIBLE
                    TrackerData.requestTrackerData(trackerDataCallBackListener)
                    ReelsTrayData.requestReelsTray(reelsTrayDataCallBackListener)
                }
            }
            // Both rows open FollowActivity. The "follow" extra ("Followers" or "Following")
            // selects which list it shows.
            R.id.ll_tracker_followers -> {
                val followersIntent = Intent(requireActivity(), FollowActivity::class.java)
                followersIntent.putExtra("follow", "Followers")
                startActivity(followersIntent)
            }
            R.id.ll_tracker_following -> {
                val followingIntent = Intent(requireActivity(), FollowActivity::class.java)
                followingIntent.putExtra("follow", "Following")
                startActivity(followingIntent)
            }
            // Total media opens PostTrackerActivity with no extra. The best-post card opens the
            // same activity with "posttracker" set to "best".
            R.id.cv_tracker_totalmedia -> startActivity(Intent(requireActivity(), PostTrackerActivity::class.java))
            R.id.cv_tracker_totaltags -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), TagsTrackerActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_bestpost -> {
                val bestpostIntent = Intent(requireActivity(), PostTrackerActivity::class.java)
                bestpostIntent.putExtra("posttracker", "best")
                startActivity(bestpostIntent)
            }
            R.id.cv_tracker_beststory -> startActivity(Intent(requireActivity(), BestStoryTrackerActivity::class.java))
            R.id.cv_tracker_bestposttiming, R.id.cv_tracker_beststorytiming -> {
            }
            // The followers card opens FollowersTrackerActivity with no extra. The lost and new
            // cards reuse that activity with "followerstracker" set to "lost" or "new".
            R.id.cv_tracker_followers -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), FollowersTrackerActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_following -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), FollowingTrackerActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_lostfollowers -> if (BillingManager.isVip()) {
                val unfollowersIntent = Intent(requireActivity(), FollowersTrackerActivity::class.java)
                unfollowersIntent.putExtra("followerstracker", "lost")
                startActivity(unfollowersIntent)
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_newfollowers -> if (BillingManager.isVip()) {
                val newfollowersIntent = Intent(requireActivity(), FollowersTrackerActivity::class.java)
                newfollowersIntent.putExtra("followerstracker", "new")
                startActivity(newfollowersIntent)
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            // Not-followed-back reuses FollowingTrackerActivity and selects its mode with
            // "followingtracker" set to "notfollowedmeback". The following card opens that
            // activity with no extra.
            R.id.cv_tracker_notfollowedmeback -> if (BillingManager.isVip()) {
                val notFollowingMeBackIntent = Intent(requireActivity(), FollowingTrackerActivity::class.java)
                notFollowingMeBackIntent.putExtra("followingtracker", "notfollowedmeback")
                startActivity(notFollowingMeBackIntent)
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_taggermepost -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), TaggedMePostTrackerActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_mutualfollow -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), MutualFollowTrackerActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_deletedmeusers -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), DeletedMeUsersActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_nonfollowervisitor -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), NonFollowerVisitorActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
            R.id.cv_tracker_inactiveusers -> if (BillingManager.isVip()) {
                startActivity(Intent(requireActivity(), InactiveUsersActivity::class.java))
            } else {
                startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
            }
        }
    }
}
