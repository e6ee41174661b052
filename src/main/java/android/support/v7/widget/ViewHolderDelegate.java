/*
 * Declared in the RecyclerView package so it can write ViewHolder's package-private mPosition
 * field directly; it holds only static members.
 */
package android.support.v7.widget;

/**
 * Reaches the package-private position of a RecyclerView.ViewHolder, so an adapter that maps
 * virtual positions onto real items can restore the virtual one after a bind.
 */
public final class ViewHolderDelegate {
    private ViewHolderDelegate() {
    }

    public static void setPosition(RecyclerView.ViewHolder holder, int position) {
        holder.mPosition = position;
    }
}
