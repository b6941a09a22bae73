/*
 * Opens the greenDAO database and migrates its schema on upgrade. A database at version 0 is
 * rebuilt from scratch, and one at version 1 gets a single column added in place.
 */
package com.smart.scan.dao

import android.content.Context
import android.util.Log
import org.greenrobot.greendao.database.Database

class DaoUpgradeHelper(context: Context, name: String)  : DaoMaster.OpenHelper(context, name) {

    private fun upgradeFrom1To2(db: Database?) {
        Log.d(TAG, "upgrade1To2: ${db?.isOpen}")
        if (db?.isOpen == true) {
            db?.apply {
                // Adds the statisticsType column to SCAN_RESULT_BEAN as varchar(50), taking its
                // name from the generated properties; existing rows hold null in the new column.
                val alterSql = String.format("ALTER TABLE %s ADD %s varchar(50)",
                    "SCAN_RESULT_BEAN",
                    ScanResultBeanDao.Properties.statisticsType.columnName)
                execSQL(alterSql)
            }
        }
    }

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        Log.i(TAG,"Upgrading schema from version " + oldVersion + " to "
                + newVersion + " by dropping all tables");
        if (oldVersion < newVersion) {
            // Branches on the starting version only, so going from 1 to any higher version runs
            // just the 1-to-2 step, and other old versions make no change.
            when(oldVersion) {
                0 -> {
                    // Passing true makes the drop tolerate missing tables; onCreate then recreates
                    // the current schema, so all stored data is lost.
                    DaoMaster.dropAllTables(db, true)
                    onCreate(db)
                }
                // 都是增量升级
                1-> {
                    upgradeFrom1To2(db)
                }
            }
        }
    }

    companion object {
        private const val TAG = "DaoUpgradeHelper"
    }
}
