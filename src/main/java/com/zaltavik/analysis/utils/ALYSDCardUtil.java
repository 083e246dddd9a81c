/*
 * Finds a writable directory on external storage for the app and caches it in a static field, so
 * later calls return at once. From Android 4.4 on, getExternalSDPath asks getAppExternalPath,
 * which uses getStoragePath to read the platform's volume list by reflection and falls back to
 * /sdcard/ or a path derived from the obb directory. Below 4.4, getLegacyExternalPath parses the
 * output of the mount command through getMountedVolumePaths. If neither route gives a path, the
 * obb directory and then the external cache directory are used.
 */
package com.zaltavik.analysis.utils;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.zaltavik.analysis.strings.ValueLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;

public class ALYSDCardUtil {
    /**
     * Static cache of the chosen path; it stays null until some route yields a path, so a failed
     * lookup is retried on the next call.
     */
    private static String externalSdPath;


    /**
     * 获取外置sd卡的路径
     *
     * @return 应用的外部SD卡路径（失败返回null）
     */
    public static String getExternalSDPath(Context context) {
        // 如果能获取到了的，直接返回
        if (externalSdPath != null) {
            return externalSdPath;
        }

        // This local shadows the static cache, and only the writes through
        // ALYSDCardUtil.externalSdPath update the cache.
        String externalSdPath = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 及以上：应用在外部存储上的 files 目录，不存在时尝试创建
            externalSdPath = getAppExternalPath(context);
            if (!TextUtils.isEmpty(externalSdPath)) {
                File file = new File(externalSdPath);
                if (!file.exists()) {
                    try {
                        file.mkdirs();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // mkdirs can fail quietly, so existence is checked again and a directory that
                    // is still missing is dropped rather than cached.
                    if (!file.exists()) {
                        externalSdPath = null;
                    }
                }
            }
        } else {
            externalSdPath = getLegacyExternalPath(context);
        }

        if (!TextUtils.isEmpty(externalSdPath)) {
            ALYSDCardUtil.externalSdPath = externalSdPath;
        } else {
            // 退回到 obb 目录或外部缓存目录
            File obbDir = context.getObbDir();
            // Each fallback is cached only when it exists, and a null or missing directory lets
            // the code try the next one.
            if (obbDir != null && obbDir.exists()) {
                ALYSDCardUtil.externalSdPath = obbDir.getAbsolutePath();
                return ALYSDCardUtil.externalSdPath;
            }
            File file = context.getExternalCacheDir();
            if (file != null && file.exists()) {
                ALYSDCardUtil.externalSdPath = file.getAbsolutePath();
                return ALYSDCardUtil.externalSdPath;
            }
        }

        // Reached when a path was found and cached, or when both fallbacks failed, in which case
        // null or the empty value is returned and nothing is cached.
        return externalSdPath;
    }

    /**
     * Android 4.4 及以上：返回 <存储根路径>/Android/data/<包名>/files
     */
    private static String getAppExternalPath(Context context) {
        // Passes true, so the first volume entry whose flag is true supplies the root.
        String externalSdPath = getStoragePath(context, true);
        if (TextUtils.isEmpty(externalSdPath)) {
            externalSdPath = "/sdcard/";
            if (!new File(externalSdPath).exists()) {
                // 自己构建app的目录路径
                File obbDir = context.getObbDir();
                if (obbDir.exists()) {
                    File file = obbDir.getParentFile();
                    // Example: an obb dir of /storage/emulated/0/Android/obb/pkg has a parent
                    // ending in /obb, so it climbs to /storage/emulated/0/Android and returns
                    // /storage/emulated/0/Android/data/pkg/files.
                    if (file.getAbsolutePath().endsWith("/obb")) {
                        file = file.getParentFile();
                    }

                    if (file != null && file.exists()) {
                        return new File(file, "data/" + context.getPackageName() + "/files").getAbsolutePath();
                    }
                }

                File filesDir = context.getExternalFilesDir(null);
                return filesDir != null ? filesDir.getAbsolutePath() : null;
            }
        }
        // 调用以确保应用的外部存储目录已创建
        context.getExternalFilesDir(null);
        return new File(externalSdPath, "Android/data/" + context.getPackageName() + "/files").getAbsolutePath();
    }

