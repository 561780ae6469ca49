package unnamed;

import java.util.ArrayList;

/**
 * A list of texts, as the title-label struct keeps them.
 */
public class StringList extends ArrayList<String> {
}
