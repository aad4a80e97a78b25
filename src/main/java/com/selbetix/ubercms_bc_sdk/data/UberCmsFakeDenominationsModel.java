/*
 * Matches the other denomination breakdown field for field: a coins count, twelve numbered Integer
 * counts, an Integer notesType and a primitive double totalAmount, each with a getter and setter.
 * As a separate type, it lets a request carry two breakdowns that cannot be passed in each other's
 * place. No method converts between the two types or sums the counts into totalAmount, and each
 * value is kept exactly as set.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsFakeDenominationsModel {
    /**
     * Boxed like every count here, so an absent count is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer denominationsCoins;
    private Integer denominations2000;
    private Integer denominations500;
    private Integer denominations200;
    private Integer denominations1000;


    private Integer denominations100;


    private Integer denominations50;


    private Integer denominations20;


    private Integer denominations10;


    /**
     * A primitive double that starts at 0.0 and is only changed by the constructor or
     * setTotalAmount. Filling in counts alone never updates it.
     */
    private double totalAmount;
    /**
     * An Integer whose values this class neither defines nor checks.
     */
    private Integer notesType;


    private Integer denominations5;

    private Integer denominations2;


    private Integer denominations1;


    /**
     * Leaves all thirteen Integer fields null and totalAmount at 0.0.
     */
    public UberCmsFakeDenominationsModel() {
    }


    /**
     * Uses the same parameter order as the other breakdown's constructor: 1000 follows 200, and
     * totalAmount and notesType come between the 10 and 5 counts. Because the Integer arguments
     * share one type, a misordered call compiles and quietly stores values in the wrong fields.
     */
    public UberCmsFakeDenominationsModel(Integer denominationsCoins,
                                         Integer denominations2000,
                                         Integer denominations500,
                                         Integer denominations200,
                                         Integer denominations1000,
                                         Integer denominations100,
                                         Integer denominations50,
                                         Integer denominations20,
                                         Integer denominations10,
                                         double totalAmount,
                                         Integer notesType,
                                         Integer denominations5,
                                         Integer denominations2,
                                         Integer denominations1) {

        this.denominationsCoins = denominationsCoins;
        this.denominations2000 = denominations2000;
        this.denominations500 = denominations500;
        this.denominations200 = denominations200;
        this.denominations1000 = denominations1000;
        this.denominations100 = denominations100;
        this.denominations50 = denominations50;
        this.denominations20 = denominations20;
        this.denominations10 = denominations10;
        this.totalAmount = totalAmount;
        this.notesType = notesType;
        this.denominations5 = denominations5;
        this.denominations2 = denominations2;
        this.denominations1 = denominations1;

    }


    public Integer getDenominationsCoins() {
        return denominationsCoins;
    }

    public void setDenominationsCoins(Integer denominationsCoins) {
        this.denominationsCoins = denominationsCoins;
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

    /**
     * Returns whatever was last stored. For a fresh instance with counts set through setters, that
     * is still 0.0.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Leaves every count unchanged, so matching the total to the counts is up to the caller.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getNotesType() {
        return notesType;
    }

    public void setNotesType(Integer notesType) {
        this.notesType = notesType;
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
     * Lists the fields in declaration order, printing null counts as null and totalAmount as a
     * double, for example totalAmount=0.0 when it was never set.
     */
    @Override
    public String toString() {
        return "UberCmsDenominationsModel{" +
                "denominationsCoins=" + denominationsCoins +
                ", denominations2000=" + denominations2000 +
                ", denominations500=" + denominations500 +
                ", denominations200=" + denominations200 +
                ", denominations1000=" + denominations1000 +
                ", denominations100=" + denominations100 +
                ", denominations50=" + denominations50 +
                ", denominations20=" + denominations20 +
                ", denominations10=" + denominations10 +
                ", totalAmount=" + totalAmount +
                ", notesType=" + notesType +
                ", denominations5=" + denominations5 +
                ", denominations2=" + denominations2 +
                ", denominations1=" + denominations1 +
                '}';
    }
}
