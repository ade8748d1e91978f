/*
 * Quick Settings tile that toggles the camera torch and shows its on/off state from a stored flag.
 * A click flips the "flashlightState" boolean in the "TouchLightPrefs" preferences and calls
 * CameraManager.setTorchMode on a cached or discovered camera id. It then shows or dismisses the
 * torch notification, redraws the tile and broadcasts an update to every FlashlightWidgetProvider
 * instance. The widget provider reads and writes the same preference, so both controls share one
 * stored state instead of querying the hardware.
 */
package com.calrirel.touchlight

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.util.Log

class FlashlightTileService : TileService() {

    /**
     * Runs when the tile becomes visible or when requestListeningState rebinds it, so the tile
     * redraws from the stored flag each time.
     */
    override fun onStartListening() {
        super.onStartListening()
        updateTileState()
    }

    override fun onClick() {
        super.onClick()
        val prefs = getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
        val currentState = prefs.getBoolean("flashlightState", false)
        // The target is the inverse of the stored flag, not of a torch reading: stored false gives
        // newState true, which asks for the torch on.
        val newState = !currentState
        var success = false

        try {
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // A cached "cameraId" is used if present; otherwise the first camera whose
            // characteristics report FLASH_INFO_AVAILABLE is chosen. The search result is not
            // written back here, so the search runs again on each click while no id is cached.
            var targetCameraId = prefs.getString("cameraId", null)
            Log.d("TouchLightTile", "onClick: loaded cached cameraId = $targetCameraId")

            if (targetCameraId == null) {
                Log.d("TouchLightTile", "onClick: cameraId not cached, performing dynamic search")
                targetCameraId = cameraManager.cameraIdList.firstOrNull { id ->
                    val chars = cameraManager.getCameraCharacteristics(id)
                    chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                }
            }

            if (targetCameraId != null) {
                Log.d("TouchLightTile", "onClick: toggling camera $targetCameraId to $newState")
                cameraManager.setTorchMode(targetCameraId, newState)
                // The flag is saved only after setTorchMode returns without throwing, so a failed
                // attempt leaves the stored state and the tile as they were.
                prefs.edit().putBoolean("flashlightState", newState).apply()
                success = true
                
                if (newState) {
                    FlashlightNotificationManager.showNotification(this)
                } else {
                    FlashlightNotificationManager.dismissNotification(this)
                }
            } else {
                Log.e("TouchLightTile", "onClick: No flashlight camera found")
                android.widget.Toast.makeText(this, "No flashlight camera found", android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: SecurityException) {
            // A refused camera permission sends the user to MainActivity and collapses the shade
            // instead of retrying.
            Log.e("TouchLightTile", "onClick: SecurityException - Camera permission needed", e)
            e.printStackTrace()
            android.widget.Toast.makeText(this, "Camera permission needed! Open app.", android.widget.Toast.LENGTH_LONG).show()
            launchMainActivity()
        } catch (e: Exception) {
            Log.e("TouchLightTile", "onClick: Exception toggling flashlight", e)
            e.printStackTrace()
            android.widget.Toast.makeText(this, "Error toggling flashlight", android.widget.Toast.LENGTH_SHORT).show()
        }

        // Only after a successful toggle: redraw this tile, then send ACTION_APPWIDGET_UPDATE with
        // all current widget ids so each widget repaints from the new flag.
        if (success) {
            updateTileState()
            // Broadcast widget update
            val intent = Intent(this, FlashlightWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val ids = AppWidgetManager.getInstance(application)
                    .getAppWidgetIds(ComponentName(application, FlashlightWidgetProvider::class.java))
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            }
            sendBroadcast(intent)
        }
    }

    private fun launchMainActivity() {
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivityAndCollapse(intent)
    }

    private fun updateTileState() {
        // With no tile supplied by the system there is nothing to draw.
        val tile = qsTile ?: return
        // The tile reflects the stored preference, which is updated on every toggle.
        val prefs = getSharedPreferences("TouchLightPrefs", Context.MODE_PRIVATE)
        val isTorchOn = prefs.getBoolean("flashlightState", false)

        if (isTorchOn) {
            tile.state = Tile.STATE_ACTIVE
            tile.label = "TouchLight (On)"
            tile.icon = android.graphics.drawable.Icon.createWithResource(this, R.drawable.ic_power)
        } else {
            tile.state = Tile.STATE_INACTIVE
            tile.label = "TouchLight (Off)"
            tile.icon = android.graphics.drawable.Icon.createWithResource(this, R.drawable.ic_power)
        }
        tile.updateTile()
    }
}
