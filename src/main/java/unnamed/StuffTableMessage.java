package unnamed;

/**
 * A text reply: the message id says what happened, with a caption and the text to show.
 */
public class StuffTableMessage extends StuffStruct {
    private final int id;
    private final String caption;
    private final String content;

    /** A message of the page itself, known by its id only (a row index or a request id). */
    public StuffTableMessage(int id) {
        this(id, null, null);
    }

    public StuffTableMessage(int id, String caption, String content) {
        this.id = id;
        this.caption = caption;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public String getContent() {
        return content;
    }

    // A login reply's account and password fields (empty in other replies).
    private String account = "";
    private String password = "";

    public void setLoginFields(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
