/*
 * Button click listener that only dismisses the dialog it was pressed in.
 */
package sw.and.ftrackerandroid.ui.fragment

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
