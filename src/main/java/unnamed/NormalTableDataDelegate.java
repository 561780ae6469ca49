package unnamed;

/**
 * Hears the replies a holding table (NormalTableComponent) gets for its page, and its new model.
 */
public interface NormalTableDataDelegate {
    void notifyStructData(AccountSettings struct);

    void notifySlideTableModel(TableModel model);
}
