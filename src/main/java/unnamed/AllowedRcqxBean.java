package unnamed;

/**
 * One allowed lending period of the multi-choice list, and whether it is ticked.
 */
public class AllowedRcqxBean {
    public String rcqx;
    public boolean selected;
}
