package com.zaltavik.analysis.strings;

/**
 * Stand-in for the withheld string decoder: the encoded tables in StringTable are withheld from
 * this project, so every string decodes to "".
 */
class StringDecoder {

    static String decode(int[] data, int key) {
        return "";
    }
}
