/*
 * Plays one scripted session and prints what the user would see after each step. It registers one
 * flash-capable camera "0", places a widget, opens MainActivity and picks Blue, taps the tile,
 * taps the widget twice, then presses the notification's action. show() is the only reporting
 * path. It first drains the main looper so that broadcasts from the previous step have landed,
 * then rebinds the tile so its label is current.
 */
package com.calrirel.touchlight

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/**
 * The start: Robolectric stands in for the phone. This plays the user's part once through and
 * prints what the tile, the widget and the notification show. Run it with
 * `mvn -B test -Dtest=StartExample`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    private val context = RuntimeEnvironment.getApplication()
    private val cameraManager = context.getSystemService(CameraManager::class.java)
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val tile = Robolectric.buildService(FlashlightTileService::class.java).create().get()
    /**
     * Set in run() before the first show(), which reads it. Calling show() earlier would throw.
     */
    private lateinit var widgetText: TextView

    private fun show(step: String) {
        shadowOf(Looper.getMainLooper()).idle()
        // The user pulls down the shade: the host binds the tile and it redraws itself.
        tile.onStartListening()
        val notification = notifications.allNotifications.firstOrNull()
        println("== $step")
        // The shadow knows no torch state until the app first sets it; until then it is off.
        println("   torch on: ${runCatching { shadowOf(cameraManager).getTorchMode("0") }.getOrDefault(false)}")
        println("   tile: ${tile.qsTile.label}")
        // Masking with 0xFFFFFF drops the alpha byte, so an opaque 0xFF00E5FF prints as #00E5FF.
        println("   widget: ${widgetText.text} in #%06X".format(widgetText.currentTextColor and 0xFFFFFF))
        println("   notification: " + (notification?.let {
            "${it.extras.getCharSequence("android.title")} [${it.actions.joinToString { a -> a.title }}]"
        } ?: "none"))
    }

    @Test
    fun run() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(cameraManager).addCamera("0", characteristics)

        val widgetManager = shadowOf(AppWidgetManager.getInstance(context))
        val widgetId = widgetManager.createWidget(FlashlightWidgetProvider::class.java, R.layout.widget_flashlight)
        widgetText = widgetManager.getViewFor(widgetId).findViewById<TextView>(R.id.widget_text)!!
        show("widget placed, tile bound")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("== MainActivity asks for: " +
            shadowOf(activity).lastRequestedPermission.requestedPermissions.joinToString())
        activity.findViewById<View>(R.id.themeBlue)!!.performClick()
        show("theme Blue picked in MainActivity")

        // Tile on, widget tap off, second tap on again. The torch therefore ends on, with the
        // notification posted for the step at 369.
        tile.onClick()
        show("tile tapped")

        (widgetText.parent as View).performClick()
        show("widget tapped")

        (widgetText.parent as View).performClick()
        show("widget tapped again")

        // single() throws unless exactly one notification with exactly one action is posted, which
        // the previous step ensures.
        notifications.allNotifications.single().actions.single().actionIntent.send()
        show("notification's \"Turn off\" pressed")
        // The default is true, so a printed false can only come from a stored false.
        println("   stored flashlightState: " + context.getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
            .getBoolean("flashlightState", true))
    }
}
