/*
 * Resolves and creates app storage directories on external storage or in the internal cache,
 * deletes directory trees, and scans a tree for class files. Resolved external paths are memoized
 * in a static map keyed by type, plus one root key, so a directory is only created on the first
 * lookup. clearExternalCache drops the map entries along with the files, so the next lookup
 * creates the directory again.
 */
package zlin.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileTool {

    /**
     * Read once when the class loads, so a later change in the external storage location is not
     * picked up.
     */
    public final static String SdcardPath = Environment.getExternalStorageDirectory().getPath() + File.separator;

    private static final Map<String, String> PathMainTain = new HashMap<String, String>();

    /**
     * 删除文件目录中的所有信息，清空后的目录本身也会被删除
     *
     * @param path
     * @return 是否删除过子目录
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        // File.delete only removes an empty directory, so this runs after the loop; the folder
        // passed in is removed as well, not only its contents.
        file.delete();
        return flag;
    }

    /**
     * @param folderPath 删除文件目录中的所有信息，包括目录
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<String> FindAllFile(String path, String key,
                                           List<String>... datas) {
        List<String> data;
        // The varargs list is an optional accumulator, and the recursive calls pass it in so every
        // match lands in one list.
        if (datas == null || datas.length == 0 || datas[0] == null) {
            data = new ArrayList<String>();
        } else {
            data = datas[0];
        }
        File file = new File(path);
        if (!file.exists()) {
            return data;
        }
        if (!file.isDirectory()) {
            // Both separator kinds become dots, so a file reached as "bin/a/Foo.class" with key
            // "Foo" yields "bin.a.Foo"; the path prefix given by the caller stays in the name.
            String content = file.getPath().replaceAll("/", ".");
            content = content.replaceAll("\\\\", ".");
            if (content.endsWith(".class") && file.getName().indexOf(key) > -1) {
                data.add(content.substring(0, content.lastIndexOf(".")));
            }
            return data;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            FindAllFile(temp.getPath(), key, data);
        }
        return data;
    }

    public static String getAutoTempPathExist(Context context) {
        // With external storage mounted this returns the created "temp" subfolder, otherwise the
        // internal cache directory; both paths end with a separator.
        if (isSdcardMounted()) {
            return FileTool.getExternalTypePath(context, "temp");
        } else {
            return context.getCacheDir().getPath() + File.separator;
        }
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getContextRootPath(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }

    public static String getExternalRootPath(Context context) {
        String StoragePath = PathMainTain.get("StoragePath");
        if (StoragePath == null) {
            String filePath = "android/md/" + context.getPackageName() + File.separator;
            StoragePath = SdcardPath + filePath;
            PathMainTain.put("StoragePath", StoragePath);
            File file = new File(StoragePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return StoragePath;
    }

    public static String getExternalTypePath(Context context, String type) {
        String typePath = PathMainTain.get(type);
        if (typePath == null) {
            typePath = getExternalRootPath(context) + type + File.separator;
            PathMainTain.put(type, typePath);
            File file = new File(typePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return typePath;
    }

    public void clearExternalCache(Context context, String type) {
        String typePath;
        // A null or empty type wipes the whole root and every memoized path; otherwise only that
        // type's folder and its map entry go. The type folder is looked up, and so created if
        // absent, before it is deleted.
        if (type == null || type.length() <= 0) {
            typePath = getExternalRootPath(context);
            PathMainTain.clear();
        } else {
            typePath = getExternalTypePath(context, type);
            PathMainTain.remove(type);
        }
        FileTool.delAllFile(typePath);
    }
}
