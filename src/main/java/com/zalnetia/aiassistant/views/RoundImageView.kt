/*
 * Draws its image clipped to a rounded rectangle whose four corner radii come from XML attributes.
 * The constructor reads the radii once, and onDraw builds a new clip path from them on every draw,
 * falling back to unclipped drawing when the view is too small for its corners.
 */
package com.zalnetia.aiassistant.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zalnetia.aiassistant.R

class RoundImageView: androidx.appcompat.widget.AppCompatImageView {

    private var radius = 0
    private var leftTopRadius = 0
    private var rightTopRadius = 0
    private var leftBottomRadius = 0
    private var rightBottomRadius = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        radius = a.getDimensionPixelOffset(R.styleable.RoundImageView_radius, 0)
        leftTopRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_leftTopRadius, 0)
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_rightTopRadius, 0)
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_leftBottomRadius, 0)
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.RoundImageView_rightBottomRadius, 0)

        // A nonzero radius fills only corners left at 0; for example radius 16 with leftTopRadius
        // 24 gives 24 at the top left and 16 at the other three.
        if (radius != 0) {
            if (leftTopRadius == 0) leftTopRadius = radius
            if (rightTopRadius == 0) rightTopRadius = radius
            if (leftBottomRadius == 0) leftBottomRadius = radius
            if (rightBottomRadius == 0) rightBottomRadius = radius
        }
        a.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        // The widest the left and right corners reach together, and likewise top and bottom: with
        // radii 24, 16, 16, 16 as above both sums are 40, so clipping needs width and height above
        // 40, and a size of exactly 40 draws square.
        val maxDiameterX = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius)
        val maxDiameterY = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius)
        
        if (width <= maxDiameterX || height <= maxDiameterY) {
            super.onDraw(canvas)
            return
        }

        // The path runs clockwise from the end of the top-left curve; each corner is a quadratic
        // curve whose control point is the view's own corner, so it approximates rather than
        // traces a circular arc.
        val path = Path()
        path.moveTo(leftTopRadius.toFloat(), 0f)
        path.lineTo((width - rightTopRadius).toFloat(), 0f)
        path.quadTo(width.toFloat(), 0f, width.toFloat(), rightTopRadius.toFloat())
        path.lineTo(width.toFloat(), (height - rightBottomRadius).toFloat())
        path.quadTo(width.toFloat(), height.toFloat(), (width-rightBottomRadius).toFloat(), height.toFloat())
        path.lineTo(leftBottomRadius.toFloat(), height.toFloat())
        path.quadTo(0f, height.toFloat(), 0f, (height - leftBottomRadius).toFloat())
        path.lineTo(0f, leftTopRadius.toFloat())
        path.quadTo(0f, 0f, leftTopRadius.toFloat(), 0f)
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas!!.clipPath(path)
        super.onDraw(canvas)
    }
}
