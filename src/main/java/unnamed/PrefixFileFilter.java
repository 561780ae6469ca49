/*
 * Filter for PassportCacheManager.getSuffixWithPrefix that accepts names starting with the prefix,
 * but only when the directory argument is the same File instance stored here.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFileFilter implements FilenameFilter {
    final PassportCacheManager owner;
    final File dir;
    final String prefix;
    PrefixFileFilter(PassportCacheManager owner, File dir, String prefix) {
        this.owner = owner;
        this.dir = dir;
        this.prefix = prefix;
    }
    @Override public boolean accept(File file, String name) {
        return (file == this.dir) && name.startsWith(this.prefix);
    }
}
