/*
 * Holds one process-wide Room database over the campaign_api and campaign_local tables, built on
 * first call to getDatabase and shared afterwards, which hands out the two DAOs that read and
 * write them.
 */
package com.dalvodex.fdsg.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.dalvodex.fdsg.room.dao.CampaignDao;
import com.dalvodex.fdsg.room.dao.CampaignLocalDao;
import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.room.entity.CampaignLocalEntity;

@Database(entities = {CampaignEntity.class, CampaignLocalEntity.class}, version = 3)
public abstract class DistributorRoomDB extends RoomDatabase {

    public abstract CampaignDao campaignDao();

    public abstract CampaignLocalDao campaignLocalDao();

    private static volatile DistributorRoomDB INSTANCE;

    public static DistributorRoomDB getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (DistributorRoomDB.class) {
                // The second check inside the lock stops two racing threads from each building a
                // database; on a schema version change, destructive fallback drops and recreates
                // the tables, losing stored rows.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            DistributorRoomDB.class, "distributor_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
