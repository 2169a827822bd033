package invader.nomi.geek.toyotafsd.Models;

/**
 * One catalogue car as /catalog/api.php lists it. The image and PDF paths are relative to the
 * server's media folder; driveAvailable is "0" when no test drive is offered.
 */
public class Catalog {

    private String image, carName, carModel, carPrice, pdfName, pdfURL, driveAvailable;
    private int id;

    public Catalog(String image, String carName, String carModel, String carPrice, int id, String pdfName, String pdfURL, String driveAvailable) {
        this.image = image;
        this.carName = carName;
        this.carModel = carModel;
        this.carPrice = carPrice;
        this.id = id;
        this.pdfName = pdfName;
        this.pdfURL = pdfURL;
        this.driveAvailable = driveAvailable;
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

    public String getPdfName() {
        return pdfName;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public String getDriveAvailable() {
        return driveAvailable;
    }
}
