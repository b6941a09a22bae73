/*
 * Tests ScanResultManager's table and two ScanResultHelper operations under Robolectric. Before
 * each test, the manager's static singleton is cleared, so init opens the database of that test's
 * application. Rows come from bean, which gives id, creation time and update time the same value,
 * so ordering by time and ordering by id agree.
 */
package com.smart.scan.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.smart.scan.camera.ScanResultHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** The scan results' table: the schema 1 → 2 upgrade, the trimming after each capture and a row's updates. */
@RunWith(RobolectricTestRunner.class)
// The flow tests' sandbox (one per settings): the app's native library loads in one sandbox per run.
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanResultStoreTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a new application, and every step below uses this one.
        app = RuntimeEnvironment.getApplication();
        // The manager outlives Robolectric's per-test application: a fresh one opens this test's database.
        Field instance = ScanResultManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * One value serves as id and both times, so a larger value is a newer row; the type is fixed,
     * and only the statistics type varies.
     */
    private static ScanResultBean bean(long time, String statisticsType) {
        ScanResultBean bean = new ScanResultBean();
        bean.setId(time);
        bean.setCreateTime(time);
        bean.setUpdateTime(time);
        bean.setType("WORD");
        bean.setStatisticsType(statisticsType);
        return bean;
    }

    @Test
    public void aSchemaOneDatabaseKeepsItsRowsAndGainsTheStatisticsColumn() {
        // The application opened a schema 2 database at start: this test puts a schema 1 one in its place.
        app.deleteDatabase("scan_result.db");
        // openOrCreateDatabase needs the databases directory to exist.
        app.getDatabasePath("scan_result.db").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("scan_result.db"), null);
        // The schema 1 table has every column except the statistics one; the names are quoted
        // because GROUP is an SQL keyword.
        v1.execSQL("CREATE TABLE \"SCAN_RESULT_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"IMAGE_PATH\" TEXT,"
                + "\"FILE_PATH\" TEXT,\"RESULT_PATH\" TEXT,\"CONTENT_TYPE\" INTEGER NOT NULL ,\"GROUP\" TEXT,\"TYPE\" TEXT,"
                + "\"FEATURE_NAME\" TEXT,\"MODEL\" TEXT,\"UNIT\" TEXT,\"CREATE_TIME\" INTEGER NOT NULL ,"
                + "\"UPDATE_TIME\" INTEGER NOT NULL )");
        // CONTENT_TYPE and both times are NOT NULL, so the old row has to supply them.
        v1.execSQL("INSERT INTO SCAN_RESULT_BEAN (_id, TYPE, CONTENT_TYPE, CREATE_TIME, UPDATE_TIME) VALUES (?, ?, ?, ?, ?)",
                new Object[]{1L, "FILE", 1, 1L, 1L});
        // With version 1 stored, init runs the upgrade to schema 2 on this file.
        v1.setVersion(1);
        v1.close();

        ScanResultManager.getInstance().init(app);
        // This insert only succeeds if the upgrade added the statistics column.
        ScanResultManager.getInstance().insert(bean(2, "home_word"));

        // Newest first: the new row (time 2), then the old row (time 1), which kept its TYPE and
        // reads null for the added column.
        List<ScanResultBean> rows = ScanResultManager.getInstance().getAllResults();
        assertEquals(2, rows.size());
        assertEquals("home_word", rows.get(0).getStatisticsType());
        assertEquals("FILE", rows.get(1).getType());
        assertNull(rows.get(1).getStatisticsType());
    }

    @Test
    public void trimmingKeepsTheNewestTwoHundredResults() {
        ScanResultManager.getInstance().init(app);
        // Times 1 to 202 give 202 rows; keeping the newest 200 drops ids 1 and 2 and keeps 3, with
        // 202 first.
        for (long t = 1; t <= 202; t++) {
            ScanResultManager.getInstance().insert(bean(t, ""));
        }
        ScanResultHelper.trimOldResults();

        List<ScanResultBean> rows = ScanResultManager.getInstance().getAllResults();
        assertEquals(200, rows.size());
        assertEquals(202L, (long) rows.get(0).getId());
        assertFalse(rows.stream().anyMatch(r -> r.getId() <= 2));
        assertTrue(rows.stream().anyMatch(r -> r.getId() == 3));
    }

    @Test
    public void noNewTextKeepsTheRowAndItsPicture() throws Exception {
        ScanResultManager.getInstance().init(app);
        File picture = new File(app.getFilesDir(), "picture.jpg");
        Files.write(picture.toPath(), new byte[]{1});
        ScanResultBean row = bean(1, "");
        row.setImagePath(picture.getPath());
        ScanResultManager.getInstance().insert(row);

        // With a null path, the very bean passed in comes back, and the stored picture file is
        // left on disk.
        assertSame(row, ScanResultHelper.updateImagePath(row, null, 2));
        assertTrue(picture.isFile());
    }
}
