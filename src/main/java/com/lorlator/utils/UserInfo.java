/*
 * Reads and writes one backup file, lorlator/yyuser.txt, under the external storage root.
 */
package com.lorlator.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部存储上的账号备份文件，内容为 "账号:密码:uid#" 依次相连
 */
public class UserInfo {

    private File file() {
        return new File(new File(Environment.getExternalStorageDirectory(), "lorlator"), "yyuser.txt");
    }

    public boolean isFile(Context context) {
        return file().isFile();
    }

    /**
     * @return "user0"、"user1"… 对应 "账号:密码:uid"
     */
    public Map<String, String> userMap() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            FileInputStream in = new FileInputStream(file());
            // The buffer is sized to the file length, and the loop reads until it is full or the
            // stream ends; n holds the number of bytes actually read.
            byte[] data = new byte[(int) file().length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            in.close();
            int i = 0;
            for (String entry : new String(data, 0, n, "UTF-8").split("#")) {
                // Empty pieces from a doubled or trailing # are skipped without using up an index,
                // e.g. "a:p:1##b:q:2#" gives only user0 and user1.
                if (entry.length() > 0) {
                    map.put("user" + i, entry);
                    i++;
                }
            }
        } catch (IOException e) {
            // Any read error leaves the map empty, since entries are added only after the whole
            // read succeeds.
            Log.i("yy", "userMap: " + e);
        }
        return map;
    }

    public void saveUserInfo(String account, String pwd, String uid, String content) {
        try {
            File f = file();
            // Creates the lorlator directory if it is missing; if that fails, the FileOutputStream
            // below raises the IOException.
            f.getParentFile().mkdirs();
            // Replaces the whole file with content alone, so the caller must pass the full joined
            // list.
            FileOutputStream out = new FileOutputStream(f);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.i("yy", "saveUserInfo: " + e);
        }
    }
}
