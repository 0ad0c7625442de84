/*
 * Builds a biller search request with a fresh session, a BillerJson carrying the company name, a
 * fixed record limit and a search key chosen from the filter.
 */
package com.wu.service.biller.request;

import com.wu.service.biller.BillerJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class BillersRequest extends BaseRequest {
    private int max_records;
    public int getMax_records() {
        return max_records;
    }
    public void setMax_records(int max_records) {
        this.max_records = max_records;
    }
    private GatewayCustomer gateway_customer;
    public GatewayCustomer getGateway_customer() {
        return gateway_customer;
    }
    public void setGateway_customer(GatewayCustomer gateway_customer) {
        this.gateway_customer = gateway_customer;
    }
   
    private String search_key;
    public String getSearch_key() {
        return search_key;
    }
    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }
    private BillerJson  biller;
    public BillerJson getBiller() {
        return biller;
    }
    public void setBiller(BillerJson biller) {
        this.biller = biller;
    }
    
    
 public BillersRequest(String biller_name, String filter_search_key ) {
     
        super();

        this.security.session= new SessionJson();
        biller = new BillerJson();
        biller.setCompany_name(biller_name);
        // Default record limit; setMax_records can change it after construction.
        max_records = 20;
       // The comparison ignores case, so "inmate" selects INMATE too; filter_search_key must be
       // non-null or this call throws.
       if(filter_search_key.equalsIgnoreCase("BILLER")){
    	   search_key = "BILLER"; 
       }
       else if(filter_search_key.equalsIgnoreCase("INMATE")){
    	   search_key = "INMATE"; 
    	   // Inmate searches also restrict the biller industry to PRISON.
    	   biller.setIndustry("PRISON");
       }else{//ALL case
    	   // Any other filter value, such as "FOO", falls back to ALL.
    	   search_key ="ALL";
       }
        
       

    }
}
