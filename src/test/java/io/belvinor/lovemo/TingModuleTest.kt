/*
 * Checks Ting's windows through the window roots Robolectric tracks. It covers a toast's
 * placement, animation, texts, icon and timing; a spinner alert that outlasts any timer; and setup
 * defaults merged under the call's keys. Ting posts to the UI thread and removes windows after a
 * delay, so each step runs the paused main looper, moving the clock forward when a duration
 * matters.
 */
package io.belvinor.lovemo

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.ixderex.NativeTingSpec
import com.ixderex.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TingModuleTest {
    private val context = Js.context(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val ting = Js.module<NativeTingSpec>(context, "Ting")

    /**
     * idleFor moves the fake clock forward, so delayed hides run without real waiting; 0 only runs
     * work already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun shown(id: Int) = WindowManagerGlobal.getInstance().windowViews.filter { it.id == id }
    /**
     * Returns null for a hidden line, so a hidden message can be told apart from empty text.
     */
    private fun text(view: View, id: Int) = view.requireViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }
    private fun icon(view: View) = shadowOf(view.requireViewById<ImageView>(R.id.icon).drawable).createdFromResId

    @Test
    fun toastShowsAtItsPositionAndGoesAfterItsDuration() {
        ting.toast(JavaOnlyMap.of("title", "Saved", "message", "All done", "position", "bottom", "duration", 2.0))
        idle()
        val toast = shown(R.id.toast).single()
        assertEquals("Saved", text(toast, R.id.title))
        assertEquals("All done", text(toast, R.id.message))
        assertEquals(R.drawable.done, icon(toast))
        val params = toast.layoutParams as WindowManager.LayoutParams
        // The mask drops the horizontal centring that show adds.
        assertEquals(Gravity.BOTTOM, params.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        assertEquals(R.style.ToastBottomAnim, params.windowAnimations)
        // A duration of 2.0 seconds means a hide at 2000 ms: at 1900 ms the toast is still there,
        // and at 2100 ms it is gone.
        idle(1900)
        assertEquals(1, shown(R.id.toast).size)
        idle(200)
        assertTrue(shown(R.id.toast).isEmpty())
    }

    @Test
    fun spinnerAlertStaysUntilDismissed() {
        ting.alert(JavaOnlyMap.of("title", "Loading", "preset", "spinner"))
        // A minute passes, well past the 3-second default, and the spinner alert is still shown.
        idle(60_000)
        val alert = shown(R.id.alert).single()
        assertNotNull(alert.findViewById(R.id.loading_spinner))
        assertEquals("Loading", text(alert, R.id.title))
        ting.dismissAlert()
        idle()
        assertTrue(shown(R.id.alert).isEmpty())
    }

    @Test
    fun setupDefaultsApplyAndCallKeysWin() {
        ting.setup(JavaOnlyMap.of("title", "Oops", "preset", "error", "position", "bottom"))
        // The call's title beats the default Oops. The empty message is hidden, and the preset and
        // position come from setup.
        ting.toast(JavaOnlyMap.of("title", "Saved", "message", ""))
        idle()
        val toast = shown(R.id.toast).single()
        assertEquals("Saved", text(toast, R.id.title))
        assertEquals(null, text(toast, R.id.message))
        assertEquals(R.drawable.error, icon(toast))
        assertEquals(Gravity.BOTTOM, (toast.layoutParams as WindowManager.LayoutParams).gravity and Gravity.VERTICAL_GRAVITY_MASK)
    }
}
