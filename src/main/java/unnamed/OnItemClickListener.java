package unnamed;

/**
 * Hears a click on a data row of a list, by the row's data index.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
