/*
 * SQLite store at schema version 1 with nine tables: the user's vehicles, part inquiries, and
 * seven image tables that each hold a picture string and a URL. Vehicles and inquiries are added
 * with plain inserts and read back by owner name or inquiry number. Each image table has a check
 * method that finds rows by URL, an insert that runs that check first so a URL is stored at most
 * once, a get-all, and a delete-all. Each get and check method hands back an open Cursor, which
 * the caller must close.
 */
package invader.nomi.geek.toyotafsd.Models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseClass extends SQLiteOpenHelper {
    /**
     * The file name, together with the version 1 passed in the constructor, decides when onCreate
     * runs: only when no database file of this name exists yet.
     */
    public static final String DATABASE_NAME = "toyota.db";
    public static final String VEHICLE_TABLE = "VEHICLES";
    public static final String PARTS_TABLE = "PARTS_IMAGES";
    public static final String INQUIRIES_TABLE = "INQUIRIES";
    public static final String SLIDER_TABLE ="SLIDER_IMAGES";
    /**
     * Only the slider table uses named constants for its id column; the other image tables spell
     * their id column names as literals in onCreate.
     */
    public static final String PIC_ID ="SLIDER_ID";
    public static final String PIC_STRING ="SLIDER_PIC";
    public static final String PIC_URL ="SLIDER_URL";
    public static final String SALES_TABLE = "SALES_IMAGES";
    public static final String SALES_PIC_STRING ="SALES_PIC";
    public static final String SALES_PIC_URL ="SALES_URL";
    public static final String SERVICE_TABLE = "SERVICE_IMAGES";
    public static final String SERVICE_PIC_STRING ="SERVICE_PIC";
    public static final String SERVICE_PIC_URL ="SERVICE_URL";
    public static final String TSURE_TABLE = "TSURE_IMAGES";
    public static final String TSURE_PIC_STRING ="TSURE_PIC";
    public static final String TSURE_PIC_URL ="TSURE_URL";
    public static final String SAFETY_TABLE = "SAFETY_IMAGES";
    public static final String SAFETY_STRING ="SAFETY_PIC";
    public static final String SAFETY_PIC_URL ="SAFETY_URL";
    public static final String MAINTENANCE_TABLE = "MAINTENANCE_IMAGES";
    public static final String MAINTENANCE_STRING ="MAINTENANCE_PIC";
    public static final String MAINTENANCE_PIC_URL ="MAINTENANCE_URL";
    /**
     * Picture and URL columns of PARTS_TABLE, matched by checkPart and written by insertPart.
     */
    public static final String PART_PIC_STRING ="PART_PIC";
    public static final String PART_PIC_URL ="PART_URL";
    //Vehicle Table Columns
    public static final String V_ID = "VEHICLE_ID";
    public static final String O_NAME = "OWNER_NAME";
    public static final String V_BRAND = "VEHICLE_BRAND";
    public static final String V_VERSION = "VEHICLE_VERSION";
    public static final String V_YEAR = "VEHICLE_YEAR";
    public static final String REGISTRATION_NUMBER = "VEHICLE_REGISTRATION";
    public static final String FRAME_NUMBER = "VEHICLE_FRAME";

    /**
     * Inquiry columns. MODEL_CODE, COLOR_CODE, TRIM_CODE, FRAME_NUMBER, CAR_MAKER, CAR_MODEL and
     * CAR_VARIANT have no constants and are spelled out in both onCreate and insertInquiry, so a
     * rename must change both. The inquiry column literally named FRAME_NUMBER is not the
     * FRAME_NUMBER constant, whose value is VEHICLE_FRAME.
     */
    public static final String INQ_ID = "INQUIRY_ID";
    public static final String INQ_DATE = "INQUIRY_DATE";
    public static final String INQ_NUMBER = "INQUIRY_NUMBER";
    public static final String U_NAME = "USER_NAME";
    public static final String U_EMAIL = "USER_EMAIL";
    public static final String U_CNIC = "USER_CNIC";
    public static final String U_PHONE = "USER_PHONE";
    public static final String U_ADDRESS = "USER_ADDRESS";
    public static final String PART_NUM = "PART_NUMBER";
    public static final String PART_DESCRIP = "PART_DESCRIPTION";
    public static final String EXTRA_PARTS = "ADDITIONAL_PARTS";
    public static final String P_QUANTITY = "PART_QUANTITY";

    /**
     * The file is created or opened lazily by SQLiteOpenHelper on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    public DataBaseClass(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // V_YEAR and REGISTRATION_NUMBER are declared without a type, so SQLite gives them no type
        // affinity and stores values as bound, which from insertVehicles are strings.
        // AUTOINCREMENT means the id of a deleted vehicle is never handed out again.
        sqLiteDatabase.execSQL("CREATE TABLE " + VEHICLE_TABLE + " (" +
                V_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                O_NAME + " TEXT, " +
                V_BRAND + " TEXT, " +
                V_VERSION + " TEXT, " +
                V_YEAR + ", " +
                REGISTRATION_NUMBER + ", " +
                FRAME_NUMBER + " TEXT)");

        // U_ADDRESS and the four part columns are typeless as well and keep whatever values
        // insertInquiry binds, which are strings.
        sqLiteDatabase.execSQL("CREATE TABLE " + INQUIRIES_TABLE + " (" +
                INQ_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                U_NAME + " TEXT, " +
                U_EMAIL + " TEXT, " +
                U_CNIC + " TEXT, " +
                U_ADDRESS + ", " +
                U_PHONE + " TEXT, " +
                "MODEL_CODE TEXT, " +
                "COLOR_CODE TEXT, " +
                "TRIM_CODE TEXT, " +
                "FRAME_NUMBER TEXT, " +
                "CAR_MAKER TEXT, " +
                "CAR_MODEL TEXT, " +
                "CAR_VARIANT TEXT, " +
                INQ_DATE + " TEXT, " +
                INQ_NUMBER + " TEXT, " +
                PART_NUM + ", " +
                PART_DESCRIP + ", " +
                P_QUANTITY + ", " +
                EXTRA_PARTS + ")");

        // All seven image tables share this shape: an autoincrement id, a TEXT picture column and
        // a typeless URL column. The URL has no UNIQUE constraint, so only the check in the
        // matching insert method keeps it from repeating.
        sqLiteDatabase.execSQL("CREATE TABLE " + SLIDER_TABLE + " (" +
                PIC_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PIC_STRING + " TEXT," +
                PIC_URL + ")");

        sqLiteDatabase.execSQL("CREATE TABLE " + SERVICE_TABLE + " (" +
                "SERVICE_ID" +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SERVICE_PIC_STRING + " TEXT," +
                SERVICE_PIC_URL  + ")");

        sqLiteDatabase.execSQL("CREATE TABLE " + SALES_TABLE + " (" +
                "SALES_ID" +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SALES_PIC_STRING + " TEXT," +
                SALES_PIC_URL + ")");

        sqLiteDatabase.execSQL("CREATE TABLE " + PARTS_TABLE + " (" +
                "PART_ID" +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PART_PIC_STRING + " TEXT," +
                PART_PIC_URL + ")");

        sqLiteDatabase.execSQL("CREATE TABLE " + TSURE_TABLE + " (" +
                "TSURE_ID" +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TSURE_PIC_STRING + " TEXT," +
                TSURE_PIC_URL  + ")");

        sqLiteDatabase.execSQL("CREATE TABLE " + SAFETY_TABLE + " (" +
                "SAFETY_ID" +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SAFETY_STRING + " TEXT," +
                SAFETY_PIC_URL  + ")");

        sqLiteDatabase.execSQL("CREATE TABLE " + MAINTENANCE_TABLE + " (" +
                "MAINTENANCE_ID" +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                MAINTENANCE_STRING + " TEXT," +
                MAINTENANCE_PIC_URL  + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Returns true when insert yields a row id and false when it yields -1, the value
     * SQLiteDatabase.insert returns on failure; the id is logged either way.
     */
    public boolean insertVehicles(String ownerName, String brand, String version, String year, String registeration, String frame) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(O_NAME, ownerName);
        contentValues.put(V_BRAND, brand);
        contentValues.put(V_VERSION, version);
        contentValues.put(V_YEAR, year);
        contentValues.put(REGISTRATION_NUMBER, registeration);
        contentValues.put(FRAME_NUMBER, frame);
        long result = sqLiteDatabase.insert(VEHICLE_TABLE, null, contentValues);
        Log.e("ID", String.valueOf(result));
        if(result == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Deletes the row with this id; an id that matches no row deletes nothing and raises no error.
     */
    public void deleteVehicle(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(VEHICLE_TABLE, "VEHICLE_ID=" + id, null);
    }

    /**
     * Exact match on owner name, case-sensitive under SQLite's default text comparison.
     * String.valueOf turns a null name into the text "null", which matches only owners stored with
     * that text.
     */
    public Cursor getVehicles(String name) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myquery = " select * from " + VEHICLE_TABLE + " WHERE " + O_NAME + " =    ? " ;
        return sqLiteDatabase.rawQuery(myquery, new String[]{String.valueOf(name)});
    }

    /**
     * Parameters do not follow column order: after date and number come T_code for TRIM_CODE,
     * M_code for MODEL_CODE and C_code for COLOR_CODE, then frame, make, model and variant, so
     * callers must pass the trim code before the model code. Success and failure are reported as
     * in insertVehicles.
     */
    public boolean insertInquiry(String name, String mail, String address, String cnic, String phone, String partNumber, String partDescription, String quantity, String additional, String date, String number, String T_code, String M_code, String C_code, String frame, String make, String model, String variant) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(U_NAME, name);
        contentValues.put(U_EMAIL, mail);
        contentValues.put(U_ADDRESS, address);
        contentValues.put(U_CNIC, cnic);
        contentValues.put(U_PHONE, phone);
        contentValues.put(PART_NUM, partNumber);
        contentValues.put(PART_DESCRIP, partDescription);
        contentValues.put(P_QUANTITY, quantity);
        contentValues.put(EXTRA_PARTS, additional);
        contentValues.put(INQ_DATE, date);
        contentValues.put(INQ_NUMBER, number);
        contentValues.put("MODEL_CODE", M_code);
        contentValues.put("COLOR_CODE", C_code);
        contentValues.put("TRIM_CODE", T_code);
        contentValues.put("FRAME_NUMBER", frame);
        contentValues.put("CAR_MAKER", make);
        contentValues.put("CAR_MODEL", model);
        contentValues.put("CAR_VARIANT", variant);
        long result = sqLiteDatabase.insert(INQUIRIES_TABLE, null, contentValues);
        Log.e("ID", String.valueOf(result));
        if(result == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Deletes every inquiry row whose number equals the argument; INQUIRY_NUMBER is not unique, so
     * any duplicates go together.
     */
    public void deleteInquiry(String inquiryNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(INQUIRIES_TABLE, "INQUIRY_NUMBER=?", new String[]{String.valueOf(inquiryNumber)});
    }

    /**
     * All inquiry rows with all columns; the query has no ordering clause.
     */
    public Cursor getInquiries() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myquery = " select * from " + INQUIRIES_TABLE;
        return sqLiteDatabase.rawQuery(myquery,null);
    }

    /**
     * Rows for one inquiry number; more than one row comes back if that number was stored twice.
     */
    public Cursor getInquiryData(String number) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myquery = " select * from " + INQUIRIES_TABLE + " WHERE " + INQ_NUMBER + " =    ? " ;
        return sqLiteDatabase.rawQuery(myquery, new String[]{String.valueOf(number)});
    }

    public Cursor getSlider(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SLIDER_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * A non-empty cursor means this URL is already stored; insertSlider relies on that, and the
     * caller closes the cursor.
     */
    public Cursor checkSlider(String slider_url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SLIDER_TABLE + " where " + PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(slider_url)});
    }

    /**
     * URL already present: moveToFirst is true, the cursor is closed and false is returned. URL
     * absent: the cursor is closed before the writable database is opened, then the result is true
     * for a row id and false for -1. A false result therefore covers both a duplicate and a failed
     * insert, and callers cannot tell the two apart.
     */
    public boolean insertSlider(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkSlider(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PIC_STRING, picture);
            contentValues.put(PIC_URL, url);
            long result = sqLiteDatabase.insert(SLIDER_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    /**
     * URL lookup on SERVICE_TABLE used by insertService.
     */
    public Cursor checkService(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SERVICE_TABLE + " where " + SERVICE_PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(url)});
    }

    /**
     * Same check-then-insert as insertSlider, keyed on SERVICE_PIC_URL: false for a URL already
     * stored or a failed insert.
     */
    public boolean insertService(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkService(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SERVICE_PIC_STRING, picture);
            contentValues.put(SERVICE_PIC_URL, url);
            long result = sqLiteDatabase.insert(SERVICE_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    public Cursor getService(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SERVICE_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * A null where clause deletes every row. AUTOINCREMENT keeps counting, so later inserts get
     * ids above the old ones rather than starting again at 1.
     */
    public void deleteAllServiceImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SERVICE_TABLE, null, null);
    }

    /**
     * URL lookup on SALES_TABLE used by insertSale.
     */
    public Cursor checkSale(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SALES_TABLE + " where " + SALES_PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(url)});
    }

    /**
     * Same check-then-insert as insertSlider, keyed on SALES_PIC_URL.
     */
    public boolean insertSale(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkSale(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SALES_PIC_STRING, picture);
            contentValues.put(SALES_PIC_URL, url);
            long result = sqLiteDatabase.insert(SALES_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    public Cursor getSales(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SALES_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * Clears every sales row; ids keep counting upward afterward.
     */
    public void deleteAllSalesImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SALES_TABLE, null, null);
    }

    /**
     * URL lookup on SAFETY_TABLE used by insertSafety.
     */
    public Cursor checkSafety(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SAFETY_TABLE + " where " + SAFETY_PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(url)});
    }

    /**
     * Same check-then-insert as insertSlider, keyed on SAFETY_PIC_URL.
     */
    public boolean insertSafety(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkSafety(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(SAFETY_STRING, picture);
            contentValues.put(SAFETY_PIC_URL, url);
            long result = sqLiteDatabase.insert(SAFETY_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    public Cursor getSafety(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + SAFETY_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * Clears every safety row; ids keep counting upward afterward.
     */
    public void deleteAllSafetyImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SAFETY_TABLE, null, null);
    }

    /**
     * URL lookup on MAINTENANCE_TABLE used by insertMaintenance.
     */
    public Cursor checkMaintenance(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + MAINTENANCE_TABLE + " where " + MAINTENANCE_PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(url)});
    }

    /**
     * Same check-then-insert as insertSlider, keyed on MAINTENANCE_PIC_URL.
     */
    public boolean insertMaintenance(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkMaintenance(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MAINTENANCE_STRING, picture);
            contentValues.put(MAINTENANCE_PIC_URL, url);
            long result = sqLiteDatabase.insert(MAINTENANCE_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    public Cursor getMaintenance(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + MAINTENANCE_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * Clears every maintenance row; ids keep counting upward afterward.
     */
    public void deleteAllMaintenanceImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MAINTENANCE_TABLE, null, null);
    }

    /**
     * URL lookup on TSURE_TABLE used by insertSURE.
     */
    public Cursor checkSure(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + TSURE_TABLE + " where " + TSURE_PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(url)});
    }

    public Cursor getSure(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + TSURE_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * Same check-then-insert as insertSlider, keyed on TSURE_PIC_URL.
     */
    public boolean insertSURE(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkSure(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(TSURE_PIC_STRING, picture);
            contentValues.put(TSURE_PIC_URL, url);
            long result = sqLiteDatabase.insert(TSURE_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    /**
     * Clears every TSURE_TABLE row; ids keep counting upward afterward.
     */
    public void deleteAllSureImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TSURE_TABLE, null, null);
    }

    /**
     * URL lookup on PARTS_TABLE used by insertPart.
     */
    public Cursor checkPart(String url){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + PARTS_TABLE + " where " + PART_PIC_URL +" = ?";
        return sqLiteDatabase.rawQuery(myQuery, new String[]{String.valueOf(url)});
    }

    public Cursor getParts(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String myQuery = "select * from " + PARTS_TABLE;
        return sqLiteDatabase.rawQuery(myQuery, null);
    }

    /**
     * Same check-then-insert as insertSlider, keyed on PART_PIC_URL.
     */
    public boolean insertPart(String picture, String url) {
        boolean inserted = false;

        Cursor cursor = checkPart(url);
        if (!cursor.moveToFirst()){
            cursor.close();
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PART_PIC_STRING, picture);
            contentValues.put(PART_PIC_URL, url);
            long result = sqLiteDatabase.insert(PARTS_TABLE, null, contentValues);
            if(result == -1)
                return inserted;
            else
                return true;
        }
        cursor.close();
        return inserted;
    }

    /**
     * Clears every parts image row; ids keep counting upward afterward.
     */
    public void deleteAllPartsImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(PARTS_TABLE, null, null);
    }

    /**
     * Clears every slider row, after which insertSlider accepts URLs that were stored before.
     */
    public void deleteAllSliderImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SLIDER_TABLE, null, null);
    }

}
