/*
 * Shows a long "Restore Fail" toast through the app context; run it on the main thread.
 */
package sw.and.datalibrary.iap

import android.widget.Toast
import sw.and.datalibrary.DataLibrary

internal object RestoreFailRunnable : Runnable {
    override fun run() {
        Toast.makeText(DataLibrary.appContext, "Restore Fail", Toast.LENGTH_LONG).show()
    }
}
