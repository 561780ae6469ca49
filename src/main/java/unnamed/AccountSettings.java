package unnamed;

/**
 * The base of every reply struct handed to a component's receive().
 */
public class AccountSettings {
}
