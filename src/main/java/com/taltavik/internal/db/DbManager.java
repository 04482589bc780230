/*
 * Queues database writes on a shared executor so callers return at once while the work runs later.
 * Each queued task obtains BaseDbManager and runs its steps inside bulkUpdate, so a task's
 * deletes, inserts and updates commit or roll back together. Completion runnables run inside that
 * transaction, before it commits.
 */
package com.taltavik.internal.db;

import android.content.Context;
import android.text.TextUtils;

import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.util.SerialExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DbManager {
    private static final String TAG = "DbManager";
    private static volatile DbManager mInstance = null;
    /**
     * isBusy reports on this executor's queue.
     */
    private SerialExecutor mExecutor = new SerialExecutor();

    public static DbManager getInstance() {
        if (mInstance == null) {
            synchronized (DbManager.class) {
                if (mInstance == null) {
                    mInstance = new DbManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Queues r on the same executor that runs the database tasks.
     */
    public void emptyRunnable(final Runnable r) {
        mExecutor.execute(r);
    }


    public void deleteDbEntriesByIdsCSV(final Context context, final String idsCSV, final DbEntry dbEntry, final Runnable runnableOnFinish) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {

                BaseDbManager.getInstance(context).bulkUpdate(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // For example ids "2,5" remove the rows with ids 2 and 5 from the
                        // template's table; the callable returns whether any row was removed.
                        boolean isDeleted = (BaseDbManager.getInstance(context)
                                .deleteEntriesByIdCSV(dbEntry, idsCSV) > 0);
                        // Runs only if the delete did not throw; an exception is caught by
                        // bulkUpdate and this runnable is skipped.
                        if (runnableOnFinish != null) {
                            runnableOnFinish.run();
                        }
                        return isDeleted;

                    }
                });

            }
        });
    }

    public interface FetchCallback {
        public void onFetchCompleted(ArrayList<DbEntry> result);
    }


    public void insertDbEntries(final Context context, final List<DbEntry> entries) {
        // Null or empty input queues nothing.
        if (entries == null || entries.isEmpty()) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseDbManager.getInstance(context).bulkUpdate(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {

                        // insert(List) opens its own transaction, which nests inside the one
                        // bulkUpdate opened.
                        BaseDbManager.getInstance(context).insert(entries);

                        return true;
                    }
                });
            }
        });
    }

    public void insertOrUpdateDbEntries(final Context context, final DbEntry entryDummy,
                                        final String idsCSVDeleteOrNull,
                                        final List<DbEntry> entries,
                                        final Runnable runnableOnFinish) {
        // With nothing to delete or write, runnableOnFinish runs at once on the caller's thread
        // rather than on the executor.
        if (TextUtils.isEmpty(idsCSVDeleteOrNull) && (entries == null || entries.isEmpty())) {
            if (runnableOnFinish != null) {
                runnableOnFinish.run();
            }
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseDbManager.getInstance(context).bulkUpdate(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {

                        // Deletes run before writes, so an entry whose id is also in the delete
                        // list is inserted again as a new row with a new id.
                        if (entryDummy != null && !TextUtils.isEmpty(idsCSVDeleteOrNull)) {
                            BaseDbManager.getInstance(context)
                                    .deleteEntriesByIdCSV(entryDummy, idsCSVDeleteOrNull);
                        }

                        if (entries != null) {
                            for (DbEntry entry : entries) {

                                ArrayList<DbEntry> results =
                                        BaseDbManager.getInstance(context).isExistUpdate(entry);

                                int result;

                                // Upsert by id: an id with no row, including 0 for unsaved
                                // entries, inserts a new row, while an existing id is updated in
                                // place.
                                if (results == null || results.isEmpty()) {
                                    long id = BaseDbManager.getInstance(context).insert(entry);

                                    result = id < 0 ? -1 : (id == 0 ? 0 : 1);

                                } else {

                                    result = BaseDbManager.getInstance(context).update(entry);

                                }
                            }
                        }



                        // Skipped if any step above throws, since bulkUpdate then catches the
                        // exception and rolls back.
                        if (runnableOnFinish != null) {
                            runnableOnFinish.run();
                        }

                        return true;

                    }
                });
            }
        });
    }


    public boolean isBusy() {
        return !mExecutor.isEmpty();
    }

}
