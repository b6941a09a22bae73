/*
 * A unit of work over the scan table. It clones the master's DAO configuration, gives the clone
 * its own identity scope and exposes the one DAO built on it.
 */
package com.smart.scan.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// Written by hand in the form greenDAO generates; keep in step with ScanResultBean.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig scanResultBeanDaoConfig;

    private final ScanResultBeanDao scanResultBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's cache of loaded entities is not shared with other
        // sessions.
        scanResultBeanDaoConfig = daoConfigMap.get(ScanResultBeanDao.class).clone();
        scanResultBeanDaoConfig.initIdentityScope(type);

        scanResultBeanDao = new ScanResultBeanDao(scanResultBeanDaoConfig, this);

        registerDao(ScanResultBean.class, scanResultBeanDao);
    }
    
    public void clear() {
        // Empties this session's entity cache, so later loads read fresh rows.
        scanResultBeanDaoConfig.clearIdentityScope();
    }

    public ScanResultBeanDao getScanResultBeanDao() {
        return scanResultBeanDao;
    }

}
