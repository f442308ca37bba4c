/*
 * Declares Room operations on campaign_local keyed by job_id; its list query returns only local
 * rows whose job_id is absent from campaign_api.
 */
package com.dalvodex.fdsg.room.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;

import java.util.List;

@Dao
public interface CampaignLocalDao
{
    @Query("DELETE FROM campaign_local")
    void deleteAll();

    @Query("DELETE FROM campaign_local where job_id=:jobID")
    void deleteCampaign(String jobID);

    /**
     * IGNORE keeps an existing conflicting row and drops the new one, unlike the replace used for
     * campaign_api.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(CampaignLocalEntity campaignEntity);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<CampaignLocalEntity> campaignEntityList);

    /**
     * If any campaign_api job_id is NULL, NOT IN is never true, so no rows come back.
     */
    @Query("SELECT * from campaign_local WHERE job_id NOT IN (SELECT job_id FROM campaign_api)")
    LiveData<List<CampaignLocalEntity>> getAllCampaigns();

    @Query("SELECT * from campaign_local where job_id=:jobID")
    LiveData<CampaignLocalEntity> getCampaign(String jobID);

    /**
     * Status is the first argument here, unlike CampaignDao's update.
     */
    @Query("UPDATE campaign_local SET status=:status WHERE job_id = :jobID")
    void update(String status, String jobID);
}
