/*
 * Pairs a list index with a clicked flag; both are public and set together by the constructor.
 */
package invader.nomi.geek.toyotafsd.Models;

public class InfoRowData {
    public int index;
    public boolean isclicked=false;

    public InfoRowData(boolean isclicked, int index) {
        this.index = index;
        this.isclicked = isclicked;
    }
}
