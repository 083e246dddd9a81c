package com.peldetro.base.analysis.config;

/**
 * Stand-in for the withheld value provider 25: the encoded values behind ConfigValues are
 * withheld from this project, so every getter answers "" and ConfigValues reports them empty.
 */
class ValueProvider25 {
    static String get0() {
        return "";
    }

    static String get1() {
        return "";
    }

    static String get2() {
        return "";
    }

    static String get3() {
        return "";
    }

    static String get4() {
        return "";
    }

    static String get5() {
        return "";
    }
}
