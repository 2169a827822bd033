/*
 * Holds one image address formed by appending the given path to a fixed base URL.
 */
package invader.nomi.geek.toyotafsd.Models;

public class Safety {

    private String baseUrl ="http://app.dealer.example/images/";
    private String myUrl;

    public Safety (String url){
        this.myUrl =baseUrl+url;
    }

    public String getSafety_image() {
        return myUrl;
    }

}
