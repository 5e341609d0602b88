/*
 * Holds one entry of a sortable list: display name, index letter, pinyin key and a payload of any
 * type T, through public fields or the matching getters and setters.
 */
package com.belrenia.bealinks.sortlist;

public class SortModel<T> {

    public String name;
    public String sortLetter;
    public String pinyin;
    public T data;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetter() {
        return this.sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
