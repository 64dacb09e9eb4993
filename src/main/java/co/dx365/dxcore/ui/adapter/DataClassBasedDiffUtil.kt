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
