/*
 * Plain data holder for one keyword entry: id, click type, word text, a params string and an int
 * enabled flag.
 */
package com.talbevia.find.common.domain;

public class KeyWord {

    public long id;

    public int clickType;

    public String word;

    public String params;

    public int enabled;
}
