package unnamed;

/**
 * A shown dialog, as the component inside it sees it.
 */
public interface DialogHandle {
    void dismiss();

    /** A dialog component that closes its own dialog. */
    interface ListenerDialog {
        void setDialogReference(DialogHandle reference);
    }
}
