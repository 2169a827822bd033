package invader.nomi.geek.toyotafsd;

/**
 * The photos of a car a customer posted, as CertifiedVehiclesPhotosActivity shows a certified
 * car's: DetailActivity hands the ad's picture paths in "URLS", each loaded from /portal/api/.
 */
public class UsedCarPhotos extends CatalogPhotosActivity {

    public UsedCarPhotos() {
        super("URLS", "http://app.dealer.example/portal/api/");
    }
}
