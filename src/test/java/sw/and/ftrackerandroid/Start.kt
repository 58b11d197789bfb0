/*
 * Starts the app from the command line: main stores the optional credentials as system properties,
 * runs AppLauncher through JUnitCore, and turns the result into the exit code. System properties
 * are the only link between main and the test, because JUnit creates the test class itself.
 * AppLauncher starts StandIns once for the class, builds the activity the manifest declares as
 * launcher on a fixed 360x640 dp screen, and prints and captures it. When a username is set, it
 * logs in through AppDriver and waits for the tracker refresh before capturing the next screen.
 */
package sw.and.ftrackerandroid

import android.app.Activity
import android.content.Intent
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import sw.and.ftrackerandroid.ui.fragment.TrackerFragment
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (see README): runs the app under Robolectric against the stand-in servers.
 * With a username and password it logs in through the form as a user would.
 */
fun main(args: Array<String>) {
    // With fewer than two arguments neither property is set, so launch() stops after the first
    // screen.
    if (args.size >= 2) {
        System.setProperty("start.username", args[0])
        System.setProperty("start.password", args[1])
    }
    // Each failure's trace is printed, and the process exits with 1 if any test failed, so a
    // calling script can check the result.
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Opens the launcher that the manifest declares, prints its screen and saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    companion object {
        /**
         * BeforeClass runs before the activity is built, so the servers are already up when the
         * app makes its first requests.
         */
        @BeforeClass @JvmStatic fun servers() {
            StandIns.start()
        }
    }

    private fun show(activity: Activity, name: String) {
        val toast = ShadowToast.getTextOfLatestToast()
        println("== ${activity.javaClass.simpleName}" + (if (toast != null) " (toast: $toast)" else ""))
        AppDriver.texts(activity).forEach { println(it) }
        // The folder comes from the screenshot.dir property and defaults to target/screenshots
        // under the working directory; each file is named after its step, such as 1-launcher.png.
        val file = File(System.getProperty("screenshot.dir", "target/screenshots"), "$name.png")
        AppDriver.screenshot(activity, file)
        println("screenshot: ${file.absolutePath}")
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Both !! here fail the test if the manifest declares no launcher activity for the
        // package.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window, so the views are laid out before their texts are read and the screenshot is
        // drawn.
        val login = Robolectric.buildActivity(type, launcher).setup().visible().get()
        show(login, "1-launcher")
        // Without a username the test ends here and still passes.
        val username = System.getProperty("start.username") ?: return
        // A username set without a password throws at the !!; main always sets the two together.
        val next = AppDriver.logIn(login, username, System.getProperty("start.password")!!)
        // A null result means the log-in did not reach a next screen, so the login screen is
        // captured again under its own name.
        if (next == null) {
            show(login, "2-login-failed")
            return
        }
        // The first screen after the log-in refreshes the account's data once.
        AppDriver.waitUntil {
            next.supportFragmentManager().fragments.none { it is TrackerFragment && it.isRefreshing }
        }
        show(next, "2-home")
    }

    /**
     * The activity reached after log-in must be a FragmentActivity; any other type makes this cast
     * throw.
     */
    private fun Activity.supportFragmentManager() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
}
