/*
 * Helpers for files on external storage: making a directory under the storage root, recursively
 * emptying a directory, and listing file paths.
 */
package com.quarafen.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部存储文件操作
 */
public class FileUtils {

    /** 在 Public.sdcardDir 下创建目录 path（含上级目录） */
    public static void createSDCardDir(String path) {
        new File(Public.sdcardDir + path).mkdirs();
    }

    /** 删除文件；path 是目录时删除其中的全部内容，目录本身保留 */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and that case is skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The recursion empties a subdirectory first so the delete after it can
                    // succeed, since File.delete fails on a non-empty directory.
                    deleteFile(f.getPath());
                    f.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /** 文件的完整路径列表（不含目录）；files 为 null 时返回空列表 */
    public static List<String> getFileName(File[] files) {
        List<String> paths = new ArrayList<String>();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
