/*
 * Home-screen widget that shows and toggles the same torch state as the Quick Settings tile.
 * updateAppWidget draws each widget from the "flashlightState" and "appTheme" preferences, and the
 * button parts send an ACTION_TOGGLE broadcast back to this provider. onReceive handles that
 * toggle and a turn-off-only action: each resolves a camera id, calls setTorchMode, saves the flag
 * and updates the notification. It then repaints every widget and asks the tile service to rebind
 * so the tile redraws too. Standard update broadcasts, including the one the tile sends, reach
 * onUpdate through the superclass call at the top of onReceive.
 */
package com.calrirel.touchlight

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Log
import android.widget.RemoteViews

class FlashlightWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Custom action carried by the widget's click PendingIntent and matched against
         * intent.action in onReceive.
         */
        const val ACTION_TOGGLE = "com.calrirel.touchlight.ACTION_TOGGLE"
    }

    /**
     * Each requested id is rendered on its own; an empty array draws nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base AppWidgetProvider routes widget system broadcasts such as
        // ACTION_APPWIDGET_UPDATE to onUpdate; the custom actions fall through to the checks
        // below.
        super.onReceive(context, intent)
        Log.d("TouchLightWidget", "onReceive: action = ${intent.action}")
        val prefs = context.getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
        
        if (intent.action == ACTION_TOGGLE) {
            val currentState = prefs.getBoolean("flashlightState", false)
            // The toggle is relative to the stored flag: stored true gives newState false, which
            // asks for the torch off.
            val newState = !currentState
            Log.d("TouchLightWidget", "onReceive: currentState = $currentState, toggling to newState = $newState")

            var toggleSuccess = false
            try {
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                // Same camera choice as the tile: a cached "cameraId" if present, else the first
                // camera reporting a flash unit.
                var targetCameraId = prefs.getString("cameraId", null)
                Log.d("TouchLightWidget", "onReceive: loaded cached cameraId = $targetCameraId")

                if (targetCameraId == null) {
                    Log.d("TouchLightWidget", "onReceive: cameraId not cached, performing dynamic search")
                    targetCameraId = cameraManager.cameraIdList.firstOrNull { id ->
                        val chars = cameraManager.getCameraCharacteristics(id)
                        chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                    }
                }

                if (targetCameraId != null) {
                    Log.d("TouchLightWidget", "onReceive: toggling camera $targetCameraId to $newState")
                    cameraManager.setTorchMode(targetCameraId, newState)
                    // Saved only after setTorchMode succeeds, so the flag follows the last request
                    // the camera accepted.
                    prefs.edit().putBoolean("flashlightState", newState).apply()
                    toggleSuccess = true

                    if (newState) {
                        FlashlightNotificationManager.showNotification(context)
                    } else {
                        FlashlightNotificationManager.dismissNotification(context)
                    }
                } else {
                    Log.e("TouchLightWidget", "onReceive: No flashlight camera found")
                    android.widget.Toast.makeText(context, "No flashlight camera found", android.widget.Toast.LENGTH_SHORT).show()
                }
            } catch (e: SecurityException) {
                Log.e("TouchLightWidget", "onReceive: SecurityException - Camera permission needed", e)
                e.printStackTrace()
                android.widget.Toast.makeText(context, "Camera permission needed! Open app.", android.widget.Toast.LENGTH_LONG).show()
                launchMainActivity(context)
            } catch (e: Exception) {
                // Unlike the tile, this handler also opens MainActivity on failures other than
                // permission.
                Log.e("TouchLightWidget", "onReceive: Exception toggling flashlight", e)
                e.printStackTrace()
                android.widget.Toast.makeText(context, "Flashlight control error", android.widget.Toast.LENGTH_SHORT).show()
                launchMainActivity(context)
            }

            if (toggleSuccess) {
                Log.d("TouchLightWidget", "onReceive: Toggle success, broadcasting updates")
                // Trigger widget and tile updates
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val thisWidget = android.content.ComponentName(context, FlashlightWidgetProvider::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
                onUpdate(context, appWidgetManager, appWidgetIds)

                android.service.quicksettings.TileService.requestListeningState(
                    context, 
                    android.content.ComponentName(context, FlashlightTileService::class.java)
                )
            }
        } else if (intent.action == "com.calrirel.touchlight.ACTION_TURN_OFF") {
            // Sets torch and flag to false whatever the stored value is, so repeating it gives the
            // same result.
            Log.d("TouchLightWidget", "onReceive: ACTION_TURN_OFF received")
            var turnOffSuccess = false
            try {
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                var targetCameraId = prefs.getString("cameraId", null)
                if (targetCameraId == null) {
                    targetCameraId = cameraManager.cameraIdList.firstOrNull { id ->
                        val chars = cameraManager.getCameraCharacteristics(id)
                        chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                    }
                }
                if (targetCameraId != null) {
                    cameraManager.setTorchMode(targetCameraId, false)
                    prefs.edit().putBoolean("flashlightState", false).apply()
                    turnOffSuccess = true
                    FlashlightNotificationManager.dismissNotification(context)
                }
            } catch (e: Exception) {
                // Every failure, permission included, is only logged here: no toast, no activity
                // launch, and no repaint because turnOffSuccess stays false.
                Log.e("TouchLightWidget", "onReceive: Exception turning off flashlight via notification", e)
                e.printStackTrace()
            }

            if (turnOffSuccess) {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val thisWidget = android.content.ComponentName(context, FlashlightWidgetProvider::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
                onUpdate(context, appWidgetManager, appWidgetIds)
                android.service.quicksettings.TileService.requestListeningState(
                    context, 
                    android.content.ComponentName(context, FlashlightTileService::class.java)
                )
            }
        }
    }

    private fun launchMainActivity(context: Context) {
        // NEW_TASK is needed because a receiver's context is not an activity.
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val views = RemoteViews(context.packageName, R.layout.widget_flashlight)
        val prefs = context.getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
        val isTorchOn = prefs.getBoolean("flashlightState", false)
        // With no stored theme the base theme is assumed; any id not listed below falls to the
        // yellow default color.
        val themeResId = prefs.getInt("appTheme", R.style.Theme_TouchLight)

        val activeColor = when (themeResId) {
            R.style.Theme_TouchLight_Blue -> android.graphics.Color.parseColor("#00E5FF")
            R.style.Theme_TouchLight_Red -> android.graphics.Color.parseColor("#FF1744")
            R.style.Theme_TouchLight_Green -> android.graphics.Color.parseColor("#00E676")
            R.style.Theme_TouchLight_Purple -> android.graphics.Color.parseColor("#D500F9")
            else -> android.graphics.Color.parseColor("#FFD700") // Yellow default
        }

        if (isTorchOn) {
            views.setViewVisibility(R.id.widget_glow, android.view.View.VISIBLE)
            // Keeps the RGB of the theme color and sets alpha to 0x40, about 25%: 0xFF00E5FF
            // becomes 0x4000E5FF, a faint tint for the glow view.
            val glowColor = (activeColor and 0x00FFFFFF) or 0x40000000
            views.setInt(R.id.widget_glow, "setColorFilter", glowColor)
            
            // On: theme-colored circle, white icon, label in theme color. Off: dark circle, icon
            // in theme color, grey label.
            views.setImageViewResource(R.id.widget_button_bg, R.drawable.bg_circle)
            views.setInt(R.id.widget_button_bg, "setColorFilter", activeColor)
            
            views.setInt(R.id.widget_button_power, "setColorFilter", android.graphics.Color.WHITE)
            
            views.setTextViewText(R.id.widget_text, "ON")
            views.setTextColor(R.id.widget_text, activeColor)
        } else {
            views.setViewVisibility(R.id.widget_glow, android.view.View.GONE)
            views.setImageViewResource(R.id.widget_button_bg, R.drawable.bg_circle)
            views.setInt(R.id.widget_button_bg, "setColorFilter", android.graphics.Color.parseColor("#1A1A24"))
            
            views.setInt(R.id.widget_button_power, "setColorFilter", activeColor)
            
            views.setTextViewText(R.id.widget_text, "OFF")
            views.setTextColor(R.id.widget_text, android.graphics.Color.parseColor("#9E9E9E"))
        }

        // Toggle intent
        val intent = Intent(context, FlashlightWidgetProvider::class.java).apply {
            action = ACTION_TOGGLE
        }
        // Request code 0 and the same action yield one shared PendingIntent for all widget
        // instances; FLAG_UPDATE_CURRENT reuses it and FLAG_IMMUTABLE stops the sender from
        // altering its Intent.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, 
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // Set on the container and both images so a tap anywhere on the button sends
        // ACTION_TOGGLE.
        views.setOnClickPendingIntent(R.id.widget_button_container, pendingIntent)
        views.setOnClickPendingIntent(R.id.widget_button_bg, pendingIntent)
        views.setOnClickPendingIntent(R.id.widget_button_power, pendingIntent)

        // Replaces this widget's whole remote layout with the views built above.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
