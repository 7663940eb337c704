/*
 * Holds coins, exp, level, level_exp, next_level_exp and a title, with no behaviour.
 */
package com.aldato.dududiary.models;

public class DDPersonLevel {

    public int coins;

    public int exp;

    public int level;

    public int level_exp;

    public int next_level_exp;

    public String title;
}
