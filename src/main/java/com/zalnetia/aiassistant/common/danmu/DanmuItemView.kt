/*
 * Builds one comment chip for the scrolling strip. The constructor inflates the danmu_item layout
 * into the view itself. setDanmuEntity then shows the entry's name on a randomly picked gradient,
 * makes a tap open ChatActivity with the entry's info, and measures the view so the caller can
 * read its size before layout.
 */
package com.zalnetia.aiassistant.common.danmu

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.zalnetia.aiassistant.R
import com.zalnetia.aiassistant.activitys.ChatActivity

class DanmuItemView : LinearLayoutCompat {

    var danmu: Danmu? = null

    private var tvDanmuItem: TextView? = null
    private var llContent: LinearLayout? = null

    private val resdId = intArrayOf(
        R.drawable.shape_gradient_one, R.drawable.shape_gradient_two, R.drawable.shape_gradient_three, R.drawable.shape_gradient_four,
        R.drawable.shape_gradient_five, R.drawable.shape_gradient_six, R.drawable.shape_gradient_seven, R.drawable.shape_gradient_eight,
        R.drawable.shape_gradient_nine, R.drawable.shape_gradient_ten
    )

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.danmu_item, this, true)
        llContent = view.findViewById(R.id.ll_content)
        tvDanmuItem = view.findViewById(R.id.tvDanmuItem)
    }

    fun setDanmuEntity(danmu: Danmu) {
        this.danmu = danmu

        // Math.random() is in [0,1), so times 10 truncates to 0..9, always a valid index into the
        // ten drawables; for example 0.734 picks index 7.
        llContent?.setBackgroundResource(resdId[(Math.random() * 10).toInt()])

        tvDanmuItem?.text = danmu.name

        // The lambda captures this danmu, so calling setDanmuEntity again replaces both the text
        // and the tap target.
        tvDanmuItem?.setOnClickListener { view ->
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chatType", "1000")
            intent.putExtra("from", 2)
            intent.putExtra("input", danmu.info)

            context.startActivity(intent)
        }

        // A spec of 0 is UNSPECIFIED, so this yields the wrap-content size that DanmuView reads
        // right after this call to size the layout params and the travel distance.
        measure(0, 0)
    }
}