    /**
     * 4.4 以下版本：从 mount 命令的输出中找出不是应用目录所在的挂载点
     */
    private static String getLegacyExternalPath(Context context) {
        HashSet<String> mountSet = getMountedVolumePaths();
        String externalSdPath = null;

        File file = context.getExternalFilesDir(null);
        if (file == null) {
            return null;
        }

        String appDir = file.getAbsolutePath();

        // HashSet gives no defined order, so with several candidates the chosen mount can differ
        // between runs. The test is a plain string prefix, so any mount path that is a textual
        // prefix of appDir is skipped.
        for (String path : mountSet) {
            // 取第一个不是应用目录所在的挂载路径
            if (externalSdPath == null && !appDir.startsWith(path)) {
                externalSdPath = path;
            }
        }
        // When every mount holds the app directory, or none was found, the app's own files
        // directory is returned.
        return externalSdPath != null ? externalSdPath : appDir;
    }

    /**
     * 获得所有以 rw 挂载的 vold 卷路径
     */
    private static HashSet<String> getMountedVolumePaths() {
        // 用set去重
        HashSet<String> volumePathSet = new HashSet<String>();
        String cmd = "mount";
        String result = "";
        InputStream in;
        try {
            Process process = new ProcessBuilder().command(cmd).redirectErrorStream(true).start();
            in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            // Read before waiting, so a listing larger than the pipe cannot block the command.
            while ((count = in.read(re)) != -1) {
                // Each 1024-byte chunk is decoded on its own with the default charset.
                result = result + new String(re, 0, count);
            }
            in.close();
            process.waitFor();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 解析 mount 输出
        try {
            // If the command failed, result is still empty, splitting gives one empty line, and
            // the set comes back empty.
            String[] lineArray = result.split("\n");
            for (String line : lineArray) {
                if (line.toLowerCase(Locale.US).contains("asec")) {
                    continue;
                }
                // 匹配包含 vold、文件系统类型（vfat|ntfs|exfat|fat32|ext3|ext4）且以 rw 挂载的行
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    // Example: in "/dev/block/vold/179:1 /mnt/extSdCard vfat rw,...", the first
                    // token contains vold and is skipped, so /mnt/extSdCard is added. Fields are
                    // split on single spaces only.
                    String[] elementArray = line.split(" ");
                    for (String element : elementArray) {
                        // 以/开头且不含vold的字段为挂载路径
                        if (element.startsWith("/") && !element.toLowerCase(Locale.US).contains("vold")) {
                            volumePathSet.add(element);
                        }
                    }
                }
            }
            return volumePathSet;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过反射遍历 StorageManager 返回的存储列表，返回标志与 choose 相同的第一项的路径
     */
    private static String getStoragePath(Context context, boolean choose) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            Class<?> entryClass = Class.forName(ValueLoader.entryClassName);
            Method listMethod = storageManager.getClass().getMethod(ValueLoader.listMethodName);
            Method pathMethod = entryClass.getMethod(ValueLoader.pathMethodName);
            Method flagMethod = entryClass.getMethod(ValueLoader.flagMethodName);
            // The list method takes no arguments and its result is read as an array through
            // java.lang.reflect.Array. The path and flag getters are called on each entry.
            Object result = listMethod.invoke(storageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object entry = Array.get(result, i);
                String path = (String) pathMethod.invoke(entry);
                // The flag getter must return a Boolean. A null there throws on unboxing, and like
                // every other failure here it ends in the null return.
                boolean flag = (Boolean) flagMethod.invoke(entry);
                if (choose == flag) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
