package org.ta.easy.instances;

/**
 * The signed-in customer of the current taxi service, read from the "user" table by BaseHelper.
 */
public class Customer {
    /**
     * One customer per process. set replaces all four fields together.
     */
    private static final Customer INSTANCE = new Customer();
    private String phone;
    private String code;
    private String fname;
    private String lname;

    private Customer() {
    }

    public static Customer getInstance() {
        return INSTANCE;
    }

    public void set(String phone, String code, String fname, String lname) {
        this.phone = phone;
        this.code = code;
        this.fname = fname;
        this.lname = lname;
    }

    /**
     * First and last name, whichever are stored.
     */
    public String getName() {
        // fname "Ann" with lname null gives "Ann"; both null gives "".
        return ((fname == null ? "" : fname) + " " + (lname == null ? "" : lname)).trim();
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
