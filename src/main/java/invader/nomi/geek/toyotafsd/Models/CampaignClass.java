/*
 * Holds one campaign image address: one argument appends it to a fixed base, two arguments put a
 * folder segment and a slash in between, and three arguments keep the image string exactly as
 * given.
 */
package invader.nomi.geek.toyotafsd.Models;

public class CampaignClass {

    private String myUrl, baseUrl;

    public CampaignClass(String url){
        baseUrl = "http://app.dealer.example/files/";
        myUrl = baseUrl + url;
    }

    public CampaignClass(String folderName, String url){
        baseUrl = "http://app.dealer.example/files/"+ folderName + "/";
        myUrl = baseUrl + url;
    }

    public CampaignClass(String image, String text, String buttonText){
        myUrl = image;
    }

    public String getCampaign_image() {
        return myUrl;
    }

}
