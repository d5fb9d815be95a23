/*
 * Checks MigrationHelper.migrate on an in-memory SQLite database. An old NOTE table with an extra
 * OLD_COL and two rows is migrated against NoteDao, whose Properties give the target columns. The
 * callback creates the new table, which has a NOT NULL STARS column, and drops the old one. The
 * test then reads the rows back, checks the column set and the values, and checks that no
 * NOTE_TEMP table is left behind.
 */
package com.dalterex.app.core.fw.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A schema upgrade (GreenDaoManager.upgradeDatabase) must keep the stored rows: columns of both
 * layouts keep their values, a new NOT NULL column starts at 0, a dropped column goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    /** The table as the new schema declares it (what DaoConfig reads from a generated DAO). */
    public static class NoteDao extends AbstractDao<Object, Long> {
        /**
         * DaoConfig reads this table name from the DAO class; it must match the quoted name in
         * every SQL string below, or migrate works on a different table than the one queried.
         */
        public static final String TABLENAME = "NOTE";

        /**
         * DaoConfig takes the column list from these Property fields. Their column names (_id,
         * TEXT, STARS) are the new layout, so OLD_COL is not among them and is not carried over.
         */
        public static class Properties {
            public final static Property Id = new Property(0, Long.class, "id", true, "_id");
            public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
            public final static Property Stars = new Property(2, int.class, "stars", false, "STARS");
        }

        public NoteDao(DaoConfig config) {
            super(config);
        }

        /**
         * The entity callbacks below do nothing because the test moves rows only through SQL and
         * never loads or stores an entity through this DAO.
         */
        @Override
        protected Object readEntity(Cursor cursor, int offset) {
            return null;
        }

        @Override
        protected Long readKey(Cursor cursor, int offset) {
            return null;
        }

        @Override
        protected void readEntity(Cursor cursor, Object entity, int offset) {
        }

        @Override
        protected void bindValues(DatabaseStatement stmt, Object entity) {
        }

        @Override
        protected void bindValues(SQLiteStatement stmt, Object entity) {
        }

        @Override
        protected Long updateKeyAfterInsert(Object entity, long rowId) {
            return rowId;
        }

        @Override
        protected Long getKey(Object entity) {
            return null;
        }

        @Override
        protected boolean hasKey(Object entity) {
            return false;
        }

        @Override
        protected boolean isEntityUpdateable() {
            return false;
        }
    }

    @Test
    public void upgradeKeepsRowsInTheNewLayout() {
        // Passing null to SQLiteDatabase.create gives an in-memory database, so each run starts
        // with no tables.
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        Database db = new StandardDatabase(sqlite);
        // Old layout: it has no STARS column and has an OLD_COL that the new schema drops.
        db.execSQL("CREATE TABLE \"NOTE\" (\"_id\" INTEGER PRIMARY KEY, \"TEXT\" TEXT, \"OLD_COL\" TEXT)");
        db.execSQL("INSERT INTO \"NOTE\" VALUES (?, ?, ?)", new Object[]{1, "front camera", "x"});
        db.execSQL("INSERT INTO \"NOTE\" VALUES (?, ?, ?)", new Object[]{2, "rear camera", "y"});

        // The new schema exists only in this callback's create statement. Because STARS is NOT
        // NULL, copied rows need a value for it, and the test expects 0.
        MigrationHelper.migrate(db, new MigrationHelper.MigrationCallback() {
            @Override
            public void createAllTables(Database d, boolean ifNotExists) {
                d.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                        + "\"NOTE\" (\"_id\" INTEGER PRIMARY KEY, \"TEXT\" TEXT, \"STARS\" INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(Database d, boolean ifExist) {
                d.execSQL("DROP TABLE " + (ifExist ? "IF EXISTS " : "") + "\"NOTE\"");
            }
        }, NoteDao.class);

        Cursor c = db.rawQuery("SELECT * FROM \"NOTE\" ORDER BY \"_id\"", null);
        try {
            // Three columns means OLD_COL was dropped and STARS added; the first row then shows
            // the copied TEXT and STARS at 0.
            assertEquals(3, c.getColumnCount());
            assertEquals(-1, c.getColumnIndex("OLD_COL"));
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("front camera", c.getString(c.getColumnIndex("TEXT")));
            assertEquals(0, c.getInt(c.getColumnIndex("STARS")));
            c.moveToNext();
            // Reading by index relies on the new layout's column order, with _id at 0 and TEXT at
            // 1.
            assertEquals(2, c.getLong(0));
            assertEquals("rear camera", c.getString(1));
        } finally {
            c.close();
        }
        // No table named NOTE_TEMP may remain in sqlite_master once migrate returns.
        Cursor temp = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"NOTE_TEMP"});
        assertFalse(temp.moveToFirst());
        temp.close();
        sqlite.close();
    }
}
