/*
 * Gives CampaignPicturesActivity what the maintenance schedule needs: campaign id "7", the title
 * text, and the DataBaseClass calls that read, clear and store its cached pictures. storePicture
 * passes on the insert's true or false result unchanged.
 */
package invader.nomi.geek.toyotafsd;

import android.database.Cursor;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

/**
 * The maintenance schedule: the pictures listed under compaign_id 7, kept in DataBaseClass's MAINTENANCE_IMAGES table.
 */
public class MaintenanceActivity extends CampaignPicturesActivity {

    @Override
    protected String compaignId() {
        return "7";
    }

    @Override
    protected String subject() {
        return "Maintenance Schedule";
    }

    @Override
    protected Cursor storedPictures(DataBaseClass db) {
        return db.getMaintenance();
    }

    @Override
    protected void deleteStoredPictures(DataBaseClass db) {
        db.deleteAllMaintenanceImages();
    }

    @Override
    public boolean storePicture(DataBaseClass db, String picture, String url) {
        return db.insertMaintenance(picture, url);
    }
}
