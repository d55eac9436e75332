/*
 * Tests the message widget end to end: JSON is stored through MsgWidgetDataModule, the widget is
 * reloaded, and the test reads the views Robolectric keeps for one created widget. It covers the
 * texts shown and the tap intent, input that must leave the widget unchanged, and local file
 * avatars that get scaled. It also covers HTTP avatars fetched in the background, cached on disk
 * and deleted when the last widget is disabled. JUnit builds a new instance per test, so each test
 * gets a new activity, context and widget.
 */
package io.belvinor.lovemo

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import io.belvinor.lovemo.msgWidget.MsgWidgetConstants
import io.belvinor.lovemo.msgWidget.MsgWidgetDataModule
import io.belvinor.lovemo.msgWidget.MsgWidgetProvider
import io.belvinor.lovemo.storage.StorageModule
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgWidgetTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val context = Js.context(activity)
    private val data = Js.module<MsgWidgetDataModule>(context, "MsgWidgetDataModule")
    private val widgets = shadowOf(AppWidgetManager.getInstance(activity.application))
    private val widgetId = widgets.createWidget(MsgWidgetProvider::class.java, R.layout.msg_widget_layout)
    /**
     * The directory the test expects downloaded avatars to be cached in; the HTTP test counts its
     * files.
     */
    private val cache = File(activity.cacheDir, "widget_cache")

    /**
     * Stores the data, then reloads, as the app's JavaScript would; both promise results are
     * ignored.
     */
    private fun show(json: String) {
        Js.call { data.updateWidgetData(MsgWidgetConstants.MSG_WIDGET_DATA, json, it) }
        Js.call { data.reloadAllWidgets(it) }
    }

    private fun view(id: Int): View = widgets.getViewFor(widgetId).requireViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun avatar() = (view(R.id.message_bcg) as ImageView).drawable
    private fun avatarRes() = shadowOf(avatar()).createdFromResId

    @Test
    fun dataShowsAndTapOpensMainActivity() {
        show("""{"name":"Mia","lastMessage":"See you","avatar":"icon"}""")
        assertEquals("Mia", text(R.id.user_name))
        assertEquals("See you", text(R.id.message_content))
        assertEquals(R.drawable.icon, avatarRes())

        // The tap must start MainActivity with an extra naming the widget type.
        view(R.id.widget_container).performClick()
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("msg_widget", opened.getStringExtra("click_widget_type"))
    }

    @Test
    fun nothingStoredEmptyOrBadJsonKeepsTheWidget() {
        // First sets a good state, then tries three inputs that must not replace it: a removed
        // key, an empty object and broken JSON.
        show("""{"name":"Mia","lastMessage":"See you"}""")
        val storage = Js.module<StorageModule>(context, "StorageModule")
        Js.call { storage.remove(MsgWidgetConstants.MSG_WIDGET_DATA, it) }
        Js.call { data.reloadAllWidgets(it) }
        show("{}")
        show("{not json")
        assertEquals("Mia", text(R.id.user_name))
        assertEquals("See you", text(R.id.message_content))
    }

    @Test
    fun fileAvatarIsScaledAndMissingFileFallsBack() {
        val file = File(activity.filesDir, "big.png")
        // A 1600 by 1600 PNG, well above the 400 pixels checked below.
        file.outputStream().use { Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        show("""{"name":"Mia","avatar":"file://${file.absolutePath}"}""")
        val shown = (avatar() as BitmapDrawable).bitmap
        // 1600 is scaled down to 400 on each side, so the square keeps its shape.
        assertEquals(400, shown.width)
        assertEquals(400, shown.height)

        // A path that does not exist gives the default avatar rather than an error or an empty
        // image.
        show("""{"name":"Mia","avatar":"file://${file.absolutePath}.gone"}""")
        assertEquals(R.drawable.default_avatar, avatarRes())
    }

    @Test
    fun httpAvatarIsDownloadedOnceCachedShownAndClearedWithTheLastWidget() {
        val hits = AtomicInteger()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/avatars/42") { exchange ->
            hits.incrementAndGet()
            // Serves a real PNG so the widget can decode it. The path is relative to the test's
            // working directory.
            val png = File("src/main/res/drawable/done.png").readBytes()
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            show("""{"name":"Mia","avatar":"http://127.0.0.1:${server.address.port}/avatars/42"}""")
            // The download runs in the background, so the default avatar shows right after the
            // reload.
            assertEquals(R.drawable.default_avatar, avatarRes())
            // Polls for up to ten seconds. Each pass runs the main looper so that a result posted
            // back from the download can update the widget.
            val deadline = System.currentTimeMillis() + 10_000
            while (avatarRes() == R.drawable.default_avatar && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotEquals(R.drawable.default_avatar, avatarRes())
            assertEquals(1, cache.list()!!.size)
            // A second reload must use the cache: the avatar stays and the server still counts one
            // hit.
            Js.call { data.reloadAllWidgets(it) }
            assertNotEquals(R.drawable.default_avatar, avatarRes())
            assertEquals(1, hits.get())
        } finally {
            server.stop(0)
        }

        // Disabling the last widget must empty the cache. The broadcast goes straight to the
        // provider.
        MsgWidgetProvider().onReceive(activity, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertTrue(cache.list()!!.isEmpty())
    }
}
