/*
 * Ships a prebuilt SQLite file in the assets folder and copies it into the app's database path.
 * The copy happens on first run, or when the version stored in shared preferences is below
 * curVersion. The version passed to SQLiteOpenHelper stays at 1 and onCreate and onUpgrade do
 * nothing, so replacing the data depends only on that preference. Callers build the helper, call
 * opendatabase() to fill the public database field, and finish with close().
 */
package com.rennevan.greek.lxx.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{
 
    private static String DB_NAME = "lex.sqlite";
    int curVersion = 2;
    int installedVersion = 0;
    SharedPreferences prefs;
    public SQLiteDatabase database; 
 
    private Context context;
 
    public DataBaseHelper(Context context) throws IOException {
 
    	super(context, DB_NAME, null, 1);
        this.context = context;
        // Existence is checked before the preferences are read, because a missing file always
        // leads to a fresh copy whatever version is stored.
        boolean dbExist = checkdatabase(); 
        prefs = context.getSharedPreferences(
                "com.rennevan.greek.lxx.prefs", Context.MODE_PRIVATE);
        installedVersion = prefs.getInt("dbVersion", 0);
        if(dbExist){
        	// An empty branch means an up-to-date installed copy is kept as it is.
        	if(installedVersion >= curVersion){
        		
        	}else{
        		replacedatabase();
        	}
        }else{
        	System.out.println("Database doesn't exist");
            createdatabase();
            // The version is recorded only after createdatabase returns, so a failed copy leaves
            // the stored version unchanged.
            prefs.edit().putInt("dbVersion",curVersion).commit();
        }
	        
	    }


    private void replacedatabase(){
    	File dbFile;
		try {
			dbFile = new File(context.getDatabasePath(DB_NAME).getAbsolutePath());
			if(dbFile.exists()){
		    	// The old file has to go first, because createdatabase skips the copy whenever a
		    	// file exists at the path.
		    	dbFile.delete();
		    }
			createdatabase();
			
			
			prefs.edit().putInt("dbVersion",curVersion).commit();
			

		}catch(SQLiteException e){
			System.out.println("There was a problem deleting the database");
		} catch (IOException e) {
			System.out.println("There was a problem replacing the database");
		}
    }
      
    //Creates a empty database and overwrite it with out own database.
    private void createdatabase() throws IOException{
    	if(checkdatabase()){
    		System.out.println(" Database exists.");
    	}else{
        	// Opening through the helper creates the databases directory and an empty file. The
        	// handle is closed so the asset copy can overwrite that file.
        	SQLiteDatabase db_Read = super.getWritableDatabase();
            if(db_Read.isOpen())
            	db_Read.close();
            try {
                copydatabase();
            } catch (IOException e) {
                // Copy failures are rethrown as an Error. The IOException catches in
                // replacedatabase and the callers never receive them.
                throw new Error("Error copying database: " + e.getMessage());
            }
    	}
    }
 
   //Check if the database exist to avoid re-copy the data
    private boolean checkdatabase(){
        boolean checkdatabase = false;
        try{
            String myPath= context.getDatabasePath(DB_NAME).getAbsolutePath();
            File dbfile = new File(myPath);
            // Only the file's presence is tested, not its contents or version.
            checkdatabase = dbfile.exists();
        }catch(SQLiteException e){
            System.out.println("Database doesn't exist");
        }
 
        return checkdatabase;
    }
 
    //Copies the database from the local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. This is done by transferring byte stream.
    private void copydatabase() throws IOException{
        InputStream myinput = context.getAssets().open("db/" + DB_NAME);
        String outfilename = context.getDatabasePath(DB_NAME).getAbsolutePath();
        OutputStream myoutput = new FileOutputStream(outfilename);
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop. The buffer size only sets the
            // chunk size.
            while ((length = myinput.read(buffer))>0){
                myoutput.write(buffer, 0, length);
            }
            myoutput.flush();
        } finally {
            myoutput.close();
            myinput.close();
        }
    }
 
    public void opendatabase() {
    	
        String mypath = context.getDatabasePath(DB_NAME).getAbsolutePath();
        	// Opens the copied file directly by path, so the helper's own version handling plays
        	// no part in this handle.
        	database = SQLiteDatabase.openDatabase(mypath,null,SQLiteDatabase.OPEN_READWRITE);
    }
 
    @Override
	public void close() {
        // Closes the direct handle from opendatabase as well as any handle the helper holds.
        synchronized(this)  {
            if(database!=null)
            	database.close();
            super.close();
        }
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
 
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
	}
 
}
