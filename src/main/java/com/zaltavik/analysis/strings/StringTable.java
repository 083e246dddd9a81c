/*
 * Keeps ten encoded strings as integer arrays and turns each back into text only when asked. Each
 * getter builds its array afresh, passes it with a getter-specific integer to
 * StringDecoder.decode, and returns whatever that decoder produces. Nothing is cached, so every
 * call repeats the decoding work. The class and its getters are package-private, so only code in
 * the same package can read the table.
 */
package com.zaltavik.analysis.strings;

// 编码后的字符串表，调用时解码
class StringTable {

    /**
     * Each getter pairs one literal array with one integer, and the two are only used together in
     * the single decode call below it.
     */
    static String getString1(){
        int[] data = new int[]{11224412,39219909,56258928,50932160,19912194,27988928,13049936};
        // Changing either the array contents or the integer changes what decode receives, so an
        // entry must be edited as a pair.
        return StringDecoder.decode(data,443);
    }

    static String getString2(){
        int[] data = new int[]{50619945,2957805,32092164,73525505,19665545,51696666,29754472,17796582,51493294,54466648,45606606};
        return StringDecoder.decode(data,93);
    }

    static String getString3(){
        int[] data = new int[]{91223297,97895555,86456654,23667322,4942208,82458888,72963324,68214388,79213138,36863291,67797770,73454388,49271108,19343363,43106690,96563315,77171115,95625230,20283291,20892198,98197812,42539945,80018888,68126660,39076276,24379612,86302138,75101086,86651073,41553201,69456414,33321095,73782146,32659612,77999855,70682134,18394288,6759585,841078,75372142,57692138};
        return StringDecoder.decode(data,437);
    }

    static String getString4(){
        int[] data = new int[]{61541099,8608888,13757763,25694184,35773312,49317777,30304432,61366582,39646276,53143291,14508880,44906582,13545540,83913363,90431115,45956630,81713345,79349414,83625505,78367840,35941116,38498912,13864388,67499414,55054272,68759621,95676516,15075365,98075335,76711069,71298760,1071073,94932136};
        return StringDecoder.decode(data,16);
    }

    static String getString5(){
        int[] data = new int[]{29347805,55336702,2172198,20588792,80065505,17274460,75166690};
        return StringDecoder.decode(data,197);
    }

    static String getString6(){
        int[] data = new int[]{24425510,54035485,97965525,74711108};
        return StringDecoder.decode(data,206);
    }

    static String getString7(){
        int[] data = new int[]{3644396,60436666,16544440,21724408,47024420,82288824,993285,87006708,37535505,52615570};
        return StringDecoder.decode(data,121);
    }

    static String getString8(){
        int[] data = new int[]{63176642,96867707,10892242,65136690};
        return StringDecoder.decode(data,429);
    }

    static String getString9(){
        int[] data = new int[]{18419999,18881112,38985505,37954440};
        return StringDecoder.decode(data,383);
    }

    static String getString10(){
        int[] data = new int[]{5333297,90161104,33842194,79248880,34108880,72567707,48869972,11652168,59693291,55903294,47514432,33144404};
        return StringDecoder.decode(data,568);
    }

}
