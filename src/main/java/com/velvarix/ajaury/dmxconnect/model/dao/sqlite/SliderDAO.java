package com.velvarix.ajaury.dmxconnect.model.dao.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvarix.ajaury.dmxconnect.model.businesslayer.DMXChannel;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite implementation of the Slider DAO.
 */
public class SliderDAO {

    // SQL Vocabulary
    private static final String SEPARATOR = ",";
    private static final String OPEN_PARENTH = "(";
    private static final String CLOSE_PARENTH = ")";
    private static final String EOF = ";";
    private static final String SPACE = " ";
    private static final String PK = "PRIMARY KEY";
    private static final String AI = "AUTOINCREMENT";
    private static final String NOT_NULL = "NOT NULL";
    private static final String DATA_TYPE_TEXT = "TEXT";
    private static final String DATA_TYPE_INTEGER = "INTEGER";
    private static final String CREATE_TABLE = "CREATE TABLE ";
    private static final String DROP_IF_EXISTS = "DROP TABLE IF EXISTS ";

    // Database table
    private static final String TABLE_NAME = "slider";
    /**
     * The _id name is what Android cursor adapters expect. AUTOINCREMENT means ids of deleted rows
     * are never handed out again.
     */
    private static final String COLUMN_ID = "_id";
    /**
     * Name is the only nullable data column; value and index_in_console are NOT NULL, so an insert
     * without them fails.
     */
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VALUE = "value";
    private static final String COLUMN_INDEX = "index_in_console";

    // Create / Drop table statement
    static final String CREATE_TABLE_STATEMENT = CREATE_TABLE + TABLE_NAME + OPEN_PARENTH
            + SPACE + COLUMN_ID + SPACE + DATA_TYPE_INTEGER + SPACE + PK + SPACE + AI + SEPARATOR
            + SPACE + COLUMN_NAME + SPACE + DATA_TYPE_TEXT + SPACE + SEPARATOR
            + SPACE + COLUMN_VALUE + SPACE + DATA_TYPE_INTEGER + SPACE + NOT_NULL + SEPARATOR + SPACE
            + COLUMN_INDEX + SPACE + DATA_TYPE_INTEGER + SPACE + NOT_NULL + CLOSE_PARENTH + EOF;
    static final String DROP_TABLE_STATEMENT = DROP_IF_EXISTS + TABLE_NAME;


    // Database fields
    private String[] allColumns = { COLUMN_ID, COLUMN_NAME, COLUMN_VALUE, COLUMN_INDEX };
    private SQLiteDatabase mDb = null;
    private DatabaseHandler mHandler = null;

    /**
     * Every DAO must be created with the application context
     * @param pContext The application context
     */
    public SliderDAO(Context pContext) {
        // Every SliderDAO gets the same handler and database object, not a connection of its own.
        mHandler = DatabaseHandler.getSharedInstance(pContext);
        mDb = mHandler.getSQLiteDatabase();
    }

    /**
     * Closes the connection to the database.
     */
    public void close() {
        // This closes the shared connection; every other DAO built from the same handler reopens
        // it on its next call.
        mHandler.close();
    }

    /**
     * Saves a new slider in the SQLite Database.
     * @param slider the new slider.
     * @return The identifier of the slider in the database.
     */
    public long create(Slider slider) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, slider.getName());
        values.put(COLUMN_VALUE, slider.getValue());
        values.put(COLUMN_INDEX, slider.getIndex());
        mDb = mHandler.getSQLiteDatabase();
        // insert returns -1 on failure, and that -1 is still stored as the slider's id.
        long slider_id = mDb.insert(TABLE_NAME, null, values);
        slider.setId(slider_id);
        return slider_id;
    }

    /**
     * Updates a slider in the SQLite Database.
     * @param slider The altered slider
     */
    public void update(Slider slider) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, slider.getName());
        values.put(COLUMN_VALUE, slider.getValue());
        values.put(COLUMN_INDEX, slider.getIndex());
        long sliderId = slider.getId();
        mDb = mHandler.getSQLiteDatabase();
        // Rows are matched by id only. When no row has that id, nothing is written and no error is
        // raised, because the row count is ignored.
        mDb.update(TABLE_NAME, values, COLUMN_ID + " = ?", new String[] { String.valueOf(sliderId)
        });
    }

    /**
     * Gets all the entries of the SQLIte Database and returns them sorted by their index.
     * @return The sorted list of the entries of the database.
     */
    public List<Slider> getAllEntries() {
        List<Slider> sliders = new ArrayList<>();
        mDb = mHandler.getSQLiteDatabase();
        // Rows are grouped and sorted by index_in_console. Two rows with index 3 therefore come
        // back as a single slider, taken from an arbitrary one of the two rows.
        Cursor c = mDb.query( TABLE_NAME, allColumns, null, null, COLUMN_INDEX, null, COLUMN_INDEX);

        // moveToFirst is false on an empty table, so an empty list is returned.
        if (c.moveToFirst()) {
            do {
                int index;
                try {
                    index = c.getInt( c.getColumnIndex(COLUMN_INDEX) );
                    Slider slider = new Slider(index);
                    slider.setId( c.getInt( c.getColumnIndex( COLUMN_ID) ) );
                    slider.setName( c.getString( c.getColumnIndex( COLUMN_NAME)) );
                    slider.setValue( c.getInt( c.getColumnIndex( COLUMN_VALUE)) );
                    sliders.add(slider);
                } catch (DMXChannel.InvalidSliderIndexException e) {
                    e.printStackTrace();
                }
            } while ( c.moveToNext() );

        }
        c.close();
        return sliders;
    }
}
