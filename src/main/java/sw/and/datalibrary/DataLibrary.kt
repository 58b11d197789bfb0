/*
 * Holds one application Context; call init before reading appContext, which is lateinit and throws
 * if read earlier.
 */
package sw.and.datalibrary

import android.content.Context

object DataLibrary {

    lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context
    }

}
