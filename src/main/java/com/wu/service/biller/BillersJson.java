/*
 * Wraps a list of billers together with a more flag and a context string.
 */
package com.wu.service.biller;

import java.util.List;

public class BillersJson {
    
    boolean more;
    
    public List<BillerJson> biller;
    
    String context;
}
