package co.dx365.dxcore.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import co.dx365.dxcare.core.domain.ListItem

/**
 * Pass changePayload to supply a payload for partial rebinds; without it the callback is built
 * with null.
 */
fun <T : ListItem> createDiffUtil(
    changePayload: ((T, T) -> Any)? = null,
): DiffUtil.ItemCallback<T> = DataClassBasedDiffUtil(changePayload)

/**
 * Items are the same when their ids are, and have the same contents when they are equal.
 */
private class DataClassBasedDiffUtil<T : ListItem>(
    private val changePayload: ((T, T) -> Any)?,
) : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.id == newItem.id

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: T, newItem: T): Any? = changePayload?.invoke(oldItem, newItem)
}
