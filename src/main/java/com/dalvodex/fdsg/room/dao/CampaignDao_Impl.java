/*
 * Stores and reads rows of the campaign_api table through a shared RoomDatabase. One insertion
 * adapter writes every column of a CampaignEntity with insert-or-replace. Three reusable
 * statements set campaign_status by job_id, delete by campaign_id or clear the table. A LiveData
 * query maps every row back into CampaignEntity objects. Each write runs in its own transaction,
 * and because the query registers an invalidation observer on campaign_api, writes that change
 * that table give active observers a fresh list. The insert column list, the bind indices and the
 * cursor column names must stay in step.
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

import com.dalvodex.fdsg.room.entity.CampaignEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements CampaignDao against one RoomDatabase; the statement wrappers are built once in the
 * constructor and reused by every call on this instance.
 */
public class CampaignDao_Impl implements CampaignDao
{
    /**
     * Database whose transactions wrap every write and whose invalidation tracker drives the
     * LiveData returned by getAllCampaigns.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the insert-or-replace statement for CampaignEntity rows; both insert and
     * insertAll go through it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCampaignEntity;

    /**
     * Reusable statement that sets campaign_status for rows matching a job_id; each use is an
     * acquire, bind, execute, release cycle, and without the release later acquire calls cannot
     * reuse the cached statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    /**
     * Reusable statement that deletes rows by campaign_id, used only by deleteCampaign with the
     * same acquire and release pairing.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCampaign;

    /**
     * Reusable statement that empties campaign_api; it has no placeholders.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * No SQL runs here: the adapter and statements are only wired to the database, and each
     * createQuery is asked for its text when a statement is first needed.
     */
    public CampaignDao_Impl(RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfCampaignEntity = new EntityInsertionAdapter<CampaignEntity>(__db)
        {
            @Override
            public String createQuery()
            {
                // Lists 33 columns in the order bind fills them, so placeholder n gets the value
                // bound at index n. nullif(?, 0) makes an id of 0 reach the table as NULL, and OR
                // REPLACE removes a row that clashes on a key or unique constraint and stores the
                // new one instead of failing. Adding a column needs a name here, a placeholder, a
                // bind call and a cursor read in getAllCampaigns.
                return "INSERT OR REPLACE INTO `campaign_api`(`id`,`campaign_id`,`campaign_name`,`campaign_date`,`campaign_road_name`,`campaign_job_type`,`campaign_status`,`job_id`,`job_campaign_name`,`job_date_time`,`job_type`,`job_road_name`,`job_postal_code`,`job_category`,`job_car_park`,`job_slot_name`,`job_spot_name`,`job_blocks`,`job_full_blocks`,`job_total_hbd_block`,`job_wage_per_hb`,`job_total_payable`,`job_status`,`job_remark`,`job_url`,`job_total_car_park`,`job_wage_per_car_park`,`flyer_count`,`job_date`,`start_time`,`end_time`,`total_time`,`payable_amount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 33 from the entity's getters in column order; getter and
            // column names do not always match, for example getTotalPayble goes to index 22, which
            // is job_total_payable in the insert list.
            @Override
            public void bind(SupportSQLiteStatement stmt, CampaignEntity value)
            {
                // The id is bound with bindLong without a null check; an id of 0 becomes NULL
                // through the nullif in the SQL.
                stmt.bindLong(1, value.getId());
                // Each string field is checked first because bindString does not take null; a null
                // field is stored as SQL NULL instead.
                if (value.getCampaignId() == null)
                {
                    stmt.bindNull(2);
                }
                else
                {
                    stmt.bindString(2, value.getCampaignId());
                }
                if (value.getCampaignName() == null)
                {
                    stmt.bindNull(3);
                }
                else
                {
                    stmt.bindString(3, value.getCampaignName());
                }
                if (value.getCampaignDate() == null)
                {
                    stmt.bindNull(4);
                }
                else
                {
                    stmt.bindString(4, value.getCampaignDate());
                }
                if (value.getCampaignRoadName() == null)
                {
                    stmt.bindNull(5);
                }
                else
                {
                    stmt.bindString(5, value.getCampaignRoadName());
                }
                if (value.getCampaignJobType() == null)
                {
                    stmt.bindNull(6);
                }
                else
                {
                    stmt.bindString(6, value.getCampaignJobType());
                }
                if (value.getCampaignStatus() == null)
                {
                    stmt.bindNull(7);
                }
                else
                {
                    stmt.bindString(7, value.getCampaignStatus());
                }
                if (value.getJobId() == null)
                {
                    stmt.bindNull(8);
                }
                else
                {
                    stmt.bindString(8, value.getJobId());
                }
                if (value.getJobCampaignName() == null)
                {
                    stmt.bindNull(9);
                }
                else
                {
                    stmt.bindString(9, value.getJobCampaignName());
                }
                if (value.getJobDateTime() == null)
                {
                    stmt.bindNull(10);
                }
                else
                {
                    stmt.bindString(10, value.getJobDateTime());
                }
                if (value.getJobType() == null)
                {
                    stmt.bindNull(11);
                }
                else
                {
                    stmt.bindString(11, value.getJobType());
                }
                if (value.getJobRoadName() == null)
                {
                    stmt.bindNull(12);
                }
                else
                {
                    stmt.bindString(12, value.getJobRoadName());
                }
                // From here on several getters drop the job prefix yet still map to job_-prefixed
                // columns; index 13 is job_postal_code.
                if (value.getPostalCode() == null)
                {
                    stmt.bindNull(13);
                }
                else
                {
                    stmt.bindString(13, value.getPostalCode());
                }
                if (value.getCategory() == null)
                {
                    stmt.bindNull(14);
                }
                else
                {
                    stmt.bindString(14, value.getCategory());
                }
                if (value.getCarPark() == null)
                {
                    stmt.bindNull(15);
                }
                else
                {
                    stmt.bindString(15, value.getCarPark());
                }
                if (value.getSlotName() == null)
                {
                    stmt.bindNull(16);
                }
                else
                {
                    stmt.bindString(16, value.getSlotName());
                }
                if (value.getSpotName() == null)
                {
                    stmt.bindNull(17);
                }
                else
                {
                    stmt.bindString(17, value.getSpotName());
                }
                if (value.getBlocks() == null)
                {
                    stmt.bindNull(18);
                }
                else
                {
                    stmt.bindString(18, value.getBlocks());
                }
                if (value.getFullBlocks() == null)
                {
                    stmt.bindNull(19);
                }
                else
                {
                    stmt.bindString(19, value.getFullBlocks());
                }
                if (value.getTotalHbdBlock() == null)
                {
                    stmt.bindNull(20);
                }
                else
                {
                    stmt.bindString(20, value.getTotalHbdBlock());
                }
                if (value.getWagePerHb() == null)
                {
                    stmt.bindNull(21);
                }
                else
                {
                    stmt.bindString(21, value.getWagePerHb());
                }
                if (value.getTotalPayble() == null)
                {
                    stmt.bindNull(22);
                }
                else
                {
                    stmt.bindString(22, value.getTotalPayble());
                }
                if (value.getStatus() == null)
                {
                    stmt.bindNull(23);
                }
                else
                {
                    stmt.bindString(23, value.getStatus());
                }
                if (value.getRemark() == null)
                {
                    stmt.bindNull(24);
                }
                else
                {
                    stmt.bindString(24, value.getRemark());
                }
                if (value.getJobUrl() == null)
                {
                    stmt.bindNull(25);
                }
                else
                {
                    stmt.bindString(25, value.getJobUrl());
                }
                if (value.getTotalCarPark() == null)
                {
                    stmt.bindNull(26);
                }
                else
                {
                    stmt.bindString(26, value.getTotalCarPark());
                }
                if (value.getWagePerCarPark() == null)
                {
                    stmt.bindNull(27);
                }
                else
                {
                    stmt.bindString(27, value.getWagePerCarPark());
                }
                if (value.getFlyerCount() == null)
                {
                    stmt.bindNull(28);
                }
                else
                {
                    stmt.bindString(28, value.getFlyerCount());
                }
                if (value.getJobDate() == null)
                {
                    stmt.bindNull(29);
                }
                else
                {
                    stmt.bindString(29, value.getJobDate());
                }
                if (value.getStartTime() == null)
                {
                    stmt.bindNull(30);
                }
                else
                {
                    stmt.bindString(30, value.getStartTime());
                }
                if (value.getEndTime() == null)
                {
                    stmt.bindNull(31);
                }
                else
                {
                    stmt.bindString(31, value.getEndTime());
                }
                if (value.getTotalTime() == null)
                {
                    stmt.bindNull(32);
                }
                else
                {
                    stmt.bindString(32, value.getTotalTime());
                }
                if (value.getPayableAmount() == null)
                {
                    stmt.bindNull(33);
                }
                else
                {
                    // Index 33 is payable_amount, the last of the 33 columns in createQuery; the
                    // two counts must match.
                    stmt.bindString(33, value.getPayableAmount());
                }
            }
        };
        // Placeholder 1 is the new campaign_status and placeholder 2 the job_id that selects rows;
        // every row with that job_id is updated, not just one.
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                String _query = "UPDATE campaign_api set campaign_status=? where job_id=?";
                return _query;
            }
        };
        // Removes every row sharing the given campaign_id, which may cover several jobs.
        this.__preparedStmtOfDeleteCampaign = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                String _query = "DELETE FROM campaign_api where campaign_id=?";
                return _query;
            }
        };
        // Deletes all rows unconditionally, so nothing is bound before running it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db)
        {
            @Override
            public String createQuery()
            {
                String _query = "DELETE FROM campaign_api";
                return _query;
            }
        };
    }

    /**
     * Writes one entity in its own transaction; if the adapter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the insert back.
     */
    @Override
    public void insert(CampaignEntity campaignEntity)
    {
        __db.beginTransaction();
        try
        {
            __insertionAdapterOfCampaignEntity.insert(campaignEntity);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    /**
     * The whole list shares one transaction, so a failure on any element leaves none of the list
     * stored; an empty list commits without changing the table.
     */
    @Override
    public void insertAll(List<CampaignEntity> campaignEntityList)
    {
        __db.beginTransaction();
        try
        {
            __insertionAdapterOfCampaignEntity.insert(campaignEntityList);
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
        }
    }

    /**
     * The arguments arrive job first, status second, the reverse of the SQL placeholders, so index
     * 1 below takes status and index 2 takes jobID; swapping them would write the job id into
     * campaign_status.
     */
    @Override
    public void update(String jobID, String status)
    {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // statement is returned whether or not the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        __db.beginTransaction();
        try
        {
            int _argIndex = 1;
            if (status == null)
            {
                _stmt.bindNull(_argIndex);
            }
            else
            {
                _stmt.bindString(_argIndex, status);
            }
            _argIndex = 2;
            // A null jobID binds NULL, and since job_id = NULL is never true in SQL the update
            // then changes no rows.
            if (jobID == null)
            {
                _stmt.bindNull(_argIndex);
            }
            else
            {
                _stmt.bindString(_argIndex, jobID);
            }
            // The count of changed rows returned here is discarded, so callers get no sign whether
            // any job matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
            __preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public void deleteCampaign(String campaignId)
    {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCampaign.acquire();
        __db.beginTransaction();
        try
        {
            int _argIndex = 1;
            // As in update, a null campaignId matches no rows because comparison with NULL is
            // never true.
            if (campaignId == null)
            {
                _stmt.bindNull(_argIndex);
            }
            else
            {
                _stmt.bindString(_argIndex, campaignId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
            __preparedStmtOfDeleteCampaign.release(_stmt);
        }
    }

    @Override
    public void deleteAll()
    {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try
        {
            // With no arguments to bind, the same statement runs unchanged on every call.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        }
        finally
        {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns a LiveData whose list is computed on a background executor once it becomes active,
     * and again after campaign_api changes; an empty table yields an empty list, not null.
     */
    @Override
    public LiveData<List<CampaignEntity>> getAllCampaigns()
    {
        final String _sql = "SELECT * from campaign_api";
        // The query takes no arguments, hence the count of 0, and this one RoomSQLiteQuery is
        // reused by every recompute; it is released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<CampaignEntity>>()
        {
            // Held in a field so the weak registration below stays reachable for as long as this
            // ComputableLiveData is.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<CampaignEntity> compute()
            {
                // Registering on the first compute ties tracking to the first real use, and the
                // null check stops repeated computes from adding more observers.
                if (_observer == null)
                {
                    _observer = new InvalidationTracker.Observer("campaign_api")
                    {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables)
                        {
                            // Any change to campaign_api marks the result stale;
                            // ComputableLiveData then recomputes by running this query again while
                            // the LiveData has active observers.
                            invalidate();
                        }
                    };
                    // A weak observer lets the tracker drop it once this ComputableLiveData is
                    // garbage collected, so no explicit removal is needed.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Runs SELECT * on the current contents; the cursor is closed in finally even if a
                // column lookup or a read throws.
                final Cursor _cursor = __db.query(_statement);
                try
                {
                    // Column positions are looked up by name once per compute instead of being
                    // assumed from SELECT * order; getColumnIndexOrThrow throws
                    // IllegalArgumentException if any named column is missing, which ends the
                    // computation.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCampaignId = _cursor.getColumnIndexOrThrow("campaign_id");
                    final int _cursorIndexOfCampaignName = _cursor.getColumnIndexOrThrow("campaign_name");
                    final int _cursorIndexOfCampaignDate = _cursor.getColumnIndexOrThrow("campaign_date");
                    final int _cursorIndexOfCampaignRoadName = _cursor.getColumnIndexOrThrow("campaign_road_name");
                    final int _cursorIndexOfCampaignJobType = _cursor.getColumnIndexOrThrow("campaign_job_type");
                    final int _cursorIndexOfCampaignStatus = _cursor.getColumnIndexOrThrow("campaign_status");
                    final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
                    final int _cursorIndexOfJobCampaignName = _cursor.getColumnIndexOrThrow("job_campaign_name");
                    final int _cursorIndexOfJobDateTime = _cursor.getColumnIndexOrThrow("job_date_time");
                    final int _cursorIndexOfJobType = _cursor.getColumnIndexOrThrow("job_type");
                    final int _cursorIndexOfJobRoadName = _cursor.getColumnIndexOrThrow("job_road_name");
                    final int _cursorIndexOfPostalCode = _cursor.getColumnIndexOrThrow("job_postal_code");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("job_category");
                    final int _cursorIndexOfCarPark = _cursor.getColumnIndexOrThrow("job_car_park");
                    final int _cursorIndexOfSlotName = _cursor.getColumnIndexOrThrow("job_slot_name");
                    final int _cursorIndexOfSpotName = _cursor.getColumnIndexOrThrow("job_spot_name");
                    final int _cursorIndexOfBlocks = _cursor.getColumnIndexOrThrow("job_blocks");
                    final int _cursorIndexOfFullBlocks = _cursor.getColumnIndexOrThrow("job_full_blocks");
                    final int _cursorIndexOfTotalHbdBlock = _cursor.getColumnIndexOrThrow("job_total_hbd_block");
                    final int _cursorIndexOfWagePerHb = _cursor.getColumnIndexOrThrow("job_wage_per_hb");
                    final int _cursorIndexOfTotalPayble = _cursor.getColumnIndexOrThrow("job_total_payable");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("job_status");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("job_remark");
                    final int _cursorIndexOfJobUrl = _cursor.getColumnIndexOrThrow("job_url");
                    final int _cursorIndexOfTotalCarPark = _cursor.getColumnIndexOrThrow("job_total_car_park");
                    final int _cursorIndexOfWagePerCarPark = _cursor.getColumnIndexOrThrow("job_wage_per_car_park");
                    final int _cursorIndexOfFlyerCount = _cursor.getColumnIndexOrThrow("flyer_count");
                    final int _cursorIndexOfJobDate = _cursor.getColumnIndexOrThrow("job_date");
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
                    final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("total_time");
                    final int _cursorIndexOfPayableAmount = _cursor.getColumnIndexOrThrow("payable_amount");
                    // Sized to the row count so the list need not grow while rows are added; for
                    // an empty table the loop is skipped and the empty list is returned.
                    final List<CampaignEntity> _result = new ArrayList<CampaignEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so each moveToNext reads one row and
                    // the loop ends after the last.
                    while (_cursor.moveToNext())
                    {
                        final CampaignEntity _item;
                        // Each row gets a fresh entity filled through setters, the reverse of the
                        // mapping bind uses, so a field added on one side must be added on the
                        // other.
                        _item = new CampaignEntity();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpCampaignId;
                        _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
                        _item.setCampaignId(_tmpCampaignId);
                        final String _tmpCampaignName;
                        _tmpCampaignName = _cursor.getString(_cursorIndexOfCampaignName);
                        _item.setCampaignName(_tmpCampaignName);
                        final String _tmpCampaignDate;
                        _tmpCampaignDate = _cursor.getString(_cursorIndexOfCampaignDate);
                        _item.setCampaignDate(_tmpCampaignDate);
                        final String _tmpCampaignRoadName;
                        _tmpCampaignRoadName = _cursor.getString(_cursorIndexOfCampaignRoadName);
                        _item.setCampaignRoadName(_tmpCampaignRoadName);
                        final String _tmpCampaignJobType;
                        _tmpCampaignJobType = _cursor.getString(_cursorIndexOfCampaignJobType);
                        _item.setCampaignJobType(_tmpCampaignJobType);
                        final String _tmpCampaignStatus;
                        _tmpCampaignStatus = _cursor.getString(_cursorIndexOfCampaignStatus);
                        _item.setCampaignStatus(_tmpCampaignStatus);
                        final String _tmpJobId;
                        _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
                        _item.setJobId(_tmpJobId);
                        final String _tmpJobCampaignName;
                        _tmpJobCampaignName = _cursor.getString(_cursorIndexOfJobCampaignName);
                        _item.setJobCampaignName(_tmpJobCampaignName);
                        final String _tmpJobDateTime;
                        _tmpJobDateTime = _cursor.getString(_cursorIndexOfJobDateTime);
                        _item.setJobDateTime(_tmpJobDateTime);
                        final String _tmpJobType;
                        _tmpJobType = _cursor.getString(_cursorIndexOfJobType);
                        _item.setJobType(_tmpJobType);
                        final String _tmpJobRoadName;
                        _tmpJobRoadName = _cursor.getString(_cursorIndexOfJobRoadName);
                        _item.setJobRoadName(_tmpJobRoadName);
                        final String _tmpPostalCode;
                        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                        _item.setPostalCode(_tmpPostalCode);
                        final String _tmpCategory;
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        _item.setCategory(_tmpCategory);
                        final String _tmpCarPark;
                        _tmpCarPark = _cursor.getString(_cursorIndexOfCarPark);
                        _item.setCarPark(_tmpCarPark);
                        final String _tmpSlotName;
                        _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
                        _item.setSlotName(_tmpSlotName);
                        final String _tmpSpotName;
                        _tmpSpotName = _cursor.getString(_cursorIndexOfSpotName);
                        _item.setSpotName(_tmpSpotName);
                        final String _tmpBlocks;
                        _tmpBlocks = _cursor.getString(_cursorIndexOfBlocks);
                        _item.setBlocks(_tmpBlocks);
                        final String _tmpFullBlocks;
                        _tmpFullBlocks = _cursor.getString(_cursorIndexOfFullBlocks);
                        _item.setFullBlocks(_tmpFullBlocks);
                        final String _tmpTotalHbdBlock;
                        _tmpTotalHbdBlock = _cursor.getString(_cursorIndexOfTotalHbdBlock);
                        _item.setTotalHbdBlock(_tmpTotalHbdBlock);
                        final String _tmpWagePerHb;
                        _tmpWagePerHb = _cursor.getString(_cursorIndexOfWagePerHb);
                        _item.setWagePerHb(_tmpWagePerHb);
                        final String _tmpTotalPayble;
                        _tmpTotalPayble = _cursor.getString(_cursorIndexOfTotalPayble);
                        _item.setTotalPayble(_tmpTotalPayble);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpJobUrl;
                        _tmpJobUrl = _cursor.getString(_cursorIndexOfJobUrl);
                        _item.setJobUrl(_tmpJobUrl);
                        final String _tmpTotalCarPark;
                        _tmpTotalCarPark = _cursor.getString(_cursorIndexOfTotalCarPark);
                        _item.setTotalCarPark(_tmpTotalCarPark);
                        final String _tmpWagePerCarPark;
                        _tmpWagePerCarPark = _cursor.getString(_cursorIndexOfWagePerCarPark);
                        _item.setWagePerCarPark(_tmpWagePerCarPark);
                        final String _tmpFlyerCount;
                        _tmpFlyerCount = _cursor.getString(_cursorIndexOfFlyerCount);
                        _item.setFlyerCount(_tmpFlyerCount);
                        final String _tmpJobDate;
                        _tmpJobDate = _cursor.getString(_cursorIndexOfJobDate);
                        _item.setJobDate(_tmpJobDate);
                        final String _tmpStartTime;
                        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        _item.setStartTime(_tmpStartTime);
                        final String _tmpEndTime;
                        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        _item.setEndTime(_tmpEndTime);
                        final String _tmpTotalTime;
                        _tmpTotalTime = _cursor.getString(_cursorIndexOfTotalTime);
                        _item.setTotalTime(_tmpTotalTime);
                        final String _tmpPayableAmount;
                        _tmpPayableAmount = _cursor.getString(_cursorIndexOfPayableAmount);
                        _item.setPayableAmount(_tmpPayableAmount);
                        _result.add(_item);
                    }
                    // One entity per row in cursor order; the SQL has no ORDER BY, so no
                    // particular order is promised.
                    return _result;
                }
                finally
                {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize()
            {
                // Returns the shared query object only when this ComputableLiveData is finalized,
                // because every recompute needs it until then.
                _statement.release();
            }
        }.getLiveData();
    }
}
