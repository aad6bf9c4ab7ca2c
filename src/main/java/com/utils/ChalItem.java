/*
 * Holds one channel's name, URL, number and kind name, though only the name and number can be read
 * back. Equality and hash use the name alone, so entries that differ only in URL, number or kind
 * count as equal, and two null names match.
 */
package com.utils;

import java.util.Objects;

/**
 * One channel. Channels are equal by name, so a saved name finds its channel with indexOf.
 */
public class ChalItem {
    private String chalName;
    private String chalUrl;
    private int chalNum;
    private String kindName;

    public String getChalName() {
        return chalName;
    }

    public void setChalName(String chalName) {
        this.chalName = chalName;
    }

    public void setChalUrl(String chalUrl) {
        this.chalUrl = chalUrl;
    }

    public int getChalNum() {
        return chalNum;
    }

    public void setChalNum(int chalNum) {
        this.chalNum = chalNum;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChalItem && Objects.equals(chalName, ((ChalItem) o).chalName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(chalName);
    }
}
