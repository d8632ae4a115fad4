/*
 * Exercises FinalDb on a database file under Robolectric. Sample is mapped to the ht_sample table,
 * then saved, queried with where clauses and raw SQL, updated, and migrated from an older schema.
 * Each test starts from an empty table, and the row counts rely on that.
 */
package org.aiven.framework.controller.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.aiven.framework.controller.database.sqlite.DbModel;
import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {

    @Table(name = "ht_sample")
    public static class Sample {
        @Id(column = "id")
        private int id = 0;
        private String date;
        private float speed;
        /**
         * Boxed Double, so a column value that was never set reads back as null.
         */
        private Double altitude;
        int steps;
        private boolean done;

        public Sample() {
        }

        Sample(String date, float speed, int steps) {
            this.date = date;
            this.speed = speed;
            this.steps = steps;
        }
    }

    private final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "dorlebex.db");

    @Test
    public void savesFindsAndUpdatesByIdAndWhere() {
        db.save(new Sample("2024-01-02", 1.1f, 500));
        db.save(new Sample("2024-01-03", 2.5f, 800));

        // The float 1.1f concatenates as "1.1", and the stored REAL must compare equal to it.
        List<Sample> found = db.findAllByWhere(Sample.class, " speed=" + 1.1f + " and date='2024-01-02'");
        assertEquals(1, found.size());
        Sample s = found.get(0);
        assertEquals(1.1f, s.speed, 0f);
        assertEquals(500, s.steps);
        assertNull(s.altitude);
        assertTrue(db.findAllByWhere(Sample.class, " steps > 900").isEmpty());

        s.steps = 900;
        s.done = true;
        db.update(s);
        Sample replacing = new Sample("2024-01-05", 3f, 1);
        replacing.id = db.findAllByWhere(Sample.class, " steps=800").get(0).id;
        // Saving an object whose id matches an existing row replaces that row: the count stays 2
        // and the id is kept.
        db.save(replacing);

        List<Sample> all = db.findAll(Sample.class);
        assertEquals(2, all.size());
        assertEquals(900, all.get(0).steps);
        assertTrue(all.get(0).done);
        assertEquals("2024-01-05", all.get(1).date);
        assertEquals(replacing.id, all.get(1).id);
    }

    @Test
    public void dbModelsAnswerRowsAndEmptyValues() {
        db.save(new Sample("2024-01-02", 1.5f, 123));

        // Aggregate columns are looked up by their expression text, here max(speed).
        DbModel row = db.findDbModelBySQL("select date, steps, max(speed) from ht_sample");
        assertEquals("123", row.getString("steps"));
        assertEquals(1.5f, row.getFloat("max(speed)"), 0f);
        assertEquals("2024-01-02", row.get("date"));
        assertNull(db.findDbModelBySQL("select * from ht_sample where steps=1"));

        // Aggregates over no rows still give one row, holding NULLs. DbModel reads these as an
        // empty string or as 0.
        DbModel none = db.findDbModelBySQL("select sum(steps) as sum, avg(speed) as avg from ht_sample where steps=1");
        assertEquals("", none.getString("sum"));
        assertEquals(0, none.getInt("sum"));
        assertEquals(0.0, none.getDouble("avg"), 0);
        // The list form answers no rows with an empty list, whereas findDbModelBySQL gives null.
        assertTrue(db.findDbModelListBySQL("select * from ht_sample where steps=1").isEmpty());
    }

    @Test
    public void tableFromAnOlderSchemaGainsAField() {
        db.execSQL("create table ht_sample (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, speed REAL, steps INTEGER, done INTEGER)");
        // On a table that already exists, the check adds no missing column.
        db.checkTableExist(Sample.class);
        assertFalse(db.isFieldExist(Sample.class, "altitude"));

        // Adds the column to the live table, after which values in it save and load.
        db.addField(Sample.class, "altitude", "REAL");
        assertTrue(db.isFieldExist(Sample.class, "altitude"));
        Sample s = new Sample("2024-01-02", 1f, 1);
        s.altitude = 12.5;
        db.save(s);
        assertEquals(12.5, db.findAll(Sample.class).get(0).altitude, 0);
    }
}
