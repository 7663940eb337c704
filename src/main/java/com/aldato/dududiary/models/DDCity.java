package com.aldato.dududiary.models;

/**
 * A city of the bundled city list.
 */
public class DDCity {
    public String name;
    public String pinyin_abbr;
}
