/*
 * Models one schedule row as bound from JSON: the age point as text, and the list of Item doses
 * due at it, each with its dose label, type and name.
 */
package com.norvanor.bethune.data.constant.vaccine;

import java.util.List;

/**
 * One age point of the schedule in VaccineWrapperFromJson and the doses due at it.
 */
public class VaccineWrapper {
    /**
     * Kept as a string, so nothing here orders or compares age points by number.
     */
    private String month;
    private List<Item> vaccines;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<Item> getVaccines() {
        return vaccines;
    }

    public void setVaccines(List<Item> vaccines) {
        this.vaccines = vaccines;
    }

    /**
     * turn is e.g. "第1剂/共3剂"; type 0 or 1.
     */
    public static class Item {
        private String turn;
        /**
         * A plain int, and nothing in this class restricts it to 0 or 1.
         */
        private int type;
        private String name;

        public String getTurn() {
            return turn;
        }

        public void setTurn(String turn) {
            this.turn = turn;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
