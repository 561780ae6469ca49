package unnamed;

/**
 * A row of a confirm dialog: a label and its value.
 */
public class DialogItem {
    public final String label;
    public final String value;

    public DialogItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
