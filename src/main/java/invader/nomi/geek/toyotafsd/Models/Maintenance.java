package invader.nomi.geek.toyotafsd.Models;

// Defines the behaviour of a Maintenance Image.
public class Maintenance {

    private String baseUrl ="http://app.dealer.example/images/";
    private String myUrl;
    public Maintenance ( String url){
        // The path is appended to the fixed base as is, with no separator added.
        this.myUrl =baseUrl+url;
    }

    public String getMaintenance_image() {
        return myUrl;
    }

}
