/*
 * Robolectric tests that drive the quick-settings tile, the home-screen widget, the notification's
 * action and MainActivity against shadowed camera, notification and widget services. Each test
 * registers fake cameras first, then places a widget or builds the tile service. It checks the
 * torch mode, the stored "flashlightState", tile labels, widget text and colour, toasts and
 * started activities. Broadcasts that the widget and the notification send only arrive after the
 * main looper is idled, so every assertion about a redraw follows an idle. RefusingCameraManager
 * stands in for a camera service without the CAMERA permission.
 */
package com.calrirel.touchlight

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.service.quicksettings.Tile
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FlashlightTest {

    /**
     * Robolectric gives each test a fresh application, so preferences, cameras and posted
     * notifications start empty in every test.
     */
    private val context: Application = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
    private val cameraManager = context.getSystemService(CameraManager::class.java)
    /**
     * The shadow lists the notifications currently posted, so its size shows whether the ongoing
     * one is up.
     */
    private val notifications = shadowOf(context.getSystemService(android.app.NotificationManager::class.java))

    /**
     * Registers a fake camera whose FLASH_INFO_AVAILABLE is hasFlash. The tile test adds a
     * flashless "0" before "1" and expects the torch on "1", so the flash search must skip cameras
     * without a flash.
     */
    private fun addCamera(id: String, hasFlash: Boolean) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, hasFlash)
        shadowOf(cameraManager).addCamera(id, characteristics)
    }

    /**
     * createWidget runs the provider for a new widget id and inflates its layout. The same view is
     * redrawn by later updates, so the returned TextView shows later states as well.
     */
    private fun placeWidget(): TextView {
        val widgetId = shadowOf(AppWidgetManager.getInstance(context))
            .createWidget(FlashlightWidgetProvider::class.java, R.layout.widget_flashlight)
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId)
            .findViewById<TextView>(R.id.widget_text)!!
    }

    /**
     * The click is sent to the text's parent view, and the main looper is then idled. This
     * delivers the broadcast behind the click so the provider has toggled and redrawn before the
     * caller asserts.
     */
    private fun tapWidget(widgetText: TextView) {
        (widgetText.parent as android.view.View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tileTapTurnsTorchOnAndOffAndPostsNotification() {
        addCamera("0", hasFlash = false)
        addCamera("1", hasFlash = true)
        val tile = Robolectric.buildService(FlashlightTileService::class.java).create().get()
        tile.onStartListening()
        // onStartListening draws the tile from the stored state before any click, so the label
        // reads "Off" on a fresh install.
        assertEquals("TouchLight (Off)", tile.qsTile.label)

        tile.onClick()
        assertTrue(shadowOf(cameraManager).getTorchMode("1"))
        assertTrue(prefs.getBoolean("flashlightState", false))
        assertEquals("TouchLight (On)", tile.qsTile.label)
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        // Turning on posts exactly one notification, and turning off at 190 cancels it.
        assertEquals(1, notifications.size())

        tile.onClick()
        assertFalse(shadowOf(cameraManager).getTorchMode("1"))
        assertFalse(prefs.getBoolean("flashlightState", true))
        assertEquals("TouchLight (Off)", tile.qsTile.label)
        assertEquals(0, notifications.size())
    }

    @Test
    fun widgetTapTogglesTorchAndRedrawsWidget() {
        addCamera("0", hasFlash = true)
        val widgetText = placeWidget()
        assertEquals("OFF", widgetText.text.toString())

        tapWidget(widgetText)
        assertTrue(shadowOf(cameraManager).getTorchMode("0"))
        assertTrue(prefs.getBoolean("flashlightState", false))
        assertEquals("ON", widgetText.text.toString())
        // No theme is stored in this test, so the "ON" text colour #FFD700 is the default.
        assertEquals(Color.parseColor("#FFD700"), widgetText.currentTextColor)

        tapWidget(widgetText)
        assertFalse(shadowOf(cameraManager).getTorchMode("0"))
        assertEquals("OFF", widgetText.text.toString())
    }

    @Test
    fun notificationTurnOffActionTurnsTorchOff() {
        addCamera("0", hasFlash = true)
        val widgetText = placeWidget()
        // The torch is toggled from the tile, yet the widget must show "ON" after the idle. A tile
        // toggle therefore also redraws the widget.
        Robolectric.buildService(FlashlightTileService::class.java).create().get().onClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ON", widgetText.text.toString())

        val action = notifications.allNotifications.single().actions.single()
        assertEquals("Turn off", action.title.toString())
        // Sending the action's PendingIntent acts like pressing "Turn off". The idle that follows
        // delivers the broadcast to the widget provider.
        action.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(shadowOf(cameraManager).getTorchMode("0"))
        assertFalse(prefs.getBoolean("flashlightState", true))
        assertEquals(0, notifications.size())
        // One broadcast turns off the torch, stores false, cancels the notification and redraws
        // the widget.
        assertEquals("OFF", widgetText.text.toString())
    }

    @Test
    fun tapWithoutFlashCameraToastsAndStoresNothing() {
        addCamera("0", hasFlash = false)
        Robolectric.buildService(FlashlightTileService::class.java).create().get().onClick()
        assertEquals("No flashlight camera found", ShadowToast.getTextOfLatestToast())

        tapWidget(placeWidget())
        assertEquals("No flashlight camera found", ShadowToast.getTextOfLatestToast())
        // A missing flash stores no state and launches no activity, unlike the permission case.
        assertFalse(prefs.contains("flashlightState"))
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    @Config(shadows = [RefusingCameraManager::class])
    fun refusedCameraToastsAndOpensMainActivity() {
        addCamera("0", hasFlash = true)
        Robolectric.buildService(FlashlightTileService::class.java).create().get().onClick()
        assertEquals("Camera permission needed! Open app.", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)

        tapWidget(placeWidget())
        assertEquals("Camera permission needed! Open app.", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity removes the intent it returns, so this check sees the widget's
        // launch and not the one from the tile.
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
        assertFalse(prefs.contains("flashlightState"))
    }

    @Test
    fun otherCameraErrorToastsAndOnlyTheWidgetOpensMainActivity() {
        // A cached camera id is used as it is, without the search; here that camera is gone.
        prefs.edit().putString("cameraId", "9").commit()
        addCamera("0", hasFlash = true)
        Robolectric.buildService(FlashlightTileService::class.java).create().get().onClick()
        assertEquals("Error toggling flashlight", ShadowToast.getTextOfLatestToast())
        // Setting the torch on the unregistered id "9" fails. For that error the tile only toasts,
        // while the widget shows a different message and also opens MainActivity.
        assertNull(shadowOf(context).nextStartedActivity)

        tapWidget(placeWidget())
        assertEquals("Flashlight control error", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
        assertFalse(prefs.contains("flashlightState"))
    }

    @Test
    fun mainActivityRequestsCameraAndThemeColoursWidget() {
        addCamera("0", hasFlash = true)
        val widgetText = placeWidget()
        // setup() runs the activity through create, start and resume, so the permission request
        // and the button listeners are in place.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)

        // The idle delivers the update broadcast from selectTheme before the tap, and the tap then
        // checks the Blue colour on the "ON" text.
        activity.findViewById<android.view.View>(R.id.themeBlue)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tapWidget(widgetText)
        assertEquals("ON", widgetText.text.toString())
        assertEquals(Color.parseColor("#00E5FF"), widgetText.currentTextColor)
    }
}

/** A camera service that refuses the torch, as one does without the CAMERA permission. */
@Implements(CameraManager::class)
class RefusingCameraManager : ShadowCameraManager() {
    @Implementation
    override fun setTorchMode(cameraId: String, enabled: Boolean) {
        throw SecurityException("camera refused")
    }
}
