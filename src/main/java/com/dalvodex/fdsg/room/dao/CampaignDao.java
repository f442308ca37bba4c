package com.dalvodex.fdsg.room.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dalvodex.fdsg.room.entity.CampaignEntity;

import java.util.List;

@Dao
public interface CampaignDao {

    // LiveData is a data holder class that can be observed within a given lifecycle.
    // This means that an Observer can be added in a pair with a LifecycleOwner, and this observer
    // will be notified about modifications of the wrapped data only if the paired LifecycleOwner
    // is in Lifecycle.State.STARTED or Lifecycle.State.RESUMED state (active).
    // LiveData is designed for: Keep your UI and data status in sync
    @Query("SELECT * from campaign_api")
    LiveData<List<CampaignEntity>> getAllCampaigns();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CampaignEntity campaignEntity);

    @Query("DELETE FROM campaign_api")
    void deleteAll();

    /**
     * Removes every job row of the campaign; a null campaignID matches no rows.
     */
    @Query("DELETE FROM campaign_api where campaign_id=:campaignID")
    void deleteCampaign(String campaignID);

    /**
     * Sets campaign_status, not job_status, on the row with this job_id; an unknown job_id changes
     * nothing.
     */
    @Query("UPDATE campaign_api set campaign_status=:status where job_id=:jobID")
    void update(String status, String jobID);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<CampaignEntity> adds);

}
