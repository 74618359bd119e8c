package com.velvarix.ajaury.dmxconnect.model.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds the one open helper shared by all DAOs, so they all use the same connection to
 * dmxconnect.db.
 */
class DatabaseHandler extends SQLiteOpenHelper {

    private static DatabaseHandler singletonInstance = null;
    /**
     * Raising this number runs onUpgrade on existing installs, which wipes every stored slider.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME  = "dmxconnect.db";
    private SQLiteDatabase mDb = null;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(SliderDAO.CREATE_TABLE_STATEMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        Log.w(DatabaseHandler.class.getName(),
                "Upgrading database from version " + pOldVersion + " to "
                        + pNewVersion + ", which will destroy all old data");
        // The upgrade drops and recreates the slider table rather than migrating it, so all old
        // rows are lost. IF EXISTS keeps this from failing when the table is absent.
        pDb.execSQL(SliderDAO.DROP_TABLE_STATEMENT);
        onCreate(pDb);
    }

    /**
     * Gets the SQLiteDatabase
     * @return a SQLiteDatabase ready to be used
     */
    SQLiteDatabase getSQLiteDatabase() {
        // Another DAO may have closed the shared connection; it is reopened for this caller.
        if(mDb == null || ! mDb.isOpen())
            mDb = getWritableDatabase();
        return mDb;
    }

    /**
     * Gets the SQLiteOpenHelper unique instance
     * @param pContext The application's context
     * @return a SQLite open helper the is the only one instance of the class
     */
    static synchronized DatabaseHandler getSharedInstance(Context pContext) {
        if( singletonInstance == null) {
            singletonInstance = new DatabaseHandler(pContext);
        }
        // close() shuts mDb but keeps the instance, so the connection is reopened here for the
        // next caller.
        singletonInstance.getSQLiteDatabase();
        return singletonInstance;
    }

    /**
     * Closes the connection to the database. Called when the DatabaseHandler is not use anymore
     */
    @Override
    public void close() {
        // Only the database is closed; the singleton survives and is reopened by
        // getSharedInstance or getSQLiteDatabase.
        if( mDb != null && mDb.isOpen())
            mDb.close();
    }
}
