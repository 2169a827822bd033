/*
 * Holds one vehicle's brand, year, version, registration, frame number and two integer values, id
 * and thumbnail, all set once by the constructor. Every field except id can later be changed
 * through a setter.
 */
package invader.nomi.geek.toyotafsd.Models;

public class Vehicles {
    private String carBrand;
    /**
     * Year is kept as a string, so comparing or sorting years works on text, not on numbers; for
     * example "999" sorts after "2015".
     */
    private String carYear;
    private int id,thumbnail;
    private String carRegistration;
    private String frameNumber;
    private String carVersion;

    /**
     * id comes first and thumbnail sits between year and version. Version, registration and frame
     * number are all strings, so passing them in the wrong order still compiles but stores wrong
     * values.
     */
    public Vehicles(int id,String carBrand, String carYear, int thumbnail, String carVersion, String carRegistration, String frameNumber) {
        this.carBrand = carBrand;
        this.carYear = carYear;
        this.thumbnail = thumbnail;
        this.carRegistration = carRegistration;
        this.frameNumber=frameNumber;
        this.carVersion=carVersion;
        this.id=id;
    }

    /**
     * id has no setter, so it stays as passed to the constructor for the life of the object.
     */
    public int getId(){return id;};

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
    public String getCarVersion() {
        return carVersion;
    }

    public void setCarVersion(String carVersion) {this.carVersion=carVersion; }

    public String getCarRegistration() {
        return carRegistration;
    }

    public void setCarRegistration(String carRegistration) {this.carRegistration = carRegistration; }

    public String getFrameNumber() { return frameNumber; }

    public void setFrameNumber(String frameNumber) { this.frameNumber = frameNumber; }
}
