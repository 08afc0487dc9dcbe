/*
 * Stores ClickEntity rows in one SQLite table and runs each insert, update and query as a Callable
 * on a single background thread. The shared run method executes each task in submission order,
 * logs any exception, then posts either the result or the failure to the main thread, where the
 * listener is called. toValues maps an entity to columns for writes, and queryByType rebuilds
 * entities from the same column names, so those two methods and the schema in onCreate must stay
 * in step. The helper is a lazily built singleton on the application context.
 */
package com.zalnetia.aiassistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.zalnetia.aiassistant.BaseApplication;
import com.zalnetia.aiassistant.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local store of ClickEntity rows. Each call runs on one background thread, in call order, and
 * reports back on the main thread, so a caller's code after the call runs before its callback.
 */
public class DbManager extends SQLiteOpenHelper {
    /**
     * Shared by the schema and every statement, so all of them address the same table.
     */
    private static final String TABLE = "click_entity";
    private static DbManager instance;
    /**
     * A single worker means tasks never overlap and run in the order they were submitted, so a
     * query submitted after an insert sees the new row.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listeners may touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DbManager(Context context) {
        // The file name and schema version 1 are passed to SQLiteOpenHelper, which calls onCreate
        // only when the database does not exist yet.
        super(context, "ai_assistant.db", null, 1);
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot each build a helper;
     * the application context keeps the instance independent of any activity.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager(BaseApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is assigned by SQLite; toValues never sets it, so each insert gets a fresh id.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, role TEXT, time INTEGER,"
                + " content TEXT, sysRole TEXT, chatType TEXT, inputContent TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * success gets the new row id as a Long.
     */
    public void insert(final ClickEntity entity, final DbInterface<Long> listener) {
        run(new Callable<Long>() {
            @Override
            public Long call() {
                // insertOrThrow raises on a failed insert instead of returning -1, so run reports
                // fail() rather than success with -1.
                return getWritableDatabase().insertOrThrow(TABLE, null, toValues(entity));
            }
        }, listener);
    }

    /**
     * Rewrites the row with the entity's id; success gets the number of rows changed.
     */
    public void update(final ClickEntity entity, final DbInterface<Integer> listener) {
        run(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Matches on id only; a count of 0 still arrives as success, so callers read the
                // count to learn whether a row was found.
                return getWritableDatabase().update(TABLE, toValues(entity), "id = ?",
                        new String[]{String.valueOf(entity.getId())});
            }
        }, listener);
    }

    /**
     * Rows of one chatType, oldest first.
     */
    public void queryByType(final String chatType, final DbInterface<List<ClickEntity>> listener) {
        run(new Callable<List<ClickEntity>>() {
            @Override
            public List<ClickEntity> call() {
                List<ClickEntity> list = new ArrayList<>();
                // A null column list selects every column, and ordering by the autoincrement id
                // gives insertion order.
                Cursor cursor = getReadableDatabase().query(TABLE, null, "chatType = ?",
                        new String[]{chatType}, null, null, "id ASC");
                while (cursor.moveToNext()) {
                    // Columns are looked up by name, so their order in the schema does not matter,
                    // but the argument order here must match the ClickEntity constructor.
                    list.add(new ClickEntity(cursor.getString(cursor.getColumnIndexOrThrow("role")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                            cursor.getString(cursor.getColumnIndexOrThrow("content")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("sysRole")),
                            cursor.getString(cursor.getColumnIndexOrThrow("chatType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("inputContent"))));
                }
                // Reached after the loop ends; no matching rows gives an empty list, not null.
                cursor.close();
                return list;
            }
        }, listener);
    }

    /**
     * id is left out, so SQLite generates it on insert and update never rewrites the key.
     */
    private static ContentValues toValues(ClickEntity entity) {
        ContentValues values = new ContentValues();
        values.put("role", entity.getRole());
        values.put("time", entity.getTime());
        values.put("content", entity.getContent());
        values.put("sysRole", entity.getSysRole());
        values.put("chatType", entity.getChatType());
        values.put("inputContent", entity.getInputContent());
        return values;
    }

    /**
     * Runs the task off the main thread; a null listener gets nothing, an exception means fail().
     */
    private <T> void run(final Callable<T> task, final DbInterface<T> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // result stays null on failure; success is tracked separately, so a task that
                // returns null still counts as success.
                T result = null;
                boolean ok;
                try {
                    result = task.call();
                    ok = true;
                } catch (Exception e) {
                    LogUtils.e("数据库出错：" + e.getMessage());
                    ok = false;
                }
                final T data = result;
                final boolean success = ok;
                // The post happens even when listener is null; the null check runs on the main
                // thread, just before the callback would be made.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (success) {
                            listener.success(data);
                        } else {
                            listener.fail();
                        }
                    }
                });
            }
        });
    }
}
