package unnamed;

/**
 * A page that shows the bond resale cancel form under a title of its own.
 */
public interface BondsCancelPage {
}
