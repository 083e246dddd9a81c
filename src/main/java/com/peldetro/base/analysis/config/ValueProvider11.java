package com.peldetro.base.analysis.config;

/**
 * Stand-in for the withheld value provider 11: the encoded values behind ConfigValues are
 * withheld from this project, so every getter answers "" and ConfigValues reports them empty.
 */
class ValueProvider11 {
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

    static String get6() {
        return "";
    }

    static String get7() {
        return "";
    }

    static String get8() {
        return "";
    }

    static String get9() {
        return "";
    }
}
