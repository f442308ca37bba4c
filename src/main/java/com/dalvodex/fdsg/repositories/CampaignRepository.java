/*
 * Wraps CampaignDao and the DistributorRoomDB handle. It reads all campaigns as LiveData and runs
 * each write on a background AsyncTask. The all-campaigns LiveData is queried once in the
 * constructor and shared by every caller of getAllCampaigns. replaceAll is the only write that
 * uses the database handle: it wraps a delete and an insert in one Room transaction. Writes run in
 * call order on AsyncTask's default serial executor.
 */
package com.dalvodex.fdsg.repositories;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.dalvodex.fdsg.room.DistributorRoomDB;
import com.dalvodex.fdsg.room.dao.CampaignDao;
import com.dalvodex.fdsg.room.entity.CampaignEntity;

import java.util.List;

public class CampaignRepository {

    private DistributorRoomDB mDb;
    private CampaignDao mCampaignDao;
    /**
     * Because this one instance is returned every time, all observers see the same query, and it
     * updates when Room sees the table change.
     */
    private LiveData<List<CampaignEntity>> mCampaignList;

    public CampaignRepository(Application application) {
        DistributorRoomDB db = DistributorRoomDB.getDatabase(application);
        // Kept only so replaceAll can call runInTransaction.
        mDb = db;
        mCampaignDao = db.campaignDao();
        mCampaignList = mCampaignDao.getAllCampaigns();

    }

    public LiveData<List<CampaignEntity>> getAllCampaigns() {
        return mCampaignList;
    }

    public void insert(CampaignEntity campaign) {
        new insertAsyncTask(mCampaignDao).execute(campaign);
    }

    public void insertAll(final List<CampaignEntity> campaignList) {
        new insertAllAsyncTask(mCampaignDao).execute(campaignList);
    }

    public void update(String startDate, String id) {
        new updateAsyncTask(mCampaignDao).execute(startDate, id);
    }

    public void deleteAll() {
        new deleteAllAsyncTask(mCampaignDao).execute();
    }

    /**
     * Empties the table and inserts the list in one transaction, so observers never see it empty
     * in between.
     */
    public void replaceAll(final List<CampaignEntity> campaignList) {
        new replaceAllAsyncTask(mDb, mCampaignDao).execute(campaignList);
    }

    private static class insertAsyncTask extends AsyncTask<CampaignEntity, Void, Void> {

        private CampaignDao mAsyncTaskDao;

        insertAsyncTask(CampaignDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final CampaignEntity... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class insertAllAsyncTask extends AsyncTask<List<CampaignEntity>, Void, Void> {

        private CampaignDao mAsyncTaskDao;

        insertAllAsyncTask(CampaignDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<CampaignEntity>... params) {
            mAsyncTaskDao.insertAll(params[0]);
            return null;
        }
    }

    private static class updateAsyncTask extends AsyncTask<String, Void, Void> {

        private CampaignDao mAsyncTaskDao;

        updateAsyncTask(CampaignDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            // The argument order is passed through unchanged: update("d1", "c7") calls
            // mCampaignDao.update("d1", "c7"). CampaignLocalRepository swaps the same two values.
            mAsyncTaskDao.update(params[0], params[1]);
            return null;
        }
    }

    /**
     * runInTransaction commits the delete and the insert together. If either throws, both are
     * rolled back and the old rows remain.
     */
    private static class replaceAllAsyncTask extends AsyncTask<List<CampaignEntity>, Void, Void> {

        private DistributorRoomDB mAsyncTaskDb;
        private CampaignDao mAsyncTaskDao;

        replaceAllAsyncTask(DistributorRoomDB db, CampaignDao dao) {
            mAsyncTaskDb = db;
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final List<CampaignEntity>... params) {
            // params is declared final so the anonymous Runnable can capture it.
            mAsyncTaskDb.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    mAsyncTaskDao.deleteAll();
                    // An empty list leaves the table empty once the transaction commits.
                    mAsyncTaskDao.insertAll(params[0]);
                }
            });
            return null;
        }
    }

    private static class deleteAllAsyncTask extends AsyncTask<Void, Void, Void> {

        private CampaignDao mAsyncTaskDao;

        deleteAllAsyncTask(CampaignDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Clears the table outside any transaction. Observers of getAllCampaigns see the empty
            // list before any later insert runs.
            mAsyncTaskDao.deleteAll();
            return null;
        }
    }
}
