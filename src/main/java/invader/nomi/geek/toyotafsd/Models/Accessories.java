/*
 * Holds one accessory's name and quantity, plus an image address built once in the constructor by
 * appending the given path to a fixed base address; only the quantity can change afterward.
 */
package invader.nomi.geek.toyotafsd.Models;

public class Accessories {

    private String accessory_name;
    private String quantity;
    private String baseUrl, myUrl;

    public Accessories(String url, String name, String quantity){
        this.accessory_name = name;
        this.quantity = quantity;
        baseUrl = "http://app.dealer.example/files/";
        myUrl = baseUrl + url;
    }

    public String getAccessory_name() {
        return accessory_name;
    }

    public String getAccessory_image() {
        return myUrl;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
