/*
 * Holds a request parameter's name and value as given; geturl form-encodes both when it builds the
 * body.
 */
package com.raldera.travellerbucketlist;

/**
 * One name=value pair of a form-encoded request.
 */
public class param {
    String name, value;

    public param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
