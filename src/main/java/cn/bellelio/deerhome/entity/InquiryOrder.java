/*
 * Inquiry order record: its InquiryType, two status strings, payment and sign-in flags, times,
 * price, identifier and the patient. Only is_sign_in has a setter, so it is the one field a caller
 * can change in place.
 */
package cn.bellelio.deerhome.entity;

/**
 * Inquiry order; pay_price is in cents.
 */
public class InquiryOrder {

    private int id;
    private InquiryType type;
    /**
     * status and inquiry_status are separate strings; nothing here ties one to the other.
     */
    private String status;
    private String inquiry_status;
    private int is_payed;
    private int is_sign_in;
    private String order_time;
    private String created_at;
    /**
     * Amount in cents: 1990 reads as 19.90, so divide by 100 before showing it.
     */
    private int pay_price;
    private String identifier;
    private PatientInfo patient;

    public int getId() {
        return id;
    }

    public InquiryType getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getInquiry_status() {
        return inquiry_status;
    }

    public int getIs_payed() {
        return is_payed;
    }

    public int getIs_sign_in() {
        return is_sign_in;
    }

    public void setIs_sign_in(int is_sign_in) {
        this.is_sign_in = is_sign_in;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getPay_price() {
        return pay_price;
    }

    public String getIdentifier() {
        return identifier;
    }

    public PatientInfo getPatient() {
        return patient;
    }
}
