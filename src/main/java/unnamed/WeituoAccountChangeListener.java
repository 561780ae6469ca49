package unnamed;

/**
 * Told when the trading account list or an account changes.
 */
public interface WeituoAccountChangeListener {
    void onWeituoAccountListArrive(boolean isSuccess);

    void onWeituoAccountInfoChange(LoginState info);

    void onWeituoAccountListChange();
}
