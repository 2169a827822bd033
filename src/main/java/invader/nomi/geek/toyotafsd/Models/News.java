/*
 * Holds one news entry's date, description and title as strings, set only by the constructor.
 * Callers must pass them in that order; swapping two still compiles but shows them in the wrong
 * places.
 */
package invader.nomi.geek.toyotafsd.Models;

/**
 * One news entry as news_api.php gives it.
 */
public class News {

    private String date, description, title;

    public News(String date, String description, String title) {
        this.date = date;
        this.description = description;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
