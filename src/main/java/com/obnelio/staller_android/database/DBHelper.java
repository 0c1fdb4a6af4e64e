/*
 * Keeps the app's local SQLite cache. On first open the helper creates thirteen tables, and on any
 * version increase it drops and recreates all of them, so an upgrade discards every stored row.
 * Insert methods copy a model object's getters into ContentValues. Read methods walk a Cursor and
 * fill new model objects through setters, matching columns by the same name strings. Count methods
 * such as getOrdersExists report how many rows share a business id, so callers can choose between
 * insert and update. Paged readers splice limit and offset strings into the query, and whole-table
 * deletes run either on this helper's own database or on one obtained from DatabaseManager.
 */
package com.obnelio.staller_android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obnelio.staller_android.App;
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.models.CancellationReasonsMod;
import com.obnelio.staller_android.models.Cards;
import com.obnelio.staller_android.models.CountryCodeMod;
import com.obnelio.staller_android.models.EventsListMod;
import com.obnelio.staller_android.models.MessageMods;
import com.obnelio.staller_android.models.NotificationMod;
import com.obnelio.staller_android.models.OrderListMod;
import com.obnelio.staller_android.models.Profile;
import com.obnelio.staller_android.models.Property;
import com.obnelio.staller_android.models.PropertyListMod;
import com.obnelio.staller_android.models.ShortTermMod;
import com.obnelio.staller_android.models.UserSessionMod;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass it opens nothing when constructed. The first getReadableDatabase
 * or getWritableDatabase call compares DATABASE_VERSION with the version stored in the file and
 * runs onCreate or onUpgrade before any query here executes.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Tag for the messages logged through TAG; the paging and list readers log under the literal
     * tag "SSM" instead.
     */
    private static final String TAG = DBHelper.class.getSimpleName().toString();

    // Database Version
    private static final int DATABASE_VERSION = 14;

    // Database Name
    private static final String DATABASE_NAME = "Staller_Android.db";

    // Table Names
    private static final String TABLE_EVENTS = "events_table";
    /**
     * Each table name feeds its CREATE statement, its DROP in onUpgrade and every query on that
     * table. The DROP uses the current name, so after a rename the copy under the old name stays
     * in existing database files.
     */
    private static final String TABLE_NOTIFICATION = "notificationTable";
    private static final String TABLE_ORDER = "orderTable";
    private static final String TABLE_MESSAGE = "MessageTabTable";
    private static final String TABLE_PROP_SEARCH= "searchTable";
    private static final String TABLE_COUNTRY_CODE = "codesTable";
    private static final String TABLE_PROFILE = "profileTable";
    private static final String TABLE_CANCELLATION_REASONS = "reasonsTable";
    /**
     * Holds the ShortTermMod rows written by createDBBarns and paged by getBarnsList.
     */
    private static final String TABLE_BARN = "barnsTable";
    private static final String TABLE_USER_SESSION = "sessionTable";
    private static final String TABLE_PROPERTY = "propertyTable";
    /**
     * Holds addon lines keyed by the pair of addon id and property_id; several methods below
     * select, update or delete on that pair.
     */
    private static final String TABLE_ADDON_PRODUCTS = "addon_table";
    /**
     * Holds card rows scoped by sessionMailId, so reads and counts return only the cards stored
     * under one session mail id.
     */
    private static final String TABLE_USER_CARDS = "creditCards";

    // Common column names
    private static final String Key_Row_Id = "_id";

    // notification table - column names
    private static final String TOKEN = "token";

    // column names
    private static final String SIZE = "size";
    /**
     * The notification, order, message, search and barn tables share the index_notify and size
     * columns. The insert methods write them under the literals "index_notify" and "size", while
     * the readers use INDEX and SIZE, so each literal must stay equal to its constant or reads
     * stop finding the column.
     */
    private static final String INDEX = "index_notify";
    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";
    /**
     * Column names of addon_table. The same constants build the CREATE statement and every addon
     * query, so renaming one changes the schema and all its uses at once, but existing files keep
     * the old column until the version is raised.
     */
    private static final String Key_Addon_Name = "name";
    private static final String Key_Addon_Quantity = "quantity";
    private static final String Key_Addon_Image = "image";
    private static final String Key_Addon_Price = "price";
    private static final String Key_Addon_Total_Price = "totalPrice";
    /**
     * "id" is also the INTEGER PRIMARY KEY column of events_table, so it is that table's rowid
     * alias as well as the addon id column.
     */
    private static final String Key_Addon_Id = "id";
    /**
     * property_id appears in both addon_table and propertyTable; addon rows and the property row
     * for one property share this value.
     */
    private static final String Key_Property_Id = "property_id";
    /**
     * Property cost and quantity columns are declared INT and read back elsewhere through the
     * Property model. Key_Property_Basic pairs with getDryCost and Key_Property_FullBoard with
     * getFullBoardCost.
     */
    private static final String Key_Property_Basic = "dryCost";
    private static final String Key_Property_FullBoard = "fullBoardCost";
    private static final String Key_Property_Checkin = "checkIn";
    private static final String Key_Property_Checkout = "checkOut";
    private static final String Key_Property_Basic_Qnty = "basicQnty";
    private static final String Key_Property_FullBoard_Qnty = "fullBoardQnty";

    /**
     * Card columns are all TEXT, so SQLite stores any numeric value given for month, year or last4
     * as text.
     */
    private static final String Key_Card_Default = "defaultCard";
    private static final String Key_Card_Id = "cardId";
    private static final String Key_Card_Brand = "brand";
    private static final String Key_Card_Expiry_Month = "expiryMonth";
    private static final String Key_Card_Expiry_Year = "expiryYear";
    private static final String Key_Card_Last4 = "last4";
    /**
     * Mail id that scopes stored cards. getCardExists, getCardsCount, getCardsData and updateCard
     * all filter on it, and deleteCard does not.
     */
    private static final String Key_Session_Mail_Id = "sessionMailId";

    // Table Create Statements

    // table create statement
    private static final String CREATE_TABLE_EVENTS = "CREATE TABLE " + TABLE_EVENTS + "("
            + Key_Addon_Id + " INTEGER PRIMARY KEY,"
            + "event_name TEXT"+ ")";

    /**
     * _id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it, and
     * createDBNotifications always omits it. notify_id is the value getNotificationsExists looks
     * up. With TEXT affinity, a number stored in a TEXT column comes back as its text form.
     */
    private static final String CREATE_TABLE_NOTIFICATIONS = "CREATE TABLE " + TABLE_NOTIFICATION
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "token TEXT,"
            + "notify_id TEXT,"
            + "notification_type TEXT,"
            + "created_at TEXT,"
            + "from_user_id TEXT,"
            + "to_user_id INT,"
            + "po_name TEXT,"
            + "message TEXT,"
            + "read_status TEXT,"
            + "booking_id TEXT,"
            + "property_id TEXT,"
            + "profile_pic TEXT,"
            + "property_image TEXT,"
            + "status TEXT,"
            + INDEX + " TEXT,"
            + SIZE + " TEXT" + ")";

    /**
     * booking_id is the value getOrdersExists counts on. userId is the only INT-declared column
     * here and is read back with getInt.
     */
    private static final String CREATE_TABLE_ORDERS = "CREATE TABLE " + TABLE_ORDER
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "booking_id TEXT,"
            + "order_id TEXT,"
            + "ownername TEXT,"
            + "ownerImage TEXT,"
            + "property_image TEXT,"
            + "from_date TEXT,"
            + "to_date TEXT,"
            + "status TEXT,"
            + "imageurl TEXT,"
            + "propertyname TEXT,"
            + "paymentStatus TEXT,"
            + INDEX + " TEXT,"
            + SIZE + " TEXT,"
            + "userId INT," +
            "property_description TEXT," +
            "city_name TEXT" + ")";

    /**
     * total_due is declared FLOAT, which gives it REAL affinity, yet getMsgList reads it with
     * getString, so a stored 25 comes back as the text "25.0". Both "id" and "_id" exist, and
     * readers select "id" by name. order_id is what getMsgExists counts on.
     */
    private static final String CREATE_TABLE_MESSAGE = "CREATE TABLE " + TABLE_MESSAGE
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "name TEXT,"
            + "image TEXT,"
            + "user_id INT,"
            + "property_id TEXT,"
            + "booking_id TEXT,"
            + "id INT,"
            + "msgid TEXT,"
            + "from_date TEXT,"
            + "to_date TEXT,"
            + "order_id TEXT,"
            + "status TEXT,"
            + "total_due FLOAT,"
            + "property_name TEXT,"
            + "property_description TEXT,"
            + "city_name TEXT,"
            + "user_read_status TEXT,"
            + "message TEXT,"
            + INDEX + " TEXT,"
            + SIZE + " TEXT" + ")";

    /**
     * Every column is TEXT. property_id is what getPropResExists counts on, and the booked column
     * receives getBookedStalls.
     */
    private static final String CREATE_TABLE_SEARCH = "CREATE TABLE " + TABLE_PROP_SEARCH
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "property_id TEXT,"
            + "name TEXT,"
            + "ratings TEXT,"
            + "address TEXT,"
            + "no_of_stall TEXT,"
            + "rent TEXT,"
            + "distance TEXT,"
            + "checkin TEXT,"
            + "checkout TEXT,"
            + "days TEXT,"
            + "monthly_rent TEXT,"
            + "property_img TEXT,"
            + "booked TEXT,"
            + "description TEXT,"
            + "city_name TEXT,"
            + INDEX + " TEXT,"
            + SIZE + " TEXT" + ")";

    /**
     * min_length and max_length are INT and feed getMinMaxLength, which looks rows up by the text
     * column code. country_id is what getCodeExists counts on.
     */
    private static final String CREATE_CODES = "CREATE TABLE " + TABLE_COUNTRY_CODE
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "name TEXT,"
            + "code TEXT,"
            + "length INT,"
            + "min_length INT,"
            + "max_length INT,"
            + "country_id INT" + ")";

    /**
     * reasons_id carries the reason's own id, separate from the auto-assigned _id, and
     * getCancelReasonsExists counts on it.
     */
    private static final String CREATE_REASONS = "CREATE TABLE " + TABLE_CANCELLATION_REASONS
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "reasons_id INT,"
            + "reason TEXT" + ")";

    /**
     * The only key is the auto-assigned _id, so each createDBProfile call adds a row and
     * getUserProfile ends with the values of the last row it reads.
     */
    private static final String CREATE_PROFILE = "CREATE TABLE " + TABLE_PROFILE
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "profile_pic TEXT,"
            + "email TEXT,"
            + "first_name TEXT,"
            + "last_name TEXT,"
            + "country_code TEXT,"
            + "number TEXT" + ")";

    /**
     * barn_id has INT affinity, so the int passed to getBarnsExists matches it after the text
     * argument is converted for comparison.
     */
    private static final String CREATE_TABLE_BARN = "CREATE TABLE " + TABLE_BARN
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "barn_id INT,"
            + "no_of_stall TEXT,"
            + "approved_status TEXT,"
            + "rent TEXT,"
            + "rating TEXT,"
            + "images TEXT,"
            + "po_name TEXT,"
            + INDEX + " TEXT,"
            + SIZE + " TEXT" + ")";

    /**
     * Rows pair a user id with a session string and are returned in full by getUserSession.
     */
    private static final String CREATE_TABLE_SESSION = "CREATE TABLE " + TABLE_USER_SESSION
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + "user_id TEXT,"
            + "session TEXT" + ")";

    /**
     * Built entirely from the Key_Card constants, so the column names here and in the card queries
     * can't drift apart.
     */
    private static final String CREATE_TABLE_USER_CARDS = "CREATE TABLE " + TABLE_USER_CARDS
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + Key_Card_Default + " TEXT,"
            + Key_Card_Id + " TEXT,"
            + Key_Card_Brand + " TEXT,"
            + Key_Card_Expiry_Month + " TEXT,"
            + Key_Card_Expiry_Year + " TEXT,"
            + Key_Card_Last4 + " TEXT,"
            + Key_Session_Mail_Id + " TEXT" + ")";

    //Add On table create statement
    private static final String CREATE_TABLE_USER_ADDON = "CREATE TABLE " + TABLE_ADDON_PRODUCTS
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + Key_Addon_Id + " INT,"
            + Key_Addon_Name + " TEXT,"
            + Key_Addon_Quantity + " TEXT,"
            + Key_Addon_Image + " TEXT,"
            + Key_Addon_Price + " TEXT,"
            + Key_Addon_Total_Price + " TEXT,"
            + Key_Property_Id + " TEXT" + ")";


    /**
     * One row per stored property is expected, keyed by property_id. updateProperty changes every
     * row sharing that id.
     */
    private static final String CREATE_TABLE_PROPERTY = "CREATE TABLE " + TABLE_PROPERTY
            + "(" + Key_Row_Id + " INTEGER PRIMARY KEY,"
            + Key_Property_Id + " TEXT,"
            + Key_Property_Basic + " INT,"
            + Key_Property_FullBoard + " INT,"
            + Key_Property_Checkin + " TEXT,"
            + Key_Property_Checkout + " TEXT,"
            + Key_Property_Basic_Qnty + " INT,"
            + Key_Property_FullBoard_Qnty + " INT" + ")";

    /**
     * Uses App.getInstance() as the Context and a null CursorFactory, so queries return the
     * platform's default cursors. Every instance targets the same database file name.
     */
    public DBHelper() {
        super(App.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no tables yet, or from onUpgrade after the drops. The
     * CREATE statements lack IF NOT EXISTS, so running it while a table still exists throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_USER_CARDS);
        // events_table's id column is an INTEGER PRIMARY KEY. Inserting an event id that is
        // already stored breaks the key, and createDBEvents then gets -1 from insert.
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_USER_ADDON);
        db.execSQL(CREATE_TABLE_PROPERTY);
        db.execSQL(CREATE_TABLE_NOTIFICATIONS);
        db.execSQL(CREATE_TABLE_ORDERS);
        db.execSQL(CREATE_TABLE_MESSAGE);
        db.execSQL(CREATE_TABLE_SEARCH);
        db.execSQL(CREATE_CODES);
        db.execSQL(CREATE_PROFILE);
        db.execSQL(CREATE_REASONS);
        db.execSQL(CREATE_TABLE_BARN);
        db.execSQL(CREATE_TABLE_SESSION);
    }

    /**
     * Called when the file's stored version is lower than DATABASE_VERSION, for example 13 against
     * 14. Every table is dropped and rebuilt, so all cached rows are lost and must be fetched
     * again. A new table has to be added both here and to onCreate. A lower DATABASE_VERSION would
     * reach SQLiteOpenHelper's default onDowngrade, which throws instead of coming here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_CARDS);
        // IF EXISTS lets the drops run even when the older file lacks a table, for example one
        // added in a later version.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDON_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROPERTY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROP_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY_CODE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CANCELLATION_REASONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BARN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_SESSION);


        // create new tables
        onCreate(db);
    }

    /*
     * Creating a ADDON
     */
    public long createAddon(AddonProductMod addon) {
        // Returns the new row's _id, or -1 when insert fails. Nothing checks for an existing row
        // with the same id and property, so two calls for one addon leave two rows; getAddonExists
        // then counts 2 and priceTotalSum adds both totals.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Key_Addon_Id, addon.getId());
        values.put(Key_Addon_Name, addon.getName());
        values.put(Key_Addon_Quantity, addon.getQuantity());
        values.put(Key_Addon_Image, addon.getImage());
        values.put(Key_Addon_Price, addon.getPrice());
        values.put(Key_Addon_Total_Price, addon.getTotalPrice());
        values.put(Key_Property_Id, addon.getPropertyId());

        // insert row
        long rowId = db.insert(TABLE_ADDON_PRODUCTS, null, values);

        return rowId;
    }

    /**
     * Matches rows on addon id plus property_id and rewrites name, quantity, image, price and
     * total, leaving the two identity columns unchanged. Returns the number of rows changed, 0
     * when no row matched. getPropertyId() is bound as is, and SQLite argument binding rejects a
     * null value with IllegalArgumentException.
     */
    public int updateAddon(AddonProductMod addon) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Addon_Name, addon.getName());
        values.put(Key_Addon_Quantity, addon.getQuantity());
        values.put(Key_Addon_Image, addon.getImage());
        values.put(Key_Addon_Price, addon.getPrice());
        values.put(Key_Addon_Total_Price, addon.getTotalPrice());

        // updating row
        return db.update(TABLE_ADDON_PRODUCTS, values, Key_Addon_Id + " = ?" + " AND " + Key_Property_Id + "=?",
                new String[] {String.valueOf(addon.getId()), addon.getPropertyId()});
    }

    /**
     * Returns how many addon rows match the id and property pair: 0 means absent, and 2 or more
     * can occur because createAddon never deduplicates.
     */
    public int getAddonExists(int addonId, String propertyId) {

        // The int id travels as text, but the id column has INT affinity, so a "5" argument still
        // compares equal to a stored 5.
        String selectQuery = "SELECT  * FROM " + TABLE_ADDON_PRODUCTS + " WHERE " + Key_Addon_Id + " =?"
                + " AND " + Key_Property_Id + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        int cou = 0;
        // String.valueOf turns a null propertyId into the text "null", which matches only rows
        // whose property_id is literally that text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(addonId), String.valueOf(propertyId)});
        cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Counts order rows with this booking_id. If a failure happens after the cursor is obtained,
     * it is printed and reported as 0, the same value as no match.
     */
    public int getOrdersExists(String bookingId) {
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT  * FROM " + TABLE_ORDER + " WHERE booking_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bookingId)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts barn rows with this barn_id, using the same failure handling as getOrdersExists.
     */
    public int getBarnsExists(int barnId) {
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT  * FROM " + TABLE_BARN + " WHERE barn_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(barnId)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts notifications with this notify_id. A caller can use a nonzero result to skip
     * re-inserting a notification already cached.
     */
    public int getNotificationsExists(String notify_id) {
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION + " WHERE notify_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(notify_id)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Looks in the message table by order_id, not by msgid, so several messages of one order all
     * count toward the result.
     */
    public int getMsgExists(String order_id) {
        Cursor cursor = null;

        try{
            String selectQua = "SELECT  * FROM " + TABLE_MESSAGE + " WHERE order_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQua, new String[]{String.valueOf(order_id)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts cached search results for one property_id in searchTable, which is separate from
     * propertyTable and getPropertyExists.
     */
    public int getPropResExists(String propertyId) {
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT  * FROM " + TABLE_PROP_SEARCH + " WHERE property_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(propertyId)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts code rows whose country_id equals the given id; getMinMaxLength looks rows up by the
     * code text instead.
     */
    public int getCodeExists(int countryId) {
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT  * FROM " + TABLE_COUNTRY_CODE + " WHERE country_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(countryId)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts reason rows with this reasons_id and follows the same zero-on-failure pattern as the
     * other existence checks.
     */
    public int getCancelReasonsExists(int id) {
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT  * FROM " + TABLE_CANCELLATION_REASONS + " WHERE reasons_id" + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int cou = 0;
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            cou = cursor.getCount();
            cursor.close();
            return cou;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Adds up totalPrice over all addon rows of one property. For example, two rows of property
     * "7" with totals "20" and "15" give 35. The TEXT values are summed by SQLite, and the first
     * column of the result row is read with getInt.
     */
    public int priceTotalSum(String propertyId) {
        Cursor cursor = null;

        try{
            String selectQua = "SELECT  SUM(" + Key_Addon_Total_Price + ") FROM " + TABLE_ADDON_PRODUCTS + " WHERE "
                    + Key_Property_Id + " =?";

            SQLiteDatabase db = this.getReadableDatabase();
            int sum = 0;
            cursor = db.rawQuery(selectQua, new String[]{String.valueOf(propertyId)});
            // An aggregate query without GROUP BY always returns exactly one row, so moveToFirst
            // succeeds even when no addon matches. In that case SUM yields NULL rather than a sum.
            if (cursor.moveToFirst()) {
                sum = cursor.getInt(0);
            }
            cursor.close();
            return sum;
        }catch (Exception ex){
            cursor.close();
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes addon rows matching both id and property and returns the count that db.delete
     * reports, for example 1 for a single stored line.
     */
    public int deleteAddon(int id, String propertyId) {
        try{
            SQLiteDatabase db = this.getReadableDatabase();

            // This string serves only as log text; the actual delete goes through db.delete with
            // bound arguments on the next statement.
            String selectQua = "DELETE FROM  " + TABLE_ADDON_PRODUCTS + " WHERE " + Key_Addon_Id + " =? AND "
                    + Key_Property_Id + " =?";
            int count = db.delete(TABLE_ADDON_PRODUCTS, Key_Addon_Id + " =? AND " + Key_Property_Id + " =?",
                    new String[]{String.valueOf(id), String.valueOf(propertyId)});
            // The logged text shows the ? placeholders, not the id and property values bound in
            // the delete.
            Log.d(TAG, "deleteAddon: "+selectQua);
            return count;
        }catch (Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns one new AddonProductMod per matching row, in the order SQLite returns them since the
     * query has no ORDER BY. The list is empty when the property has no addons.
     */
    public List<AddonProductMod> getAddonData(String propertyId) {
        List<AddonProductMod> product_list = new ArrayList<AddonProductMod>();

        String selectQuery = "SELECT * FROM " + TABLE_ADDON_PRODUCTS + " WHERE " + Key_Property_Id + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(propertyId)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                AddonProductMod addon = new AddonProductMod();
                // Columns are found by name through getColumnIndex, so their order in the CREATE
                // statement doesn't matter. A name missing from the table yields -1 instead of a
                // column.
                addon.setId(c.getInt(c.getColumnIndex(Key_Addon_Id)));
                addon.setName(c.getString(c.getColumnIndex(Key_Addon_Name)));
                addon.setImage(c.getString(c.getColumnIndex(Key_Addon_Image)));
                addon.setQuantity(c.getString(c.getColumnIndex(Key_Addon_Quantity)));
                addon.setPrice(c.getString(c.getColumnIndex(Key_Addon_Price)));
                addon.setTotalPrice(c.getString(c.getColumnIndex(Key_Addon_Total_Price)));
                addon.setPropertyId(c.getString(c.getColumnIndex(Key_Property_Id)));

                // adding to list
                product_list.add(addon);
            } while (c.moveToNext());
        }
        c.close();
        return product_list;
    }
    /*
     * getting Addon count
     */
    public int getAddonCount(String propertyId) {
        // Same row count as getAddonExists but over every addon of the property, regardless of
        // addon id.
        String countQuery = "SELECT  * FROM " + TABLE_ADDON_PRODUCTS + " where " + Key_Property_Id + " =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(propertyId)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // deleting a property from Addons
    public void deleteAddon(String propertyId) {
        // Overload that removes every addon row of one property, whatever its addon id. propertyId
        // is bound directly, so it must not be null.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ADDON_PRODUCTS, Key_Property_Id + "=?", new String[]{propertyId});
    }

    // deleting addon table only
    public void deleteAddonTable() {
        // Empties addon_table for every property; the table itself stays, unlike the drop in
        // onUpgrade.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ADDON_PRODUCTS, null, null);
    }

    /**
     * Takes propertyId first and a String id second, the reverse of deleteAddon(int, String). The
     * text id still matches the INT id column through affinity, and unlike that overload it
     * returns nothing.
     */
    public void deleteAddonProduct(String propertyId, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ADDON_PRODUCTS, Key_Addon_Id + "=?" + " AND " + Key_Property_Id + "=?",
                new String[]{String.valueOf(id), propertyId});
    }

    /*
     * Creating a property
     */
    public long createProperty(Property property) {
        // Copies the property id, costs, check-in, check-out and quantities into a new row and
        // returns its _id, or -1 when the insert fails.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Key_Property_Id, property.getId());
        values.put(Key_Property_Basic, property.getDryCost());
        values.put(Key_Property_FullBoard, property.getFullBoardCost());
        values.put(Key_Property_Checkin, property.getCheckIn());
        values.put(Key_Property_Checkout, property.getCheckOut());
        values.put(Key_Property_Basic_Qnty, property.getBasicQnty());
        values.put(Key_Property_FullBoard_Qnty, property.getFullBoardQnty());

        // insert row
        long rowId = db.insert(TABLE_PROPERTY, null, values);

        return rowId;
    }

    /**
     * Rewrites costs, dates and quantities of every row whose property_id equals property.getId(),
     * and returns how many changed. A result of 0 means the property has no row yet, which
     * createProperty covers.
     */
    public int updateProperty(Property property) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Key_Property_Basic, property.getDryCost());
        values.put(Key_Property_FullBoard, property.getFullBoardCost());
        values.put(Key_Property_Checkin, property.getCheckIn());
        values.put(Key_Property_Checkout, property.getCheckOut());
        values.put(Key_Property_Basic_Qnty, property.getBasicQnty());
        values.put(Key_Property_FullBoard_Qnty, property.getFullBoardQnty());

        // updating row
        return db.update(TABLE_PROPERTY, values, Key_Property_Id + " =?",
                new String[]{property.getId()});
    }

    /**
     * Counts propertyTable rows for this id, which lets a caller choose between createProperty and
     * updateProperty.
     */
    public int getPropertyExists(String propertyId) {

        String selectQuery = "SELECT  * FROM " + TABLE_PROPERTY+" WHERE "+Key_Property_Id + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        int cou = 0;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(propertyId)});
        cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Looks up the phone length range for a country code and returns it as "min:max".
     */
    public String getMinMaxLength(String countryCode) {

        String selectQuery = "SELECT min_length,max_length FROM " + TABLE_COUNTRY_CODE + " WHERE code" + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        int min = 0, max = 0;

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(countryCode)});
        // looping through all rows, the last row wins
        if (cursor.moveToFirst()) {
            do {
                min = cursor.getInt(cursor.getColumnIndex("min_length"));
                max = cursor.getInt(cursor.getColumnIndex("max_length"));
                Log.i(TAG, "getMinLength: "+min);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // For example, a row with min_length 9 and max_length 12 gives "9:12". An unknown code
        // leaves both at their initial 0 and gives "0:0", so a caller splitting on ':' always gets
        // two integers.
        return min+":"+max;
    }

    /**
     * Clears every property row; the addon rows of those properties stay until one of the addon
     * deletes runs.
     */
    public void deleteProperty() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROPERTY, null, null);
    }

    /*
     * Creating a card
     */
    public long createCard(Cards card) {
        // Stores one card under its session mail id and returns the new _id, or -1 when insert
        // fails. A duplicate card id under the same mail id becomes a second row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Key_Card_Default, card.getCardDefault());
        values.put(Key_Card_Id, card.getCardId());
        values.put(Key_Card_Brand, card.getBrand());
        values.put(Key_Card_Expiry_Month, card.getExpiryMonth());
        values.put(Key_Card_Expiry_Year, card.getExpiryYear());
        values.put(Key_Card_Last4, card.getLast4());
        values.put(Key_Session_Mail_Id, card.getSessionMailId());

        // insert row
        long rowId = db.insert(TABLE_USER_CARDS, null, values);

        return rowId;
    }

    /**
     * Matches on card id plus session mail id, so the two identity values are written back
     * unchanged while the default flag, brand, expiry and last4 take the new values. Returns the
     * number of rows updated.
     */
    public int updateCard(Cards card) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Card_Default, card.getCardDefault());
        values.put(Key_Card_Id, card.getCardId());
        values.put(Key_Card_Brand, card.getBrand());
        values.put(Key_Card_Expiry_Month, card.getExpiryMonth());
        values.put(Key_Card_Expiry_Year, card.getExpiryYear());
        values.put(Key_Card_Last4, card.getLast4());
        values.put(Key_Session_Mail_Id, card.getSessionMailId());

        // updating row
        return db.update(TABLE_USER_CARDS, values, Key_Card_Id + " = ?" + " AND " + Key_Session_Mail_Id + "=?",
                new String[] {String.valueOf(card.getCardId()), String.valueOf(card.getSessionMailId())});
    }

    /**
     * Deletes by card id alone, so the rows for that card under every session mail id go at once.
     */
    public void deleteCard(String cardId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER_CARDS, Key_Card_Id + "=?", new String[]{String.valueOf(cardId)});
    }

    /**
     * Removes all stored cards for every session mail id.
     */
    public void deleteCardTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER_CARDS, null, null);
    }

    /**
     * Counts rows for the card id and mail id pair; String.valueOf turns a null argument into the
     * text "null".
     */
    public int getCardExists(String cardId, String sessionMailId) {

        String selectQuery = "SELECT  * FROM " + TABLE_USER_CARDS + " WHERE " + Key_Card_Id + " =?"
                + " AND " + Key_Session_Mail_Id + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        int cou = 0;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cardId), String.valueOf(sessionMailId)});
        cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Counts every card stored under one session mail id, which is the number of entries
     * getCardsData would return.
     */
    public int getCardsCount(String sessionMailId) {
        String countQuery = "SELECT  * FROM " + TABLE_USER_CARDS + " WHERE " + Key_Session_Mail_Id + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(sessionMailId)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Builds a new Cards object per row for one session mail id and returns an empty list when
     * that id has no cards.
     */
    public ArrayList<Cards> getCardsData(String sessionMail) {
        ArrayList<Cards> cards_list = new ArrayList<Cards>();
        String selectQuery = "SELECT * FROM " + TABLE_USER_CARDS + " WHERE " + Key_Session_Mail_Id + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(sessionMail)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Cards cards = new Cards();
                cards.setCardDefault(c.getString(c.getColumnIndex(Key_Card_Default)));
                cards.setCardId(c.getString(c.getColumnIndex(Key_Card_Id)));
                cards.setBrand(c.getString(c.getColumnIndex(Key_Card_Brand)));
                cards.setExpiryMonth(c.getString(c.getColumnIndex(Key_Card_Expiry_Month)));
                cards.setExpiryYear(c.getString(c.getColumnIndex(Key_Card_Expiry_Year)));
                cards.setLast4(c.getString(c.getColumnIndex(Key_Card_Last4)));
                cards.setSessionMailId(c.getString(c.getColumnIndex(Key_Session_Mail_Id)));

                // adding to list
                cards_list.add(cards);
            } while (c.moveToNext());
        }
        c.close();
        return cards_list;
    }

    /*
     * Creating an event
     */
    public long createDBEvents(EventsListMod event) {
        // id is the INTEGER PRIMARY KEY of events_table, so a second insert with the same event id
        // fails and returns -1 instead of adding a row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Key_Addon_Id, event.getEventId());
        values.put("event_name", event.getEventName());

        // insert row
        long rowId = db.insert(TABLE_EVENTS, null, values);

        // Because id is the rowid alias, an integer event id such as 12 comes back as rowId 12,
        // while a duplicate shows -1 here.
        Log.i(TAG, " rowId :: " + rowId);

        return rowId;
    }

    /*
     * Creating a Notifications
     */
    public long createDBNotifications(NotificationMod notifications) {
        // Copies every notification field into its own column, leaving _id to SQLite, and returns
        // the new _id or -1.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("token", notifications.getToken());
        values.put("notify_id", notifications.getNotificationID());
        values.put("notification_type", notifications.getNotificationType());
        values.put("created_at", notifications.getCreatedAt());
        values.put("from_user_id", notifications.getFromUser());
        values.put("to_user_id", notifications.getTo_user_id());
        values.put("po_name", notifications.getPoName());
        values.put("message", notifications.getMessage());
        values.put("read_status", notifications.getReadStatus());
        values.put("booking_id", notifications.getBookingID());
        values.put("property_id", notifications.getPropertyID());
        values.put("profile_pic", notifications.getProfilePic());
        values.put("property_image", notifications.getPropertyImage());
        values.put("status", notifications.getStatus());
        values.put("index_notify", notifications.getIndex());
        values.put("size", notifications.getSize());

        // insert row
        long rowId = db.insert(TABLE_NOTIFICATION, null, values);

        return rowId;
    }

    /*
     * getting Notifications
     */
    public List<NotificationMod> getNotificationsList(String offset, String limit, String userToken, int page) {
        // Returns one page of cached notifications. For example, limit "10" with offset "20" skips
        // 20 rows and returns up to the next 10, in SQLite's unspecified order because the query
        // has no ORDER BY.
        List<NotificationMod> notification_mod = new ArrayList<NotificationMod>();

        Log.i("SSM", "page ::: " + page);
        Log.i("SSM", "userSession ::: " + userToken);
        Log.i("SSM", "LIMIT ::: " + offset);
        Log.i("SSM", "OFFSET ::: " + limit);

        // limit and offset are spliced into the SQL text instead of bound, so each must be text
        // SQLite accepts as an integer expression. An empty string, for example, leaves "limit
        // offset" and rawQuery throws.
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION + " limit " + limit + " offset " + offset + " ";

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                NotificationMod mod = new NotificationMod();
                mod.setToken(c.getString(c.getColumnIndex("token")));
                Log.i("SSM", "userToken ::: " + mod.getToken());
                mod.setNotificationID(c.getString(c.getColumnIndex("notify_id")));
                mod.setNotificationType(c.getString(c.getColumnIndex("notification_type")));
                mod.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                mod.setFromUser(c.getString(c.getColumnIndex("from_user_id")));
                // to_user_id is declared INT and read with getInt, while every other notification
                // column comes back as a string.
                mod.setTo_user_id(c.getInt(c.getColumnIndex("to_user_id")));
                mod.setPoName(c.getString(c.getColumnIndex("po_name")));
                mod.setMessage(c.getString(c.getColumnIndex("message")));
                mod.setReadStatus(c.getString(c.getColumnIndex("read_status")));
                mod.setBookingID(c.getString(c.getColumnIndex("booking_id")));
                mod.setPropertyID(c.getString(c.getColumnIndex("property_id")));
                mod.setProfilePic(c.getString(c.getColumnIndex("profile_pic")));
                mod.setPropertyImage(c.getString(c.getColumnIndex("property_image")));
                mod.setStatus(c.getString(c.getColumnIndex("status")));
                mod.setIndex(c.getString(c.getColumnIndex(INDEX)));
                mod.setSize(c.getString(c.getColumnIndex(SIZE)));

                notification_mod.add(mod);
            } while (c.moveToNext());
        }
        // Closing the helper's database object here means the next method on this class reopens it
        // through getReadableDatabase or getWritableDatabase.
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return notification_mod;
    }

    /*
     * Creating a orders
     */
    public long createDBOrders(OrderListMod order) {
        // Inserts one order row, index_notify and size included, and returns the new _id or -1.
        // Whether the booking is already stored is checked separately through getOrdersExists.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("booking_id", order.getBookingID());
        values.put("order_id", order.getOrderID());
        values.put("ownername", order.getOwnerName());
        values.put("ownerImage", order.getOwnerImage());
        values.put("property_image", order.getPropertyImage());
        values.put("from_date", order.getFromDate());
        values.put("to_date", order.getToDate());
        values.put("status", order.getOrderStatus());
        values.put("imageurl", order.getImageURL());
        values.put("propertyname", order.getPropertyName());
        values.put("paymentStatus", order.getPaymentStatus());
        values.put("index_notify", order.getIndex());
        values.put("size", order.getSize());
        values.put("userId", order.getUserId());
        values.put("property_description", order.getProperty_description());
        values.put("city_name", order.getCity_name());

        // insert row
        long rowId = db.insert(TABLE_ORDER, null, values);

        return rowId;
    }

    /*
     * getting orders
     */
    public List<OrderListMod> getOrdersList(String offset, String limit, String userID, int page) {
        // Returns one page of orders selected by limit and offset as in getNotificationsList, with
        // the same numeric-string precondition on both.
        List<OrderListMod> order_mod = new ArrayList<OrderListMod>();

        Log.i("SSM", "page ::: " + page);
        Log.i("SSM", "userID ::: " + userID);
        Log.i("SSM", "LIMIT ::: " + offset);
        Log.i("SSM", "OFFSET ::: " + limit);

        String selectQuery = "SELECT * FROM " + TABLE_ORDER + " limit " + limit + " offset " + offset + " ";
        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {

                OrderListMod mod = new OrderListMod();
                mod.setBookingID(c.getString(c.getColumnIndex("booking_id")));
                Log.i("SSM", "bookingID ::: " + mod.getBookingID());
                mod.setOrderID(c.getString(c.getColumnIndex("order_id")));
                mod.setOwnerName(c.getString(c.getColumnIndex("ownername")));
                mod.setOwnerImage(c.getString(c.getColumnIndex("ownerImage")));
                mod.setPropertyImage(c.getString(c.getColumnIndex("property_image")));
                mod.setFromDate(c.getString(c.getColumnIndex("from_date")));
                mod.setToDate(c.getString(c.getColumnIndex("to_date")));
                mod.setOrderStatus(c.getString(c.getColumnIndex("status")));
                mod.setImageURL(c.getString(c.getColumnIndex("imageurl")));
                mod.setPropertyName(c.getString(c.getColumnIndex("propertyname")));
                mod.setPaymentStatus(c.getString(c.getColumnIndex("paymentStatus")));
                mod.setIndex(c.getString(c.getColumnIndex(INDEX)));
                mod.setSize(c.getString(c.getColumnIndex(SIZE)));
                // userId is the one INT column of orderTable and is read with getInt; every other
                // order column is read as text.
                mod.setUserId(c.getInt(c.getColumnIndex("userId")));
                mod.setProperty_description(c.getString(c.getColumnIndex("property_description")));
                mod.setCity_name(c.getString(c.getColumnIndex("city_name")));
                order_mod.add(mod);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return order_mod;
    }

    /*
     * Creating a messages
     */
    public long createDBMsg(MessageMods message) {
        // getFarms_name is stored under property_name and getMessage_id under msgid. Insert and
        // read sides use these pairings, so renaming a column means changing both.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", message.getName());
        values.put("image", message.getImage());
        values.put("user_id", message.getUser_id());
        values.put("booking_id", message.getBooking_id());
        values.put("id", message.getId());
        values.put("msgid", message.getMessage_id());
        values.put("from_date", message.getFrom_date());
        values.put("to_date", message.getTo_date());
        values.put("order_id", message.getOrder_id());
        values.put("status", message.getStatus());
        values.put("total_due", message.getTotal_due());
        values.put("property_name", message.getFarms_name());
        values.put("property_description", message.getProperty_description());
        values.put("city_name", message.getCity_name());
        values.put("user_read_status", message.getUser_read_status());
        values.put("message", message.getMessage());
        values.put("property_id", message.getProperty_id());
        values.put("index_notify", message.getIndex());
        values.put("size", message.getSize());

        // insert row
        long rowId = db.insert(TABLE_MESSAGE, null, values);

        return rowId;
    }

    /*
     * getting messages
     */
    public List<MessageMods> getMsgList(String offset, String limit, String userID, int page) {
        List<MessageMods> message_mod = new ArrayList<MessageMods>();

        Log.i("SSM", "page ::: " + page);
        Log.i("SSM", "userID ::: " + userID);
        Log.i("SSM", "LIMIT ::: " + offset);
        Log.i("SSM", "OFFSET ::: " + limit);

        // Pages the message table exactly as the other list readers do, with limit and offset
        // pasted into the query text.
        String selectQuery = "SELECT * FROM " + TABLE_MESSAGE + " limit " + limit + " offset " + offset + " ";

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                MessageMods mod = new MessageMods();
                mod.setName(c.getString(c.getColumnIndex("name")));
                mod.setImage(c.getString(c.getColumnIndex("image")));
                mod.setUser_id(c.getInt(c.getColumnIndex("user_id")));
                mod.setBooking_id(c.getString(c.getColumnIndex("booking_id")));
                // "id" and the auto-assigned "_id" are different columns; this reads the message's
                // own id through its exact name.
                mod.setId(c.getInt(c.getColumnIndex("id")));
                mod.setMessage_id(c.getString(c.getColumnIndex("msgid")));
                mod.setFrom_date(c.getString(c.getColumnIndex("from_date")));
                mod.setTo_date(c.getString(c.getColumnIndex("to_date")));
                mod.setOrder_id(c.getString(c.getColumnIndex("order_id")));
                Log.i("SSM", "orderID ::: " + mod.getOrder_id());
                mod.setStatus(c.getString(c.getColumnIndex("status")));
                // total_due has REAL affinity, so the string read here is SQLite's text form of a
                // floating value, for example "25.0".
                mod.setTotal_due(c.getString(c.getColumnIndex("total_due")));
                mod.setFarms_name(c.getString(c.getColumnIndex("property_name")));
                mod.setProperty_description(c.getString(c.getColumnIndex("property_description")));
                mod.setCity_name(c.getString(c.getColumnIndex("city_name")));
                mod.setUser_read_status(c.getString(c.getColumnIndex("user_read_status")));
                mod.setMessage(c.getString(c.getColumnIndex("message")));
                mod.setProperty_id(c.getString(c.getColumnIndex("property_id")));
                mod.setIndex(c.getString(c.getColumnIndex(INDEX)));
                mod.setSize(c.getString(c.getColumnIndex(SIZE)));

                message_mod.add(mod);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return message_mod;
    }

    /*
     * Creating a property search table
     */
    public long createDBSearch(PropertyListMod mod) {
        // getBookedStalls goes into the booked column and getNoOfStalls into no_of_stall. All
        // values land in TEXT columns and come back as strings from getSearchList.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("property_id", mod.getPropertyID());
        values.put("name", mod.getName());
        values.put("ratings", mod.getRatings());
        values.put("address", mod.getAddress());
        values.put("no_of_stall", mod.getNoOfStalls());
        values.put("rent", mod.getRent());
        values.put("distance", mod.getDistance());
        values.put("checkin", mod.getCheckin());
        values.put("checkout", mod.getCheckout());
        values.put("days", mod.getDays());
        values.put("monthly_rent", mod.getMonthlyRent());
        values.put("property_img", mod.getPropertyImg());
        values.put("booked", mod.getBookedStalls());
        values.put("description", mod.getDescription());
        values.put("city_name", mod.getCity_name());
        values.put("index_notify", mod.getIndex());
        values.put("size", mod.getSize());

        // insert row
        long rowId = db.insert(TABLE_PROP_SEARCH, null, values);

        return rowId;
    }

    /*
     * getting property search
     */
    public List<PropertyListMod> getSearchList(String offset, String limit, String cityId, int page) {
        // Returns one page of cached search results. A page past the end, such as offset "100" on
        // 30 rows, gives an empty list.
        List<PropertyListMod> prop_res = new ArrayList<PropertyListMod>();

        Log.i("SSM", "page ::: " + page);
        Log.i("SSM", "cityID ::: " + cityId);
        Log.i("SSM", "LIMIT ::: " + offset);
        Log.i("SSM", "OFFSET ::: " + limit);

        String selectQuery = "SELECT * FROM " + TABLE_PROP_SEARCH + " limit " + limit + " offset " + offset + " ";

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PropertyListMod prop = new PropertyListMod();
                prop.setPropertyID(c.getString(c.getColumnIndex("property_id")));
                Log.i("SSM", "propertyID ::: " + prop.getPropertyID());
                prop.setName(c.getString(c.getColumnIndex("name")));
                prop.setRatings(c.getString(c.getColumnIndex("ratings")));
                prop.setAddress(c.getString(c.getColumnIndex("address")));
                prop.setNoOfStalls(c.getString(c.getColumnIndex("no_of_stall")));
                prop.setRent(c.getString(c.getColumnIndex("rent")));
                prop.setDistance(c.getString(c.getColumnIndex("distance")));
                prop.setCheckin(c.getString(c.getColumnIndex("checkin")));
                prop.setCheckout(c.getString(c.getColumnIndex("checkout")));
                prop.setDays(c.getString(c.getColumnIndex("days")));
                prop.setMonthlyRent(c.getString(c.getColumnIndex("monthly_rent")));
                prop.setPropertyImg(c.getString(c.getColumnIndex("property_img")));
                prop.setBookedStalls(c.getString(c.getColumnIndex("booked")));
                prop.setDescription(c.getString(c.getColumnIndex("description")));
                prop.setCity_name(c.getString(c.getColumnIndex("city_name")));
                prop.setIndex(c.getString(c.getColumnIndex(INDEX)));
                prop.setSize(c.getString(c.getColumnIndex(SIZE)));

                prop_res.add(prop);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return prop_res;
    }

    /*
     * Creating a codes table
     */
    public long createDBCodes(CountryCodeMod codes) {
        // The model's getId is stored as country_id. That is the value getCodeExists looks up, not
        // the _id that insert returns.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", codes.getCountryName());
        values.put("code", codes.getCountryCode());
        values.put("length", codes.getLength());
        values.put("min_length", codes.getMin_length());
        values.put("max_length", codes.getMax_length());
        values.put("country_id", codes.getId());

        // insert row
        long rowId = db.insert(TABLE_COUNTRY_CODE, null, values);

        return rowId;
    }

    /*
     * Creating cancellation reasons
     */
    public long createDBCancelReasons(CancellationReasonsMod reasons) {
        // Stores a reason's own id under reasons_id and returns the new _id, or -1 when insert
        // fails.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("reasons_id", reasons.getId());
        values.put("reason", reasons.getReason());

        // insert row
        long rowId = db.insert(TABLE_CANCELLATION_REASONS, null, values);

        return rowId;
    }

    /*
     * getting countries codes
     */
    public List<CountryCodeMod> getCodesList() {
        // Reads the whole code table with no paging, one CountryCodeMod per row with its lengths
        // and country_id.
        List<CountryCodeMod> codes_mod = new ArrayList<CountryCodeMod>();
        String selectQuery = "SELECT * FROM " + TABLE_COUNTRY_CODE;

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CountryCodeMod code = new CountryCodeMod();
                code.setCountryName(c.getString(c.getColumnIndex("name")));
                code.setCountryCode(c.getString(c.getColumnIndex("code")));
                Log.i("SSM", "countryCode ::: " + code.getCountryCode());
                code.setLength(c.getInt(c.getColumnIndex("length")));
                code.setMin_length(c.getInt(c.getColumnIndex("min_length")));
                code.setMax_length(c.getInt(c.getColumnIndex("max_length")));
                code.setId(c.getInt(c.getColumnIndex("country_id")));

                codes_mod.add(code);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return codes_mod;
    }

    /*
     * getting cancellation reasons
     */
    public List<CancellationReasonsMod> getCanelReasonsList() {
        // Returns every stored reason; an empty table gives an empty list.
        List<CancellationReasonsMod> reasons_mod = new ArrayList<CancellationReasonsMod>();
        String selectQuery = "SELECT * FROM " + TABLE_CANCELLATION_REASONS;

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CancellationReasonsMod reason = new CancellationReasonsMod();
                reason.setId(c.getInt(c.getColumnIndex("reasons_id")));
                reason.setReason(c.getString(c.getColumnIndex("reason")));

                reasons_mod.add(reason);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return reasons_mod;
    }

    /*
     * Creating a profile
     */
    public long createDBProfile(Profile profile) {
        // Adds a new profile row on every call. Nothing replaces the earlier row, so
        // getUserProfile ends with whichever row it reads last until deleteProfile clears the
        // table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("profile_pic", profile.getProfilePic());
        values.put("email", profile.getUserEmail());
        values.put("first_name", profile.getFirstName());
        values.put("last_name", profile.getLastName());
        values.put("country_code", profile.getCountryCode());
        values.put("number", profile.getPhoneNumber());

        // insert row
        long rowId = db.insert(TABLE_PROFILE, null, values);

        return rowId;
    }

    /*
     * getting profile
     */
    public Profile getUserProfile() {
        // Always returns a Profile. When the table is empty no setter runs, and the fields keep
        // whatever defaults Profile gives them.
        Profile profile = new Profile();

        String selectQuery = "SELECT * FROM " + TABLE_PROFILE;

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows, the last row wins
        if (c.moveToFirst()) {
            do {
                profile.setProfilePic(c.getString(c.getColumnIndex("profile_pic")));
                profile.setUserEmail(c.getString(c.getColumnIndex("email")));
                Log.i("SSM", "userEmail ::: " + profile.getUserEmail());
                profile.setFirstName(c.getString(c.getColumnIndex("first_name")));
                profile.setLastName(c.getString(c.getColumnIndex("last_name")));
                profile.setCountryCode(c.getString(c.getColumnIndex("country_code")));
                profile.setPhoneNumber(c.getString(c.getColumnIndex("number")));
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return profile;
    }

    /*
     * Creating a user barns
     */
    public long createDBBarns(ShortTermMod barns) {
        // getId is stored as barn_id, the value getBarnsExists counts on; index_notify and size
        // are written as for the other paged tables.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("barn_id", barns.getId());
        values.put("no_of_stall", barns.getNo_of_stall());
        values.put("approved_status", barns.getApproved_status());
        values.put("rent", barns.getRent());
        values.put("rating", barns.getRating());
        values.put("images", barns.getImages());
        values.put("po_name", barns.getPo_name());
        values.put("index_notify", barns.getIndex());
        values.put("size", barns.getSize());

        // insert row
        long rowId = db.insert(TABLE_BARN, null, values);

        return rowId;
    }

    /*
     * getting my barns
     */
    public List<ShortTermMod> getBarnsList(String offset, String limit) {
        // Pages the barn table with limit and offset only and returns one ShortTermMod per row.
        List<ShortTermMod> barns_mod = new ArrayList<ShortTermMod>();

        Log.i("SSM", "LIMIT ::: " + offset);
        Log.i("SSM", "OFFSET ::: " + limit);

        String selectQuery = "SELECT * FROM " + TABLE_BARN + " limit " + limit + " offset " + offset + " ";

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                ShortTermMod barns = new ShortTermMod();
                barns.setId(c.getInt(c.getColumnIndex("barn_id")));
                barns.setNo_of_stall(c.getString(c.getColumnIndex("no_of_stall")));
                barns.setApproved_status(c.getString(c.getColumnIndex("approved_status")));
                barns.setRent(c.getString(c.getColumnIndex("rent")));
                barns.setRating(c.getString(c.getColumnIndex("rating")));
                barns.setImages(c.getString(c.getColumnIndex("images")));
                barns.setPo_name(c.getString(c.getColumnIndex("po_name")));
                barns.setIndex(c.getString(c.getColumnIndex(INDEX)));
                barns.setSize(c.getString(c.getColumnIndex(SIZE)));

                barns_mod.add(barns);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return barns_mod;
    }

    /*
     * Creating user session
     */
    public long createDBSession(UserSessionMod userSession) {
        // Each call adds a row, so the table can hold several user id and session pairs at once.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_id", userSession.getUserID());
        values.put("session", userSession.getUserSession());

        // insert row
        long rowId = db.insert(TABLE_USER_SESSION, null, values);

        return rowId;
    }

    /*
     * getting user sessions
     */
    public List<UserSessionMod> getUserSession() {
        // Returns every stored session pair in SQLite's row order; an empty table gives an empty
        // list.
        List<UserSessionMod> sessions = new ArrayList<UserSessionMod>();
        String selectQuery = "SELECT * FROM " + TABLE_USER_SESSION;

        Log.i("SSM", "selectQuery ::: " + selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                UserSessionMod session = new UserSessionMod();
                session.setUserID(c.getString(c.getColumnIndex("user_id")));
                session.setUserSession(c.getString(c.getColumnIndex("session")));

                sessions.add(session);
            } while (c.moveToNext());
        }
        if (db != null) {
            db.close();
        }
        if (c != null) {
            c.close();
        }
        return sessions;
    }

    //deleting event data
    public void deleteEvents() {
        // Gets its database from DatabaseManager instead of this helper, pairs each openDatabase
        // call with closeDatabase after the delete, and logs the count that db.delete returns.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_EVENTS, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting notifications data
    public void deleteNotifications() {
        // Clears the notification cache through the same DatabaseManager open and close pairing as
        // deleteEvents.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_NOTIFICATION, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting orders data
    public void deleteOrders() {
        // Empties orderTable; the open and close calls on DatabaseManager must stay paired as in
        // deleteEvents.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_ORDER, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting message data
    public void deleteMessage() {
        // Empties MessageTabTable through DatabaseManager and logs what db.delete returns.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_MESSAGE, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting property search data
    public void deletePropSearch() {
        // Empties searchTable, leaving propertyTable and addon_table as they are.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_PROP_SEARCH, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting codes data
    public void deleteCodes() {
        // Empties the country code table, after which getMinMaxLength returns "0:0" for any code
        // until rows are inserted again.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_COUNTRY_CODE, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting cancellation reasons data
    public void deleteCancellationReasons() {
        // Empties the reason table through DatabaseManager and logs under the text "daleted
        // reasons".
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_CANCELLATION_REASONS, null, null);
        Log.i(TAG, " daleted reasons " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting profile data
    public void deleteProfile() {
        // Removes every profile row, so a following getUserProfile returns a Profile with no
        // setter called.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_PROFILE, null, null);
        Log.i(TAG, " daleted count " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    //deleting barns data
    public void deleteBarns() {
        // Empties barnsTable through DatabaseManager, like the other whole-table deletes.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cou = db.delete(TABLE_BARN, null, null);
        Log.i(TAG, " daleted barn " + cou);
        DatabaseManager.getInstance().closeDatabase(); // Closing database connection
    }

    /*
     * getting the event name for an event id
     */
    public String getEventsNameList(String id) {
        // Returns the event_name stored for this event id, or null when none matches. Since id is
        // the table's primary key, at most one row can match.
        String eventName = null;

        String selectQuery = "SELECT * FROM " + TABLE_EVENTS + " WHERE "+Key_Addon_Id + " =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows, the last row wins
        if (c.moveToFirst()) {
            do {
                eventName = c.getString(c.getColumnIndex("event_name"));
                Log.i(TAG, "get event name ::: "+ eventName);
            } while (c.moveToNext());
        }

        c.close();
        return eventName;
    }
}
