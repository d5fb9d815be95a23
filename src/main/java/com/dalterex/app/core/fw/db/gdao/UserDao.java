/*
 * Maps User objects to rows of the USER table for the greenDAO AbstractDao base, which calls these
 * hooks when it inserts, loads, refreshes or keys entities. Properties fixes each field's ordinal
 * and column name. createTable lays the columns out in that same ordinal order. bindValues writes
 * a User into statement parameters at ordinal plus one, and the readEntity methods read cursor
 * columns at offset plus ordinal. These four places share one column order, so adding, removing or
 * reordering a field means changing all of them together; the nullable id is filled in from SQLite
 * after an insert.
 */
package com.dalterex.app.core.fw.db.gdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import com.dalterex.app.core.modules.account.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The bare table name; createTable and dropTable write the same name, quoted, into their SQL
     * text.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property, in the column _id; it is a boxed Long so
         * that a User can exist without an id before its first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so unlike Id it can never be null and its column is declared NOT NULL.
         * Each ordinal here is the column's cursor position relative to offset, and one less than
         * its statement parameter position.
         */
        public final static Property Userid = new Property(1, long.class, "userid", false, "USERID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property AccessToken = new Property(4, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property AccessSource = new Property(5, String.class, "accessSource", false, "ACCESS_SOURCE");
        public final static Property Pcode = new Property(6, String.class, "pcode", false, "PCODE");
        public final static Property Tenant = new Property(7, String.class, "tenant", false, "TENANT");
        public final static Property Roles = new Property(8, String.class, "roles", false, "ROLES");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Nickname = new Property(10, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        public final static Property Contact = new Property(12, String.class, "contact", false, "CONTACT");
        /**
         * A primitive int stored in an INTEGER NOT NULL column; bindValues widens it to long and
         * readEntity reads it back with getInt.
         */
        public final static Property Sex = new Property(13, int.class, "sex", false, "SEX");
        public final static Property City = new Property(14, String.class, "city", false, "CITY");
        public final static Property Region = new Property(15, String.class, "region", false, "REGION");
        public final static Property Sign = new Property(16, String.class, "sign", false, "SIGN");
        /**
         * A boolean kept as INTEGER NOT NULL: it is bound as 1 or 0 and read back as true for any
         * nonzero value.
         */
        public final static Property IsManualLogout = new Property(17, boolean.class, "isManualLogout", false, "IS_MANUAL_LOGOUT");
        public final static Property LoginServerTime = new Property(18, long.class, "loginServerTime", false, "LOGIN_SERVER_TIME");
        public final static Property LoginPhoneTime = new Property(19, long.class, "loginPhoneTime", false, "LOGIN_PHONE_TIME");
        public final static Property Cover = new Property(20, String.class, "cover", false, "COVER");
        /**
         * The last ordinal, 21, giving 22 columns; bindValues uses parameters 1 through 22 and
         * readEntity reads offset + 0 through offset + 21.
         */
        public final static Property ScreenCode = new Property(21, String.class, "screenCode", false, "SCREEN_CODE");
    }


    /**
     * Builds the DAO from its table configuration alone, without a session.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to the session that owns it.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // on a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. _id is INTEGER PRIMARY KEY, which
        // in SQLite makes it an alias of the rowid, and every primitive field gets NOT NULL while
        // object fields stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"USERNAME\" TEXT ," + // 2: username
                "\"PASSWORD\" TEXT ," + // 3: password
                "\"ACCESS_TOKEN\" TEXT ," + // 4: accessToken
                "\"ACCESS_SOURCE\" TEXT ," + // 5: accessSource
                "\"PCODE\" TEXT ," + // 6: pcode
                "\"TENANT\" TEXT ," + // 7: tenant
                "\"ROLES\" TEXT ," + // 8: roles
                "\"STATUS\" TEXT ," + // 9: status
                "\"NICKNAME\" TEXT ," + // 10: nickname
                "\"AVATAR\" TEXT ," + // 11: avatar
                "\"CONTACT\" TEXT ," + // 12: contact
                "\"SEX\" INTEGER NOT NULL ," + // 13: sex
                "\"CITY\" TEXT ," + // 14: city
                "\"REGION\" TEXT ," + // 15: region
                "\"SIGN\" TEXT ," + // 16: sign
                "\"IS_MANUAL_LOGOUT\" INTEGER NOT NULL ," + // 17: isManualLogout
                "\"LOGIN_SERVER_TIME\" INTEGER NOT NULL ," + // 18: loginServerTime
                "\"LOGIN_PHONE_TIME\" INTEGER NOT NULL ," + // 19: loginPhoneTime
                "\"COVER\" TEXT ," + // 20: cover
                "\"SCREEN_CODE\" TEXT );"); // 21: screenCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a table that is not there is skipped or fails with an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Copies a User into a statement through greenDAO's DatabaseStatement wrapper; the
     * SQLiteStatement overload below must bind exactly the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements may be reused across entities, and a parameter left unbound is NULL. Clearing
        // first makes every null field below write NULL instead of whatever a previous entity
        // bound at that position.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert lets SQLite choose the rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check because they cannot be null; parameter 2
        // carries ordinal 1, userid.
        stmt.bindLong(2, entity.getUserid());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(5, accessToken);
        }
 
        String accessSource = entity.getAccessSource();
        if (accessSource != null) {
            stmt.bindString(6, accessSource);
        }
 
        String pcode = entity.getPcode();
        if (pcode != null) {
            stmt.bindString(7, pcode);
        }
 
        String tenant = entity.getTenant();
        if (tenant != null) {
            stmt.bindString(8, tenant);
        }
 
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(9, roles);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(11, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(13, contact);
        }
        stmt.bindLong(14, entity.getSex());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(16, region);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(17, sign);
        }
        // true is stored as 1 and false as 0 in IS_MANUAL_LOGOUT, which is parameter 18 for
        // ordinal 17.
        stmt.bindLong(18, entity.getIsManualLogout() ? 1L: 0L);
        stmt.bindLong(19, entity.getLoginServerTime());
        stmt.bindLong(20, entity.getLoginPhoneTime());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(21, cover);
        }
 
        String screenCode = entity.getScreenCode();
        if (screenCode != null) {
            // Parameter 22, the last one, matches ordinal 21, SCREEN_CODE.
            stmt.bindString(22, screenCode);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserid());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(5, accessToken);
        }
 
        String accessSource = entity.getAccessSource();
        if (accessSource != null) {
            stmt.bindString(6, accessSource);
        }
 
        String pcode = entity.getPcode();
        if (pcode != null) {
            stmt.bindString(7, pcode);
        }
 
        String tenant = entity.getTenant();
        if (tenant != null) {
            stmt.bindString(8, tenant);
        }
 
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(9, roles);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(11, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(13, contact);
        }
        stmt.bindLong(14, entity.getSex());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(16, region);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(17, sign);
        }
        stmt.bindLong(18, entity.getIsManualLogout() ? 1L: 0L);
        stmt.bindLong(19, entity.getLoginServerTime());
        stmt.bindLong(20, entity.getLoginPhoneTime());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(21, cover);
        }
 
        String screenCode = entity.getScreenCode();
        if (screenCode != null) {
            stmt.bindString(22, screenCode);
        }
    }

    /**
     * The key is column 0 of the entity's block, read at offset, and comes back null when _id is
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new User from one cursor row, where offset is the index of the row's first USER
     * column; with offset 0, sex is read from column 13 and screenCode from column 21. Nullable
     * text and id columns are checked with isNull first, while NOT NULL columns are read directly.
     * The constructor arguments must stay in ordinal order.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accessToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessSource
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pcode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tenant
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // roles
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nickname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // avatar
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contact
            cursor.getInt(offset + 13), // sex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // region
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sign
            cursor.getShort(offset + 17) != 0, // isManualLogout
            cursor.getLong(offset + 18), // loginServerTime
            cursor.getLong(offset + 19), // loginPhoneTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cover
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // screenCode
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing User from the row instead of creating a new object,
     * using the same offsets as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccessToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPcode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTenant(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoles(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNickname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContact(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSex(cursor.getInt(offset + 13));
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRegion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSign(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true, so a row holding 2 still yields isManualLogout
        // true.
        entity.setIsManualLogout(cursor.getShort(offset + 17) != 0);
        entity.setLoginServerTime(cursor.getLong(offset + 18));
        entity.setLoginPhoneTime(cursor.getLong(offset + 19));
        entity.setCover(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setScreenCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }

    /**
     * After an insert, stores the new SQLite rowid in the entity. For example, a User inserted
     * with a null id that lands in row 7 ends up with id 7, and 7 is returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity as well as for an entity that has no id yet.
     */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so it needs a non-null User; it is true
     * once an id has been set by hand or assigned by an insert.
     */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that User objects can have fields changed after
     * construction, which updateKeyAfterInsert and the in-place readEntity both rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
