/*
 * Builds file listings for a folder picker. getMediaFiles puts a ".." parent entry first, then
 * adds entries that pass a filter: files must end in "mp3" and not be ".nomedia", and directories
 * must pass checkDir or the recursive search. When subItems is set and the root is primary
 * external storage or the detected secondary volume, the top levels of both volumes are merged.
 * The other public helpers match names against SUPPORTED_EXT instead. listOf turns every null
 * listing into an empty list.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Justine_FolderLoader {
    /**
     * Matched as plain suffixes with no dot check. getFirstFile and getSpecificFile lowercase the
     * path first, while getDirectories does not, so "photo.JPG" counts in the first two but not in
     * the last.
     */
    private static final String[] SUPPORTED_EXT = {"png", "jpg", "jpeg"};

    /**
     * dirs decides whether directories may appear at all, and subItems selects the branch below.
     * The result always starts with the ".." entry, so an empty or unreadable root still gives a
     * list of size 1.
     */
    public static List<File> getMediaFiles(final File rootPath, final boolean dirs, boolean subItems, Context context) {

        List<File> fileArray = new ArrayList<>();

        fileArray.add(new File(rootPath, ".."));

        List<File> files = new ArrayList<>();

        File secondaryPath = null;
        // On KitKat and later the second external files dir is cut at "/Android" to reach its
        // volume root, e.g. "/storage/sdcard1/Android/data/pkg/files" becomes "/storage/sdcard1".
        // Older versions read the SECONDARY_STORAGE environment variable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (context.getExternalFilesDirs(null) != null && context.getExternalFilesDirs(null).length > 1 && context.getExternalFilesDirs(null)[1] != null) {
                secondaryPath = new File(context.getExternalFilesDirs(null)[1].getPath().split("/Android")[0]);
            }
        } else if (System.getenv("SECONDARY_STORAGE") != null) secondaryPath = new File(System.getenv("SECONDARY_STORAGE"));

        boolean isSecondary = false;
        if (secondaryPath != null && secondaryPath.exists()) {
            // isSecondary is true only when the secondary volume exists and its absolute path
            // equals the root's.
            isSecondary = rootPath.getAbsolutePath().equals(secondaryPath.getAbsolutePath());
        }

        if (subItems) {
            // When the root is either volume, the primary storage directory is listed first. Here
            // directories pass through search, which looks for an mp3 at any depth, rather than
            // checkDir.
            if (rootPath.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath()) || isSecondary) {
                Log.d("FirstCondition", "True");
                // listFiles returns null for unreadable directories, which listOf reads as empty.
                files.addAll(listOf(Environment.getExternalStorageDirectory()
                        .listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                if (file.isFile()) {
                                    String name = file.getName();
                                    return !".nomedia".equals(name) && checkFileExt(name);
                                } else if (file.isDirectory()) {
                                    return dirs && search(file);
                                } else {
                                    return false;
                                }
                            }

                        })));
                // The secondary volume's listing is appended after the primary one, so rooting at
                // either volume shows both.
                if (secondaryPath != null && secondaryPath.exists()) {
                    files.addAll(listOf(secondaryPath.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file.isFile()) {
                                String name = file.getName();
                                return !".nomedia".equals(name) && checkFileExt(name);
                            } else if (file.isDirectory()) {
                                return dirs && search(file);
                            } else {
                                return false;
                            }
                        }

                    })));
                }
            } else {
                // listOf gives a fixed-size list, which is fine here because it is only read by
                // addAll below.
                files = listOf(rootPath.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file.isFile()) {
                            String name = file.getName();
                            return !".nomedia".equals(name) && checkFileExt(name);
                        } else if (file.isDirectory()) {
                            // checkDir only looks one level deep, unlike search in the branch
                            // above.
                            return dirs && checkDir(file);
                        } else {
                            return false;
                        }
                    }

                }));
            }
        } else if (!subItems) {
            Log.d("ThirdCondition", "true");
            // Same filter as the non-storage branch above, used when subItems is false.
            files = listOf(rootPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.isFile()) {
                        String name = file.getName();
                        return !".nomedia".equals(name) && checkFileExt(name);
                    } else if (file.isDirectory()) {
                        return dirs && checkDir(file);
                    } else {
                        return false;
                    }
                }

            }));
        }
        // Entries keep listFiles order after the ".." entry; no comparator is applied here.
        fileArray.addAll(files);

        return fileArray;
    }

    public static boolean isMediaFile(File file) {
        // A file must exist, be readable and have an mp3 name to count.
        if (file.exists() && file.canRead()) {
            String name = file.getName();
            return checkFileExt(name);
        }
        return false;
    }

    /**
     * Walks the directory in listFiles order and returns the first path whose lowercased form ends
     * with a supported suffix, directories included. It returns null when nothing matches or the
     * listing is null.
     */
    public static String getFirstFile(File dir) {
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                for (int i = 0; i < SUPPORTED_EXT.length; i++) {
                    if (file.getAbsolutePath().toLowerCase().endsWith(SUPPORTED_EXT[i])) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }


    public static ArrayList<File> getSpecificFile(File dir) {
        ArrayList<File> files = new ArrayList<>();
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                for (int i = 0; i < SUPPORTED_EXT.length; i++) {
                    if (file.getAbsolutePath().toLowerCase().endsWith(SUPPORTED_EXT[i])) {
                        // The contains check and break stop one file from being added once per
                        // matching suffix; contains is linear, so building the list is quadratic
                        // in its size.
                        if (!files.contains(file)) {
                            files.add(file);
                            break;
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Orders directories before files and treats same-kind pairs as equal, so a stable sort keeps
     * the original order within each group.
     */
    private static final class DirFirstComparator implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() == f2.isDirectory())
                return 0;
            else if (f1.isDirectory() && !f2.isDirectory())
                return -1;
            return 1;
        }
    }

    /**
     * A directory passes if it is readable, is not ".", and holds at least one readable
     * subdirectory or mp3 file. A null listing counts as empty.
     */
    private static final boolean checkDir(final File dir) {
        // Any readable subdirectory counts, even an empty one, so a folder holding only empty
        // folders still passes.
        return dir.exists() && dir.canRead() && !".".equals(
                dir.getName()) && listOf(dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();

                return !".".equals(name) && !"..".equals(name) && file
                        .canRead() && (file.isDirectory() || file
                        .isFile() && checkFileExt(name));
            }
        })).size() != 0;
    }

    /** The listing as a list, empty where listFiles gave null for a directory it could not read. */
    private static List<File> listOf(File[] files) {
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }

    /**
     * Requires a dot somewhere and a name ending in "mp3": "song.mp3" and "a.bmp3" pass, while
     * "mp3" and "song" fail.
     */
    private static final boolean checkFileExt(String name) {
        if (TextUtils.isEmpty(name)) return false;

        // names without a dot have no extension
        if (name.lastIndexOf(".") + 1 < 1) return false;

        return name.endsWith("mp3");
    }

    /**
     * String.compareTo is case-sensitive, so "B.mp3" sorts before "a.mp3".
     */
    private static final class FilenameComparator implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareTo(f2.getName());
        }
    }

    // recursively checks whether the directory contains any mp3 file
    private static boolean search(File directory) {
        // listFiles may return null for an unreadable directory, which listOf reads as empty.
        if (directory.isDirectory()) {
            // Depth-first; returns as soon as one mp3 is found. The suffix test is
            // case-insensitive and, unlike checkFileExt, needs no dot.
            for (File file : listOf(directory.listFiles())) {
                if (file.isDirectory()) {
                    if (search(file))
                        return true;
                } else {
                    if (file.getName().toLowerCase().endsWith("mp3")) {

                        return true;
                    }
                }
            }
        }

        return false;
    }


    /*
     * Returns the image files and directories found under root, sorted.
     *
     * @param root The root directory from which we want to start scanning
     * @return A sorted list of matching files and directories
     */
    private static List<File> getDirectories(File root, boolean recursively) {
        // holder for results
        List<File> results = new ArrayList<>();

        // Any exception ends the scan early, but the results gathered so far are still sorted and
        // returned.
        try {
            // return empty if root is not an accessible directory
            if (!root.exists() || !root.isDirectory()) {
                return results;
            }

            // get all the files and directories contained by root
            List<File> files = listOf(root.listFiles());

            // for each entry either add it as an image file by extension, or check it as a directory
            for (File file : files) {

                // In recursive mode, a directory is added when one of its direct children has a
                // supported suffix. The else-if calls search on the outer directory itself, so a
                // child directory makes the outer one qualify if an mp3 lies anywhere beneath it.
                if (recursively) {

                    if (!file.isDirectory()) {

                        for (int i = 0; i < SUPPORTED_EXT.length; i++) {
                            // Case-sensitive suffix match here, so "a.PNG" is skipped.
                            if (file.getName().endsWith(SUPPORTED_EXT[i])) {

                                // Entries are added at most once; the list is scanned linearly
                                // before each add.
                                if (!results.contains(file))
                                    results.add(file);

                                break;
                            }
                        }

                    } else {
                        // returns the contents of "file/directory"
                        List<File> list = listOf(file.listFiles());

                        for (File f : list) {
                            if (!f.isDirectory()) {

                                for (int i = 0; i < SUPPORTED_EXT.length; i++) {
                                    // The directory itself is added when a child file's name ends
                                    // with an image extension.
                                    if (f.getName().endsWith(SUPPORTED_EXT[i])) {

                                        if (!results.contains(file))
                                            results.add(file);

                                        break;
                                    }
                                }

                            } else if (search(file)) {

                                if (!results.contains(file))
                                    results.add(file);
                            }

                        }
                    }

                } else { // Not recursive: every directory is added

                    if (!file.isDirectory()) {

                        for (int i = 0; i < SUPPORTED_EXT.length; i++) {
                            if (file.getName().endsWith(SUPPORTED_EXT[i])) {

                                if (!results.contains(file))
                                    results.add(file);

                                break;
                            }
                        }

                    } else if (!results.contains(file)) {
                        results.add(file);
                    }

                }

            }
        } catch (Exception e) {

        }

        // File.compareTo orders by abstract pathname, so results come out in path order rather
        // than directories first.
        Collections.sort(results, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.compareTo(f2);
            }
        });
        return results;
    }


}
