/*
 * Holds one list row as four strings, A0 to A3, filled from the JSON keys of the same names and
 * read by Adapter.
 */
package com.priritor.reseller.app;

public class Data {
    private String A0, A1, A2, A3;

    public String getA0() { return A0; }
    public void setA0(String A0) { this.A0 = A0; }
    public String getA1() { return A1; }
    public void setA1(String A1) { this.A1 = A1; }
    public String getA2() { return A2; }
    public void setA2(String A2) { this.A2 = A2; }
    public String getA3() { return A3; }
    public void setA3(String A3) { this.A3 = A3; }
}
