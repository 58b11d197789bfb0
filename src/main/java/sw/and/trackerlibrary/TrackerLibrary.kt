/*
 * Keeps one process-wide Context set by init.
 */
package sw.and.trackerlibrary

import android.content.Context

object TrackerLibrary {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    fun init(context: Context) {
        appContext=context
    }
}
