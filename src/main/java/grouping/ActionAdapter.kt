/*
 * Each row shows its entry's toString in a plain TextView made in code, with no layout.
 */
package grouping

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of the table's action list, one text row per group entry. Nothing fills it yet, so the
 * list stays empty.
 */
class ActionAdapter : RecyclerView.Adapter<ActionAdapter.Holder>() {
    /**
     * A fixed empty list, so getItemCount is zero and RecyclerView never asks onBindViewHolder for
     * a position to index.
     */
    private val entries = emptyList<GroupEntry>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = entries[position].toString()
    }

    override fun getItemCount() = entries.size
}
