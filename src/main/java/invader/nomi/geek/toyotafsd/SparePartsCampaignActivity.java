/*
 * Configures CampaignPicturesActivity for spare-parts campaigns: id "3", their title, and the
 * DataBaseClass methods that read, clear and add rows in the parts picture table. storePicture
 * forwards the insert's boolean result without change.
 */
package invader.nomi.geek.toyotafsd;

import android.database.Cursor;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

/**
 * The Spare Parts Campaigns: the pictures listed under compaign_id 3, kept in DataBaseClass's PARTS_IMAGES table.
 */
public class SparePartsCampaignActivity extends CampaignPicturesActivity {

    @Override
    protected String compaignId() {
        return "3";
    }

    @Override
    protected String subject() {
        return "Spare Parts Campaigns";
    }

    @Override
    protected Cursor storedPictures(DataBaseClass db) {
        return db.getParts();
    }

    @Override
    protected void deleteStoredPictures(DataBaseClass db) {
        db.deleteAllPartsImages();
    }

    @Override
    public boolean storePicture(DataBaseClass db, String picture, String url) {
        return db.insertPart(picture, url);
    }
}
