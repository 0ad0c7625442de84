/*
 * Holds a list of Param entries, empty at start, plus a package-private more string.
 */
package com.wu.model;

import java.util.ArrayList;
import java.util.List;

public class QueryParams {

    public List<Param> param = new ArrayList<Param>();
    String more;
}
