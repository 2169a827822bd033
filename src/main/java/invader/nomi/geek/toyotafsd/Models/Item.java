package invader.nomi.geek.toyotafsd.Models;

/**
 * One entry of a section's menu list: a title, a line describing it and its picture.
 */
public class Item {

    private String title;
    private String description;
    private int imageResource;

    public Item(String title, String description, int imageResource) {
        this.title = title;
        this.description = description;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResource() {
        return imageResource;
    }
}
