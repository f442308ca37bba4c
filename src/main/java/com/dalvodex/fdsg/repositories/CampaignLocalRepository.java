/*
 * Wraps CampaignLocalDao from the shared DistributorRoomDB. Reads return the DAO's LiveData, and
 * every write is handed to its own AsyncTask so the DAO runs off the main thread. Writes return at
 * once with no completion callback, so callers learn of changes only through the observed
 * LiveData. AsyncTask.execute uses the default serial executor, so writes run in the order they
 * were called.
 */
package com.dalvodex.fdsg.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.dalvodex.fdsg.room.DistributorRoomDB;
import com.dalvodex.fdsg.room.dao.CampaignLocalDao;
import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;

import java.util.List;

public class CampaignLocalRepository {

    private CampaignLocalDao mCampaignDao;
    /**
     * Replaced on every getCampaign call, so it only holds the most recently returned LiveData.
     * Nothing in the class reads it back.
     */
    private LiveData<CampaignLocalEntity> mCampaign;
    private LiveData<List<CampaignLocalEntity>> mCampaignList;

    public CampaignLocalRepository(Application application) {
        DistributorRoomDB db = DistributorRoomDB.getDatabase(application);
        mCampaignDao = db.campaignLocalDao();

    }

    /**
     * Each call asks the DAO for a new LiveData, so separate callers observe separate queries for
     * the same id.
     */
    public LiveData<CampaignLocalEntity> getCampaign(String cid) {
        mCampaign = mCampaignDao.getCampaign(cid);
        return mCampaign;
    }

    public LiveData<List<CampaignLocalEntity>> getAllCampaigns() {
        mCampaignList = mCampaignDao.getAllCampaigns();
        return mCampaignList;
    }

    public void insert(CampaignLocalEntity campaign) {
        new insertAsyncTask(mCampaignDao).execute(campaign);
    }

    public void insertAll(final List<CampaignLocalEntity> campaignList) {
        new insertAllAsyncTask(mCampaignDao).execute(campaignList);
    }

    /**
     * The arguments reach the task as params[0]=startDate and params[1]=id.
     */
    public void update(String startDate, String id) {
        new updateAsyncTask(mCampaignDao).execute(startDate, id);
    }

    public void delete(String campaignId) {
        new deleteAsyncTask(mCampaignDao).execute(campaignId);
    }

    public void deleteAll() {
        new deleteAllAsyncTask(mCampaignDao).execute();
    }

    private static class insertAsyncTask extends AsyncTask<CampaignLocalEntity, Void, Void> {

        private CampaignLocalDao mAsyncTaskDao;

        insertAsyncTask(CampaignLocalDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final CampaignLocalEntity... params) {
            // Only the first entity is used, so any further entities passed to execute are
            // ignored.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class insertAllAsyncTask extends AsyncTask<List<CampaignLocalEntity>, Void, Void> {

        private CampaignLocalDao mAsyncTaskDao;

        insertAllAsyncTask(CampaignLocalDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<CampaignLocalEntity>... params) {
            // The whole list is passed to the DAO in a single call.
            mAsyncTaskDao.insertAll(params[0]);
            return null;
        }
    }

    private static class updateAsyncTask extends AsyncTask<String, Void, Void> {

        private CampaignLocalDao mAsyncTaskDao;

        updateAsyncTask(CampaignLocalDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // The DAO receives the id first. For example, update("d1", "c7") runs
            // mCampaignDao.update("c7", "d1"). CampaignRepository's update keeps the original
            // order instead.
            mAsyncTaskDao.update(params[1], params[0]);
            return null;
        }
    }

    private static class deleteAsyncTask extends AsyncTask<String, Void, Void> {

        private CampaignLocalDao mAsyncTaskDao;

        deleteAsyncTask(CampaignLocalDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // Deletes by campaign id only, from params[0].
            mAsyncTaskDao.deleteCampaign(params[0]);
            return null;
        }
    }

    private static class deleteAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private CampaignLocalDao mAsyncTaskDao;

        deleteAllAsyncTask(CampaignLocalDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            mAsyncTaskDao.deleteAll();
            return null;
        }
    }

}
