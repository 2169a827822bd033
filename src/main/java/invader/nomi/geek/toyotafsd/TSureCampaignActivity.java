/*
 * Hands CampaignPicturesActivity the settings for id "4": the title plus the DataBaseClass calls
 * that fetch, delete and insert this campaign's cached pictures. All three use the same table, and
 * storePicture returns the insert's result as is.
 */
package invader.nomi.geek.toyotafsd;

import android.database.Cursor;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

/**
 * The Toyota Sure Campaigns: the pictures listed under compaign_id 4, kept in DataBaseClass's TSURE_IMAGES table.
 */
public class TSureCampaignActivity extends CampaignPicturesActivity {

    @Override
    protected String compaignId() {
        return "4";
    }

    @Override
    protected String subject() {
        return "Toyota Sure Campaigns";
    }

    @Override
    protected Cursor storedPictures(DataBaseClass db) {
        return db.getSure();
    }

    @Override
    protected void deleteStoredPictures(DataBaseClass db) {
        db.deleteAllSureImages();
    }

    @Override
    public boolean storePicture(DataBaseClass db, String picture, String url) {
        return db.insertSURE(picture, url);
    }
}
