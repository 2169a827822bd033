/*
 * Holds one offered part as five string values, filled by the constructor and then read or changed
 * through getters and setters; no value is checked or parsed.
 */
package invader.nomi.geek.toyotafsd.Models;

/**
 * Represents the Part and its properties that are in offer.
 */

public class OfferParts {
    private String partsNumber;
    private String partsDescription;
    private String partPrice;
    private String modelCode;
    private String quantity;

    /**
     * Arguments go in the order number, description, price, model code, quantity; all are strings,
     * so a swapped pair still compiles, and price and quantity stay text that callers must parse
     * themselves.
     */
    public OfferParts(String partsNumber, String partsDescription, String partPrice, String modelcode, String quantity) {
        this.partsNumber = partsNumber;
        this.partsDescription = partsDescription;
        this.partPrice = partPrice;
        this.modelCode = modelcode;
        this.quantity = quantity;
    }

    public String getPartsNumber() {
        return partsNumber;
    }

    public void setPartsNumber(String partsNumber) {
        this.partsNumber = partsNumber;
    }

    public String getPartsDescription() {
        return partsDescription;
    }

    public void setPartsDescription(String partsDescription) {
        this.partsDescription = partsDescription;
    }

    public String getPartPrice() {
        return partPrice;
    }

    public void setPartPrice(String partPrice) {
        this.partPrice = partPrice;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
    public String getModelCode() {
        return modelCode;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    public String getQuantity() {
        return quantity;
    }
}
