/*
 * Lets rows of a RecyclerView be swiped left to delete them, drawing a background strip and a
 * delete icon behind each row as it slides. createAndRegister builds the callback and attaches it
 * to the list through an ItemTouchHelper. getSwipeDirs lets only ResultViewHolder rows be swiped,
 * onSwiped passes the row's adapter position to the supplied lambda, and onChildDraw repaints the
 * background and icon on every frame of the swipe. Both drawables are loaded once, on first use.
 */
package co.dx365.dxcare.feature.results.ui

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.feature.results.R
import co.dx365.dxcore.ui.base.UnitsConverter
import kotlin.math.max

/**
 * The constructor is private, so the only way to get an instance is createAndRegister, which also
 * attaches it to the list.
 */
class SwipeToDeleteCallback private constructor(
    private val context: Context,
    private val onSwiped: (position: Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Loaded on the first drawn frame, without locking; requireNotNull throws if the resource
     * cannot be resolved.
     */
    private val background by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(ContextCompat.getDrawable(context, R.drawable.bg_remove_result))
    }

    private val icon by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_delete))
    }

    /**
     * Date header rows return 0, so they cannot be swiped; result rows get the LEFT direction
     * passed to the superclass constructor.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder) {
            is ViewHolder.ResultViewHolder -> super.getSwipeDirs(recyclerView, viewHolder)
            else -> 0
        }
    }

    /**
     * Drag directions are 0, so rows are never moved and this always refuses.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is NO_POSITION when the row is being removed or the adapter has pending
        // changes; such swipes are dropped rather than passing -1 on.
        val position = viewHolder.adapterPosition
        if (position != RecyclerView.NO_POSITION) onSwiped(position)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Android states:
        // dX = Displacement of the current item from its original position as a result of the swipe expressed in pixels.
        //  All subsequent calculations must consider this inverted sign.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        // With no offset, the row covers its own space and there is nothing to reveal.
        if (dX == 0f) return
        check(dX <= 0) { "Result cannot be swiped to the right, but was: dX = $dX" }

        val itemView = viewHolder.itemView

        val iconMarginSize = with(UnitsConverter) { 20.dp }
        // Centers the icon vertically: a 100px row with a 24px icon puts the icon's top 38px below
        // the row's top.
        val iconTop = itemView.top + (itemView.height - icon.intrinsicHeight) / 2
        icon.updateBounds(
            left = itemView.right - iconMarginSize - icon.intrinsicWidth,
            top = iconTop,
            right = itemView.right - iconMarginSize,
            bottom = iconTop + icon.intrinsicHeight
        )

        val background8Dp = with(UnitsConverter) { 8.dp }
        // The left edge follows the row's trailing edge and reaches 8dp under it, clamped to the
        // row's left. With right 1000, dX -300 and 8dp as 24px, left is 676.
        background.updateBounds(
            left = max(itemView.right + dX.toInt() - background8Dp, itemView.left),
            top = itemView.top,
            right = itemView.right,
            bottom = itemView.bottom
        )

        background.draw(canvas)
        icon.draw(canvas)
    }

    companion object {

        fun createAndRegister(
            recyclerView: RecyclerView,
            onSwiped: (position: Int) -> Unit
        ) {
            val itemTouchHelper = ItemTouchHelper(
                SwipeToDeleteCallback(recyclerView.context, onSwiped)
            )

            itemTouchHelper.attachToRecyclerView(recyclerView)
        }

    }

}
