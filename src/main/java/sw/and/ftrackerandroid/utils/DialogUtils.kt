/*
 * Builds and shows a simple alert dialog, and stores its builder in a shared field that each call
 * replaces.
 */
package sw.and.ftrackerandroid.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

object DialogUtils {
    lateinit var alertDialog: AlertDialog.Builder


    fun showDialog(
        context: Context
        , title: String
        , message: String
        , positiveButton: String
        , negativeButton: String
        , positiveListener: DialogInterface.OnClickListener
        , negativeListener: DialogInterface.OnClickListener
        , hasNegative:Boolean = true
    ) {
        alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(positiveButton, positiveListener)
        // When hasNegative is false, the negative text and listener are still required but are not
        // used.
        if (hasNegative) {
            alertDialog.setNegativeButton(negativeButton, negativeListener)
        }
        alertDialog.show()
    }
}
