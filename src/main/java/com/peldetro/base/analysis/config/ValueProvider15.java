package com.peldetro.base.analysis.config;

/**
 * Stand-in for the withheld value provider 15: the encoded values behind ConfigValues are
 * withheld from this project, so it answers "" for every getter, as ValueProvider01 does.
 */
class ValueProvider15 extends ValueProvider01 {
}
