/*
 * Converts a billers reply into Biller UI objects and attaches cached detail HTML to them.
 * setupBillers rebuilds list from the JSON through toBillers, then looks up each biller's name in
 * billerinformation; getBillersList and getBiller both rerun it before publishing to the
 * BillersList singleton or returning the first entry. applyBillerInformation stores a new cache
 * and reapplies it, and on every rebuild the pcp number in the reply is cached in UserInfo.
 */
package com.wu.service.biller.response;

import com.wu.model.holder.UserInfo;
import com.wu.service.biller.BillerJson;
import com.wu.service.biller.BillersJson;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillersReply extends BaseReply {
    
    GatewayCustomer gateway_customer;
    BillersJson billers;
    /**
     * Rebuilt from scratch by each toBillers call, so repeated calls do not pile up entries.
     */
    private List<Biller>  list= new ArrayList<Biller>();
    
    
    private void toBillers(){
        // Clearing first lets setupBillers run from several entry points without duplicating
        // billers.
        list.clear();
        if(this.gateway_customer != null && this.gateway_customer.preferred_customer != null 
                && this.gateway_customer.preferred_customer.pcp_nbr != null){
            //this way we cache also pcp number for further usage from UserInfo
            UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
        }

    if(this.billers == null|| this.billers.biller ==null)
            return;

        for(BillerJson currentjson : this.billers.biller){
            Biller current = new Biller();
            // Null entries in the JSON list are skipped, and each non-null one is added even if
            // all its fields are null.
            if(currentjson != null){

                if( currentjson.getCompany_name() !=  null){
                current.setName(  currentjson.getCompany_name()   );
                }
                if( currentjson.getCode()     !=  null){
                    current.setCode(  currentjson.getCode()   );
                }
                if( currentjson.getCountry_iso_code() !=  null ){
                    current.setCountryCode(  currentjson.getCountry_iso_code()   );
                }
                if( currentjson.getCurrency_iso_code() !=  null ){
                    current.setCurrencyCode(  currentjson.getCurrency_iso_code()   );
                }
                if( currentjson.getIndustry() !=  null ){
                    current.setIndustry(  currentjson.getIndustry()   );
                }
                if( currentjson.getLanguage()!=  null ){
                    current.setLanguage(  currentjson.getLanguage()   );
                }
                if( currentjson.getAccountRequired()!=  null ){
                    current.setAccountRequired(  currentjson.getAccountRequired()   );
                }
                if( currentjson.getActiveFlag()!=  null ){
                    current.setActiveFlag(  currentjson.getActiveFlag()                 );
                }
                if( currentjson.getCategory()!=  null ){
                    current.setCategory(  currentjson.getCategory()   );
                }
                if( currentjson.getPreConfig()!=  null ){
                    current.setPreConfig(  currentjson.getPreConfig()   );
                }
                if( currentjson.getPrePaid()!=  null ){
                    current.setPrePaid(  currentjson.getPrePaid()   );
                }
                if( currentjson.getType()!=  null ){
                    current.setType(  currentjson.getType()   );
                }
               
               
                this.list.add(current);
                
            }
        }
    }
    
    /**
     * Synchronized on this reply, so two rebuilds of list cannot interleave.
     */
    public synchronized void setupBillers(){
        toBillers();
        // Without cached information, the billers get no details DOM.
        if(billerinformation == null)
            return;
        for(Biller r: this.list){
            
            // The cache is keyed by company name; billers with no match keep their details unset.
            String cachehtml = billerinformation.get(r.getName());
            if(cachehtml != null ){
                r.setBillerDetailsDOM(cachehtml);
                
            }
        }
    }
    
    public BillersList getBillersList(){
        setupBillers();
        BillersList.getInstance().addAll(this.list);
        return BillersList.getInstance();
    }
    
    public Biller getBiller(){
        setupBillers();
        // Needs at least one biller in the reply; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return this.list.get(0);
    }
    
    private HashMap<String, String> billerinformation = null;
    public void applyBillerInformation(HashMap<String, String> bankinfo){
        // Copies the caller's map, so later changes to bankinfo do not reach the cache; a null
        // argument throws from the HashMap constructor.
        billerinformation = new HashMap<String, String>(bankinfo);
        setupBillers();
    }
    

}
