package unnamed;

/**
 * The list a page was opened from (names, codes, ids in row order, and which list it is), kept so
 * that the page reached can step through its neighbours.
 */
public class TitleLabelListStruct {
    private int index;
    private StringList names;
    private StringList codes;
    private StringList ids;
    private boolean editable;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setNames(StringList names) {
        this.names = names;
    }

    public StringList getNames() {
        return names;
    }

    public void setCodes(StringList codes) {
        this.codes = codes;
    }

    public StringList getCodes() {
        return codes;
    }

    public void setIds(StringList ids) {
        this.ids = ids;
    }

    public StringList getIds() {
        return ids;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }
}
