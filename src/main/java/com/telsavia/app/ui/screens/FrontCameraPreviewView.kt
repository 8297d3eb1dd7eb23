/*
 * Streams a continuous-autofocus preview into this TextureView through Camera2, from the front
 * camera or else the first listed camera. Opening starts on window attachment or when the texture
 * becomes available, and closing on detachment or texture destruction; these paths meet in
 * openFrontCamera and closeCamera. The view owns the device, session and surface fields. The
 * cameraOpening flag and a surface identity check let callbacks that arrive after a close discard
 * their device or session. The null handlers make callbacks run on the calling thread's looper.
 */
package com.telsavia.app.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.view.Surface
import android.view.TextureView

import androidx.core.content.ContextCompat

class FrontCameraPreviewView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener {
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewSurface: Surface? = null
    /**
     * True from the openCamera call until onOpened, onError, onDisconnected or a thrown
     * openCamera, so a second trigger meanwhile opens no second device.
     */
    private var cameraOpening = false
    init { surfaceTextureListener = this }
    /**
     * The texture may already be available at attachment, so this path also starts the camera;
     * openFrontCamera's guards drop the call if a device is open or pending.
     */
    override fun onAttachedToWindow() { super.onAttachedToWindow(); if (isAvailable) surfaceTexture?.let { openFrontCamera(it) } }
    override fun onDetachedFromWindow() { closeCamera(); super.onDetachedFromWindow() }
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) = openFrontCamera(texture)
    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit
    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean { closeCamera(); return true }
    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
    private fun openFrontCamera(texture: SurfaceTexture) {
        // Without the CAMERA permission this returns silently; nothing here requests it.
        if (cameraDevice != null || cameraOpening || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        // Prefer the front-facing lens, otherwise fall back to the first camera.
        val cameraId = runCatching { cameraManager.cameraIdList.firstOrNull { cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT } ?: cameraManager.cameraIdList.firstOrNull() }.getOrNull() ?: return
        // The buffer is fixed at 640 by 480 whatever the view size, and size changes are ignored.
        texture.setDefaultBufferSize(640, 480)
        // The stored surface doubles as a token that onOpened compares against to tell whether
        // this open is still current.
        val textureSurface = Surface(texture).also { previewSurface = it }
        cameraOpening = true
        runCatching { cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            // If closeCamera ran while the open was pending, this surface was released: the late
            // device is closed at once instead of being kept.
            override fun onOpened(camera: CameraDevice) { if (previewSurface !== textureSurface) { camera.close(); return }; cameraOpening = false; cameraDevice = camera; val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(textureSurface); set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) }; camera.createCaptureSession(listOf(textureSurface), object : CameraCaptureSession.StateCallback() {
                // A null device here means closeCamera ran during configuration, so the session is
                // closed rather than stored.
                override fun onConfigured(session: CameraCaptureSession) { if (cameraDevice == null) { session.close(); return }; captureSession = session; runCatching { session.setRepeatingRequest(request.build(), null, null) } }
                override fun onConfigureFailed(session: CameraCaptureSession) { session.close() }
            }, null) }
            override fun onDisconnected(camera: CameraDevice) { cameraOpening = false; camera.close(); if (cameraDevice == camera) cameraDevice = null }
            override fun onError(camera: CameraDevice, error: Int) { cameraOpening = false; camera.close(); if (cameraDevice == camera) cameraDevice = null }
        }, null) }.onFailure { cameraOpening = false }
    }
    /**
     * Closes the session before the device and releases the surface last. Resetting cameraOpening
     * lets a later open start at once, while a still-pending onOpened sees a different surface and
     * closes its device.
     */
    private fun closeCamera() { captureSession?.close(); captureSession = null; cameraDevice?.close(); cameraDevice = null; cameraOpening = false; previewSurface?.release(); previewSurface = null }
}
