/*
 * A collapsible section: a header with a title, a counter, a rotating indicator and an optional
 * select-all checkbox, above a content area that callers fill through addContentView. Tapping the
 * header flips expanded, and its setter runs animateExpansion only when the value really changes.
 * animateExpansion first refreshes the header's accessibility label through
 * HeaderAccessibilityDelegate. It then either jumps straight to the expanded state or animates
 * rotation, content height and indicator tint together. applyStyle supplies strings and colours,
 * which are read only when a count is set or an animation starts, so it must run before those to
 * take effect.
 */
package com.pritelor.library.feature.filters.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.setDescription
import app.filters.FilterStrings
import app.filters.style.FilterStyle
import app.R

open class ExpandableView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  var semantics: FilterStrings? = null
) : ConstraintLayout(context, attrs, defStyleAttr) {

  protected companion object {
    const val COLLAPSED_INDICATOR = 0f
    const val EXPANDED_INDICATOR = 180f
  }

  protected var indicatorAnimator: Animator? = null
  protected var panelAnimator: Animator? = null
  protected var colorAnimator: Animator? = null

  var expanderOpenColor = 0
  var expanderClosedColor = 0
  var countTextColor: Int? = null

  var onExpansionListener: ((Boolean) -> Unit)? = null

  open var expanded = false
    set(value) {
      // animateExpansion runs before field is updated, so inside it expanded still reads the old
      // value; setting the same value again is ignored and never restarts the animations.
      if (field != value) {
        animateExpansion(value)
        field = value
      }
    }

  protected val headerPanelAccessibilityDelegate = HeaderAccessibilityDelegate(context.getString(R.string.expandable_view_expand))

  open var count: Int = 0
    set(value) {
      // A count of zero or below clears the visible text, but the content description is still
      // built from the value. The count colour is applied only for positive counts and only when
      // countTextColor is non-null.
      if (value > 0) {
        counterText.text = semantics?.getThirdCountLabel(value)
        countTextColor?.let { counterText.setTextColor(it) }
      } else {
        counterText.text = ""
      }
      counterText.contentDescription = semantics?.getSecondCountLabel(value)
      field = value
    }

  val titleText: TextView
  protected val counterText: TextView
  protected val toggleImage: ImageView
  protected val contentLayout: FrameLayout
  protected val contentContainer: RelativeLayout
  protected val selectAllCheckBox: CheckBox
  protected val headerPanel: ConstraintLayout
  var selectAllColorStateList: ColorStateList? = null

  init {
    View.inflate(context, R.layout.expandable_view, this)

    titleText = findViewById<TextView>(R.id.title_text)!!
    counterText = findViewById<TextView>(R.id.counter_text)!!

    toggleImage = findViewById<ImageView>(R.id.toggle_image)!!
    // At this point expanderClosedColor still holds its initial 0, and later assignments do not
    // retint the indicator until an expansion change runs.
    toggleImage.setColorFilter(expanderClosedColor)

    contentLayout = findViewById<FrameLayout>(R.id.content_layout)!!
    contentContainer = findViewById<RelativeLayout>(R.id.content_container)!!

    selectAllCheckBox = findViewById<CheckBox>(R.id.check_box_select_all)!!
    headerPanel = findViewById<ConstraintLayout>(R.id.header_panel)!!
    headerPanel.setOnClickListener {
      expanded = !expanded
    }
    ViewCompat.setAccessibilityDelegate(headerPanel, headerPanelAccessibilityDelegate)
    setAccessibilityText(false)

    // Each attribute falls back to the title's current size or style, so leaving one unset keeps
    // the layout's value; recycle sits in finally so the array is released even if a read throws.
    val typedArray = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.ExpandableView, 0, 0
    )
    try {
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ExpandableView_titleTextSize, titleText.textSize))
      titleText.setTypeface(null, typedArray.getInt(R.styleable.ExpandableView_titleTextStyle, titleText.typeface.style))
    } finally {
      typedArray.recycle()
    }
  }

  open fun addContentView(contentView: View) {
    contentLayout.addView(contentView)
  }

  open fun setupSelectAllCheckBox(onClickListener: View.OnClickListener) = with(selectAllCheckBox) {
    setOnClickListener(onClickListener)
    visibility = View.VISIBLE
    buttonTintList = selectAllColorStateList
    text = semantics?.selectAllTitle
    setDescription(this, this.isChecked, context.getString(R.string.select_all_checkbox_content_description))
  }

  protected open fun animateExpansion(doExpand: Boolean) {
    setAccessibilityText(doExpand)

    // Stops any half-finished transition so two animators never drive the same rotation, height or
    // tint at once.
    indicatorAnimator?.cancel()
    panelAnimator?.cancel()
    colorAnimator?.cancel()

    // Not laid out yet: show the expanded state without animating.
    if ((parent == null || width == 0) && doExpand) {
      // WRAP_CONTENT rather than a fixed height lets the container follow later changes to its
      // content.
      contentContainer.layoutParams = contentContainer.layoutParams
        ?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
      contentContainer.visibility = View.VISIBLE
      toggleImage.rotation = EXPANDED_INDICATOR
      toggleImage.setColorFilter(expanderOpenColor)
      onExpansionListener?.invoke(doExpand)
      return
    }

    val endIndicatorRotation = (if (!doExpand) COLLAPSED_INDICATOR else EXPANDED_INDICATOR)
    indicatorAnimator = ObjectAnimator
      .ofFloat(toggleImage, View.ROTATION, endIndicatorRotation)
      .apply { start() }

    // An exact width with a height spec of 0, which is UNSPECIFIED mode, gives the content's
    // natural height at the current width.
    contentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0)
    val initialHeight: Int = contentContainer.measuredHeight
    // For example, with a measured height of 300 px, expanding animates 0 to 300 and collapsing
    // animates 300 to 0.
    val (startHeight, endHeight) = (if (doExpand) 0 to initialHeight else initialHeight to 0)

    if (doExpand) {
      // Made visible before the height grows so that the growth is seen; when collapsing, it stays
      // visible until the animation ends.
      contentContainer.visibility = View.VISIBLE
    }
    panelAnimator = ValueAnimator.ofInt(startHeight, endHeight)
      .apply {
        addUpdateListener {
          val newValue = it.animatedValue as Int
          contentContainer.layoutParams = contentContainer.layoutParams
            ?.apply { height = newValue }
        }
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            if (!doExpand) {
              // GONE after shrinking to 0 removes the container from layout entirely. On
              // expansion, the fixed pixel height is swapped back to WRAP_CONTENT.
              contentContainer.visibility = View.GONE
            } else {
              contentContainer.layoutParams = contentContainer.layoutParams
                ?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
          }
        })
        start()
      }

    // The two colours are swapped by direction, so the tint moves from closed to open on expansion
    // and back on collapse.
    val (startColor, endColor) = (if (doExpand) expanderClosedColor to expanderOpenColor
    else expanderOpenColor to expanderClosedColor)
    colorAnimator = ValueAnimator
      .ofObject(ArgbEvaluator(), startColor, endColor)
      .apply {
        addUpdateListener { toggleImage.setColorFilter(it.animatedValue as Int) }
        start()
      }
    // The listener fires as the transition starts, not when the animations finish.
    onExpansionListener?.invoke(doExpand)
  }

  protected fun setAccessibilityText(doExpand: Boolean) {
    // The label names the action a tap will perform: the collapse text while expanded and the
    // expand text while collapsed.
    val expandedText = if (doExpand) semantics?.collapseDescription else semantics?.expandDescription
    toggleImage.contentDescription = context.getString(R.string.expandable_view_toggle_description)
    headerPanelAccessibilityDelegate.setDescription(expandedText)
  }

  open fun setSelectAllCheckedState(isChecked: Boolean) = with(selectAllCheckBox) {
    // Passes the checkbox, its new checked state and the fixed select-all description string to
    // setDescription.
    val oldStateDescription = this@ExpandableView.context.getString(R.string.select_all_checkbox_content_description)
    this.isChecked = isChecked
    setDescription(this, isChecked, oldStateDescription)
  }

  // Labels the header's click action with the current expand/collapse text.
  protected class HeaderAccessibilityDelegate(private var description: String?) : AccessibilityDelegateCompat() {
    /**
     * Adds a click action whose spoken label is the current description, or an empty label while
     * it is null.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
      super.onInitializeAccessibilityNodeInfo(host, info)
      info.addAction(
        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
          AccessibilityNodeInfoCompat.ACTION_CLICK,
          description ?: ""
        )
      )
    }

    fun setDescription(newDescription: String?) {
      description = newDescription
    }
  }
}

/** Titles a filter's section and colours it from the filter style. */
internal fun ExpandableView.applyStyle(title: String, strings: FilterStrings, style: FilterStyle) {
  // The colours set here are used when the next expansion change or positive count is applied.
  // Semantics are stored here as well, but labels already shown are not rebuilt.
  semantics = strings
  titleText.text = title
  titleText.setTextColor(style.textColor)
  countTextColor = style.hintColor
  expanderOpenColor = style.pressedColor
  expanderClosedColor = style.textColor
}
