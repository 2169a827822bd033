/*
 * Supplies CampaignPicturesActivity with campaign id "1", the service title, and the three
 * DataBaseClass calls for the service picture table. Reading, deleting and inserting all touch
 * only that table, and storePicture returns whatever the insert reports.
 */
package invader.nomi.geek.toyotafsd;

import android.database.Cursor;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

/**
 * The Service Campaigns: the pictures listed under compaign_id 1, kept in DataBaseClass's SERVICE_IMAGES table.
 */
public class ServiceCampaignActivity extends CampaignPicturesActivity {

    @Override
    protected String compaignId() {
        return "1";
    }

    @Override
    protected String subject() {
        return "Service Campaigns";
    }

    @Override
    protected Cursor storedPictures(DataBaseClass db) {
        return db.getService();
    }

    @Override
    protected void deleteStoredPictures(DataBaseClass db) {
        db.deleteAllServiceImages();
    }

    @Override
    public boolean storePicture(DataBaseClass db, String picture, String url) {
        return db.insertService(picture, url);
    }
}
