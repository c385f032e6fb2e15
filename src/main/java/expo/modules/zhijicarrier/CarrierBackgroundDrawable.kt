/*
 * Draws the login page background: a top-to-bottom gradient from the surface color to the page
 * color, with two faint glows in the primary color whose radius breathes. A repeating animator
 * moves phase from 0 to 1 and back and invalidates the drawable on each update, so draw recomputes
 * the radius. start runs the animator only when system animations are enabled; the loop is
 * infinite, so only stop ends it.
 */
package expo.modules.zhijicarrier

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.Settings

internal class CarrierBackgroundDrawable(
  private val context: Context,
  theme: CarrierTheme
) : GradientDrawable(
  Orientation.TOP_BOTTOM,
  intArrayOf(theme.surface, theme.page)
) {
  private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * Primary color with alpha set to 24 of 255, about 9% opacity.
   */
  private val glowColor = Color.argb(
    GLOW_ALPHA,
    Color.red(theme.primary),
    Color.green(theme.primary),
    Color.blue(theme.primary)
  )
  private var phase = 0f
  /**
   * Plays 0→1 then 1→0 forever, taking 4.2 s each way.
   */
  private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
    duration = BREATH_DURATION_MS
    repeatCount = ValueAnimator.INFINITE
    repeatMode = ValueAnimator.REVERSE
    addUpdateListener { animation ->
      phase = animation.animatedValue as Float
      invalidateSelf()
    }
  }

  fun start() {
    // Before API 26 areAnimatorsEnabled is unavailable, so the global animator duration scale is
    // read instead; a scale of 0 means animations are off, and a missing setting counts as 1.
    val animatorsEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ValueAnimator.areAnimatorsEnabled()
    } else {
      Settings.Global.getFloat(
        context.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f
      ) > 0f
    }
    if (animatorsEnabled) {
      animator.start()
    }
  }

  fun stop() {
    animator.cancel()
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    // With empty bounds only the gradient is drawn.
    if (bounds.isEmpty) {
      return
    }
    // Both glows share this radius, which ranges from 0.68 to about 0.775 of the width; a
    // 1000px-wide drawable gives 680px at phase 0 and 775px at phase 1.
    val radius = bounds.width() * GLOW_RADIUS_RATIO * (1f + phase * BREATH_RATIO)
    drawGlow(canvas, bounds.width() * TOP_GLOW_X, bounds.height() * TOP_GLOW_Y, radius)
    drawGlow(canvas, bounds.width() * BOTTOM_GLOW_X, bounds.height() * BOTTOM_GLOW_Y, radius)
  }

  private fun drawGlow(canvas: Canvas, centerX: Float, centerY: Float, radius: Float) {
    // A new shader is built for each glow on every frame because the center and radius change; it
    // fades from glowColor at the center to transparent at the edge.
    glowPaint.shader = RadialGradient(
      centerX,
      centerY,
      radius,
      glowColor,
      Color.TRANSPARENT,
      Shader.TileMode.CLAMP
    )
    canvas.drawCircle(centerX, centerY, radius, glowPaint)
  }

  companion object {
    private const val BREATH_DURATION_MS = 4_200L
    private const val BREATH_RATIO = 0.14f
    private const val GLOW_ALPHA = 24
    private const val BOTTOM_GLOW_X = 0.95f
    private const val BOTTOM_GLOW_Y = 0.72f
    private const val GLOW_RADIUS_RATIO = 0.68f
    private const val TOP_GLOW_X = 0.12f
    private const val TOP_GLOW_Y = 0.15f
  }
}
