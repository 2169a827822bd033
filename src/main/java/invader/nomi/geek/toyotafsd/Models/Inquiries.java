/*
 * Plain data holder for one inquiry, keeping its number and date as strings; the fields are
 * public, so callers can bypass the getters and setters.
 */
package invader.nomi.geek.toyotafsd.Models;

public class Inquiries {
    public String InquiryNumber,InquiryDate;

    public Inquiries(String inquiryNumber, String inquiryDate) {
        InquiryNumber = inquiryNumber;
        InquiryDate = inquiryDate;
    }

    public String getInquiryNumber() {
        return InquiryNumber;
    }

    public void setInquiryNumber(String inquiryNumber) {
        InquiryNumber = inquiryNumber;
    }

    public String getInquiryDate() {
        return InquiryDate;
    }

    public void setInquiryDate(String inquiryDate) {
        InquiryDate = inquiryDate;
    }
}
