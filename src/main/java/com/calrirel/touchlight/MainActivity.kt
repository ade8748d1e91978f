/*
 * Asks for the runtime permissions the torch and its notification need, then wires five colour
 * buttons. A click stores that button's style resource id under "appTheme" and broadcasts a widget
 * update, so every placed widget redraws in the new colour without waiting for a toggle.
 */
package com.calrirel.touchlight

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

/**
 * The app's own screen: the tile and the widget open it when the camera can't be used, so the
 * user can grant the permission. It also picks the widget's colour, stored under "appTheme".
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // POST_NOTIFICATIONS is a runtime permission only from Android 13. Below that, posting
        // needs no grant, so only CAMERA is asked for.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            arrayOf(Manifest.permission.CAMERA)
        }
        // This runs on every creation. For permissions that are already granted, the system
        // answers without showing a dialog, and request code 1 only tags the request.
        requestPermissions(permissions, 1)

        val themes = mapOf(
            R.id.themeGold to R.style.Theme_TouchLight,
            R.id.themeBlue to R.style.Theme_TouchLight_Blue,
            R.id.themeRed to R.style.Theme_TouchLight_Red,
            R.id.themeGreen to R.style.Theme_TouchLight_Green,
            R.id.themePurple to R.style.Theme_TouchLight_Purple
        )
        // The !! makes onCreate fail at once if the layout lacks any of the five ids.
        for ((viewId, themeResId) in themes) {
            findViewById<View>(viewId)!!.setOnClickListener { selectTheme(themeResId) }
        }
    }

    /**
     * The stored value is a style resource id, not a colour. The tests expect picking Blue to turn
     * the widget's "ON" text to #00E5FF.
     */
    private fun selectTheme(themeResId: Int) {
        getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
            .edit().putInt("appTheme", themeResId).apply()
        // Redraws the placed widgets in the new colour, as the tile does after a toggle.
        val intent = Intent(this, FlashlightWidgetProvider::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // These are the ids of every placed instance of the provider. With no widget placed
            // the array is empty and the broadcast is still sent.
            val ids = AppWidgetManager.getInstance(application)
                .getAppWidgetIds(ComponentName(application, FlashlightWidgetProvider::class.java))
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        }
        sendBroadcast(intent)
    }
}
