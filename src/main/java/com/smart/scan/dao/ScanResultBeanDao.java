/*
 * Maps ScanResultBean to rows of SCAN_RESULT_BEAN for greenDAO. Properties fixes each field's
 * ordinal and column name. The ordinal is the column's position in createTable and its cursor
 * offset in readEntity, and it is one less than its bind index in bindValues, so all of these must
 * change together. Inserts and updates go through bindValues, loads go through readKey and
 * readEntity, and updateKeyAfterInsert writes the new row id back into the bean.
 */
package com.smart.scan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in the form greenDAO generates; keep in step with ScanResultBean.
/**
 * DAO for table "SCAN_RESULT_BEAN".
*/
public class ScanResultBeanDao extends AbstractDao<ScanResultBean, Long> {

    public static final String TABLENAME = "SCAN_RESULT_BEAN";

    /**
     * Properties of entity ScanResultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is the primary key, stored in the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property imagePath = new Property(2, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property filePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property resultPath = new Property(4, String.class, "resultPath", false, "RESULT_PATH");
        public final static Property contentType = new Property(5, int.class, "contentType", false, "CONTENT_TYPE");
        /**
         * GROUP is an SQL keyword, so this column name stays quoted in every statement.
         */
        public final static Property group = new Property(6, String.class, "group", false, "GROUP");
        public final static Property type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property featureName = new Property(8, String.class, "featureName", false, "FEATURE_NAME");
        public final static Property model = new Property(9, String.class, "model", false, "MODEL");
        public final static Property unit = new Property(10, String.class, "unit", false, "UNIT");
        public final static Property statisticsType = new Property(11, String.class, "statisticsType", false, "STATISTICS_TYPE");
        public final static Property createTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(13, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public ScanResultBeanDao(DaoConfig config) {
        super(config);
    }

    public ScanResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so inserting without an id lets SQLite
        // assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_RESULT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE_PATH\" TEXT," + // 2: imagePath
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"RESULT_PATH\" TEXT," + // 4: resultPath
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 5: contentType
                "\"GROUP\" TEXT," + // 6: group
                "\"TYPE\" TEXT," + // 7: type
                "\"FEATURE_NAME\" TEXT," + // 8: featureName
                "\"MODEL\" TEXT," + // 9: model
                "\"UNIT\" TEXT," + // 10: unit
                "\"STATISTICS_TYPE\" TEXT," + // 11: statisticsType
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 13: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_RESULT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanResultBean entity) {
        // Clearing first leaves any skipped parameter as NULL rather than holding the previous
        // row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Leaving index 1 unbound means NULL, so an insert gets a new id.
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getImagePath());
        bindString(stmt, 4, entity.getFilePath());
        bindString(stmt, 5, entity.getResultPath());
        // NOT NULL columns are always bound.
        stmt.bindLong(6, entity.getContentType());
        bindString(stmt, 7, entity.getGroup());
        bindString(stmt, 8, entity.getType());
        bindString(stmt, 9, entity.getFeatureName());
        bindString(stmt, 10, entity.getModel());
        bindString(stmt, 11, entity.getUnit());
        bindString(stmt, 12, entity.getStatisticsType());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanResultBean entity) {
        // Wraps the platform statement so that both paths share one binding method.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skipping null relies on clearBindings having reset the slot.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static String readString(Cursor cursor, int index) {
        // SQL NULL comes back as Java null.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start partway into the cursor, as when columns of several tables are
        // read together.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScanResultBean readEntity(Cursor cursor, int offset) {
        ScanResultBean entity = new ScanResultBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScanResultBean entity, int offset) {
        // Column positions follow the Properties ordinals, added to offset.
        entity.setId(readKey(cursor, offset));
        entity.setTitle(readString(cursor, offset + 1));
        entity.setImagePath(readString(cursor, offset + 2));
        entity.setFilePath(readString(cursor, offset + 3));
        entity.setResultPath(readString(cursor, offset + 4));
        // Read directly, without a null check; the column is NOT NULL.
        entity.setContentType(cursor.getInt(offset + 5));
        entity.setGroup(readString(cursor, offset + 6));
        entity.setType(readString(cursor, offset + 7));
        entity.setFeatureName(readString(cursor, offset + 8));
        entity.setModel(readString(cursor, offset + 9));
        entity.setUnit(readString(cursor, offset + 10));
        entity.setStatisticsType(readString(cursor, offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setUpdateTime(cursor.getLong(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(ScanResultBean entity, long rowId) {
        // Keeps the bean in step with its row, so a later update or delete finds it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanResultBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScanResultBean entity) {
        // Without an id there is no row to update or delete by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on beans that were loaded or inserted.
        return true;
    }

}
