/*
 * Stores and reads rows of the campaign_local table, each holding an id, a campaign id, a status
 * and a job id, and exposes them as LiveData. Writes go through one insertion adapter and three
 * shared statements that the constructor builds once. Each write method runs in its own database
 * transaction and returns any borrowed statement in a finally block. Reads return LiveData whose
 * query is bound at once, and the InvalidationTracker makes the query run again after any change
 * to a table it reads. The list query also reads campaign_api, which ties this table to
 * CampaignEntity rows.
 */
package com.dalvodex.fdsg.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class CampaignLocalDao_Impl implements CampaignLocalDao {
  /**
   * Every statement and query below runs against this database, and its invalidation tracker
   * drives the LiveData refreshes.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCampaignLocalEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and lends the same statement through acquire
   * and release, so a caller must release it before another call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCampaign;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CampaignLocalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCampaignLocalEntity = new EntityInsertionAdapter<CampaignLocalEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips, with no error, a row that breaks a constraint on the table.
        // nullif(?, 0) binds an id of 0 as NULL, so an entity whose id was never set does not
        // store 0, and any other id is written as given.
        return "INSERT OR IGNORE INTO `campaign_local`(`id`,`campaign_id`,`status`,`job_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CampaignLocalEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getCampaignId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCampaignId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getJobId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJobId());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE campaign_local SET status=? WHERE job_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCampaign = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM campaign_local where job_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM campaign_local";
        return _query;
      }
    };
  }

  @Override
  public void insert(CampaignLocalEntity campaign) {
    // setTransactionSuccessful is reached only if the insert did not throw; otherwise
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCampaignLocalEntity.insert(campaign);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<CampaignLocalEntity> campaignEntityList) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure part way through keeps none of
      // its rows. Rows skipped by OR IGNORE do not count as a failure.
      __insertionAdapterOfCampaignLocalEntity.insert(campaignEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(String status, String jobId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      if (jobId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, jobId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, even when an exception was thrown, so it
      // is free for the next call.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteCampaign(String jobId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCampaign.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (jobId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, jobId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCampaign.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<CampaignLocalEntity> getCampaign(String jobId) {
    final String _sql = "SELECT * from campaign_local where job_id=?";
    // The query and its argument are bound once here and reused on every recompute, so this
    // LiveData always follows the same jobId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobId);
    }
    return new ComputableLiveData<CampaignLocalEntity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected CampaignLocalEntity compute() {
        // The observer is made on the first compute and registered as weak, so the tracker does
        // not keep this LiveData alive. invalidate() schedules another compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("campaign_local") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCampaignId = _cursor.getColumnIndexOrThrow("campaign_id");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
          final CampaignLocalEntity _result;
          // Only the first matching row is read, and any further rows with the same job id are
          // ignored. With no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new CampaignLocalEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpCampaignId;
            _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
            _result.setCampaignId(_tmpCampaignId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpJobId;
            _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
            _result.setJobId(_tmpJobId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is garbage collected, because every
        // recompute reuses it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<CampaignLocalEntity>> getAllCampaigns() {
    // Keeps local rows whose job id has no row in campaign_api: with local job ids A and B and an
    // api row for B, only A is emitted. A local row with a NULL job_id is never returned, and if
    // any campaign_api row has a NULL job_id, NOT IN yields no rows at all.
    final String _sql = "SELECT * from campaign_local WHERE job_id NOT IN (SELECT job_id FROM campaign_api)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CampaignLocalEntity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CampaignLocalEntity> compute() {
        if (_observer == null) {
          // Both tables are watched because a change to campaign_api alone can add rows to this
          // result or remove them.
          _observer = new InvalidationTracker.Observer("campaign_local","campaign_api") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCampaignId = _cursor.getColumnIndexOrThrow("campaign_id");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
          // The list is sized from the cursor count. An empty result gives an empty list, not
          // null.
          final List<CampaignLocalEntity> _result = new ArrayList<CampaignLocalEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CampaignLocalEntity _item;
            _item = new CampaignLocalEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCampaignId;
            _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
            _item.setCampaignId(_tmpCampaignId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpJobId;
            _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
            _item.setJobId(_tmpJobId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
