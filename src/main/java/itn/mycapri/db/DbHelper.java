/*
 * Keeps a prebuilt SQLite file from the app's assets as the local database and queries its azienda
 * table. Creating or upgrading the helper copies the asset over the database file. getAziende
 * builds a filtered, ordered and paged select from a Hashtable of parameters, and first counts
 * every matching row into App.metaTotal.
 */
package itn.mycapri.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import itn.mycapri.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "aziendeStorage.sqlite";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which copies the asset over the stored
	 * file again.
	 */
	private static final int SCHEMA_VERSION = 1;
	/**
	 * The copy is written here, the helper's own database folder, from which it opens DB_NAME.
	 */
	private static String DB_PATH = "/data/data/itn.mycapri/databases/";
	private Context ctx;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, SCHEMA_VERSION);
		this.ctx = context;
		// Uses the platform's path for DB_NAME, so the check and the copy use the folder the
		// helper opens.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Both onUpgrade and onCreate force a fresh copy of the asset and drop any Exception it
	 * throws.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			createDataBase(true);
		} catch (Exception e) {
		}
	}

	public void onCreate(SQLiteDatabase db) {
		try {
			createDataBase(true);
		} catch (Exception e) {
		}
	}

	private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = ctx.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop; each pass writes only the
        // bytes just read.
        while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
	}

	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			// Opening read-only serves only as a presence test: success means a database file
			// exists at the path.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't yet exist
		}

		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	public void createDataBase(boolean force) throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist || force) {
			// Makes the helper create the databases folder and file before the copy writes to
			// them, then closes that empty database so the next open reads the copy.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}
	
	/**
	 * Joins a condition to the clause: the first gets " WHERE ", later ones " AND ". With where ""
	 * and and "nome like ? ", the result is " WHERE nome like ? ".
	 */
	private String appendWhere(String and,String where){
		String s="";
		if(where.equals("")){
			s= where+" WHERE ";
		}else{
			s= where+" AND ";
		}
		s=s+and;
		return s;
	}

	public Cursor getAziende(Hashtable<String, String> params) {
		SQLiteDatabase db=this.getReadableDatabase();
		// Arguments are added in the same order as their placeholders, which rawQuery needs to
		// bind them correctly.
		Vector<String> args=new Vector<String>();
		String query="select * from "+AziendaTable.TABLE_NAME+" ";
		String where="";
		if(params.get(AziendaTable.FAMIGLIA)!=null){
			where=appendWhere(AziendaTable.FAMIGLIA+" like ? ",where);
			args.add(params.get(AziendaTable.FAMIGLIA));			
		};
		if(params.get(AziendaTable.FAMIGLIA+"_eng")!=null){
			where=appendWhere(AziendaTable.FAMIGLIA+"_eng like ? ",where);
			args.add(params.get(AziendaTable.FAMIGLIA+"_eng"));			
		};
		if(params.get(AziendaTable.CATEGORIA)!=null){
			where=appendWhere(AziendaTable.CATEGORIA+" like ? ",where);
			args.add(params.get(AziendaTable.CATEGORIA));			
		};
		if(params.get(AziendaTable.CATEGORIA+"_eng")!=null){
			where=appendWhere(AziendaTable.CATEGORIA+"_eng like ? ",where);
			args.add(params.get(AziendaTable.CATEGORIA+"_eng"));			
		};
		if(params.get(AziendaTable.NOME)!=null){
			where=appendWhere(AziendaTable.NOME+" like ? ",where);
			// Name filters are wrapped in % so they match anywhere in the name; family, category
			// and code values go in as given.
			args.add("%"+params.get(AziendaTable.NOME)+"%");			
		};
		if(params.get(AziendaTable.NOME+"_eng")!=null){
			where=appendWhere(AziendaTable.NOME+"_eng like ? ",where);
			args.add("%"+params.get(AziendaTable.NOME+"_eng")+"%");			
		};
		if(params.get(AziendaTable.CODICE)!=null){
			where=appendWhere(AziendaTable.CODICE+" = ? ",where);
			args.add(params.get(AziendaTable.CODICE));
		};
		
		String[] argsArr=new String[args.size()];
		int i=0;
		for(String s:args){
			argsArr[i++]=s;
		}
		String order;
		if("nome".equals(App.metaOrder)){
			order=" order by "+AziendaTable.INSERZIONISTA+" desc, "+AziendaTable.NOME+" ";			
		}else{
			// Advertisers come first, then rows sorted by |lat - LAT| + |lon - LON| from the
			// parameters: for a point at 40.55, 14.24, a row at 40.56, 14.22 scores 0.01 + 0.02 =
			// 0.03.
			order=" order by "+AziendaTable.INSERZIONISTA+" desc, abs("+AziendaTable.LAT+" - ("+params.get(AziendaTable.LAT)+")) + abs( "+AziendaTable.LON+" - ("+params.get(AziendaTable.LON)+")) asc";
		}
		
		// start is the row offset and limit the page size: start 20 with limit 10 returns the 21st
		// to 30th rows.
		String limit=" LIMIT "+params.get("start")+","+params.get("limit");

		
		query=query+where+order+limit;
		
		// Uses the same where clause and arguments without LIMIT, so metaTotal counts every match,
		// not just this page.
		Cursor tot=db.rawQuery("select count(*) as totale from "+AziendaTable.TABLE_NAME+" "+where+order,argsArr);
		if(tot.moveToNext()){
			App.metaTotal=tot.getInt(0);
		}
		tot.close();
		
		return db.rawQuery(query,argsArr);
	}
	
	

}
