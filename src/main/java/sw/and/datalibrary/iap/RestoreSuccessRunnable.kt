/*
 * Shows a long "Restore Success" toast through the app context; run it on the main thread.
 */
package sw.and.datalibrary.iap

import android.widget.Toast
import sw.and.datalibrary.DataLibrary

internal object RestoreSuccessRunnable : Runnable {
    override fun run() {
        Toast.makeText(DataLibrary.appContext, "Restore Success", Toast.LENGTH_LONG).show()
    }
}
