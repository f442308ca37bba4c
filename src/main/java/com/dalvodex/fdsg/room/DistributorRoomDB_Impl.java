/*
 * Implements the abstract database for Room: createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops and checks the two tables, and hands it to the configured SQLite open-helper
 * factory. When the file is first created, the delegate builds both tables with their unique
 * job_id indexes and records the schema hash. On an upgrade it either drops and recreates the
 * tables or checks each one against the expected layout. On open it stores the database handle and
 * starts the invalidation tracker, which watches both tables so observed queries refresh. The two
 * DAO getters lazily create one DAO each per database instance.
 */
package com.dalvodex.fdsg.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.dalvodex.fdsg.room.dao.CampaignDao;
import com.dalvodex.fdsg.room.dao.CampaignDao_Impl;
import com.dalvodex.fdsg.room.dao.CampaignLocalDao;
import com.dalvodex.fdsg.room.dao.CampaignLocalDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DistributorRoomDB_Impl extends DistributorRoomDB {
  /**
   * Cached DAO instances; volatile so a thread that reads a non-null value outside the lock in
   * campaignDao or campaignLocalDao sees a fully constructed object.
   */
  private volatile CampaignDao _campaignDao;

  private volatile CampaignLocalDao _campaignLocalDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 here matches the @Database version; RoomOpenHelper compares the stored schema
    // identity against the hash passed as the last argument and refuses to open on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list mirrors CampaignEntity: one autoincrement integer key and 32 nullable
        // TEXT columns, 33 in all; the same 33 columns must appear in validateMigration or
        // validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `campaign_api` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaign_id` TEXT, `campaign_name` TEXT, `campaign_date` TEXT, `campaign_road_name` TEXT, `campaign_job_type` TEXT, `campaign_status` TEXT, `job_id` TEXT, `job_campaign_name` TEXT, `job_date_time` TEXT, `job_type` TEXT, `job_road_name` TEXT, `job_postal_code` TEXT, `job_category` TEXT, `job_car_park` TEXT, `job_slot_name` TEXT, `job_spot_name` TEXT, `job_blocks` TEXT, `job_full_blocks` TEXT, `job_total_hbd_block` TEXT, `job_wage_per_hb` TEXT, `job_total_payable` TEXT, `job_status` TEXT, `job_remark` TEXT, `job_url` TEXT, `job_total_car_park` TEXT, `job_wage_per_car_park` TEXT, `flyer_count` TEXT, `job_date` TEXT, `start_time` TEXT, `end_time` TEXT, `total_time` TEXT, `payable_amount` TEXT)");
        // The unique job_id index is what lets CampaignDao's REPLACE inserts act as upserts:
        // inserting a second entity with job_id J1 removes the existing J1 row and stores the new
        // one. SQLite still allows several rows whose job_id is NULL.
        _db.execSQL("CREATE UNIQUE INDEX `index_campaign_api_job_id` ON `campaign_api` (`job_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `campaign_local` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaign_id` TEXT, `status` TEXT, `job_id` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_campaign_local_job_id` ON `campaign_local` (`job_id`)");
        // room_master_table holds a single row with id 42 whose identity_hash is compared on each
        // open; the value must equal the hash given to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0ef88ad0ea4b0b05e49743d26667eb84\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; RoomOpenHelper calls this before createAllTables on
        // a destructive fallback, which fallbackToDestructiveMigration in DistributorRoomDB
        // enables, so stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `campaign_api`");
        _db.execSQL("DROP TABLE IF EXISTS `campaign_local`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to callbacks registered on the builder, in registration order; the null check
        // covers a builder that registered none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle for later queries, then lets the invalidation tracker install its
        // change tracking on it before any user callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations have been applied: builds the expected layout of each table and
      // compares it with what SQLite reports, so a migration that leaves a wrong column, type,
      // nullability, key or index makes opening fail with both layouts in the message.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCampaignApi = new HashMap<String, TableInfo.Column>(33);
        // Column arguments are name, declared type, not-null flag and primary-key position; id is
        // not-null and first (1) in the key, while every other column is nullable with position 0.
        _columnsCampaignApi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCampaignApi.put("campaign_id", new TableInfo.Column("campaign_id", "TEXT", false, 0));
        _columnsCampaignApi.put("campaign_name", new TableInfo.Column("campaign_name", "TEXT", false, 0));
        _columnsCampaignApi.put("campaign_date", new TableInfo.Column("campaign_date", "TEXT", false, 0));
        _columnsCampaignApi.put("campaign_road_name", new TableInfo.Column("campaign_road_name", "TEXT", false, 0));
        _columnsCampaignApi.put("campaign_job_type", new TableInfo.Column("campaign_job_type", "TEXT", false, 0));
        _columnsCampaignApi.put("campaign_status", new TableInfo.Column("campaign_status", "TEXT", false, 0));
        _columnsCampaignApi.put("job_id", new TableInfo.Column("job_id", "TEXT", false, 0));
        _columnsCampaignApi.put("job_campaign_name", new TableInfo.Column("job_campaign_name", "TEXT", false, 0));
        _columnsCampaignApi.put("job_date_time", new TableInfo.Column("job_date_time", "TEXT", false, 0));
        _columnsCampaignApi.put("job_type", new TableInfo.Column("job_type", "TEXT", false, 0));
        _columnsCampaignApi.put("job_road_name", new TableInfo.Column("job_road_name", "TEXT", false, 0));
        _columnsCampaignApi.put("job_postal_code", new TableInfo.Column("job_postal_code", "TEXT", false, 0));
        _columnsCampaignApi.put("job_category", new TableInfo.Column("job_category", "TEXT", false, 0));
        _columnsCampaignApi.put("job_car_park", new TableInfo.Column("job_car_park", "TEXT", false, 0));
        _columnsCampaignApi.put("job_slot_name", new TableInfo.Column("job_slot_name", "TEXT", false, 0));
        _columnsCampaignApi.put("job_spot_name", new TableInfo.Column("job_spot_name", "TEXT", false, 0));
        _columnsCampaignApi.put("job_blocks", new TableInfo.Column("job_blocks", "TEXT", false, 0));
        _columnsCampaignApi.put("job_full_blocks", new TableInfo.Column("job_full_blocks", "TEXT", false, 0));
        _columnsCampaignApi.put("job_total_hbd_block", new TableInfo.Column("job_total_hbd_block", "TEXT", false, 0));
        _columnsCampaignApi.put("job_wage_per_hb", new TableInfo.Column("job_wage_per_hb", "TEXT", false, 0));
        _columnsCampaignApi.put("job_total_payable", new TableInfo.Column("job_total_payable", "TEXT", false, 0));
        _columnsCampaignApi.put("job_status", new TableInfo.Column("job_status", "TEXT", false, 0));
        _columnsCampaignApi.put("job_remark", new TableInfo.Column("job_remark", "TEXT", false, 0));
        _columnsCampaignApi.put("job_url", new TableInfo.Column("job_url", "TEXT", false, 0));
        _columnsCampaignApi.put("job_total_car_park", new TableInfo.Column("job_total_car_park", "TEXT", false, 0));
        _columnsCampaignApi.put("job_wage_per_car_park", new TableInfo.Column("job_wage_per_car_park", "TEXT", false, 0));
        _columnsCampaignApi.put("flyer_count", new TableInfo.Column("flyer_count", "TEXT", false, 0));
        _columnsCampaignApi.put("job_date", new TableInfo.Column("job_date", "TEXT", false, 0));
        _columnsCampaignApi.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0));
        _columnsCampaignApi.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0));
        _columnsCampaignApi.put("total_time", new TableInfo.Column("total_time", "TEXT", false, 0));
        _columnsCampaignApi.put("payable_amount", new TableInfo.Column("payable_amount", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCampaignApi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCampaignApi = new HashSet<TableInfo.Index>(1);
        _indicesCampaignApi.add(new TableInfo.Index("index_campaign_api_job_id", true, Arrays.asList("job_id")));
        final TableInfo _infoCampaignApi = new TableInfo("campaign_api", _columnsCampaignApi, _foreignKeysCampaignApi, _indicesCampaignApi);
        // TableInfo.read queries the live schema; equality covers columns, foreign keys (none
        // here) and indices.
        final TableInfo _existingCampaignApi = TableInfo.read(_db, "campaign_api");
        if (! _infoCampaignApi.equals(_existingCampaignApi)) {
          throw new IllegalStateException("Migration didn't properly handle campaign_api(com.dalvodex.fdsg.room.entity.CampaignEntity).\n"
                  + " Expected:\n" + _infoCampaignApi + "\n"
                  + " Found:\n" + _existingCampaignApi);
        }
        // The same check for campaign_local: four columns matching CampaignLocalEntity plus its
        // unique job_id index.
        final HashMap<String, TableInfo.Column> _columnsCampaignLocal = new HashMap<String, TableInfo.Column>(4);
        _columnsCampaignLocal.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCampaignLocal.put("campaign_id", new TableInfo.Column("campaign_id", "TEXT", false, 0));
        _columnsCampaignLocal.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsCampaignLocal.put("job_id", new TableInfo.Column("job_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCampaignLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCampaignLocal = new HashSet<TableInfo.Index>(1);
        _indicesCampaignLocal.add(new TableInfo.Index("index_campaign_local_job_id", true, Arrays.asList("job_id")));
        final TableInfo _infoCampaignLocal = new TableInfo("campaign_local", _columnsCampaignLocal, _foreignKeysCampaignLocal, _indicesCampaignLocal);
        final TableInfo _existingCampaignLocal = TableInfo.read(_db, "campaign_local");
        if (! _infoCampaignLocal.equals(_existingCampaignLocal)) {
          throw new IllegalStateException("Migration didn't properly handle campaign_local(com.dalvodex.fdsg.room.entity.CampaignLocalEntity).\n"
                  + " Expected:\n" + _infoCampaignLocal + "\n"
                  + " Found:\n" + _existingCampaignLocal);
        }
      }
    }, "0ef88ad0ea4b0b05e49743d26667eb84");
    // Wraps the delegate in a platform open-helper configuration using the file name from the
    // builder (distributor_database in DistributorRoomDB); the factory decides the concrete SQLite
    // implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The table names given here are the ones whose writes notify observers; a LiveData query such
    // as getAllCampaigns re-runs after an insert or delete on campaign_api.
    return new InvalidationTracker(this, "campaign_api","campaign_local");
  }

  @Override
  public CampaignDao campaignDao() {
    // Fast path without locking once the DAO exists; otherwise the check is repeated inside the
    // lock on this database, so concurrent first calls create only one CampaignDao_Impl.
    if (_campaignDao != null) {
      return _campaignDao;
    } else {
      synchronized(this) {
        if(_campaignDao == null) {
          _campaignDao = new CampaignDao_Impl(this);
        }
        return _campaignDao;
      }
    }
  }

  @Override
  public CampaignLocalDao campaignLocalDao() {
    // Same double-checked lazy creation as campaignDao, sharing the same lock on this database.
    if (_campaignLocalDao != null) {
      return _campaignLocalDao;
    } else {
      synchronized(this) {
        if(_campaignLocalDao == null) {
          _campaignLocalDao = new CampaignLocalDao_Impl(this);
        }
        return _campaignLocalDao;
      }
    }
  }
}
