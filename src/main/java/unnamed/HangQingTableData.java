package unnamed;

/**
 * A quote value table: per item a label, its value texts and colours, and a colour flag.
 */
public class HangQingTableData {
    private String[] labels;
    private String[][] texts;
    private int[][] colors;
    private int[] colorFlags;

    public HangQingTableData(String[] labels, String[][] texts, int[][] colors, int[] colorFlags) {
        this.labels = labels;
        this.texts = texts;
        this.colors = colors;
        this.colorFlags = colorFlags;
    }

    /** Empties the values; the labels stay. */
    public void clear() {
        int count = labels == null ? 0 : labels.length;
        texts = new String[count][];
        colors = new int[count][];
        colorFlags = new int[count];
    }

    public String[] getLabels() {
        return labels;
    }

    public String[][] getTexts() {
        return texts;
    }

    public int[][] getColors() {
        return colors;
    }

    public int[] getColorFlags() {
        return colorFlags;
    }
}
