/*
 * Abstract adapter base with the generic ViewHolder type and no members of its own;
 * HeaderFooterAdapter both extends it and wraps one.
 */
package app.recycler.pager;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

}
