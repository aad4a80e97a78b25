/*
 * Carries a count for each of eleven denominations together with a total amount and a notes type.
 * It is a plain value holder: the constructor or the setters fill it, the getters read it back,
 * and toString renders it for logs. Nothing in the class links the counts to totalAmount. Whatever
 * the caller stores is returned unchanged, with no range or consistency checks.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class TataQrDenominations {

    /**
     * The counts are boxed Integers, so each is null until set; toString then prints "null", and
     * unboxing one into an int throws NullPointerException.
     */
    private Integer denominations2000;
    private Integer denominations500;
    private Integer denominations200;
    private Integer denominations1000;
    private Integer denominations100;
    private Integer denominations50;
    private Integer denominations20;
    private Integer denominations10;
    private Integer denominations5;
    private Integer denominations2;
    private Integer denominations1;

    /**
     * A primitive, so it defaults to 0.0 and can never be null; it is not derived from the counts,
     * so 2 notes of 500 and 3 of 100 make 1300 here only if the caller passes 1300.
     */
    private double totalAmount;
    /**
     * Boxed like the counts, so it stays null after the no-arg constructor, and no allowed values
     * are enforced here.
     */
    private Integer notesType;

    /**
     * Leaves every count and notesType null and totalAmount at 0.0; fill the object through the
     * setters.
     */
    public TataQrDenominations() {
    }

    /**
     * The parameters follow the field order, where the 1000 count comes fourth after 2000, 500 and
     * 200 rather than in descending order, so positional callers must match this sequence exactly.
     */
    public TataQrDenominations(Integer denominations2000, Integer denominations500,
                               Integer denominations200, Integer denominations1000,
                               Integer denominations100, Integer denominations50,
                               Integer denominations20, Integer denominations10,
                               Integer denominations5, Integer denominations2,
                               Integer denominations1, double totalAmount,
                               Integer notesType) {
        this.denominations2000 = denominations2000;
        this.denominations500 = denominations500;
        this.denominations200 = denominations200;
        this.denominations1000 = denominations1000;
        this.denominations100 = denominations100;
        this.denominations50 = denominations50;
        this.denominations20 = denominations20;
        this.denominations10 = denominations10;
        this.denominations5 = denominations5;
        this.denominations2 = denominations2;
        this.denominations1 = denominations1;
        this.totalAmount = totalAmount;
        this.notesType = notesType;
    }

    public Integer getDenominations2000() {
        return denominations2000;
    }

    public void setDenominations2000(Integer denominations2000) {
        this.denominations2000 = denominations2000;
    }

    public Integer getDenominations500() {
        return denominations500;
    }

    public void setDenominations500(Integer denominations500) {
        this.denominations500 = denominations500;
    }

    public Integer getDenominations200() {
        return denominations200;
    }

    public void setDenominations200(Integer denominations200) {
        this.denominations200 = denominations200;
    }

    public Integer getDenominations1000() {
        return denominations1000;
    }

    public void setDenominations1000(Integer denominations1000) {
        this.denominations1000 = denominations1000;
    }

    public Integer getDenominations100() {
        return denominations100;
    }

    public void setDenominations100(Integer denominations100) {
        this.denominations100 = denominations100;
    }

    public Integer getDenominations50() {
        return denominations50;
    }

    public void setDenominations50(Integer denominations50) {
        this.denominations50 = denominations50;
    }

    public Integer getDenominations20() {
        return denominations20;
    }

    public void setDenominations20(Integer denominations20) {
        this.denominations20 = denominations20;
    }

    public Integer getDenominations10() {
        return denominations10;
    }

    public void setDenominations10(Integer denominations10) {
        this.denominations10 = denominations10;
    }

    public Integer getDenominations5() {
        return denominations5;
    }

    public void setDenominations5(Integer denominations5) {
        this.denominations5 = denominations5;
    }

    public Integer getDenominations2() {
        return denominations2;
    }

    public void setDenominations2(Integer denominations2) {
        this.denominations2 = denominations2;
    }

    public Integer getDenominations1() {
        return denominations1;
    }

    public void setDenominations1(Integer denominations1) {
        this.denominations1 = denominations1;
    }

    /**
     * Returns the stored value as set; it is never recomputed from the denomination counts.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getNotesType() {
        return notesType;
    }

    public void setNotesType(Integer notesType) {
        this.notesType = notesType;
    }

    /**
     * The output begins with "GenericQrDenominations{", not the class name, so log searches must
     * use that prefix.
     */
    @Override
    public String toString() {
        return "GenericQrDenominations{" +
                "denominations2000=" + denominations2000 +
                ", denominations500=" + denominations500 +
                ", denominations200=" + denominations200 +
                ", denominations1000=" + denominations1000 +
                ", denominations100=" + denominations100 +
                ", denominations50=" + denominations50 +
                ", denominations20=" + denominations20 +
                ", denominations10=" + denominations10 +
                ", denominations5=" + denominations5 +
                ", denominations2=" + denominations2 +
                ", denominations1=" + denominations1 +
                ", totalAmount=" + totalAmount +
                ", notesType=" + notesType +
                '}';
    }
}
