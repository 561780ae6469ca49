package unnamed;

/**
 * Hears the replies a holding table (NormalTableComponent) gets for its page, and its new model.
 */
public interface NormalTableDataDelegate {
    void notifyStructData(StuffStruct struct);

    void notifySlideTableModel(TableModel model);
}
