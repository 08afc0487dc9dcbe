/*
 * Runs a single-lane, right-to-left comment ticker. Waiting entries sit in mDanMuList and those on
 * screen in mVisibleDanMuList. enqueueDanMuList starts the first item once the width is known.
 * Each item's animation starts the next item after it has travelled its own width plus 20dp. When
 * an animation ends, its entry goes back to the tail of the queue, so the list loops. mIsRunning
 * turns true only after the first animation ends; from then on enqueueing just adds data.
 */
package com.zalnetia.aiassistant.common.danmu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.zalnetia.aiassistant.utils.DeviceUtil

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class DanmuView : FrameLayout {

    /**
     * Zero until the first measure; while it is zero, startup is deferred to a layout pass.
     */
    private var mWidth = 0
    private val mDanMuList = LinkedList<Danmu>()
    private val mVisibleDanMuList = LinkedList<Danmu>()
    private val mIsRunning = AtomicBoolean(false)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Kept as both the start offset of each item and part of its travel distance.
        mWidth = measuredWidth
    }

    /**
     * 设置满屏弹幕的数据
     */
    fun enqueueDanMuList(danMuList: List<Danmu>) {
        for (danmu in danMuList) {
            // The check uses data-class equals, so an entry whose fields all match a waiting one
            // is skipped.
            if (!mDanMuList.contains(danmu)) {
                mDanMuList.add(danmu);
            }
        }



        if (mWidth == 0) {
            // The listener removes itself on the first callback, so this deferred startup runs
            // once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mWidth = measuredWidth

                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    if (!mIsRunning.get()) {
                        val danmu = mDanMuList.poll()
                        if (danmu != null) {
                            mVisibleDanMuList.add(danmu)
                            createDanMuItemView(danmu)
                        }
                    }
                }
            })
        } else {
            // An item is started here only until the first animation has ended; after that the
            // animation chain takes entries from the queue.
            if (!mIsRunning.get()) {
                val danmu = mDanMuList.poll()
                if (danmu != null) {
                    mVisibleDanMuList.add(danmu)
                    createDanMuItemView(danmu)
                }
            }
        }
    }

    /**
     * 弹幕动画
     */
    private fun startDanMuAnimate(danMuItemView: DanmuItemView) {
        //动画起点:宽度加itemView的长度，因为是从右向左移动的
        val start: Int = mWidth + danMuItemView.measuredWidth
        var isInit = false
        // The item starts at leftMargin mWidth and moves left by mWidth plus its width, which puts
        // its right edge at x=0. With mWidth 1080 and an item 200px wide, it moves 1280px over 10
        // s.
        danMuItemView.animate().translationXBy(-start.toFloat())  //水平方向的移动
            .setDuration(10000) //10s移动完
            .setInterpolator(LinearInterpolator())
            .setUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                val run = (mWidth + danMuItemView.measuredWidth) * (animation.animatedValue as Float)

                // animatedValue runs 0 to 1, so run is the distance travelled so far. For a 200px
                // item, with 20dp taken as 60px, the follower spawns at 260px, about 2 s in.
                // isInit limits this to one follower per item.
                if (run >= danMuItemView.measuredWidth + DeviceUtil.dp2px(20.0) && !isInit) {
                    isInit = true
                    val danmu = mDanMuList.poll()
                    if (danmu != null) {
                        mVisibleDanMuList.add(danmu)
                        createDanMuItemView(danmu);
                    }
                }
            })
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    //标记为运行中，之后入队不再另行启动新的view
                    if (!mIsRunning.get()) {
                        // Only set after the first full pass, so enqueue calls made before that
                        // can still start items themselves.
                        mIsRunning.set(true)
                    }

                    danMuItemView.danmu?.let {
                        //移除弹幕信息
                        mVisibleDanMuList.remove(it)
                        //重新回到弹幕数据的队尾去等待重新执行
                        mDanMuList.add(it)
                    }
                    //移除执行完的动画控件
                    removeView(danMuItemView)
                    // With no item left on screen, none will start a follower, so the queue is
                    // started again here.
                    if (mVisibleDanMuList.isEmpty()) {
                        // With nothing left on screen, no item is left to start a follower, so the
                        // queue head is started here.
                        val danmu = mDanMuList.poll()
                        if (danmu != null) {
                            mVisibleDanMuList.add(danmu)
                            createDanMuItemView(danmu)
                        }
                    }
                }
            })
            .start()
    }

    /**
     * 创建控件，设置控件状态，初始化动画
     */
    private fun createDanMuItemView(danMu: Danmu) {
        // The item must be measured by setDanmuEntity before its size is read for the layout
        // params.
        val danMuItemView = DanmuItemView(context);
        danMuItemView.setDanmuEntity(danMu)

        val measuredWidth = danMuItemView.measuredWidth
        val measuredHeight = danMuItemView.measuredHeight
        val layoutParams = LayoutParams(measuredWidth, measuredHeight)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        //设置左边偏移量，那么控件初始位置就是在屏幕右侧
        layoutParams.leftMargin = mWidth
        //启动弹幕动画
        startDanMuAnimate(danMuItemView)
        //添加进FrameLayout里面
        addView(danMuItemView, layoutParams)
    }
}
