/*
 * Manages passport and champions files in internal storage and in the external cache's
 * hexin/passport folder, along with marker files named appversion_ or vc_ followed by a suffix.
 * migrateOldCache reads those markers and, depending on them, wipes databases, caches, shared
 * preferences and old passport files, then moves passport.dat into champions.dat on both storages.
 * markAppVersion then rewrites the markers to the hard-coded version constant. The external-folder
 * helpers run only when the external cache dir is non-null and storage reports mounted. Caught I/O
 * exceptions are printed, not rethrown.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PassportCacheManager {
    /**
     * Methods that derive internal directories from this context, such as clearDatabases and
     * getAppVersion, skip their work when it is null.
     */
    private Context context;

    public PassportCacheManager(Context context) {
        this.context = context;
    }

    /**
     * 首先检查一下版本，看passport是否需要被清理
     * <p>
     * 识别passport里面是否有vc_信息，主要用于处理旧版本与新版本之间的升级
     * </p>
     */
    public void migrateOldCache() {
        // Both markers are read before anything is deleted, because the clearing below removes vc_
        // files and markAppVersion later replaces appversion_ files.
        final String appVersion = getAppVersion();
        String vcVersion = getVcMarker();
        int intVcVersion = 0;
        try {
            if (vcVersion != null) {
                // A non-numeric suffix throws here and the exception is swallowed, leaving 0; for
                // example vc_abc then takes the same full-clear path as vc_10.
                intVcVersion = Integer.valueOf(vcVersion).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no vc_ marker this block is skipped. For example, vc_35 gives 35, which is at most
        // 35, so all stale data is cleared. vc_36 clears only the databases, the vc_ and
        // am_passport_ files in the files dir, and the legacy external passport files.
        if (vcVersion != null) {
            if (intVcVersion <= 35) {
                clearAllStaleData();
            } else {
                clearDatabases();
                deleteFilesExcept(new String[]{"vc_", "am_passport_"});
                cleanLegacyFiles();
            }
        }
        // 不同版本之间的升级处理
        if (!"G037.08.559.00.01".equals(appVersion)) {
            // Reached whenever the stored appversion_ suffix differs from the constant that
            // markAppVersion writes, including when there is no marker and appVersion is null.
            clearDatabases();
            cleanLegacyFiles();
            if ("G037.08.559.00.01".equals("G037.08.70.1.32")) {
                deleteHexinSubdir("cache");
            } else if ("G037.08.559.00.01".equals("G037.08.71.1.32")) {
                deleteHexinSubdir("kline");
            }

            // 迁移内存上的passport、champion到hexin目录下
            migratePassport();
        }
    }

    /**
     * Copies the old passport bytes into champions.dat in the external folder and in internal
     * storage, then removes the old copies: external files starting with passport and the internal
     * passport.dat. Nothing happens when no non-empty passport is found.
     */
    private void migratePassport() {
        byte[] passport = readPassportBytes();
        if (passport != null && passport.length > 0) {
            savePassportToSdcard(passport, "champions.dat");
            // The internal copy gets the same true-flag crypt that savePassportToSdcard applies to
            // its own clone; it runs on a separate clone here, so passport itself is not handed to
            // crypt.
            byte[] passportEncrypted = passport.clone();
            CipherUtils.crypt(passportEncrypted, true);
            PassportStorage.writeFile(context, passportEncrypted, "champions.dat");
            String storageState = Environment.getExternalStorageState();
            if (HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState)) {
                // listFiles returns null for a missing folder, and deleteFilesWithPrefix ignores a
                // null array.
                deleteFilesWithPrefix(new File(getPassportDirPath()).listFiles(), "passport");
            }
            PassportStorage.deleteFile(context.getFilesDir() + File.separator + "passport.dat");
        }
    }

    /**
     * Prefers the internal passport.dat and falls back to the external copy only when the internal
     * read is null or empty; the result can still be null.
     */
    private byte[] readPassportBytes() {
        byte[] passport = PassportStorage.readFile(context, "passport.dat");
        if (passport != null && passport.length > 0) {

        } else {
            passport = loadPassportFromSdcard("passport.dat");
        }
        return passport;
    }

    /**
     * Rewrites the version markers to the constant on both storages. Internally only appversion_
     * files are replaced; externally the old appversion_, am_passport_ and passport files are
     * removed first. If this ran before migrateOldCache, the version check there would see a match
     * and skip migration.
     */
    public void markAppVersion() {
        String markerName = "appversion_G037.08.559.00.01";
        ensureVersionFile(markerName);
        refreshSdcardVersionMarker();
    }

    private void refreshSdcardVersionMarker() {
        //sdcard可用时，清除passport目录下旧的版本和passport文件，再写入当前版本文件
        String storageState = Environment.getExternalStorageState();
        if (HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState)) {
            //根据当前版本把所有版本号以及passport信息全部清除
            String sdcardDir = getPassportDirPath();
            // A folder that had to be created is empty, so the cleanup loop is skipped; the marker
            // file is created either way.
            if (ensureDirectory(sdcardDir)) {
                File dir = new File(sdcardDir);
                File[] files = dir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        // champions.dat survives this cleanup because it matches none of these
                        // prefixes, while passport.dat is removed by the passport prefix.
                        if (file != null && (file.getName().startsWith("appversion_") || file.getName().startsWith("am_passport_") || file.getName().startsWith("passport"))) {
                            file.delete();
                        }
                    }
                }
            }
            String versionFilePath = sdcardDir + File.separator + "appversion_G037.08.559.00.01";
            File versionFile = new File(versionFilePath);
            try {
                // createNewFile leaves an existing file as it is and returns false, and that
                // result is ignored.
                versionFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("checkFileInSdcard failed!!");
        }
    }

    /**
     * 从sdcard下读取champion信息
     */
    public byte[] loadPassportFromSdcard(String file) {
        // Returns null when storage is unavailable or the file is missing. Bytes that are read go
        // through crypt with false, the opposite flag to the one savePassportToSdcard uses when
        // writing.
        byte[] bs = null;
        String storageState = Environment.getExternalStorageState();
        boolean bcheck = HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState);
        if (bcheck) {
            FileInputStream in = null;
            try {
                String path = getPassportDirPath() + File.separator + file;
                File f = new File(path);
                if (f.exists() == false) {
                    Logger.log("loadPassportInSdcard file not exist!!" + "  path = " + path);
                    return bs;
                }
                in = new FileInputStream(f);
                // The array is sized from available() and filled by a single read call.
                bs = new byte[in.available()];
                in.read(bs);
                CipherUtils.crypt(bs, false);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.log("loadPassportInSdcard failed!!");
        }
        return bs;
    }

    /**
     * 确保文件存在
     *
     * @param filePath
     * @return true 文件已存在,false则文件不存在后来进行创建
     */
    private boolean ensureDirectory(String filePath) {
        // Returns true when something already exists at the path, whether file or folder;
        // otherwise it calls mkdirs, ignores that result and returns false.
        boolean isExist = true;
        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
            isExist = false;
        }
        return isExist;
    }


    /**
     * 获取passport目录的绝对路径
     */
    public static String getPassportDirPath() {
        // For example, an external cache dir /x/cache gives /x/cache/hexin/passport. It returns
        // null when there is no such dir, so the callers here check that before wrapping the
        // result in a File.
        return HexinUtils.getExternalCacheDir() == null ? null : (HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + "hexin" + File.separator + "passport");
    }

    /**
     * 保存Champion到Sdcard中
     */
    public void savePassportToSdcard(byte[] bs, String fileName) {
        String storageState = Environment.getExternalStorageState();
        boolean avail = HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState);
        if (avail) {
            // Creates the passport folder if needed and overwrites fileName with a clone of bs
            // after the true-flag crypt, so the caller's array is not the one passed to crypt.
            FileOutputStream out = null;
            try {
                String path = getPassportDirPath();
                ensureDirectory(path);
                path = path + File.separator + fileName;
                File f = new File(path);
                if (f.exists() == false) {
                    f.createNewFile();
                }
                out = new FileOutputStream(f);
                byte[] passport = bs.clone();
                CipherUtils.crypt(passport, true);
                out.write(passport);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Logger.log("savePassportInSdcard failed!!");
        }
    }

    /**
     * 删除老版本的账户信息和历史缓存
     */
    private void cleanLegacyFiles() {
        // Removes files starting with passport directly in the external cache dir, and files
        // starting with am_passport_ in its hexin/passport folder. A missing folder is skipped
        // without logging.
        String storageState = Environment.getExternalStorageState();
        boolean avail = HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState);
        if (avail) {
            //取出老版本的
            File HexinFilesPath = HexinUtils.getExternalCacheDir();
            if (HexinFilesPath.exists()) {
                File hexFiles[] = HexinFilesPath.listFiles();
                // Only the top level is scanned; subfolders such as hexin are not entered here.
                deleteFilesWithPrefix(hexFiles, "passport");
            }
            //取出新Champion路径下
            File avFiles = new File(getPassportDirPath());
            if (avFiles.exists()) {
                File anyVersionsFiles[] = avFiles.listFiles();
                deleteFilesWithPrefix(anyVersionsFiles, "am_passport_");
            }
        }
    }

    /**
     * Deletes every file in the external passport folder whose name starts with champions.dat.
     */
    public void clearChampionsCache() {
        deletePassportSdcardFiles("champions.dat");
    }

    /**
     * 删除Sdcard中老版本的Passport
     */
    public static void deletePassportSdcardFiles(String prefix) {
        // Matching is by prefix, so a prefix of champions.dat would also remove a name such as
        // champions.dat.bak.
        String storageState = Environment.getExternalStorageState();
        boolean avail = HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState);
        if (avail) {
            String path = getPassportDirPath();
            File hexFiles = new File(path);
            if (hexFiles.exists()) {
                File files[] = hexFiles.listFiles();
                deleteFilesWithPrefix(files, prefix);
            }
        } else {
            Logger.log("deletePassportInSdcardOldVersion failed!!");
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 要删除的目录的绝对路径
     */
    public void deleteDirectory(String filePath) {
        // Works depth-first: files are deleted, subfolders recurse, and the folder itself is
        // deleted last because File.delete does not remove a non-empty folder. A path that is not
        // an existing directory is ignored.
        File dirFile = new File(filePath);
        if (!dirFile.isDirectory() || !dirFile.exists()) {
            return;
        }
        File[] files = dirFile.listFiles();
        if (files != null && files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else { // 目录
                    deleteDirectory(files[i].getAbsolutePath());
                }
            }
        }
        dirFile.delete();
    }


    private void deleteHexinSubdir(String folder) {
        String storageState = Environment.getExternalStorageState();
        boolean avail = HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(storageState);
        if (avail) {
            // For example, folder cache resolves to the external cache dir plus hexin/cache.
            String hexinDir = HexinUtils.getExternalCacheDir().getAbsolutePath();
            String targetDir = hexinDir + File.separator + "hexin" + File.separator + folder;
            deleteDirectory(targetDir);
        } else {
            Logger.log("deleteDirectoryInSdcard " + folder + "failed!!");
        }
    }

    /**
     * 删除文件
     *
     * @param files
     * @param prefix
     */
    public static void deleteFilesWithPrefix(File[] files, String prefix) {
        // A null array, which listFiles returns for a missing or unreadable folder, is ignored.
        // Matching is case-sensitive, and a matching non-empty folder is left in place because
        // delete does not remove it.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String name = file.getName();
                if (name.startsWith(prefix))
                    file.delete();
            }
        }
    }

    /**
     * 在内置存储卡中创建版本文件
     * 这里的版本号指的是程序的版本号
     *
     * @param version 文件名
     */
    private void ensureVersionFile(String version) {
        // Deletes every appversion_ file other than the requested one and creates the requested
        // one only if it was not already present, so it ends as the single marker unless creation
        // fails.
        if (context != null) {
            File path = context.getFilesDir();
            boolean create = true;
            File version_file = new File(path, version);
            File files[] = path.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.getName() != null) {
                        String name = file.getName();
                        if (name.equals(version)) {
                            create = false;
                        } else if (name.startsWith("appversion_")) {
                            file.delete();
                        }
                    }
                }
            }
            if (create) {
                try {
                    version_file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 清除所有过期的数据
     */
    private void clearAllStaleData() {
        // deleteFilesExcept(null) keeps passport.dat, champions.dat and the appversion_ markers,
        // so the passport is still there for migratePassport afterwards.
        deleteFilesExcept(null);
        clearDatabases();
        clearCacheDir();
        clearSharedPrefs();
        cleanLegacyFiles();
    }

    /*
     * 清除files目录下的文件，passport.dat、champions.dat和版本文件除外；
     * 指定前缀时只删除以这些前缀开头的文件
     */
    private void deleteFilesExcept(String[] exceptPrefixes) {
        if (context != null) {
            File[] files = context.getFilesDir().listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // These three kinds of file are kept in both modes.
                    if ("passport.dat".equals(file.getName()) || "champions.dat".equals(file.getName()) || file.getName().startsWith("appversion_")) {
                        continue;
                    }

                    // Null deletes everything else. A prefix array deletes only names starting
                    // with one of the prefixes: for example, {vc_, am_passport_} removes vc_36 but
                    // keeps any other file.
                    if (exceptPrefixes == null) {
                        file.delete();
                    } else {
                        for (String prefix : exceptPrefixes) {
                            if (file.getName().startsWith(prefix)) {
                                file.delete();
                            }
                        }
                    }
                }
            }

        }
    }

    /*
     * 清除所有的databases
     */
    private void clearDatabases() {
        if (context != null) {
            String path = context.getFilesDir().getAbsolutePath();
            // The databases folder is taken as a sibling of files; for example, /x/app/files
            // becomes /x/app/ plus databases. This relies on the path containing files, since
            // lastIndexOf returns -1 otherwise and substring would throw.
            int index = path.lastIndexOf("files");
            path = path.substring(0, index);
            path += "databases";

            // 清空databases
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Only top-level entries are deleted; a non-empty subfolder stays.
                    files[i].delete();
                }
            }
        }
    }

    /*
     * 清除所有的cache
     */
    private void clearCacheDir() {
        if (context != null) {
            // Only top-level entries of the cache dir are deleted; a non-empty subfolder stays
            // because File.delete does not remove it.
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /*
     * 清除所有的SharedPreferences文件
     */
    private void clearSharedPrefs() {
        if (context != null) {
            String path = context.getFilesDir().getAbsolutePath();
            // Derives the shared_prefs folder as a sibling of files, in the same way
            // clearDatabases does.
            int index = path.lastIndexOf("files");
            path = path.substring(0, index);
            path += "shared_prefs";

            // 清空shared_prefs，保留_sp_shortcut文件
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Any file whose name contains _sp_shortcut anywhere is kept.
                    if (file.getName().indexOf("_sp_shortcut") >= 0) {
                        continue;
                    }
                    file.delete();
                }
            }
        }
    }


    /**
     * 获得当前保存的app版本信息
     */
    public String getAppVersion() {
        // Returns the suffix of the single appversion_ file in the files dir. It returns null if
        // context is null or if there is not exactly one such file, and extra ones are deleted as
        // a side effect.
        String version = null;
        if (context != null) {
            version = getSuffixWithPrefix(context.getFilesDir(), "appversion_");
        }
        return version;
    }

    /**
     * 获得当前保存的vc信息
     */
    private String getVcMarker() {
        // Uses the same lookup with the vc_ prefix; the suffix it returns is parsed as an integer
        // by migrateOldCache.
        String version = null;
        if (context != null) {
            version = getSuffixWithPrefix(context.getFilesDir(), "vc_");
        }
        return version;
    }

    /**
     * 获取sd卡上的版本信息
     */
    public String getSdcardVersion() {
        String version = null;

        // Does the same lookup in the external passport folder and returns null when storage is
        // unavailable.
        if (HexinUtils.getExternalCacheDir() != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            version = getSuffixWithPrefix(new File(getPassportDirPath()), "appversion_");
        }
        return version;
    }

    /**
     * 获取指定目录的版本信息
     */
    private String getSuffixWithPrefix(File dir, String prefix) {
        // For example, a lone file vc_36 with prefix vc_ returns 36. Zero matches return null. Two
        // or more matches are all deleted and null is returned, so the caller treats the marker as
        // absent.
        if (dir.exists()) {
            // listFiles returns null for an unreadable folder, which is counted as zero matches.
            File files[] = dir.listFiles(new PrefixFileFilter(this, dir, prefix));
            int seq = 0;
            if (files != null) {
                seq = files.length;
            }
            if (seq == 1) {
                String name = files[0].getName();
                return name.substring(prefix.length());
            } else if (seq > 1) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
        return null;
    }
}
