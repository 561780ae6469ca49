package unnamed;

import com.evtanix.exception.QueueFullException;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each component that talks to the server an instance id; replies carry the id back and
 * reach the component registered under it.
 */
public class InstanceIdAllocator {

    private static final int FIRST_ID = 1;
    private static final int LAST_ID = 9999;

    private static final Map<Integer, Object> owners = new HashMap<>();
    private static final Map<Object, Integer> ids = new HashMap<>();

    /** The owner's id, allocating a free one the first time. */
    public static synchronized int allocate(Object owner) throws QueueFullException {
        Integer id = ids.get(owner);
        if (id != null) {
            return id;
        }
        for (int candidate = FIRST_ID; candidate <= LAST_ID; candidate++) {
            if (!owners.containsKey(candidate)) {
                owners.put(candidate, owner);
                ids.put(owner, candidate);
                return candidate;
            }
        }
        throw new QueueFullException("no free instance id");
    }

    /** Registers the owner under an id of its choosing, replacing whoever had it. */
    public static synchronized int allocate(Object owner, int id) {
        release(owners.get(id));
        release(owner);
        owners.put(id, owner);
        ids.put(owner, id);
        return id;
    }

    public static synchronized void release(Object owner) {
        Integer id = ids.remove(owner);
        if (id != null) {
            owners.remove(id);
        }
    }

    /** Forgets every owner: the app starts anew. */
    public static synchronized void releaseAll() {
        owners.clear();
        ids.clear();
    }

    public static synchronized Object getOwner(int id) {
        return owners.get(id);
    }
}
