/*
 * Lets an activity draw its content under a fully transparent status bar and then fill that strip
 * itself. setStatusBarFullTransparent lays the window out behind the bar, and getStatusBarHeight
 * reads the bar's pixel height from the framework. Either addStatusView then inserts a view of
 * that height with a given background, so the top of the content stays uncovered.
 * setFitSystemWindow instead toggles whether the root content view pads itself by the system
 * insets.
 */
package sw.and.ftrackerandroid.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

object SystemUiUtils {
    /**
     * 设置内容根视图是否适配系统窗口
     */
    fun setFitSystemWindow(activity: Activity, fit: Boolean) {
        val contentFrameLayout = activity.findViewById<ViewGroup>(
            Window.ID_ANDROID_CONTENT
        )
        // Takes the first child of the content frame, which is the layout the activity set, so
        // setContentView must have run before this call.
        val parentView = contentFrameLayout.getChildAt(0)
        parentView.fitsSystemWindows = fit
    }

    fun setStatusBarFullTransparent(window: Window, isLight: Boolean) {
        if (isLight) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // This flag is needed for statusBarColor to be drawn at all; TRANSPARENT then lets the
        // content laid out underneath show through.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    fun getStatusBarHeight(activity: Activity): Int {
        val resourceId =
            activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such resource exists, so 0 here means the height is
        // unknown and any status view added with it gets zero height.
        return if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun addStatusView(activity: Activity, id: Int) {
        val contentFrameLayout = activity.findViewById<ViewGroup>(
            Window.ID_ANDROID_CONTENT
        )
        val statusView = View(activity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusView.setBackgroundResource(id)
        // The view is appended after the existing children, so in the content frame it is drawn
        // over the top of the layout rather than pushing the layout down.
        contentFrameLayout.addView(statusView, layoutParams)
    }

    fun addStatusView(activity: Activity, viewGroup: ViewGroup, id: Int) {
        val statusView = View(activity)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusView.setBackgroundResource(id)
        // Index 0 puts the strip first, so in a vertical container it sits above every other
        // child.
        viewGroup.addView(statusView, 0, layoutParams)
    }
}
