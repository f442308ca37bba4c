package com.dalvodex.fdsg.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.dalvodex.fdsg.repositories.CampaignLocalRepository;
import com.dalvodex.fdsg.repositories.CampaignRepository;
import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;

import java.util.List;

/**
 * The job list's view of the two campaign tables: campaign_api (the jobs from the server) and
 * campaign_local (the jobs seen before). Writes go through the repositories' serial background
 * tasks and return at once.
 */
public class CampaignViewModel extends AndroidViewModel {

    private CampaignRepository mCampaignRepository;
    private CampaignLocalRepository mCampaignLocalRepository;
    private LiveData<List<CampaignEntity>> mAllCampaigns;

    public CampaignViewModel(@NonNull Application application) {
        super(application);
        mCampaignRepository = new CampaignRepository(application);
        mCampaignLocalRepository = new CampaignLocalRepository(application);
        mAllCampaigns = mCampaignRepository.getAllCampaigns();
    }

    public LiveData<List<CampaignEntity>> getAllCampaigns() {
        return mAllCampaigns;
    }

    /**
     * The local jobs that are no longer in campaign_api. Each call gives a new LiveData.
     */
    public LiveData<List<CampaignLocalEntity>> getAllLocalCampaigns() {
        return mCampaignLocalRepository.getAllCampaigns();
    }

    public void deleteLocalCampaign(String jobId) {
        mCampaignLocalRepository.delete(jobId);
    }

    /**
     * Empties campaign_api only; campaign_local is kept.
     */
    public void deleteAll() {
        mCampaignRepository.deleteAll();
    }

    /**
     * Replaces campaign_api with the list in one transaction; campaign_local is kept.
     */
    public void replaceAll(List<CampaignEntity> campaignEntityList) {
        mCampaignRepository.replaceAll(campaignEntityList);
    }

    public void insertAllLocalCampaigns(List<CampaignLocalEntity> campaignLocalEntityList) {
        mCampaignLocalRepository.insertAll(campaignLocalEntityList);
    }
}
