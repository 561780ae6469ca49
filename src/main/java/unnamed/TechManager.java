/*
 * Keeps the K-line tech catalogue and two ordered key lists, shown and hidden, in one process-wide
 * instance. The constructor reads every catalogue entry from a resource array. It then fills each
 * list from its stored comma text or, when nothing was stored, from the catalogue defaults.
 * updateTechs replaces both lists in memory and applyTechChange writes them to preferences. The
 * getters return the live lists those two calls change.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The K-line techs the app keeps: which show (in order) and which are hidden, and what each is.
 * Changes are kept by updateTechs and stored by applyTechChange, where the K-line reads them.
 */
public class TechManager {

    /**
     * Bits of a tech's flag word; only FLAG_HIDDEN_FIRST is read here, to place a tech in the
     * hidden default list.
     */
    public static final int FLAG_CHARGE = 1;
    public static final int FLAG_HIDDEN_FIRST = 2;

    private static final String STORAGE = "sp_tech_setting";
    private static final String KEY_VISIBLE = "visible_techs";
    private static final String KEY_INVISIBLE = "invisible_techs";

    private static TechManager instance;

    private final Context context;
    private final HashMap<String, TechInfo> infos = new HashMap<String, TechInfo>();
    private final LinkedList<TechNode> visible = new LinkedList<TechNode>();
    private final LinkedList<TechNode> invisible = new LinkedList<TechNode>();

    /** A tech in the lists, by its key. */
    public static class TechNode {
        private final String name;

        TechNode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** What a tech is: key, shown name, code and flags. */
    public static class TechInfo {
        private final String key;
        private final String name;
        private final String code;
        private final int flags;

        TechInfo(String key, String name, String code, int flags) {
            this.key = key;
            this.name = name;
            this.code = code;
            this.flags = flags;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getFlags() {
            return flags;
        }
    }

    public static synchronized TechManager getInstance() {
        Context context = HexinApplication.getAppContext();
        // A new instance is built whenever the application context differs from the one held,
        // which reloads the catalogue and both lists.
        if (instance == null || instance.context != context) {
            instance = new TechManager(context);
        }
        return instance;
    }

    private TechManager(Context context) {
        this.context = context;
        String[] items = context.getResources().getStringArray(R.array.tech_infos);
        LinkedList<String> defaultVisible = new LinkedList<String>();
        LinkedList<String> defaultInvisible = new LinkedList<String>();
        for (String item : items) {
            // Each entry is key|name|code|flags, and the flags part must parse as an int or
            // construction throws. Flags 3 has both bits set, so the tech starts hidden; flags 1
            // starts it shown.
            String[] parts = item.split("\\|");
            int flags = Integer.parseInt(parts[3]);
            infos.put(parts[0], new TechInfo(parts[0], parts[1], parts[2], flags));
            ((flags & FLAG_HIDDEN_FIRST) == 0 ? defaultVisible : defaultInvisible).add(parts[0]);
        }
        load(KEY_VISIBLE, defaultVisible, visible);
        load(KEY_INVISIBLE, defaultInvisible, invisible);
    }

    private void load(String key, LinkedList<String> defaults, LinkedList<TechNode> into) {
        // Only a null read, meaning the key was never stored, falls back to the defaults. A stored
        // empty text gives an empty list.
        String stored = PreferenceUtils.getString(context, STORAGE, key, null);
        Iterable<String> names = stored == null ? defaults
                : java.util.Arrays.asList(TextUtils.split(stored, ","));
        for (String name : names) {
            // Keys missing from the catalogue are dropped. Once lists are stored, a catalogue key
            // found in neither stored text appears in neither list.
            if (infos.containsKey(name)) {
                into.add(new TechNode(name));
            }
        }
    }

    public LinkedList<TechNode> getVisibleTechs() {
        return visible;
    }

    public LinkedList<TechNode> getInvisibleTechs() {
        return invisible;
    }

    public HashMap<String, TechInfo> getTechInfoMap() {
        return infos;
    }

    public TechInfo getTechInfo(String name) {
        return infos.get(name);
    }

    /** Takes the new lists; they count once applyTechChange stores them. */
    public void updateTechs(LinkedList<TechNode> visibleTechs, LinkedList<TechNode> invisibleTechs) {
        // Copies are taken before clearing because the caller may pass the very lists the getters
        // return; clearing first would empty the source.
        LinkedList<TechNode> newVisible = new LinkedList<TechNode>(visibleTechs);
        LinkedList<TechNode> newInvisible = new LinkedList<TechNode>(invisibleTechs);
        visible.clear();
        visible.addAll(newVisible);
        invisible.clear();
        invisible.addAll(newInvisible);
    }

    /** Stores the lists, so that the K-line and the next start show them. */
    public void applyTechChange() {
        // Keys A and B in that order are written as "A,B", and an empty list is written as an
        // empty text, which loads back as an empty list.
        PreferenceUtils.putString(context, STORAGE, KEY_VISIBLE, join(visible));
        PreferenceUtils.putString(context, STORAGE, KEY_INVISIBLE, join(invisible));
    }

    private static String join(LinkedList<TechNode> techs) {
        StringBuilder sb = new StringBuilder();
        for (TechNode tech : techs) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tech.getName());
        }
        return sb.toString();
    }

    /**
     * Returns the first node whose key matches. A null list, or no match, gives null.
     */
    public static TechNode findTech(LinkedList<TechNode> techs, String name) {
        if (techs != null) {
            for (TechNode tech : techs) {
                if (tech.getName().equals(name)) {
                    return tech;
                }
            }
        }
        return null;
    }
}
