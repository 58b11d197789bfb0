package sw.and.ftrackerandroid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Drives the app as a user would: types, taps, waits for the servers' answers, reads the screen. */
object AppDriver {
    /** Runs the main looper, where the app gets its answers and taps post their work, until [done] holds. */
    fun waitUntil(seconds: Int = 60, done: () -> Boolean) {
        // The deadline is fixed once; seconds * 1000L is computed in Long, so large values do not
        // overflow Int.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // Runs the tasks posted to the main looper so callbacks delivered there run before
            // done is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            // Checked after done, so a condition met right at the deadline still passes instead of
            // timing out.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The short pause lets work on other threads move on between checks.
            Thread.sleep(20)
        }
    }

    /** The texts on screen (an empty field's hint), in layout order. */
    fun texts(view: View): List<String> {
        // A hidden view adds nothing, and neither do its children.
        if (!view.isShown) return emptyList()
        // As drawn: a password field shows its dots.
        val text = if (view !is TextView) "" else if (view.text.isEmpty()) view.hint ?: "" else
            view.transformationMethod?.getTransformation(view.text, view) ?: view.text
        val own = if (text.isNotEmpty()) listOf(text.toString()) else emptyList()
        // Depth first: a parent's text comes before its children's texts.
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Fills the login form, taps log in and waits for the next screen or a toast; returns the
     * activity that the login started, or null when a toast told of a failure.
     */
    fun logIn(login: Activity, username: String, password: String): Activity? {
        ShadowToast.reset()
        login.findViewById<EditText>(R.id.et_login_username).setText(username)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<View>(R.id.tv_login_login).performClick()
        // Peeking leaves the started intent in place, so the next line can still take it.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null }
        val next = shadowOf(login).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().visible().get()
    }

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // The window must already be laid out; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file must have a parent directory path, or this throws.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
