/*
 * Stand-in for the outside ResultSink class, which can't be had here: it only keeps what is reported.
 */
package com.militsa.tools;

import java.util.ArrayList;
import java.util.List;

public class ResultSink {
    private final List<Object> results = new ArrayList<>();

    public void add(Object result) {
        this.results.add(result);
    }
}
