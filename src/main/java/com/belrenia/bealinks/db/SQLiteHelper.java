/*
 * Lays out the local SQLite database through OrmLite and can seed it from a database file bundled
 * as a raw resource. `onUpgrade` walks the stored version forward one step at a time, calling the
 * matching `versionNUpdate` method for each step. `copyDatabaseFile` is static and works on the
 * file path alone: it writes the bundled file only when no database file exists yet. Every schema
 * or copy error is printed and swallowed, so callers never see an exception from this class.
 */
package com.belrenia.bealinks.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.AuthCode;
import com.belrenia.bealinks.bean.Company;
import com.belrenia.bealinks.bean.Friend;
import com.belrenia.bealinks.bean.MyPhoto;
import com.belrenia.bealinks.bean.User;
import com.belrenia.bealinks.bean.VideoFile;
import com.belrenia.bealinks.bean.circle.CircleMessage;
import com.belrenia.bealinks.bean.circle.JsonCacheBean;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.bean.device.BeaconForGroupFind;
import com.belrenia.bealinks.bean.device.BeaconForNearFieldRoom;
import com.belrenia.bealinks.bean.device.BeaconForParty;
import com.belrenia.bealinks.bean.device.BeaconForUser;
import com.belrenia.bealinks.bean.device.BeaconInfo;
import com.belrenia.bealinks.bean.device.NearFieldRoom;
import com.belrenia.bealinks.bean.message.NewFriendMessage;
import com.belrenia.bealinks.bean.message.PartyMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Also used by `copyDatabaseFile` to find the on-disk path, so the helper and the copied file
     * always refer to the same database.
     */
    public static final String DATABASE_NAME = "shiku.db";
    /**
     * Bumping this makes the framework call `onUpgrade` on installs holding an older version, so
     * each bump needs a new step in that chain.
     */
    private static final int DATABASE_VERSION = 4;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int fromVersion, int toVersion) {

        // The version is moved forward step by step so one upgrade can pass through several
        // migrations. Coming from 1, it runs the version 2, 3 and 4 steps in turn; from 2, only
        // the version 3 and 4 steps; from 3, only version 4.
        int oldVersion = fromVersion;
        if (oldVersion == 1) {
            version2Update(connectionSource);
            oldVersion = 2;
        }
        if (oldVersion == 2) {
            version3Update(connectionSource);
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            version4Update(connectionSource);
        }
    }

    /**
     * Drops and recreates the `BeaconForGroupFind` and `User` tables, so any rows in those two
     * tables are lost on this upgrade. The `true` flag tells OrmLite to ignore errors when a table
     * is absent.
     */
    private void version4Update(ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, BeaconForGroupFind.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForGroupFind.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
        } catch (SQLException e) {
            // The exception is only printed, so `onUpgrade` goes on as if this step had succeeded.
            e.printStackTrace();
        }
    }

    private void version3Update(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, BeaconForGroupFind.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All calls share one try block. The first failing call skips the remaining tables in this
     * step. `createTableIfNotExists` keeps the step harmless for tables that already exist.
     */
    private void version2Update(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Company.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Friend.class);
            TableUtils.createTableIfNotExists(connectionSource, NewFriendMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoFile.class);
            TableUtils.createTableIfNotExists(connectionSource, AuthCode.class);
            TableUtils.createTableIfNotExists(connectionSource, MyPhoto.class);
            TableUtils.createTableIfNotExists(connectionSource, CircleMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, JsonCacheBean.class);

            TableUtils.createTableIfNotExists(connectionSource, BeaconActionBean.class);

            TableUtils.createTableIfNotExists(connectionSource, BeaconForUser.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForParty.class);
            TableUtils.createTableIfNotExists(connectionSource, BeaconForNearFieldRoom.class);

            TableUtils.createTableIfNotExists(connectionSource, PartyMessage.class);

            TableUtils.createTableIfNotExists(connectionSource, BeaconInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, NearFieldRoom.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制数据库文件
     *
     * @param context 上下文
     */
    public static void copyDatabaseFile(Context context) {
        File dbFile = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);

        // Runs only on first use. An existing file, even an older one, is never overwritten.
        if (!dbFile.exists()) {

            File pathfile = dbFile.getParentFile();
            if (!pathfile.exists()) {
                try {
                    // A failure here is only printed. `createNewFile` below then fails, which
                    // routes into the catch that cleans up.
                    pathfile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fos = null;
            InputStream is = null;
            byte[] buffer = null;
            try {
                dbFile.createNewFile();
                is = context.getResources().openRawResource(
                        R.raw.shiku);
                // The whole raw resource is read into one buffer sized by available(), with
                // read() repeated until the buffer is full.
                int size = is.available();
                buffer = new byte[size];
                int offset = 0;
                while (offset < size) {
                    int count = is.read(buffer, offset, size - offset);
                    // `read` returns -1 once the stream ends. Without this check, a stream shorter
                    // than `available()` reported would make the loop subtract 1 from `offset`
                    // forever.
                    if (count < 0) {
                        throw new IOException("Unexpected end of database resource");
                    }
                    offset += count;
                }
                fos = new FileOutputStream(dbFile);
                fos.write(buffer);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partly written or empty file so the `exists()` check lets a later call
                // try the copy again.
                dbFile.delete();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
