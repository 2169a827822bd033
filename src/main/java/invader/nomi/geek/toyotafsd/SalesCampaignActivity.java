/*
 * Feeds CampaignPicturesActivity the sales campaigns' settings: id "2", the title, and the
 * DataBaseClass methods for the sales picture table. Reading, clearing and inserting all go to
 * that one table, and the insert's boolean result is returned as given.
 */
package invader.nomi.geek.toyotafsd;

import android.database.Cursor;

import invader.nomi.geek.toyotafsd.Models.DataBaseClass;

/**
 * The Sales Campaigns: the pictures listed under compaign_id 2, kept in DataBaseClass's SALES_IMAGES table.
 */
public class SalesCampaignActivity extends CampaignPicturesActivity {

    @Override
    protected String compaignId() {
        return "2";
    }

    @Override
    protected String subject() {
        return "Sales Campaigns";
    }

    @Override
    protected Cursor storedPictures(DataBaseClass db) {
        return db.getSales();
    }

    @Override
    protected void deleteStoredPictures(DataBaseClass db) {
        db.deleteAllSalesImages();
    }

    @Override
    public boolean storePicture(DataBaseClass db, String picture, String url) {
        return db.insertSale(picture, url);
    }
}
