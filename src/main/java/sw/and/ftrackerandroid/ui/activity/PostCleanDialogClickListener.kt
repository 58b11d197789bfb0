/*
 * Handles the action buttons of the clean bottom dialog for PostCleanActivity, and only the fifth
 * action does anything. For VIP users it resets the activity's selection lists and counters,
 * collects the posts marked as selected in the adapter, and hands deletion to a background thread
 * while a progress dialog shows. Other users are sent to SubscribeActivity.
 */
package sw.and.ftrackerandroid.ui.activity

import android.content.Intent
import android.widget.Toast

import sw.and.datalibrary.iap.BillingManager
import sw.and.ftrackerandroid.dialog.CleanBottomDialog

class PostCleanDialogClickListener internal constructor(internal val activity: PostCleanActivity) : CleanBottomDialog.DialogClickListener {

    override fun onAction1Click() {
    }

    override fun onAction2Click() {
    }

    override fun onAction3Click() {
    }

    override fun onAction4Click() {
    }

    override fun onAction5Click() {
        if (BillingManager.isVip())
        {
            // Reset before collecting so a repeated run does not carry over earlier selections or
            // success and fail counts.
            activity.selectedList.clear()
            activity.successList.clear()
            activity.successCount = 0
            activity.failCount = 0
            for (bean in activity.postCleanAdapter.list) {
                if (bean.is_selected)
                    activity.selectedList.add(bean)
            }
            if (activity.selectedList.size > 0) {
                activity.progressDialog.show()
                activity.cleanBottomDialog.dismiss()
                // The runnable gets this listener and reaches the activity's lists and counters
                // through it, off the main thread.
                Thread(DeleteSelectedPostsRunnable(this)).start()
            } else {
                activity.cleanBottomDialog.dismiss()
                Toast.makeText(activity, "no selected", Toast.LENGTH_LONG).show()
            }
        } else {
            // go to subscribe activity
            val intent = Intent(activity, SubscribeActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
