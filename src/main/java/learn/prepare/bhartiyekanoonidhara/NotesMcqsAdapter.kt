/*
 * Shows each NotesMcq's title as one inflated dashboard-item row in a RecyclerView and reports
 * taps to the listener by row position.
 */
package learn.prepare.bhartiyekanoonidhara

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class NotesMcqsAdapter(
    private val listener:NotesMcqsListener,
    private val items:List<NotesMcq>
) : RecyclerView.Adapter<NotesMcqsAdapter.ViewHolder>() {

    interface NotesMcqsListener {
        fun onItemSelect(position: Int)
    }

    /**
     * The click handler is set once per holder, not on each bind, so a recycled row keeps the same
     * handler.
     */
    class ViewHolder(itemView: View,listener: NotesMcqsListener) : RecyclerView.ViewHolder(itemView) {
        val dashboardItem: TextView = itemView.findViewById(R.id.tv_dashboardItem)
        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it matches the row's current place in
                // the list.
                listener.onItemSelect(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_dashboard_item,parent,false)
        return ViewHolder(layout,listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.dashboardItem.text = items[position].title
    }

    override fun getItemCount(): Int {
       return items.size
    }
}
