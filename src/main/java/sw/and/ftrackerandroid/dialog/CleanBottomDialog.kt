/*
 * A dialog pinned to the bottom of the screen that offers up to five action rows and a cancel
 * item. Callers store each row's label and visibility with the setters before calling show().
 * show() lets the base class create the dialog and then pushes the stored values into the views. A
 * tap on an action label is forwarded to DialogClickListener, while the cancel item dismisses the
 * dialog.
 */
package sw.and.ftrackerandroid.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import sw.and.ftrackerandroid.R

/**
 * 显示删除选项的弹窗
 */
class CleanBottomDialog(context: Context, themeResId: Int = R.style.CommonDialog) : Dialog(context, themeResId),
    View.OnClickListener {

    /**
     * Receives the action taps. It must be assigned before any action row is tapped, because
     * reading an unset lateinit property throws.
     */
    lateinit var dialogClickListener: DialogClickListener
    /**
     * These row labels reach the screen only when show() runs initData, so a change made while the
     * dialog is open appears at the next show().
     */
    var strAction1: String = ""
    var strAction2: String = ""
    var strAction3: String = ""
    var strAction4: String = ""
    var strAction5: String = ""

    /**
     * Each value is View.VISIBLE, View.INVISIBLE or View.GONE. The GONE default keeps an action
     * hidden if the caller never sets it.
     */
    var action1Visibility = View.GONE
    var action2Visibility = View.GONE
    var action3Visibility = View.GONE
    var action4Visibility = View.GONE
    var action5Visibility = View.GONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_clean_bottom)
        // The window sits on the bottom edge and spans the full screen width, and its height
        // follows the rows that are visible.
        window?.setGravity(Gravity.BOTTOM)
        val layoutParams: WindowManager.LayoutParams = window?.attributes!!
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes object is written back so that the window applies the new size.
        window!!.attributes = layoutParams

        initViews()
        initEvents()
    }

    fun initViews() {

    }

    /**
     * Copies the stored labels and visibilities into the layout. It needs the views that onCreate
     * inflates, so show() calls it only after the dialog exists.
     */
    fun initData() {
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action1).text = strAction1
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action2).text = strAction2
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action3).text = strAction3
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action4).text = strAction4
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action5).text = strAction5

        findViewById<LinearLayout>(R.id.ll_dialog_clean_bottom_action1).visibility = action1Visibility
        findViewById<LinearLayout>(R.id.ll_dialog_clean_bottom_action2).visibility = action2Visibility
        findViewById<LinearLayout>(R.id.ll_dialog_clean_bottom_action3).visibility = action3Visibility
        findViewById<LinearLayout>(R.id.ll_dialog_clean_bottom_action4).visibility = action4Visibility
        findViewById<LinearLayout>(R.id.ll_dialog_clean_bottom_action5).visibility = action5Visibility
    }

    fun initEvents() {
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action4).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_action5).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_clean_bottom_cancel).setOnClickListener(this)
    }

    /**
     * Each setter stores one row's label and visibility together. For example, setAction2(text,
     * View.VISIBLE) shows the second row with that text at the next show().
     */
    fun setAction1(action: String, visibility: Int) {
        strAction1 = action
        action1Visibility = visibility
    }
    fun setAction2(action: String, visibility: Int) {
        strAction2 = action
        action2Visibility = visibility
    }
    fun setAction3(action: String, visibility: Int) {
        strAction3 = action
        action3Visibility = visibility
    }
    fun setAction4(action: String, visibility: Int) {
        strAction4 = action
        action4Visibility = visibility
    }
    fun setAction5(action: String, visibility: Int) {
        strAction5 = action
        action5Visibility = visibility
    }

    override fun show() {
        super.show()
        // On the first display, super.show() runs onCreate, which inflates the layout. initData
        // has to come after it, or findViewById would find no views.
        initData()
    }

    /**
     * Action taps are forwarded without closing the dialog; only the cancel item dismisses here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_dialog_clean_bottom_action1 -> {
                dialogClickListener.onAction1Click()
            }

            R.id.tv_dialog_clean_bottom_action2 -> {
                dialogClickListener.onAction2Click()
            }

            R.id.tv_dialog_clean_bottom_action3 -> {
                dialogClickListener.onAction3Click()
            }

            R.id.tv_dialog_clean_bottom_action4 -> {
                dialogClickListener.onAction4Click()
            }

            R.id.tv_dialog_clean_bottom_action5 -> {
                dialogClickListener.onAction5Click()
            }

            R.id.tv_dialog_clean_bottom_cancel -> {
                dismiss()
            }

        }
    }

    interface DialogClickListener {
        fun onAction1Click()
        fun onAction2Click()
        fun onAction3Click()
        fun onAction4Click()
        fun onAction5Click()
    }

}
