package com.evlador.muwattaimammalikurdu.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides Database object via {@link DatabaseProvider#getDatabase()} method
 */
public class DatabaseProvider {

    private static Context appContext;
    private AppDatabase database;

    /**
     * Create a database in a storage using Room for the means of persistence
     */
    private DatabaseProvider() {


        // The bundled file is copied only if no database file exists yet. It must be in place
        // before Room opens that path, or Room would create empty tables instead.
        copyDatabaseFromAssets(appContext, "muwatta_imam_malik_urdu.db");
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(appContext, AppDatabase.class, "muwatta_imam_malik_urdu.db");
        builder.addMigrations(AppDatabase.MIGRATION_1_2);

        database = builder.build();
    }

    /**
     * Stores the context and returns the single instance; the first call
     * copies the bundled database from the assets and builds it.
     */
    public static DatabaseProvider getInstance(Context ctx) {
        // Set before Holder is touched because the constructor reads it. Only the context from the
        // first call builds the database; later calls just overwrite the field.
        DatabaseProvider.appContext = ctx;
        return Holder.INSTANCE;
    }

    private void copyDatabaseFromAssets(Context context, String databaseAssetsName) {
        File databaseFile = context.getDatabasePath(databaseAssetsName);

        if (databaseFile.exists()) {
            return;
        }

        //parent dir:
        File databaseDirectory = databaseFile.getParentFile();
        //make sure it exists
        databaseDirectory.mkdirs();

        try (InputStream is = context.getAssets().open(databaseAssetsName);
             OutputStream os = new FileOutputStream(databaseFile)) {

            byte[] buffer = new byte[1024 * 8];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
        } catch (IOException io_ex) {
            // A failed copy leaves no partial file, so the next start copies again, and Room does
            // not open an empty or broken database in its place.
            databaseFile.delete();
            throw new IllegalStateException("Could not copy " + databaseAssetsName, io_ex);
        }
    }

    public AppDatabase getDatabase() {
        return database;
    }

    /**
     * The holder class loads on first access, so the instance is created lazily and exactly once
     * across threads.
     */
    private static class Holder {
        private static final DatabaseProvider INSTANCE = new DatabaseProvider();
    }
}
