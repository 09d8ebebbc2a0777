package com.calmetra.botcommunication.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import unnamed.ChatbotDao;
import unnamed.ChatbotEntity;

/**
 * The chatbot cache's database: the chatbots of the catalog the app has seen (table DB_CHATBOT),
 * opened once per process at the version DatabaseMigrations leads to.
 */
@Database(entities = {ChatbotEntity.class}, version = DatabaseHelper.VERSION, exportSchema = false)
public abstract class DatabaseHelper extends RoomDatabase {

    /** The last version of DatabaseMigrations' path. */
    public static final int VERSION = 3000002;

    public static final String DATABASE_NAME = "chatbots.db";

    private static volatile DatabaseHelper instance;

    @NonNull
    public static DatabaseHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseHelper.class, DATABASE_NAME)
                            .addMigrations(DatabaseMigrations.getAllMigrations().toArray(new Migration[0]))
                            .build();
                }
            }
        }
        return instance;
    }

    @NonNull
    public abstract ChatbotDao chatbotDao();
}
