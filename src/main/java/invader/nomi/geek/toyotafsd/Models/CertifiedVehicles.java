package invader.nomi.geek.toyotafsd.Models;

/**
 * One certified car as certified_api.php lists it: its cover picture's path, model (carName),
 * variant (carModel), price and id.
 */
public class CertifiedVehicles {

    private String image, carName, carModel, carPrice;
    private int id;

    public CertifiedVehicles(String image, String carName, String carModel, String carPrice, int id) {
        this.image = image;
        this.carName = carName;
        this.carModel = carModel;
        this.carPrice = carPrice;
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public int getId() {
        return id;
    }
}
