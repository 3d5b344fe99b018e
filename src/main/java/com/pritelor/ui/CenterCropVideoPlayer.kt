/*
 * Plays one looping video from videoSrc, scaled to fill the view with cropping. Changing the
 * source or a lifecycle resume installs a surface callback that creates a MediaPlayer once the
 * surface exists; surface destruction, a lifecycle pause or a player error release it. The
 * placeholder drawable serves as the view background until playback is prepared.
 */
package com.pritelor.ui

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import java.io.IOException
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Custom view that center-crops video while maintaining its aspect ratio.
 */
class CenterCropVideoPlayer @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), LifecycleEventObserver {
  /**
   * Null whenever no player is live; every release path sets it back to null.
   */
  private var mediaPlayer: MediaPlayer? = null
  private var surfaceCallback: SurfaceHolder.Callback? = null

  var videoSrc: Uri? = null
    set(value) {
      // Reassigning the same URI does nothing, so playback is not restarted.
      if (value != field) {
        field = value
        setupSurfaceCallback()
      }
    }

  var videoPlaceholderBackground: Drawable? = null

  private fun setupSurfaceCallback() {
    holder.setFormat(PixelFormat.TRANSPARENT)
    // Removing the previous callback keeps at most one registered; a null source registers none.
    surfaceCallback?.let { holder.removeCallback(it) }
    surfaceCallback = null
    videoSrc?.let {
      val callback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(
          holder: SurfaceHolder,
          format: Int,
          width: Int,
          height: Int
        ) { }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
          releasePlayer()
        }

        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
          // Releases any earlier player so a recreated surface does not leave two running.
          releasePlayer()
          try {
            mediaPlayer = MediaPlayer().apply {
              setDataSource(context, it)
              background = videoPlaceholderBackground
              setDisplay(surfaceHolder)
              setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
              setOnErrorListener { _, _, _ ->
                // Show the placeholder background after an error.
                background = videoPlaceholderBackground

                // Release the media player and drop the reference.
                release()
                mediaPlayer = null

                // This consumes the error.
                true
              }
              // prepareAsync lets surfaceCreated return at once; this listener clears the
              // placeholder and starts playback when preparation completes.
              setOnPreparedListener {
                background = null
                start()
              }
              isLooping = true
              prepareAsync()
            }
          } catch (ex: IllegalStateException) {
            mediaPlayer = null
          } catch (ex: IOException) {
            mediaPlayer = null
          }
        }
      }
      surfaceCallback = callback
      holder.addCallback(callback)
      // A callback added after the surface exists gets no surfaceCreated call, so it is invoked
      // directly.
      if (holder.surface?.isValid == true) {
        callback.surfaceCreated(holder)
      }
    }
  }

  fun releasePlayer() {
    mediaPlayer?.let {
      it.stop()
      it.release()
      mediaPlayer = null
    }
  }

  // Starts playback when the owner resumes and stops it when the owner pauses.
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // Resume rebuilds the callback so playback restarts even if the surface outlived the pause;
    // other events are ignored.
    when (event) {
      Lifecycle.Event.ON_RESUME -> setupSurfaceCallback()
      Lifecycle.Event.ON_PAUSE -> releasePlayer()
      else -> {
      }
    }
  }
}
