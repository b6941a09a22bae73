/*
 * Gives the whole process one shared route to the scan result table. getInstance lazily creates a
 * single object and init opens the database once and keeps one DaoSession. Every insert, update,
 * delete and query then goes through that session's ScanResultBeanDao. Because daoSession stays
 * null until init has run, any data call made earlier fails with a NullPointerException in dao().
 */
package com.smart.scan.dao;

import android.content.Context;

import java.util.List;

/**
 * Keeps the scan results in the greenDAO database "scan_result.db" (schema upgrades through
 * DaoUpgradeHelper). init must run before any other call.
 */
public class ScanResultManager {
    private static final String DB_NAME = "scan_result.db";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object, which double-checked locking needs.
     */
    private static volatile ScanResultManager instance;

    private DaoSession daoSession;

    public static ScanResultManager getInstance() {
        if (instance == null) {
            synchronized (ScanResultManager.class) {
                if (instance == null) {
                    instance = new ScanResultManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Repeated init calls are no-ops, so the first Context wins and the database is opened
        // only once.
        if (daoSession != null) {
            return;
        }
        // Only the application context is kept by the helper, never the caller's own context.
        DaoUpgradeHelper helper = new DaoUpgradeHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    private ScanResultBeanDao dao() {
        return daoSession.getScanResultBeanDao();
    }

    public void insert(ScanResultBean bean) {
        // A row with the same key is overwritten instead of raising a constraint error, so insert
        // also serves as an upsert.
        dao().insertOrReplace(bean);
    }

    public void update(ScanResultBean bean) {
        dao().update(bean);
    }

    public void delete(ScanResultBean bean) {
        dao().delete(bean);
    }

    /**
     * The results older than the newest keepCount ones, newest first (what trimming removes).
     */
    public List<ScanResultBean> getOlderResults(int keepCount) {
        // Sorted by createTime, unlike getAllResults, which sorts by updateTime. With 12 results
        // and keepCount 10, the 2 oldest come back; keepCount 0 returns everything. The limit of
        // Integer.MAX_VALUE is there because greenDAO does not allow an offset without a limit.
        return dao().queryBuilder()
                .orderDesc(ScanResultBeanDao.Properties.createTime)
                .offset(keepCount).limit(Integer.MAX_VALUE)
                .list();
    }

    /**
     * Every result, the last updated first.
     */
    public List<ScanResultBean> getAllResults() {
        return dao().queryBuilder().orderDesc(ScanResultBeanDao.Properties.updateTime).list();
    }
}
